package app;

/**
 * Pages of the app's web site, in the language Application picks, and the text that shares the
 * app.
 */
public final class UrlBuilder {
    public static final String siteUrl = "https://developer.example/octofile";
    /**
     * "" or "/zh"; Application sets it from the locale.
     */
    public static String languagePath = "";
    /**
     * Set to ShareExtension when a send starts from a share intent; the sending screen then
     * finishes instead of opening the main screen.
     */
    public static ShareSource shareSource = ShareSource.App;

    /**
     * For example "/guide/" gives "https://developer.example/octofile/zh/guide/" in Chinese.
     */
    public static String buildUrl(String page) {
        return siteUrl + languagePath + page;
    }

    public static String shareMessage() {
        return "OctoFile " + buildUrl("/");
    }
}
