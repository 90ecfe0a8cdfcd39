package com.symenia.octofile;

import com.symenia.octofile.bean.database.Equipment;

import j.a.u_2;

import o.f.b.a.a;
import o.f.b.a.b.a0;

import app.discovery.PushApi;
import app.discovery.ResultLogger;
import app.discovery.ServiceConfig;

import org.json.JSONObject;

import t.l;
import t.o.d;
import t.o.j.a.e;
import t.o.j.a.h;
import t.q.b.p_2;

/**
 * This job runs once for each non-null token FcmTokenListener receives. It hands the token to
 * PushApi, then registers the device with the "register" endpoint.
 */
@e(c = "com.symenia.octofile.Application$onCreate$3$1$1", f = "Application.kt", l = {}, m = "invokeSuspend")
public final class RegisterTokenJob extends h implements p_2<u_2, d<? super l>, Object> {
    public u_2 scope;
    public final String token;

    @Override
    public final d<l> d(Object obj, d<?> completion) {
        if (completion == null) {
            t.q.c.h.h("completion");
            throw null;
        }
        // The copy keeps the same token; only the scope is new.
        RegisterTokenJob job = new RegisterTokenJob(token, completion);
        job.scope = (u_2) obj;
        return (d<l>) (d) job;
    }

    @Override
    public final Object e(Object obj) {
        try {
            o.j.b.h.K0(obj);
            PushApi pushCompanion = PushApi.nullInstance;
            // PushApi receives the token before the registration body is built. A later failure in
            // building or posting the request does not take it back.
            PushApi.instance.sendToken(token);
            ServiceConfig configCompanion = ServiceConfig.companion;
            ServiceConfig config = ServiceConfig.instance;
            String currentToken = token;
            if (config == null) {
                throw null;
            }
            if (currentToken == null) {
                t.q.c.h.h("token");
                throw null;
            }
            Equipment current = Equipment.Companion.getCurrent();
            String languageCode = config.locale.getLanguage().toString();
            String localeName = config.locale.toString();
            t.q.c.h.b(localeName, "locale.toString()");
            // The registration payload is the token plus device identity and the locale from
            // ServiceConfig, with "FCM" as service_name.
            JSONObject object = new JSONObject();
            object.put("token", currentToken);
            object.put("uuid", current.getId());
            object.put("name", current.getName());
            object.put("model", current.getModel());
            object.put("platform", current.getSystem());
            object.put("locale", localeName);
            object.put("language", languageCode);
            object.put("service_name", "FCM");
            object.put("mode", "release");
            String body = object.toString();
            t.q.c.h.b(body, "jsonObject.toString()");
            String url = config.url("register");
            a0 request = m.a.b.b.g.h.y0(m.a.b.b.g.h.F1(a.b_3, url, null, 2, null), body, null, 2, null);
            System.out.println(request);
            request.u(ResultLogger.INSTANCE);
            return l.a;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public RegisterTokenJob(String token, d completion) {
        super(2, completion);
        this.token = token;
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((RegisterTokenJob) (Object) d(obj, (d) completion)).e(l.a);
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
