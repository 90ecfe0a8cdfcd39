/*
 * Shows a web page whose address arrives as the "url" intent extra, in a WebView with JavaScript
 * on and a transparent background. The view client shows and hides the progress bar when a page
 * starts and finishes, by launching small coroutines on the main dispatcher. It also hands links
 * containing ".apk" to another app through ACTION_VIEW instead of loading them. The chrome client
 * copies each page title into the action bar, and the Back key walks the WebView history. The
 * options menu copies, opens, reloads or shares the current URL, or closes the screen, and every
 * view lookup goes through one id-to-view map.
 */
package com.symenia.octofile.ui.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.symenia.octofile.R;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import java.util.HashMap;

import app.ViewIds;
import app.util.ToastRunnable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class WebViewActivity extends AppCompatActivity {
    /**
     * Maps view ids to the views found by _$_findCachedViewById; it is created on the first lookup
     * and is never cleared while the activity lives.
     */
    public HashMap _$_findViewCache;

    /**
     * Sets up the WebView before anything loads: settings and both clients are installed first, so
     * the first page already drives the progress bar, the .apk handling and the title. The URL is
     * loaded only when the launching intent carries a "url" string extra; without one the view
     * stays blank.
     */
    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_web_view);
        // The cache hands back this same instance on later lookups, so settings made through this
        // local apply to the view used everywhere else in the activity.
        WebView webView = (WebView) _$_findCachedViewById(ViewIds.webView);
        Intrinsics.checkNotNullExpressionValue(webView, "webView");
        WebSettings settings = webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "webView.settings");
        settings.setJavaScriptEnabled(true);
        ((WebView) _$_findCachedViewById(ViewIds.webView)).setBackgroundColor(Color.TRANSPARENT);
        // Every navigation of the page passes through this client: the start and finish hooks
        // drive the progress bar, and the two shouldOverrideUrlLoading overloads choose between
        // loading in place and handing off to another app.
        webView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Coroutine body that hides the progress bar; it is launched on the main
                // dispatcher because Android views may only be changed on the UI thread.
                @DebugMetadata(c = "com.symenia.octofile.ui.activity.WebViewActivity$onCreate$1$onPageFinished$1", f = "WebViewActivity.kt", l = {}, m = "invokeSuspend")
                final class HideProgressCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
                    public CoroutineScope scope;

                    @Override
                    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
                        // create needs a non-null completion; a null one is rejected by the null
                        // check, which throws.
                        if (completion == null) {
                            Intrinsics.checkNotNullParameter(completion, "completion");
                            throw null;
                        }
                        HideProgressCoroutine coroutine = new HideProgressCoroutine(completion);
                        coroutine.scope = (CoroutineScope) obj;
                        return (Continuation<Unit>) (Continuation) coroutine;
                    }

                    public HideProgressCoroutine(Continuation completion) {
                        super(2, completion);
                    }

                    @Override
                    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
                        // Builds a fresh instance bound to the given scope and runs its body at
                        // once, with Unit as the resume value.
                        return ((HideProgressCoroutine) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
                    }

                    @Override
                    public final Object invokeSuspend(Object obj) {
                        // Rethrows if the coroutine was resumed with a failure, before any view is
                        // touched.
                        ResultKt.throwOnFailure(obj);
                        ProgressBar progressBar = (ProgressBar) WebViewActivity.this._$_findCachedViewById(ViewIds.progressBar);
                        Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
                        progressBar.setVisibility(View.GONE);
                        return Unit.INSTANCE;
                    }
                }
                // Launched in GlobalScope with the main dispatcher and CoroutineStart.DEFAULT, so
                // the hide is queued on the main thread rather than run inside this callback.
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new HideProgressCoroutine(null));
            }

            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // Mirror of the finish hook: its body makes the progress bar visible when a page
                // begins loading.
                @DebugMetadata(c = "com.symenia.octofile.ui.activity.WebViewActivity$onCreate$1$onPageStarted$1", f = "WebViewActivity.kt", l = {}, m = "invokeSuspend")
                final class ShowProgressCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
                    public CoroutineScope scope;

                    @Override
                    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
                        if (completion == null) {
                            Intrinsics.checkNotNullParameter(completion, "completion");
                            throw null;
                        }
                        ShowProgressCoroutine coroutine = new ShowProgressCoroutine(completion);
                        coroutine.scope = (CoroutineScope) obj;
                        return (Continuation<Unit>) (Continuation) coroutine;
                    }

                    public ShowProgressCoroutine(Continuation completion) {
                        super(2, completion);
                    }

                    @Override
                    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
                        return ((ShowProgressCoroutine) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
                    }

                    @Override
                    public final Object invokeSuspend(Object obj) {
                        ResultKt.throwOnFailure(obj);
                        ProgressBar progressBar = (ProgressBar) WebViewActivity.this._$_findCachedViewById(ViewIds.progressBar);
                        Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
                        progressBar.setVisibility(View.VISIBLE);
                        return Unit.INSTANCE;
                    }
                }
                // Same launch pattern as onPageFinished, so the show request is also queued on the
                // main thread.
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ShowProgressCoroutine(null));
            }

            // Request-based overload, used from API 24; null arguments fall back to the default
            // handling. Only the URL path is checked, case-sensitively, so /files/app.apk matches
            // while /files/app.APK or a query such as ?f=x.apk does not. A match is handed to
            // whatever app handles ACTION_VIEW, and any other link is loaded into this same
            // WebView. Both branches return true, which tells the WebView that the navigation was
            // handled here.
            @RequiresApi(api = 24)
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                if (webView == null || webResourceRequest == null) {
                    return super.shouldOverrideUrlLoading(webView, webResourceRequest);
                }
                Uri url = webResourceRequest.getUrl();
                Intrinsics.checkNotNullExpressionValue(url, "request.url");
                String path = url.getPath();
                // A URL with no path (getPath() returns null) is treated like any non-.apk link
                // and loaded in place.
                if (path == null || !StringsKt.contains(path, ".apk", false)) {
                    webView.loadUrl(webResourceRequest.getUrl().toString());
                    return true;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, webResourceRequest.getUrl());
                WebViewActivity.this.startActivity(intent);
                return true;
            }

            // String overload, the route on older platforms. Here the whole URL string is
            // searched, query included, and non-.apk links fall back to the default handling
            // instead of an explicit loadUrl.
            @RequiresApi(api = 19)
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (webView == null || url == null) {
                    return super.shouldOverrideUrlLoading(webView, url);
                }
                if (!StringsKt.contains(url, ".apk", false)) {
                    return super.shouldOverrideUrlLoading(webView, url);
                }
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                WebViewActivity.this.startActivity(intent);
                return true;
            }
        });
        // Only the title callback is customised; a null title, or a missing action bar, leaves the
        // action bar title unchanged.
        webView.setWebChromeClient(new WebChromeClient() {

            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (title != null) {
                    ActionBar supportActionBar = WebViewActivity.this.getSupportActionBar();
                    if (supportActionBar != null) {
                        supportActionBar.setTitle(title);
                    }
                }
            }
        });
        // Without a "url" extra nothing is loaded.
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            ((WebView) _$_findCachedViewById(ViewIds.webView)).loadUrl(url);
        }
        // Makes the layout's toolbar the action bar, which receives the page titles and hosts the
        // menu and home button.
        setSupportActionBar((Toolbar) _$_findCachedViewById(ViewIds.toolbar));
    }

    /**
     * Inflates the web menu whose item ids are handled in onOptionsItemSelected.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_webview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Back first walks the WebView history, and only when there is none does the default handling
     * run. A null event throws.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyEvent == null) {
            Intrinsics.checkNotNullParameter(keyEvent, "event");
            throw null;
        } else if (keyCode != KeyEvent.KEYCODE_BACK || !((WebView) _$_findCachedViewById(ViewIds.webView)).canGoBack()) {
            return super.onKeyDown(keyCode, keyEvent);
        } else {
            ((WebView) _$_findCachedViewById(ViewIds.webView)).goBack();
            return true;
        }
    }

    /**
     * Handles five menu ids, reading the WebView's current URL where one is needed. After any
     * item, including an unknown id, the result of the base implementation is returned rather than
     * a fixed true; a null item throws.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem == null) {
            Intrinsics.checkNotNullParameter(menuItem, "item");
            throw null;
        }
        switch (menuItem.getItemId()) {
            case R.id.action_copy:
                Object systemService = getSystemService(Context.CLIPBOARD_SERVICE);
                // Any service that is not a ClipboardManager is treated as absent, so both the
                // copy and its toast are skipped.
                if (!(systemService instanceof ClipboardManager)) {
                    systemService = null;
                }
                ClipboardManager clipboardManager = (ClipboardManager) systemService;
                if (clipboardManager != null) {
                    WebView webView = (WebView) _$_findCachedViewById(ViewIds.webView);
                    Intrinsics.checkNotNullExpressionValue(webView, "webView");
                    String url = webView.getUrl();
                    // A page without a URL copies an empty string instead of null.
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("url", url != null ? url : ""));
                    String string = getString(R.string.web_view_copied);
                    // Toasts must be shown on the main thread. Off it, the message is posted to
                    // the main looper.
                    if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                        Toast.makeText(this, string, Toast.LENGTH_LONG).show();
                        break;
                    } else {
                        new Handler(Looper.getMainLooper()).post(new ToastRunnable(this, string));
                        break;
                    }
                }
                break;
            case R.id.action_open:
                WebView webView2 = (WebView) _$_findCachedViewById(ViewIds.webView);
                Intrinsics.checkNotNullExpressionValue(webView2, "webView");
                String url2 = webView2.getUrl();
                // A null URL becomes "", so Uri.parse always gets a string.
                String str = url2 != null ? url2 : "";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(str));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No page yet, or nothing that opens it.
                    System.out.println(e);
                }
                break;
            case R.id.action_reload:
                ((WebView) _$_findCachedViewById(ViewIds.webView)).reload();
                break;
            case R.id.action_share:
                // Shares the URL as plain text through a chooser titled with share_to_title; with
                // no page loaded the shared text is empty.
                Intent intent2 = new Intent(Intent.ACTION_SEND);
                intent2.setType("text/plain");
                WebView webView3 = (WebView) _$_findCachedViewById(ViewIds.webView);
                Intrinsics.checkNotNullExpressionValue(webView3, "webView");
                String url3 = webView3.getUrl();
                intent2.putExtra(Intent.EXTRA_TEXT, url3 != null ? url3 : "");
                startActivity(Intent.createChooser(intent2, getString(R.string.share_to_title)));
                break;
            // The toolbar's home/up button closes this screen.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Returns the view for an id, calling findViewById only on a cache miss. A null result is
     * stored as well, but a stored null reads back as a miss, so that id is searched again on
     * every call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }
}
