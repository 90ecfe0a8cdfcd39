package com.symenia.octofile.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.symenia.octofile.R;
import com.symenia.octofile.widget.VerifyCodeView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import com.symenia.octofile.host.Host;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;
import fi.iki.elonen.NanoHTTPD;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import app.UrlBuilder;
import app.cloud.LocalCloudServer;
import app.ViewIds;

/**
 * Settings, password, about and web screens. SettingsActivity.preferences is read once per process,
 * as in the app, while Robolectric gives each test fresh preferences: so the test that reads them
 * through other screens as well (the password one) runs before the album ones (names in order).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsScreensTest {

    /** The app's cloud calls at start go to this machine's stand-in server. */
    @BeforeClass
    public static void startCloud() throws Exception {
        LocalCloudServer cloud = LocalCloudServer.startLocal();
        System.setProperty("octofile.cloud.url", cloud.cloudUrl());
        System.setProperty("octofile.push.url", cloud.pushUrl());
    }

    /** The "code" of the sending server's JSON answer to a GET. */
    private static int codeOf(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getInt("code");
        }
    }

    @Test
    public void passwordTurnedOnWithoutOneIsAskedForAndThenGuardsTheSendingServer() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((Switch) settings.findViewById(ViewIds.usePasswordSwitch)).setChecked(true);
        ShadowActivity.IntentForResult asked = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(PasswordActivity.class.getName(), asked.intent.getComponent().getClassName());

        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class, asked.intent).setup().get();
        ((VerifyCodeView) password.findViewById(ViewIds.verifyCodeView)).inputView().setText("4711");
        shadowOf(password).clickMenuItem(R.id.action_save);
        assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
        shadowOf(settings).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals("4711", ((TextView) settings.findViewById(ViewIds.currentPassword)).getText().toString());

        Robolectric.buildActivity(SendingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1001, codeOf("http://127.0.0.1:15315/bind?password=0000"));
        assertEquals(0, codeOf("http://127.0.0.1:15315/bind?password=4711"));
    }

    @Test
    public void theAlbumSwitchFallsBackOffWhenStorageIsRefused() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Switch album = settings.findViewById(ViewIds.autoSaveToAlbumSwitch);
        album.setChecked(true);
        ShadowActivity.PermissionsRequest asked = shadowOf(settings).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        settings.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(album.isChecked());
        assertFalse(SettingsActivity.preferences.getBoolean("SettingsKeySaveToAlbum", true));
    }

    @Test
    public void theDownloadPathSavesToTheAlbumOnlyWhenTheSwitchIsOn() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ByteArrayOutputStream album = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Files.getContentUri("external") + "/1"), album);
        Switch albumSwitch = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(ViewIds.autoSaveToAlbumSwitch);
        Host.clipboardService(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        NanoHTTPD server = new NanoHTTPD(0) {
            public Response serve(IHTTPSession session) {
                return newFixedLengthResponse(Response.Status.OK, "image/png", "pixels");
            }
        };
        server.start();
        for (String name : new String[]{"off.png", "on.png"}) {
            albumSwitch.setChecked(name.equals("on.png"));
            String url = "http://127.0.0.1:" + server.getListeningPort() + "/" + name;
            Fetch.getDefaultInstance().enqueue(List.of(new Request(url, new File(app.getCacheDir(), name).getPath())), null);
            AtomicReference<Status> status = new AtomicReference<>();
            for (long end = System.currentTimeMillis() + 10000; status.get() != Status.COMPLETED && System.currentTimeMillis() < end; Thread.sleep(50)) {
                Fetch.getDefaultInstance().getDownloads(downloads -> status.set(downloads.get(downloads.size() - 1).getStatus()));
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        for (long end = System.currentTimeMillis() + 10000; album.size() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        server.stop();
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        assertEquals("pixels", album.toString());
        assertEquals(1, inserts.size());
        assertEquals("on.png", inserts.get(0).getContentValues().getAsString("_display_name"));
    }

    @Test
    public void aCodeOfTheWrongLengthIsRefused() {
        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        EditText input = ((VerifyCodeView) password.findViewById(ViewIds.verifyCodeView)).inputView();
        input.setText("123456");
        assertEquals("1234", input.getText().toString());
        input.setText("12");
        shadowOf(password).clickMenuItem(R.id.action_save);
        assertNull(password.sharedPreferences.getString("SettingsKeyCurrentPassword", null));
    }

    @Test
    public void aboutLinksOpenTheirPagesInTheWebView() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        int[] links = {ViewIds.mTvWeb, ViewIds.mTvGithub, ViewIds.mTvTeam};
        String[] urls = {UrlBuilder.buildUrl("/"), "https://github.com/developer-example/", UrlBuilder.buildUrl("/about.html")};
        for (int i = 0; i < links.length; i++) {
            about.findViewById(links[i]).performClick();
            Intent started = shadowOf(about).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(urls[i], started.getStringExtra("url"));
        }
    }

    @Test
    public void webViewLoadsItsPageShowsProgressAndTitleAndCopiesTheUrl() {
        String url = UrlBuilder.buildUrl("/guide/");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = web.findViewById(ViewIds.webView);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());

        View progress = web.findViewById(ViewIds.progressBar);
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Guide");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("Guide", web.getSupportActionBar().getTitle());

        shadowOf(web).clickMenuItem(R.id.action_copy);
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void webViewHandsApkLinksToTheSystemAndLoadsOtherLinksItself() {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        WebView view = web.findViewById(ViewIds.webView);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request("https://developer.example/app.apk")));
        Intent started = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://developer.example/app.apk", started.getDataString());

        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request("https://developer.example/page")));
        assertEquals("https://developer.example/page", shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    /** A link the page follows, as the WebView hands it to its client. */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }
}
