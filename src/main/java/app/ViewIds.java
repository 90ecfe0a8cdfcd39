/*
 * Gathers view ids as int constants so screens and rows can look them up through ViewIds. Each
 * field takes the value of R.id's member of the same name, and nothing is computed. Renaming or
 * removing a view id means renaming or removing its field here as well, or this class no longer
 * compiles.
 */
package app;

import com.symenia.octofile.R;

/**
 * View ids that the screens and rows look up.
 */
public final class ViewIds {
    /**
     * The fields run in ASCII order of their names, with capitals before small letters. So mTvWeb
     * comes before messageTextView, and textRecyclerView comes before textView. A new id goes
     * wherever that order puts it.
     */
    public static final int ad_view_container = R.id.ad_view_container;
    public static final int autoSaveToAlbumSwitch = R.id.autoSaveToAlbumSwitch;
    public static final int backgroundView = R.id.backgroundView;
    public static final int badgeView = R.id.badgeView;
    public static final int changedPassword = R.id.changedPassword;
    public static final int codeImageView = R.id.codeImageView;
    public static final int codeTextView = R.id.codeTextView;
    public static final int copyRecyclerView = R.id.copyRecyclerView;
    public static final int currentPassword = R.id.currentPassword;
    public static final int descriptionTextView = R.id.descriptionTextView;
    public static final int detailTextView = R.id.detailTextView;
    public static final int devicesRecyclerView = R.id.devicesRecyclerView;
    public static final int downloadPlaceholder = R.id.downloadPlaceholder;
    public static final int downloadPlaceholderText = R.id.downloadPlaceholderText;
    public static final int fileTypeIconImageView = R.id.fileTypeIconImageView;
    public static final int floatButton = R.id.floatButton;
    public static final int iconImageView = R.id.iconImageView;
    public static final int imageView = R.id.imageView;
    public static final int imageViewer = R.id.imageViewer;
    public static final int inputView = R.id.inputView;
    public static final int ivToolsIcon = R.id.ivToolsIcon;
    /**
     * Each field is named exactly as the id it copies, prefixes such as m, iv and tv included, so
     * a search for an id's name finds its field here.
     */
    public static final int mBackgroundView = R.id.mBackgroundView;
    public static final int mInTransitIcon = R.id.mInTransitIcon;
    public static final int mInTransitName = R.id.mInTransitName;
    public static final int mInTransitProgress = R.id.mInTransitProgress;
    public static final int mInTransitProgressBar = R.id.mInTransitProgressBar;
    public static final int mInTransitTotalSize = R.id.mInTransitTotalSize;
    public static final int mTvGithub = R.id.mTvGithub;
    public static final int mTvTeam = R.id.mTvTeam;
    public static final int mTvWeb = R.id.mTvWeb;
    public static final int messageTextView = R.id.messageTextView;
    public static final int placeholderContent = R.id.placeholderContent;
    public static final int progressBar = R.id.progressBar;
    public static final int progressContent = R.id.progressContent;
    public static final int recyclerView = R.id.recyclerView;
    /**
     * Snake case names such as scanner_view and ad_view_container follow the same rule: they stay
     * as the ids are written and are not turned into camel case.
     */
    public static final int scanner_view = R.id.scanner_view;
    public static final int selectImageView = R.id.selectImageView;
    public static final int sendRecyclerView = R.id.sendRecyclerView;
    public static final int separator2 = R.id.separator2;
    public static final int sizeTextView = R.id.sizeTextView;
    public static final int tabLayout = R.id.tabLayout;
    public static final int textRecyclerView = R.id.textRecyclerView;
    public static final int textView = R.id.textView;
    public static final int textView3 = R.id.textView3;
    public static final int titleTextView = R.id.titleTextView;
    public static final int toolbar = R.id.toolbar;
    public static final int tvToolsContent = R.id.tvToolsContent;
    public static final int typeImage = R.id.typeImage;
    public static final int usePasswordSwitch = R.id.usePasswordSwitch;
    public static final int verifyCodeView = R.id.verifyCodeView;
    public static final int version = R.id.version;
    public static final int viewPager = R.id.viewPager;
    public static final int webView = R.id.webView;
}
