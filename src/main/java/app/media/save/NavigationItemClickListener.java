/*
 * Handles taps on rows of the main screen's navigation list. The tapped position picks a
 * NavigationItemBean from the activity's navigationItems. Only beans of type 0 act, and their code
 * selects an in-app screen to open or an outside intent to send, such as mail, share or the store
 * listing. Codes without a case, such as 1, do nothing.
 */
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

public final class NavigationItemClickListener<VH> implements BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Source of the item list and the context for every intent started here.
     */
    public final MainActivity mainActivity;

    public NavigationItemClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onItemClick(Object mholder, int position) {
        // A position at or past the end of the list is ignored, so a tap after the list has shrunk
        // does nothing.
        if (mainActivity.navigationItems.size() > position) {
            NavigationItemBean bean = mainActivity.navigationItems.get(position);
            if (bean.getType() == 0) {
                switch (bean.getCode()) {
                    case 0:
                            // This declaration of intent is in scope for the whole switch block,
                            // which is why later cases assign it without declaring it; moving this
                            // case or wrapping it in braces would break them. The same holds for
                            // email_intent from case 5, which case 11 reuses.
                            Intent intent = new Intent(mainActivity, ProActivity.class);
                            mainActivity.startActivity(intent);
                            break;
                    case 2:
                        intent = new Intent(mainActivity, DeviceInformationActivity.class);
                        mainActivity.startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(mainActivity, DeviceManagementActivity.class);
                        mainActivity.startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(mainActivity, FeedbackActivity.class);
                        mainActivity.startActivity(intent);
                        break;
                    case 5:
                        // Opens a mail app addressed to support through a mailto URI.
                        Intent email_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@mail.example"));
                        mainActivity.startActivity(email_intent);
                        break;
                    case 6:
                        intent = new Intent(mainActivity, WebViewActivity.class);
                        // The web view receives its page through the "url" extra, built by
                        // UrlBuilder from a path.
                        intent.putExtra("url", UrlBuilder.buildUrl("/guide/"));
                        mainActivity.startActivity(intent);
                        break;
                    case 7:
                        intent = new Intent(mainActivity, AboutUsActivity.class);
                        mainActivity.startActivity(intent);
                        break;
                    case 8:
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, UrlBuilder.shareMessage());
                        // The chooser lets the user pick the target app and is titled with the
                        // share_to_title string.
                        mainActivity.startActivity(Intent.createChooser(shareIntent, mainActivity.getString(R.string.share_to_title)));
                        break;
                    case 9:
                        intent = new Intent(mainActivity, SettingsActivity.class);
                        mainActivity.startActivity(intent);
                        break;
                    case 10:
                        intent = new Intent(mainActivity, WebViewActivity.class);
                        intent.putExtra("url", UrlBuilder.buildUrl("/privacy-policy.html"));
                        mainActivity.startActivity(intent);
                        break;
                    case 11:
                        // Fall back to the about page when no mail app is available
                        try {
                            // Any exception from starting the mail intent, not only a missing
                            // handler, leads to the about page.
                            email_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@mail.example"));
                            mainActivity.startActivity(email_intent);
                        } catch (Exception e) {
                            System.out.println(e);
                            intent = new Intent(mainActivity, WebViewActivity.class);
                            intent.putExtra("url", UrlBuilder.buildUrl("/about.html"));
                            mainActivity.startActivity(intent);
                        }
                        break;
                    case 12:
                        try {
                            // The store's own URI scheme is tried first with this app's package
                            // name; if no app handles it, the same listing opens through a web
                            // URL.
                            Intent intentGooglePlay = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mainActivity.getPackageName()));
                            mainActivity.startActivity(intentGooglePlay);
                        } catch (ActivityNotFoundException anfe) {
                            Intent intentWeb = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=" + mainActivity.getPackageName()));
                            mainActivity.startActivity(intentWeb);
                        }
                        break;
                }
            }
        }
    }
}
