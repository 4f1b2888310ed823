package com.getui.gtc.request;

/** A config request to the server: where it goes, for which module, client, version and app. */
public final class HttpRequest {
    final String url;
    final String moduleName;
    final String cid;
    final String version;
    final String appid;
    ConfigListener listener;

    private HttpRequest(Builder builder) {
        url = builder.url;
        moduleName = builder.moduleName;
        cid = builder.cid;
        version = builder.version;
        appid = builder.appid;
    }

    public HttpRequest setListener(ConfigListener listener) {
        this.listener = listener;
        return this;
    }

    /** The request is complete and ready for HttpExecutor. */
    public HttpRequest finish() {
        return this;
    }

    public static final class Builder {
        private String url;
        private String moduleName;
        private String cid;
        private String version;
        private String appid;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setModuleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public Builder setCid(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder setAppid(String appid) {
            this.appid = appid;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
