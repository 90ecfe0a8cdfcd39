/*
 * Registers an FCM token: the coroutine builds a JSON record of the token, the current device and
 * the ServiceConfig locale, then posts it to the URL ServiceConfig builds for register.
 * FcmTokenListener constructs it with the token and launches it; create makes the per-start copy,
 * and invoke runs invokeSuspend once, with no suspension points.
 */
package com.symenia.octofile;

import com.symenia.octofile.bean.database.Equipment;



import app.discovery.PushApi;
import app.discovery.ResultLogger;
import app.discovery.ServiceConfig;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import org.json.JSONObject;
import com.github.kittinunf.fuel.Fuel;
import com.github.kittinunf.fuel.core.Request;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;


@DebugMetadata(c = "com.symenia.octofile.Application$onCreate$3$1$1", f = "Application.kt", l = {}, m = "invokeSuspend")
public final class RegisterTokenJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public CoroutineScope scope;
    // Captured at construction and copied into each instance that create makes.
    public final String token;

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        if (completion == null) {
            Intrinsics.checkNotNullParameter(completion, "completion");
            throw null;
        }
        RegisterTokenJob job = new RegisterTokenJob(token, completion);
        job.scope = (CoroutineScope) obj;
        return (Continuation<Unit>) (Continuation) job;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // Rethrows only if resumed with a failure; a normal start passes Unit.
            ResultKt.throwOnFailure(obj);
            PushApi.instance.token = token;
            ServiceConfig config = ServiceConfig.INSTANCE;
            String currentToken = token;
            if (config == null) {
                throw null;
            }
            // FcmTokenListener launches the job only with a non-null token, so this check does not
            // fire on that path.
            if (currentToken == null) {
                Intrinsics.checkNotNullParameter(currentToken, "token");
                throw null;
            }
            Equipment current = Equipment.Companion.getCurrent();
            // StartupJob sets ServiceConfig.locale before it adds the instance-id listener, so the
            // locale is in place by the time this job runs.
            String languageCode = config.locale.getLanguage();
            String localeName = config.locale.toString();
            Intrinsics.checkNotNullExpressionValue(localeName, "locale.toString()");
            JSONObject object = new JSONObject();
            // Unlike the open event, this payload carries the token and service_name FCM and
            // leaves out version, build and key.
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
            Intrinsics.checkNotNullExpressionValue(body, "jsonObject.toString()");
            String url = config.buildUrl("register");
            Request request = Fuel.INSTANCE.post(url, null).body(body, Charsets.UTF_8);
            System.out.println(request);
            // The response goes to ResultLogger, and nothing here waits on or inspects it.
            request.response(ResultLogger.INSTANCE);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Any throwable propagates unchanged and fails the coroutine.
            throw sneakyThrow(thrown);
        }
    }

    public RegisterTokenJob(String token, Continuation completion) {
        super(2, completion);
        this.token = token;
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> completion) {
        // Builds a fresh instance through create, then runs invokeSuspend with Unit; this is how
        // launch starts the body.
        return ((RegisterTokenJob) (Object) create(obj, completion)).invokeSuspend(Unit.INSTANCE);
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
