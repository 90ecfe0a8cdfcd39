/*
 * Shows a web page in a WebView and keeps the action bar title in step with the page title. The
 * URL comes from the intent's "url" extra. Links containing ".apk" are handed to another app
 * through ACTION_VIEW, and other links stay in the view. Back first walks the page history, then
 * needs a second press within two seconds to close the screen. Views are looked up through
 * findCachedView and kept in viewCache.
 */
package com.symenia.octofile.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.symenia.octofile.R;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

public final class WebViewActivity extends AppCompatActivity {

    /**
     * Set by the first back press when no page history is left, and cleared by a delayed runnable
     * after 2000 ms.
     */
    public boolean backPressedOnce;

    /**
     * Maps a view id to the view found for it; the map is created on first use.
     */
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_older_web_view);
        FirebaseAnalytics.getInstance(this).logEvent(WebViewActivity.class.toString(), null);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            // Holds until the page reports its own title through onReceivedTitle.
            actionBar.setTitle(this.getResources().getString(R.string.txt_title_feedback));
        }
        WebView webView = (WebView) findCachedView(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(@Nullable WebView view, @Nullable WebResourceRequest request) {
                // Both branches return true, so the WebView never loads the link by itself: either
                // an external app opens it or loadUrl is called explicitly.
                if (view != null && request != null) {
                    Uri url = request.getUrl();
                    String path = url.getPath();
                    // The check looks only at the path and is case-sensitive, so "/app.APK", or
                    // ".apk" inside a query, stays in the view.
                    if (path != null && kotlin.text.StringsKt.contains(path, ".apk", false) ) {
                        Intent intentBrowser = new Intent(Intent.ACTION_VIEW, request.getUrl());
                        startActivity(intentBrowser);
                        return true;
                    } else {
                        view.loadUrl(request.getUrl().toString());
                        return true;
                    }
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(@Nullable WebView view, @Nullable String url) {
                if (view != null && url != null) {
                    if (kotlin.text.StringsKt.contains(url, ".apk", false)) {
                        Uri uri = Uri.parse(url);
                        Intent intentBrowser = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intentBrowser);
                        return true;
                    }
                    else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }

                }
                else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(@Nullable WebView view, @Nullable String title) {
                super.onReceivedTitle(view, title);
                if (title != null) {
                    ActionBar actionBar = WebViewActivity.this.getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setTitle(title);
                    }
                }
            }
        });
        // Without the extra, nothing is loaded.
        String url = this.getIntent().getStringExtra("url");
        if (url != null) {
            ((WebView) findCachedView(R.id.webView)).loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @Nullable KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // History comes first: while the page can go back, back presses never count toward
            // closing.
            if (((WebView) findCachedView(R.id.webView)).canGoBack()) {
                ((WebView) findCachedView(R.id.webView)).goBack();
                return true;
            }
            // On the first press with no history, a hint is shown and a 2000 ms window opens; a
            // second press inside that window reaches finish.
            if (!backPressedOnce) {
                Toast.makeText(this, getResources().getString(R.string.txt_click_exit), Toast.LENGTH_SHORT).show();
                backPressedOnce = true;
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        backPressedOnce = false;
                    }
                }, 2000L);
                return true;
            }

            // After finish, the event still goes on to super.onKeyDown; keys other than back go
            // there directly.
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Keys are autoboxed Integer ids. A null result from findViewById is stored but still
        // misses the next time, so that lookup repeats.
        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }
}
