package com.symenia.octofile.ui.activity;

import app.cloud.LocalCloudServer;
import org.junit.rules.ExternalResource;

/** Class rule: the app's cloud and push APIs are the local stand-in server for one test class. */
final class LocalCloud extends ExternalResource {
    LocalCloudServer server;

    @Override
    protected void before() throws Exception {
        server = LocalCloudServer.startLocal();
        System.setProperty("octofile.cloud.url", server.cloudUrl());
        System.setProperty("octofile.push.url", server.pushUrl());
    }

    @Override
    protected void after() {
        server.stop();
    }
}
