package app.discovery;

import android.content.Context;
import android.content.SharedPreferences;

import com.symenia.octofile.Application;

import java.util.Locale;

public final class ServiceConfig {
    /**
     * Appends the endpoint verbatim to the base, with no encoding. A leading slash gives a
     * double slash. The system property octofile.cloud.url replaces the base (runs and tests).
     */
    public final String buildUrl(String endpoint) {
        return System.getProperty("octofile.cloud.url", "https://api.service.example/r/") + endpoint;
    }

    public Locale locale = Locale.US;

    public static final ServiceConfig INSTANCE = new ServiceConfig();

    /**
     * Set when the class loads, so Application.getContext() must already return a context on first
     * use of ServiceConfig.
     */
    public static final SharedPreferences preferences = Application.getContext().getSharedPreferences("app_service_config", Context.MODE_PRIVATE);

    public ServiceConfig() {
        super();
    }
}
