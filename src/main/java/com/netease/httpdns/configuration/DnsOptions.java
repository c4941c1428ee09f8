/*
 * Holds the settings of an HTTP DNS resolver and answers two per-domain questions from them:
 * whether a domain is filtered out by black-list regexes, and whether Local DNS results should be
 * merged for it. Callers fill a Builder, whose fields start at the defaults, and build() passes it
 * to the private constructor, which copies every field and then turns the black-list regex strings
 * into WrappedTarget<Pattern> entries. The black list, hot list and regex set are handed over by
 * reference, not copied, so a builder, the options built from it and any builder made by
 * newBuilder() share those collections. Changes made through any of them are seen by all the
 * others.
 */
package com.netease.httpdns.configuration;

import android.text.TextUtils;

import com.netease.httpdns.cache.ICustomerSp;
import com.netease.httpdns.http.IHttpRequest;
import com.netease.httpdns.listener.ISort;
import com.netease.httpdns.log.DNSLog;

import app.wrap.WrappedTarget;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import source.Source;

public class DnsOptions {

    public static final long NOT_USE_TTL = -1;

    /**
     * Default of the builder's userDefinedTTL, so getUserDefinedTTL() returns -2 when
     * setUserDefinedTTL was never called.
     */
    public static final long NOT_DEPLOY_TLL = -2;

    /**
     * 是否使用懒加载.
     */
    private boolean isUseLazyLoad;

    /**
     * 是否刷新hot domain缓存.
     */
    private boolean isRefreshHotDomainCache;

    /**
     * 是否开启Scope.
     */
    private boolean isOpenScope;

    /**
     * 自定义域名解析缓存时间.
     */
    private long userDefinedTTL;

    /**
     * Only the starting capacity of the builder's black list, hot list and regex set; it does not
     * limit how many entries they hold.
     */
    private static final int INIT_LIST_SIZE = 8;

    /**
     * 黑名单列表(免请求).
     */
    private List<String> domainBlackList;

    /**
     * 热名单.
     */
    private List<String> domainHotList;

    /**
     * 请求的HttpTimeOut.
     */
    private int httpTimeOut;

    /**
     * 自定义SharedPreference.
     */
    private ICustomerSp sp;

    /**
     * 自定义请求类.
     */
    private IHttpRequest httpRequest;

    /**
     * 默认wait 3000ms
     */
    public static final int DEFAULT_REQUEST_WAIT_TIME = 3000;

    /**
     * 默认IP请求最大次数
     */
    public static final int DEFAULT_REQUEST_RETRY_COUNT = 5;

    /**
     * 单次请求等待时间
     */
    private int requestWaitTime;

    /**
     * IP请求最大次数
     */
    private int requestRetryCount;

    /**
     * 是否开启多请求.
     */
    private boolean isOpenMutiRequest;

    /**
     * 是否开启打分.
     */
    private boolean openScore;

    /**
     * 自定义排序规则.
     */
    private ISort customSort;
    /**
     * true 合并默认Local DNS  默认false.
     */
    private boolean isMergeLocalDNS;

    /**
     * 当{@link DnsOptions#isMergeLocalDNS}为true时，此参数有效
     * {@link String#matches(String)}.
     * 如果此正则为 空 则全部域名都使用 合并localDNS，否则需符合此正则的域名才合并localDNS
     */
    private String mergeLocalRegexValue;
    /**
     * Default httpTimeOut used by the Builder when setHttpTimeOut is not called.
     */
    public static final int DEFAULT_TIME_OUT = 12000;

    /**
     * 是否是用IPV6 Request.
     */
    private boolean isOpenIpv6Request;

    /**
     * 是否开启黑名单正则匹配 默认FALSE.
     */
    private boolean isFilterBlackListWithRegular;

    /**
     * 需要加入黑名单的正则值
     */
    private  Set<String> blackListRegexValueSet;

    /**
     * 黑名单采取正则匹配的模式，过滤所有匹配到的域名。 参见 {@link DnsOptions#isFilterBlackListWithRegular}
     * 由 {@link DnsOptions#blackListRegexValueSet} 构建
     */
    private Set<WrappedTarget<Pattern>> blackListPatternSet;


    /**
     * 决定 过期域名是否进行刷新 默认为TRUE
     */
    private boolean isRefreshExpiringCache;


    /**
     * Builder.
     */
    public static class Builder {
        /**
         * Returns options in which every field keeps the builder default.
         */
        public static DnsOptions createSimpler(){
            return new Builder().build();
        }

        private int httpTimeOut = DEFAULT_TIME_OUT;

        private boolean isUseLazyLoad = false;

        private boolean isOpenScope = false;

        private boolean isRefreshHotDomainCache = false;

        /**
         * Starts at NOT_DEPLOY_TLL (-2) until setUserDefinedTTL is called.
         */
        private long userDefinedTTL = NOT_DEPLOY_TLL;

        /**
         * 黑名单列表(免请求).
         */
        private List<String> domainBlackList = new ArrayList<>(INIT_LIST_SIZE);

        /**
         * This exact list instance becomes the options' domainHotList, so later edits through
         * either side are shared.
         */
        private List<String> domainHotList = new ArrayList<>(INIT_LIST_SIZE);

        private ICustomerSp sp;

        private int requestWaitTime = DEFAULT_REQUEST_WAIT_TIME;

        /**
         * IP请求最大次数
         */
        private int requestRetryCount = DEFAULT_REQUEST_RETRY_COUNT;

        /**
         * 是否开启多请求.
         */
        private boolean isOpenMutiRequest = false;

        private boolean openScore = false;

        private ISort sort;

        private IHttpRequest httpRequest;
        private boolean isMergeLocalDNS = false;
        private String mergeLocalRegexValue;

        /**
         * 是否是用IPV6 Request.
         */
        private boolean isOpenIpv6Request = false;

        private boolean isFilterBlackListWithRegular = false;

        /**
         * A HashSet, so the same regex string added twice is kept once and iteration order is not
         * the order of insertion.
         */
        private Set<String> blackListRegexValueSet = new HashSet<>(INIT_LIST_SIZE);

        /**
         * Public and defaulting to true; the options constructor copies it as the last step.
         */
        public boolean isRefreshExpiringCache =  true;


        /**
         * Adds to the existing regexes rather than replacing them; a null or empty list leaves the
         * set unchanged.
         */
        public Builder addBlackListRegexValueSet(List<String> value) {

            if(value == null || value.isEmpty()){
                return this;
            }
            this.blackListRegexValueSet.addAll(value);

            return this;
        }


        /**
         * Ignores null or empty names and skips a name already present, so the list holds no
         * duplicates added this way; the check is a linear scan.
         */
        public Builder addBlackNameList(String nameList) {
            if (!TextUtils.isEmpty(nameList)) {
                if (!this.domainBlackList.contains(nameList)) {
                    this.domainBlackList.add(nameList);
                }
            }
            return this;
        }

        /**
         * The regex is not compiled here; a bad pattern only shows up when its wrapper's Source
         * runs, where the error is logged and null is returned.
         */
        public Builder addFilterBlackListRegexValue(String value) {

            if (!TextUtils.isEmpty(value)) {
                this.blackListRegexValueSet.add(value);
            }

            return this;
        }


        /**
         * Same rules as addBlackNameList: empty input is ignored and a repeated name is not added
         * twice.
         */
        public Builder addHotNameList(String nameList) {
            if (!TextUtils.isEmpty(nameList)) {
                if (!this.domainHotList.contains(nameList)) {
                    this.domainHotList.add(nameList);
                }
            }
            return this;
        }


        /**
         * Each call builds a new options object, but all of them share this builder's lists and
         * regex set.
         */
        public DnsOptions build() {
            return new DnsOptions(this);
        }

        public Builder clearBlackListRegexValueSet() {
            this.blackListRegexValueSet.clear();
            return this;
        }

        /**
         * When enabled and no merge regex is set, isDomainNeedMergeLocalDNS returns true for every
         * domain.
         */
        public Builder isOpenMergeLocalDNS(boolean value) {
            this.isMergeLocalDNS = value;
            return this;
        }

        /**
         * 是否开启Scope.
         *
         * @param value isOpenScope
         * @return Builder
         */
        @Deprecated
        public Builder isOpenScope(boolean value) {
            this.isOpenScope = value;
            return this;
        }

        @Deprecated
        public Builder setCustomerSharedPreference(ICustomerSp value) {
            this.sp = value;
            return this;
        }

        /**
         * Clears and refills the existing list in place instead of swapping the reference, so
         * options already built from this builder see the new contents; null leaves it as is, and
         * duplicates inside nameList are kept.
         */
        public Builder setDomainBlackList(List<String> nameList) {
            if (nameList != null) {
                this.domainBlackList.clear();
                this.domainBlackList.addAll(nameList);
            }
            return this;
        }

        /**
         * Without this flag isDomainNeedFilter always returns false, whatever regexes were added.
         */
        public Builder setFilterBlackListWithRegular(boolean value) {
            this.isFilterBlackListWithRegular = value;
            return this;
        }

        /**
         * Replaces the hot list contents in place; null is ignored, like setDomainBlackList.
         */
        public Builder setHotNameList(List<String> nameList) {
            if (nameList != null) {
                this.domainHotList.clear();
                this.domainHotList.addAll(nameList);
            }
            return this;
        }

        public Builder setHttpRequest(IHttpRequest httpRequest) {
            this.httpRequest = httpRequest;
            return this;
        }

        /**
         * The value is stored as given, with no range check.
         */
        public Builder setHttpTimeOut(int timeOut) {
            httpTimeOut = timeOut;
            return this;
        }

        /**
         * Applied with Pattern.matches, which needs the whole domain to match: "api\\..*" matches
         * "api.host" but not "x.api.host". A null or empty value makes every domain merge.
         */
        public Builder setMergeLocalDNSRegex(String value) {
            this.mergeLocalRegexValue = value;
            return this;
        }



        public Builder setOpenIpv6Request(boolean value) {
            this.isOpenIpv6Request = value;
            return this;
        }

        /**
         * 是否开启多项请求.
         * @param value true 开启多项请求 （默认关闭）
         * @return Builder
         */
        public Builder setOpenMutiRequest(boolean value) {
            this.isOpenMutiRequest = value;
            return this;
        }

        public Builder setOpenScore(boolean value) {
            this.openScore = value;
            return this;
        }

        public Builder setRefreshExpiringCache(boolean value) {
            this.isRefreshExpiringCache = value;
            return this;
        }

        /**
         * 是否刷新hot domain缓存.
         *
         * @param value isRefreshHotDomainCache
         * @return Builder
         */
        @Deprecated
        public Builder setRefreshHotDomainCache(boolean value) {
            isRefreshHotDomainCache = value;
            return this;
        }

        /**
         * Stored as given; no range check.
         */
        public Builder setRequestRetryCount(int count) {
            requestRetryCount = count;
            return this;
        }

        public Builder setRequestWaitTime(int delayed) {
            requestWaitTime = delayed;
            return this;
        }

        /**
         * 设置自定义排序规则
         * @param value ISort
         * @return Builder
         */
        public Builder setSort(ISort value) {
            // Stored in the options as customSort.
            sort = value;
            return this;
        }

        /**
         * Used use lazy load.
         *
         * @param value : isUserLazyLoad
         * @return Builder
         */
        @Deprecated
        public Builder setUseLazyLoad(boolean value) {
            isUseLazyLoad = value;
            return this;
        }

        /**
         * 设置自定义的DNS缓存时间.
         *
         * @param ttl ttl
         * @return Builder
         */
        public Builder setUserDefinedTTL(long ttl) {
            // Stored unchecked; NOT_USE_TTL (-1) and NOT_DEPLOY_TLL (-2) are the special values
            // declared on DnsOptions.
            userDefinedTTL = ttl;
            return this;
        }

        public Builder() {
        }

        /**
         * Copies references, so adding names or regexes through this builder also changes the
         * source options' collections. The source's blackListPatternSet keeps whatever the
         * constructor compiled when it was built.
         */
        public Builder(DnsOptions options) {
            isUseLazyLoad = options.isUseLazyLoad;
            isRefreshHotDomainCache = options.isRefreshHotDomainCache;
            isOpenScope = options.isOpenScope;
            userDefinedTTL = options.userDefinedTTL;
            domainBlackList = options.domainBlackList;
            domainHotList = options.domainHotList;
            httpTimeOut = options.httpTimeOut;
            sp = options.sp;
            httpRequest = options.httpRequest;
            requestWaitTime = options.requestWaitTime;
            requestRetryCount = options.requestRetryCount;
            isOpenMutiRequest = options.isOpenMutiRequest;
            openScore = options.openScore;
            sort = options.customSort;
            isMergeLocalDNS = options.isMergeLocalDNS;
            mergeLocalRegexValue = options.mergeLocalRegexValue;
            isOpenIpv6Request = options.isOpenIpv6Request;
            isFilterBlackListWithRegular = options.isFilterBlackListWithRegular;
            blackListRegexValueSet = options.blackListRegexValueSet;
            isRefreshExpiringCache = options.isRefreshExpiringCache;
        }

    }

    /**
     * Returns a shallow copy so callers cannot change the stored set. It is null when the regex
     * set was null or empty at construction time.
     */
    public Set<WrappedTarget<Pattern>> getBlackListPatternSet() {
        if(null == blackListPatternSet) {
            return null;
        }
        return new HashSet<>(blackListPatternSet);
    }


    /**
     * Runs once, from the constructor. It works on a copy of the regex set and leaves
     * blackListPatternSet null when there is nothing to compile.
     */
    private void createBlackListPattern(){
        Set<WrappedTarget<Pattern>> temp = new HashSet<>();

        if(null == blackListRegexValueSet ){
            return;
        }

        Set<String> regexValueSetCopy = new HashSet<>(blackListRegexValueSet);
        if(regexValueSetCopy.isEmpty()){
            return;
        }

        for(final String blackDomain : regexValueSetCopy) {
            // One wrapper per regex string; the Source compiles the pattern, logs any exception
            // and yields null instead of throwing.
            WrappedTarget<Pattern> wrapPattern = new WrappedTarget<>(new Source<Pattern>() {

                @Override
                public Pattern call() {
                    Pattern pattern = null;
                    try {
                        pattern = Pattern.compile(blackDomain);
                    } catch (Exception e) {
                        DNSLog.e("[DnsOptions]createBlackListPattern error : " + e.getMessage());
                    }
                    return pattern;
                }
            });

            temp.add(wrapPattern);
        }



        // The field is assigned only after every wrapper is made, so a partly filled set is never
        // stored.
        blackListPatternSet = new HashSet<>(temp);

    }

    /**
     * Returns a copy, whereas getHotNameList returns the shared live list.
     */
    public List<String> getBlackNameList() {
        return domainBlackList == null ? null : new ArrayList<>(domainBlackList);
    }

    public ISort getCustomSort() {
        return customSort;
    }

    public List<String> getHotNameList() {
        return domainHotList;
    }

    public IHttpRequest getHttpRequest() {
        return httpRequest;
    }

    public int getHttpTimeOut() {
        return httpTimeOut;
    }

    public int getRequestRetryCount() {
        return requestRetryCount;
    }

    public int getRequestWaitTime() {
        return requestWaitTime;
    }

    public ICustomerSp getSp() {
        return sp;
    }

    public long getUserDefinedTTL() {
        return userDefinedTTL;
    }

    /**
     * 如果开启过滤，且符合过滤条件  则需要将domain 添加到黑名单过滤 不进行 Resolve.
     * @param domain String
     * @return true 需要过滤掉不进行Resolve false 不需要过滤（可以进行Resolve operation）
     */
    public boolean isDomainNeedFilter(String domain) {
        // The regex flag is checked first; with it off no pattern is ever evaluated.
        if (!isFilterBlackListWithRegular) {
            return false;
        }

        Set<WrappedTarget<Pattern>> blackListPatternSet = this.getBlackListPatternSet();

        if (blackListPatternSet == null || blackListPatternSet.isEmpty()) {
            return false;
        }

        // A null wrapper, a null pattern or any exception ends the scan with false, even if a
        // later pattern would match. Because HashSet order is unspecified, the set {"bad[",
        // ".*\\.ads\\.com"} can return either result for "x.ads.com".
        for (WrappedTarget<Pattern> it : blackListPatternSet) {
            if (it == null) {
                return false;
            }
            try {
                Pattern pattern = it.get();
                if(  null == pattern){
                    return false;
                }
                // matches() needs the whole domain to match: pattern "ads" does not match
                // "ads.com", but ".*ads.*" does.
                if (pattern.matcher(domain).matches()) {
                    return true;
                }
            }catch (Exception e){
                DNSLog.e( "[DnsOptions]isDomainNeedFilter error : " + e.toString());
                return false;
            }

        }
        return false;
    }

    /**
     * 如果 需要进行Local DNS 合并，则域名需上需要合并的域名.
     * 全域：{@link DnsOptions#mergeLocalRegexValue} 为空默认所有都进行 合并
     * 非空则进行判断,如果Match，则需合并.
     * @param domain String
     * @return true 需要合并Local DNS false 不需要合并
     */
    public boolean isDomainNeedMergeLocalDNS(String domain) {
        // Off by default, so unless isOpenMergeLocalDNS(true) was called, no domain merges.
        if (!isMergeLocalDNS) {
            return false;
        }

        // A null or empty regex means every domain merges.
        if (TextUtils.isEmpty(mergeLocalRegexValue)) {
            return true;
        }

        try {
            // The regex is compiled on each call; an invalid regex is logged and treated as no
            // match.
            return Pattern.matches(mergeLocalRegexValue, domain);
        } catch (PatternSyntaxException exception) {
            DNSLog.e( "PatternSyntaxException : " + exception.toString());
            return false;
        }
    }

    public boolean isOpenIpv6Request() {
        return isOpenIpv6Request;
    }

    public boolean isOpenMutiRequest() {
        return isOpenMutiRequest;
    }

    public boolean isOpenScope() {
        return isOpenScope;
    }

    public boolean isOpenScore() {
        return openScore;
    }

    public boolean isRefreshExpiringCache() {
        return isRefreshExpiringCache;
    }

    public boolean isRefreshHotDomainCache() {
        return isRefreshHotDomainCache;
    }

    public boolean isUseLazyLoad() {
        return isUseLazyLoad;
    }

    /**
     * The new builder shares this object's collections; see Builder(DnsOptions).
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Mutates the list shared with the builder in place; null is ignored and no deduplication is
     * done.
     */
    public void setDomainBlackList(List<String> nameList) {
        if (nameList != null) {
            domainBlackList.clear();
            domainBlackList.addAll(nameList);
        }
    }

    /**
     * Skips empty names and names already present.
     */
    public void addDomainBlackList(String name) {
        if (!TextUtils.isEmpty(name)) {
            if (!domainBlackList.contains(name)) {
                domainBlackList.add(name);
            }
        }
    }


    /**
     * Clears and refills the shared hot list in place; null leaves it unchanged.
     */
    public void setHotNameList(List<String> nameList) {
        if (nameList != null) {
            domainHotList.clear();
            domainHotList.addAll(nameList);
        }
    }

    /**
     * Skips empty names and names already present.
     */
    public void addHotNameList(String name) {
        if (!TextUtils.isEmpty(name)) {
            if (!domainHotList.contains(name)) {
                domainHotList.add(name);
            }
        }
    }

    /**
     * Prints both the raw regex strings and the wrapper set; the wrapper set is null when no regex
     * was registered at build time.
     */
    @Override
    public String toString() {
        return "DnsOptions{" +
                "isUseLazyLoad=" + isUseLazyLoad +
                ", isRefreshHotDomainCache=" + isRefreshHotDomainCache +
                ", isOpenScope=" + isOpenScope +
                ", userDefinedTTL=" + userDefinedTTL +
                ", domainBlackList=" + domainBlackList +
                ", domainHotList=" + domainHotList +
                ", httpTimeOut=" + httpTimeOut +
                ", sp=" + sp +
                ", httpRequest=" + httpRequest +
                ", requestWaitTime=" + requestWaitTime +
                ", requestRetryCount=" + requestRetryCount +
                ", isOpenMutiRequest=" + isOpenMutiRequest +
                ", openScore=" + openScore +
                ", customSort=" + customSort +
                ", isMergeLocalDNS=" + isMergeLocalDNS +
                ", mergeLocalRegexValue='" + mergeLocalRegexValue + '\'' +
                ", isOpenIpv6Request=" + isOpenIpv6Request +
                ", isFilterBlackListWithRegular=" + isFilterBlackListWithRegular +
                ", blackListRegexValueSet=" + blackListRegexValueSet+
                ", blackListPatternSet=" + blackListPatternSet+
                ", isRefreshExpiringCache=" + isRefreshExpiringCache+
                '}';
    }


    /**
     * Options.
     *
     * @param builder Builder
     */
    private DnsOptions(Builder builder) {
        isUseLazyLoad = builder.isUseLazyLoad;
        isRefreshHotDomainCache = builder.isRefreshHotDomainCache;
        isOpenScope = builder.isOpenScope;
        userDefinedTTL = builder.userDefinedTTL;
        domainBlackList = builder.domainBlackList;
        domainHotList = builder.domainHotList;
        httpTimeOut = builder.httpTimeOut;
        sp = builder.sp;
        httpRequest = builder.httpRequest;
        requestWaitTime = builder.requestWaitTime;
        requestRetryCount = builder.requestRetryCount;
        isOpenMutiRequest = builder.isOpenMutiRequest;
        openScore = builder.openScore;
        customSort = builder.sort;
        isMergeLocalDNS = builder.isMergeLocalDNS;
        mergeLocalRegexValue = builder.mergeLocalRegexValue;
        isOpenIpv6Request = builder.isOpenIpv6Request;
        isFilterBlackListWithRegular = builder.isFilterBlackListWithRegular;
        // This must be assigned before createBlackListPattern runs, because that method reads this
        // field; called earlier, it would leave the pattern set null.
        blackListRegexValueSet = builder.blackListRegexValueSet;
        createBlackListPattern();
        isRefreshExpiringCache = builder.isRefreshExpiringCache;
    }
}
