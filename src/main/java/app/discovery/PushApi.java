/*
 * Posts device registrations and service messages as JSON to a push endpoint with Fuel, handing
 * each response to a callback that prints it. Both methods build a JSONObject from their input
 * plus a fixed mode, append a path to a base URL read from a system property, and send the request
 * asynchronously. Any throwable, checked ones included, is rethrown unchanged through sneakyThrow.
 * The shared instance starts with Locale.US, which supplies the locale and language fields of a
 * registration.
 */
package app.discovery;

import com.symenia.octofile.bean.ServiceMessageBean;
import com.symenia.octofile.bean.database.Equipment;

import java.util.Locale;


import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import org.json.JSONObject;
import com.github.kittinunf.fuel.Fuel;
import com.github.kittinunf.fuel.core.Request;
import com.google.gson.Gson;

public final class PushApi {
    public String token;
    /**
     * Must be non-null before registerDevice, which calls getLanguage and toString on it.
     */
    public Locale locale;
    public static final PushApi instance = new PushApi();

    /**
     * The token check sits inside the try, so the exception for a null token also passes through
     * sneakyThrow.
     */
    public final void registerDevice(String token) {
        try {
            if (token == null) {
                Intrinsics.checkNotNullParameter(token, "token");
                throw null;
            }
            Equipment equipment = Equipment.Companion.getCurrent();
            String language = this.locale.getLanguage();

            String localeId = this.locale.toString();
            Intrinsics.checkNotNullExpressionValue(localeId, "locale.toString()");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", token);
            jsonObject.put("uuid", equipment.getId());
            jsonObject.put("name", equipment.getName());
            jsonObject.put("model", equipment.getModel());
            jsonObject.put("platform", equipment.getSystem());
            jsonObject.put("locale", localeId);
            jsonObject.put("language", language);
            jsonObject.put("service_name", "FCM");
            jsonObject.put("mode", "release");
            String jsonBody = jsonObject.toString();
            Intrinsics.checkNotNullExpressionValue(jsonBody, "jsonObject.toString()");

            // The base comes from a system property with a built-in default, and the path is
            // appended directly, so a configured base needs its trailing slash.
            String url = System.getProperty("octofile.push.url", "https://push-api.example/r/") + "register";
            Request request = Fuel.INSTANCE.post(url, null).body(jsonBody, Charsets.UTF_8);
            System.out.println(request);
            // The request is sent asynchronously, and the callback only prints, so the caller gets
            // no result or failure back.
            request.response(RegisterResultCallback.INSTANCE);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final void sendMessage(ServiceMessageBean messageBean) {
        try {
            if (messageBean == null) {
                Intrinsics.checkNotNullParameter(messageBean, "messageBean");
                throw null;
            }
            Gson gson = new Gson();
            // Gson serializes the content to a JSON string, which is stored as a string value,
            // nested as text rather than as a JSON object.
            String content = gson.toJson(messageBean.getContent());

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", messageBean.getTitle());
            jsonObject.put("uuid", messageBean.getUuid());
            jsonObject.put("content", content);
            jsonObject.put("mode", "release");
            String txt = jsonObject.toString();

            Intrinsics.checkNotNullExpressionValue(txt, "jsonObject.toString()");
            String url = System.getProperty("octofile.push.url", "https://push-api.example/r/") + "send";
            Request request = Fuel.INSTANCE.post(url, null).body(txt, Charsets.UTF_8);
            System.out.println(request);
            request.response(SendResultCallback.INSTANCE);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public PushApi() {
        Locale usLocale = Locale.US;
        Intrinsics.checkNotNullExpressionValue(usLocale, "Locale.US");
        this.locale = usLocale;
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
