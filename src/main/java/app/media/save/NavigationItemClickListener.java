package app.media.save;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.symenia.octofile.R;
import com.symenia.octofile.bean.NavigationItemBean;
import com.symenia.octofile.ui.activity.AboutUsActivity;
import com.symenia.octofile.ui.activity.DeviceInformationActivity;
import com.symenia.octofile.ui.activity.DeviceManagementActivity;
import com.symenia.octofile.ui.activity.FeedbackActivity;
import com.symenia.octofile.ui.activity.MainActivity;
import com.symenia.octofile.ui.activity.ProActivity;
import com.symenia.octofile.ui.activity.SettingsActivity;
import com.symenia.octofile.ui.activity.WebViewActivity;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter;

import app.UrlBuilder;

/**
 * Handles navigation clicks by item code. Only items of type 0 are handled, and code 1 or any
 * unlisted code does nothing.
 */
public final class NavigationItemClickListener<VH> implements BaseRecyclerAdapter.OnItemClickListener {

    public final MainActivity mainActivity;

    public NavigationItemClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onItemClick(Object mholder, int position) {
        MainActivity it = mainActivity;
        // Positions outside the item list are ignored instead of throwing.
        if (it.navigationItems.size() > position) {
            NavigationItemBean bean = it.navigationItems.get(position);
            if (bean.getType() == 0) {
                switch (bean.getCode()) {
                    case 0:
                            // intent is declared here and reused by later cases. This is legal
                            // because the whole switch body is one scope; moving this case needs
                            // the declaration moved too.
                            Intent intent = new Intent(it, ProActivity.class);
                            it.startActivity(intent);
                            break;
                    case 2:
                        intent = new Intent(it, DeviceInformationActivity.class);
                        it.startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(it, DeviceManagementActivity.class);
                        it.startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(it, FeedbackActivity.class);
                        it.startActivity(intent);
                        break;
                    case 5:
                        // Not inside a try block, so if no app handles mailto,
                        // ActivityNotFoundException propagates out of onItemClick.
                        Intent email_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@mail.example"));
                        it.startActivity(email_intent);
                        break;
                    case 6:
                        intent = new Intent(it, WebViewActivity.class);
                        intent.putExtra("url", UrlBuilder.buildUrl("/guide/"));
                        it.startActivity(intent);
                        break;
                    case 7:
                        intent = new Intent(it, AboutUsActivity.class);
                        it.startActivity(intent);
                        break;
                    case 8:
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, UrlBuilder.shareMessage());
                        // Going through a chooser makes the user pick the target app each time
                        // instead of a saved default.
                        it.startActivity(Intent.createChooser(shareIntent, it.getString(R.string.share_to_title)));
                        break;
                    case 9:
                        intent = new Intent(it, SettingsActivity.class);
                        it.startActivity(intent);
                        break;
                    case 10:
                        intent = new Intent(it, WebViewActivity.class);
                        intent.putExtra("url", UrlBuilder.buildUrl("/privacy-policy.html"));
                        it.startActivity(intent);
                        break;
                    case 11:
                        // Fall back to the about page when no mail app is available
                        try {
                            email_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@mail.example"));
                            it.startActivity(email_intent);
                        } catch (Exception e) {
                            System.out.println(e);
                            intent = new Intent(it, WebViewActivity.class);
                            intent.putExtra("url", UrlBuilder.buildUrl("/about.html"));
                            it.startActivity(intent);
                        }
                        break;
                    case 12:
                        try {
                            // The market: scheme opens the Play Store app. When no app handles it,
                            // the web page for the same package id opens instead.
                            Intent intentGooglePlay = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + it.getPackageName()));
                            it.startActivity(intentGooglePlay);
                        } catch (ActivityNotFoundException anfe) {
                            Intent intentWeb = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=" + it.getPackageName()));
                            it.startActivity(intentWeb);
                        }
                        break;
                }
            }
        }
    }
}
