/*
 * Immutable settings made through Builder; each builder setter returns the builder for chaining,
 * and unset values stay null.
 */
package com.fenreria.sdk.core;

/**
 * The app's keys and the ad server's host. The host is the one setting for where requests go:
 * the one given to the builder, else the system property fenreria.api.host as it is at the time
 * of the request, else the local stand-in server's default address.
 */
public class SdkConfiguration {
    /**
     * Key of the JVM system property that getApiHost consults.
     */
    public static final String API_HOST_PROPERTY = "fenreria.api.host";
    public static final String DEFAULT_API_HOST = "http://127.0.0.1:18089";

    private final String appKey;
    private final String appSecret;
    private final String apiHost;

    /**
     * Copies the builder's values, so changing the builder afterwards does not affect this object.
     */
    private SdkConfiguration(Builder builder) {
        appKey = builder.appKey;
        appSecret = builder.appSecret;
        apiHost = builder.apiHost;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getApiHost() {
        // A host given to the builder is fixed for this object; without one, each call reads the
        // property again.
        return apiHost != null ? apiHost : System.getProperty(API_HOST_PROPERTY, DEFAULT_API_HOST);
    }

    public static class Builder {
        private String appKey;
        private String appSecret;
        private String apiHost;

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder appSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder apiHost(String apiHost) {
            this.apiHost = apiHost;
            return this;
        }

        /**
         * Each call makes a new object from the builder's current values, and no value is
         * required.
         */
        public SdkConfiguration build() {
            return new SdkConfiguration(this);
        }
    }
}
