/*
 * Drives four older screens under Robolectric: the QR capture activity, the about screen, the
 * settings screen and the web view activity. Each test builds its activity through setup, then
 * acts on it by clicking rows or by calling the web view client directly. It then checks the
 * result code, the started intent or the stored preference through Robolectric's shadows. The
 * capture test polls with the shared await helper, because finishing may happen only after setup
 * returns; the other tests check at once.
 */
package com.symenia.octofile.activity;

import static app.discovery.QuickCopyTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.symenia.octofile.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older QR capture's cancel, the older about screen, the older settings and web view. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    /**
     * The Robolectric application: it is the context for the web view intent and gives the default
     * preferences that the settings test reads back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Lays the list out so its adapter binds child views; without a layout pass, getChildAt
     * returns null and no row could be clicked. measure(0, 0) passes unspecified specs, and layout
     * then forces 1080 by 1920 bounds.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void anUnreadableFrameCancelsTheCapture() throws Exception {
        // Points the capture at a frame path that does not exist, so the capture has nothing it
        // can read and is expected to give up.
        System.setProperty("codescanner.frame", "/nonexistent/frame.png");
        Activity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // Waits until the activity is finishing, because the cancel may be decided by work that
        // completes after setup returns.
        await(capture::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
        // Cleared so that later tests in the same JVM do not see the property.
        System.clearProperty("codescanner.frame");
    }

    @Test
    public void theAboutRowsOpenTheirPagesAndTheMailChooser() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 2.3.0 (200)", ((TextView) about.findViewById(R.id.versionTextView)).getText().toString());
        // Row 0 must be the website row.
        RecyclerView rows = laidOut(about.findViewById(R.id.list));
        assertEquals(about.getString(R.string.about_website),
                ((TextView) rows.getChildAt(0).findViewById(R.id.titleTextView)).getText().toString());

        // Rows are checked by position: index 2 opens WebViewActivity with the page in the "url"
        // extra, and index 3 opens a chooser.
        rows.getChildAt(2).performClick();
        Intent help = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("https://developer.example/octofile-help/", help.getStringExtra("url"));
        rows.getChildAt(3).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent sits inside the chooser as EXTRA_INTENT, so its mailto data is read from
        // there and not from the chooser itself.
        assertEquals("mailto:contact@developer.example",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void theSettingsStoreThePasswordWhereTheOlderSenderReadsIt() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        RecyclerView rows = laidOut(fragment.getListView());
        // The first preference row is the use-password switch, and the test expects one click to
        // leave it checked.
        rows.getChildAt(0).performClick();
        assertTrue(((SwitchPreferenceCompat) fragment.findPreference("preference_use_password")).isChecked());
        ((EditTextPreference) fragment.findPreference("preference_password")).setText("4321");

        // Reads the framework PreferenceManager's default preferences, the store the older sender
        // checks. This shows that what the androidx screen saves lands in that same store.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("preference_use_password", false));
        assertEquals("4321", PreferenceManager.getDefaultSharedPreferences(app).getString("preference_password", null));
    }

    @Test
    public void theWebViewLoadsItsUrlAndHandsAnApkOn() {
        // The page to load is passed in the "url" extra.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", "https://developer.example/octofile")).setup().get();
        WebView web = page.findViewById(R.id.webView);
        // The shadow records the last URL handed to loadUrl.
        assertEquals("https://developer.example/octofile", shadowOf(web).getLastLoadedUrl());

        // Calls the installed WebViewClient as the web view would on a navigation. For an .apk
        // link it returns true, so the web view does not load it, and the activity starts an
        // ACTION_VIEW intent for that link instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://developer.example/octofile.apk"));
        Intent apk = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, apk.getAction());
        assertEquals("https://developer.example/octofile.apk", apk.getDataString());
    }
}
