/*
 * Loads public suffix rules from a bundled gzip resource and finds the rule matching a domain by
 * binary search. loadRules reads two length-prefixed byte blocks, the ordinary rules and the
 * exception rules. It stores both under the instance lock and only then releases listReady, so any
 * thread waiting on the latch sees both arrays. findMatchingRule searches one such block of
 * newline-terminated rules against the domain labels joined by dots.
 */
package publicsuffix;

import com.netease.epay.okio.GzipSource;
import com.netease.epay.okio.RealBufferedSource;
import com.netease.epay.okio.Timeout;
import com.netease.epay.okio.p_2;

import app.timeout.TimeoutUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Public suffix rules read from the bundled {@code publicsuffixes.gz} resource.
 */
public final class PublicSuffixDatabase {
    public byte[] exceptionRules;
    public static final PublicSuffixDatabase INSTANCE = new PublicSuffixDatabase();

    public final AtomicBoolean listLoaded = new AtomicBoolean();

    public final CountDownLatch listReady = new CountDownLatch(1);

    public static final byte[] WILDCARD_LABEL = {'*'};
    public static final String[] EMPTY_RULES = new String[0];
    public static final String[] WILDCARD_RULES = new String[]{"*"};

    public final void loadRules() throws IOException {
        // A missing resource returns early, leaving rules and exceptionRules null and listReady
        // still at its count of 1.
        InputStream resource = PublicSuffixDatabase.class.getResourceAsStream("publicsuffixes" + ("." +
                "gz"));

        // Content is gzipped.
        if (resource == null) {
            return; // Empty database.
        }
        RealBufferedSource dataReader = new RealBufferedSource(new GzipSource(new p_2(new Timeout(), resource)));

        byte[] rules;
        byte[] exceptionRules;
        try {
            // Each block is a 4-byte length followed by that many bytes. readFully throws if the
            // stream ends early, and the finally block still closes the source.
            int totalBytes = dataReader.readInt();
            rules = new byte[totalBytes];
            dataReader.readFully(rules);

            totalBytes = dataReader.readInt();
            exceptionRules = new byte[totalBytes];
            dataReader.readFully(exceptionRules);
        } finally {
            TimeoutUtil.closeQuietly(dataReader);
        }

        // Success! Store our rules, and note that they're loaded.
        synchronized (this) {
            this.rules = rules;
            this.exceptionRules = exceptionRules;
        }
        listReady.countDown();
    }

    public byte[] rules;

    /**
     * Returns the rule equal to the labels from labelIndex onward joined by dots, or null if there
     * is none. rules must be sorted by unsigned byte value, and every rule, including the last,
     * must end with a newline.
     */
    public static String findMatchingRule(byte[] rules, byte[][] domainLabels, int labelIndex) {
        int high = rules.length;
        int low = 0;
        while (low < high) {
            // mid is moved back to the first byte of the rule containing it. For
            // "com\nnet\norg\n", mid 6 backs up to 4 and end grows to 3, selecting "net".
            int mid = (low + high) / 2;
            while (mid > -1 && rules[mid] != '\n') {
                mid--;
            }
            mid++;
            int end = 1;
            while (rules[mid + end] != '\n') {
                end++;
            }
            // This equals end, the byte length of the rule without its newline.
            int ruleLength = mid + end - mid;
            int compareResult;
            int currentLabelIndex = labelIndex;
            boolean expectDot = false;
            int charIndexInRule = 0;
            int ruleByteIndex = 0;
            // Walks the domain and the rule together byte by byte. expectDot inserts a '.' between
            // labels, and charIndexInRule is set to -1 so the increment after the dot lands on the
            // next label's first byte.
            while (true) {
                int rawCharacter;
                if (expectDot) {
                    rawCharacter = '.';
                    expectDot = false;
                } else {
                    // Masking with 0xff makes bytes compare as unsigned, matching the rule order.
                    rawCharacter = domainLabels[currentLabelIndex][charIndexInRule] & 0xff;
                }
                final int ruleChar = rules[mid + ruleByteIndex] & 0xff;
                compareResult = rawCharacter - ruleChar;
                if (compareResult != 0) break;
                charIndexInRule++;
                final boolean isLastRuleChar = ++ruleByteIndex == ruleLength;
                // The walk stops at the first mismatch, at the end of the rule, or at the end of
                // the last label.
                if (isLastRuleChar) break;
                if (domainLabels[currentLabelIndex].length == charIndexInRule) {
                    if (currentLabelIndex == domainLabels.length - 1) {
                        break;
                    } else {
                        currentLabelIndex++;
                        charIndexInRule = -1;
                        expectDot = true;
                    }
                }
            }
            // high = mid - 1 is this rule's preceding newline, and low = mid + end + 1 is the
            // first byte of the next rule.
            if (compareResult < 0) {
                high = mid - 1;
            } else if (compareResult > 0) {
                low = mid + end + 1;
            } else {
                // When one is a prefix of the other, the bytes left decide. For domain "co"
                // against rule "com", 0 domain bytes remain against 1 rule byte, so the search
                // moves to earlier rules. Dots are not counted here.
                int labelsRemaining = domainLabels[currentLabelIndex].length - charIndexInRule;
                final int ruleLabelRemaining = ruleLength - ruleByteIndex;
                for (int i = currentLabelIndex + 1; i < domainLabels.length; i++) {
                    labelsRemaining += domainLabels[i].length;
                }
                if (labelsRemaining < ruleLabelRemaining) {
                    high = mid - 1;
                } else if (labelsRemaining > ruleLabelRemaining) {
                    low = mid + end + 1;
                } else { // Success!
                    // Both sides are used up, so the rule bytes without the newline are returned
                    // as UTF-8 text.
                    return new String(rules, mid, ruleLength, TimeoutUtil.UTF_8);
                }
            }
        }

        // Reached once low meets high with no rule equal to the domain.
        return null;
    }
}
