// Stand-in for the URS login SDK configuration (com.netease.loginapi.NEConfig), which is not in the tree.
// It only keeps the values given to the builder; the stand-in SDK never logs anyone in, so id and token stay null.
package com.netease.loginapi;

public class NEConfig {
    private final String product;
    private final String serverPublicKey;
    private final String clientPrivateKey;
    private String id;
    private String token;

    private NEConfig(NEConfigBuilder builder) {
        this.product = builder.product;
        this.serverPublicKey = builder.serverPublicKey;
        this.clientPrivateKey = builder.clientPrivateKey;
    }

    public String getProduct() {
        return product;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public void clearLoginData() {
        id = null;
        token = null;
    }

    public static class NEConfigBuilder {
        private String product;
        private String serverPublicKey;
        private String clientPrivateKey;

        public NEConfigBuilder product(String product) {
            this.product = product;
            return this;
        }

        public NEConfigBuilder ursServerPublicKey(String key) {
            this.serverPublicKey = key;
            return this;
        }

        public NEConfigBuilder ursClientPrivateKey(String key) {
            this.clientPrivateKey = key;
            return this;
        }

        public NEConfig build() {
            return new NEConfig(this);
        }
    }
}
