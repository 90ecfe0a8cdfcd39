// Stand-in for Fetch2's com.tonyodev.fetch2.FetchConfiguration (the library is not served): the
// settings of a Fetch instance, made with its Builder.
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2okhttp.OkHttpDownloader;

public final class FetchConfiguration {
    final String namespace;
    final int downloadConcurrentLimit;
    final OkHttpDownloader httpDownloader;
    /** GLOBAL_OFF, the only type there is here, sets no network restriction. */
    final NetworkType globalNetworkType;
    final boolean loggingEnabled;

    private FetchConfiguration(Builder builder) {
        namespace = builder.namespace;
        downloadConcurrentLimit = builder.downloadConcurrentLimit;
        httpDownloader = builder.httpDownloader != null ? builder.httpDownloader : new OkHttpDownloader(null);
        globalNetworkType = builder.globalNetworkType;
        loggingEnabled = builder.loggingEnabled;
    }

    public static final class Builder {
        private String namespace = "LibGlobalFetchLib";
        private int downloadConcurrentLimit = 1;
        private OkHttpDownloader httpDownloader;
        private NetworkType globalNetworkType = NetworkType.GLOBAL_OFF;
        private boolean loggingEnabled;

        public Builder(Context context) {
        }

        public Builder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        /** How many downloads run at the same time, at least one. */
        public Builder setDownloadConcurrentLimit(int limit) {
            this.downloadConcurrentLimit = Math.max(1, limit);
            return this;
        }

        public Builder setHttpDownloader(OkHttpDownloader downloader) {
            this.httpDownloader = downloader;
            return this;
        }

        public Builder setGlobalNetworkType(NetworkType networkType) {
            this.globalNetworkType = networkType;
            return this;
        }

        public Builder enableLogging(boolean enabled) {
            this.loggingEnabled = enabled;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
