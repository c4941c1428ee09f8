package app.cli;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

// TODO 修改泛型
public final class HelpFormatter {
    public final String lineSeparator = System.getProperty("line.separator");

    public final String optionPrefix = "-";

    public final String longOptionPrefix = "--";

    // the comparator to use when sorting the options
    public final OptionComparator comparator = new OptionComparator();

    /**
     * Compares two Options by their keys, ignoring case.
     */
    public static final class OptionComparator implements Comparator {
        /**
         * Compares its two Options for order. Returns a negative integer,
         * zero, or a positive integer as the first Option is less than, equal
         * to, or greater than the second
         *
         * @param o1 The first Option to be compared.
         * @param o2 The second Option to be compared.
         * @return a negative integer, zero, or a positive integer as the first
         * Option is less than, equal to, or greater than the second
         */
        @Override
        public final int compare(Object o1, Object o2) {
            // --------------------------------------------------------------
            // If only Object(s) were passed in we should still be able to
            // display the options. Using only the key allows us to do this
            // as opposed to either using only the long or only the short.
            // --------------------------------------------------------------
            Option opt1 = (Option) o1;
            Option opt2 = (Option) o2;

            // Case-insensitive key order; keys differing only in case compare equal, and the
            // stable sort keeps their input order.
            // (Option.getKey is package-private: the key is the short name, else the long one.)
            String key1 = opt1.getOpt() != null ? opt1.getOpt() : opt1.getLongOpt();
            String key2 = opt2.getOpt() != null ? opt2.getOpt() : opt2.getLongOpt();
            return key1.compareToIgnoreCase(key2);
        }
    }

    /**
     * 打印options'帮助信息至paramPW指向的PrintWriter输出流，增加空格控制帮助信息左右间距
     *
     * @param paramPW     一个PrintWriter输出流(比如System.out)用来输出帮助信息
     * @param options 所有可选的选项
     */
    public final void printOptions(PrintWriter paramPW, Options options) {
        StringBuffer localStringBuffer = new StringBuffer();

        // One space of left margin and three between the option column and its description.
        String str1 = createPadding(1);

        String str3 = createPadding(3);

        ArrayList localLines = new ArrayList();
        //获得所有帮助选项
        List localList = new ArrayList(options.getOptions());
        //按选项key进行排序
        Collections.sort(localList, comparator);
        //对每个排好序的选项生成帮助信息
        Iterator localIterator1 = localList.iterator();
        // m ends as the widest left column; every description starts after it.
        int m = 0;
        while (localIterator1.hasNext())
        {
            Option localOption = (Option)localIterator1.next();
            StringBuffer localStringBuffer2 = new StringBuffer(8);
            if (localOption.getOpt() == null) {
                localStringBuffer2.append(str1);
                // Options with only a long name get three spaces where "-x," would be, so long
                // names line up.
                localStringBuffer2.append(new StringBuffer("   ").append(longOptionPrefix).toString());
                localStringBuffer2.append(localOption.getLongOpt());
            } else {
                localStringBuffer2.append(str1);
                localStringBuffer2.append(optionPrefix);
                localStringBuffer2.append(localOption.getOpt());
                if (localOption.hasLongOpt()) {
                    localStringBuffer2.append(',');
                    localStringBuffer2.append(longOptionPrefix);
                    localStringBuffer2.append(localOption.getLongOpt());
                }
            }
            if (localOption.hasArg()) {
                if (localOption.hasArgName()) {
                    localStringBuffer2.append(" ").append("<").append(localOption.getArgName()).append(">");
                } else {
                    // Without an argument name only a space is added after the name.
                    localStringBuffer2.append(' ');
                }
            }
            localLines.add(localStringBuffer2);
            if (localStringBuffer2.length() > m) {
                m = localStringBuffer2.length();
            }
        }
        //将各选项的参数及描述输出至paramPW
        Iterator localIterator2 = localList.iterator();
        int n = 0;
        while (localIterator2.hasNext())
        {
            Option localOption = (Option)localIterator2.next();

            // localLines follows the same sorted order, so n pairs each option with its own left
            // column.
            StringBuffer localStringBuffer3 = new StringBuffer(localLines.get(n++).toString());
            if (localStringBuffer3.length() < m)
            {
                localStringBuffer3.append(createPadding(m - localStringBuffer3.length()));
            }
            localStringBuffer3.append(str3);
            // Column where descriptions start; continuation lines are indented to it. With m 10,
            // i1 is 13.
            int i1 = m + str3.length();

            String str2 = "";
            if (localOption.getDescription() != null) {
                str2 = localOption.getDescription();
            }
            localStringBuffer3.append(str2);

            String str4 = localStringBuffer3.toString();
            int i2 = findWrapPos(str4);
            if (i2 != -1) {
                localStringBuffer.append(rtrim(str4.substring(0, i2))).append(lineSeparator);
                // A left column reaching 74 leaves no room, so continuation lines fall back to one
                // space of indent.
                if (i1 >= 74)
                {
                    i1 = 1;
                }
                String str5 = createPadding(i1);
                for (str4 = new StringBuffer().append(str5).append(str4.substring(i2).trim()).toString(); (i2 = findWrapPos(str4)) != -1; str4 = new StringBuffer().append(str5).append(str4.substring(i2).trim()).toString()) {
                    // If the only break is the last indent space, the line would never shrink;
                    // cutting at 74 instead splits the word and moves on.
                    if ((str4.length() > 74) && (i2 == i1 - 1)) {
                        i2 = 74;
                    }
                    localStringBuffer.append(rtrim(str4.substring(0, i2))).append(lineSeparator);
                }
                localStringBuffer.append(str4);
            } else {
                localStringBuffer.append(rtrim(str4));
            }
            // No separator after the last option; println ends the output.
            if (localIterator2.hasNext()) {
                localStringBuffer.append(lineSeparator);
            }
        }
        paramPW.println(localStringBuffer.toString());
    }


    /**
     * Creates padding (space) to the specified length.
     *
     * @param paramInt the number of space characters required.
     * @return a string of the given length that contains only space characters
     */
    public static String createPadding(int paramInt) {
        // Zero gives an empty string; a negative length throws from the StringBuffer constructor.
        StringBuffer   localStringBuffer = new StringBuffer(paramInt);
        for (int i = 0; i < paramInt; i++) {
            localStringBuffer.append(' ');
        }
        return localStringBuffer.toString();
    }

    /**
     * Finds the wrap position in text for a column width of 74. A newline
     * or tab at or before column 74 wraps just after it; otherwise the wrap
     * point is the last space, \n or \r at or before column 74, or failing
     * that the first one after it.
     *
     * @param text the text being searched for the wrap position
     * @return the wrap position, or -1 if the text fits or has no wrap point
     */
    public static int findWrapPos(String text) {
        int i;
        if (((i = text.indexOf('\n', 0)) != -1) && (i <= 74))
        {
            // The break character stays in the chunk: a newline at index 10 returns 11, and rtrim
            // later drops it.
            return i + 1;
        }
        if (((i = text.indexOf('\t', 0)) != -1) && (i <= 74))
        {
            return i + 1;
        }
        // Text of 74 characters or fewer never wraps unless it holds an earlier newline or tab.
        if (74 >= text.length()) {
            return -1;
        }
        for (i = 74; i >= 0; i--) {
            char c = text.charAt(i);
            if ((c == ' ') || (c == '\n') || (c == '\r')) {
                break;
            }
        }
        // Zero means no break in 0 to 74; a space at index 0 alone does not count.
        if (i > 0) {
            return i;
        }
        for (i = 74; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c == ' ') || (c == '\n') || (c == '\r')) {
                break;
            }
        }
        if (i == text.length()) {
            return -1;
        }

        return i;
    }

    /**
     * Remove the trailing whitespace from the specified String.
     *
     * @param s      the String to remove the trailing padding from
     * @return the String of without the trailing padding
     */
    public static String rtrim(String s) {
        if ((s == null) || (s.length() == 0)) {
            return s;
        }

        int pos = s.length();

        // Only trailing whitespace goes, so the indent stays: "  ab  " gives "  ab".
        while ((pos > 0) && (Character.isWhitespace(s.charAt(pos - 1)))) {
            pos--;
        }

        return s.substring(0, pos);
    }
}
