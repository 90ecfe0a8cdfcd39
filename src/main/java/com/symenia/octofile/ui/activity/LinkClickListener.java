package com.symenia.octofile.ui.activity;

import android.content.Intent;
import android.view.View;

import app.UrlBuilder;

/**
 * The links of the about screen: 0 the web site, 1 the source code, 2 the team (about) page. Each
 * opens in the app's WebViewActivity, as the app's other pages do; its menu opens the page in the
 * browser.
 */
public final class LinkClickListener implements View.OnClickListener {
    public final int link;
    public final AboutUsActivity activity;

    public LinkClickListener(int link, AboutUsActivity activity) {
        this.link = link;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String url;
        if (link == 0) {
            url = UrlBuilder.buildUrl("/");
        } else if (link == 1) {
            url = "https://github.com/developer-example/";
        } else {
            url = UrlBuilder.buildUrl("/about.html");
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
