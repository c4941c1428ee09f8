/*
 * Holds four page addresses as constants and builds one JSON string, urlsJson, with keys
 * balanceURL, orderURL, selfHelpURL and learnMoreURL. ConfigManager uses it as a default config
 * value.
 */
package config;

public final class UrlConfig {
    private static final String balanceUrl = "https://pay.example/h5/shop/balance/list/index.htm";
    private static final String orderUrl = "https://pay.example/h5/shop/trade/list/index.htm";
    private static final String selfHelpUrl = "https://help.example/a/eyq/h5/pay-help/index.html#/selfHelp";
    private static final String learnMoreUrl = "https://help.example/a/ebj/h5/app/learnMore.html";

    /**
     * Built with String.format when the class initializes; none of the values contains a quote, so
     * the result is valid JSON.
     */
    public static final String urlsJson = String.format("{\"balanceURL\":\"%s\",\"orderURL\":\"%s\",\"selfHelpURL\":\"%s\",\"learnMoreURL\":\"%s\"}",balanceUrl,orderUrl,selfHelpUrl,learnMoreUrl);
}
