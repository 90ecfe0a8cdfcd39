/*
 * Sends user feedback to a server when the dialog this listener is attached to is clicked. onClick
 * reads an email from the dialog's inflated view and the feedback text from the activity, then
 * shows a progress overlay. It builds a JSON body with the current equipment id, the content and
 * the email, and POSTs it with Fuel to the URL ServiceConfig builds for "feedback". The response
 * reaches FeedbackResultHandler through ResultCallbackAdapter; the handler hides the overlay and
 * either toasts success and finishes the activity, or toasts failure. Any throwable in onClick is
 * rethrown unchecked.
 */
package app.media.save;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ViewIds;
import app.discovery.ResultCallbackAdapter;
import app.discovery.ServiceConfig;
import app.util.ToastRunnable;
import com.symenia.octofile.R;
import com.symenia.octofile.bean.database.Equipment;
import com.symenia.octofile.ui.activity.FeedbackActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.text.Charsets;
import org.json.JSONObject;
import com.github.kittinunf.fuel.Fuel;
import com.github.kittinunf.fuel.core.Request;

public final class FeedbackSubmitListener implements DialogInterface.OnClickListener {
    public final FeedbackActivity activity;
    /**
     * The view inflated into the dialog; the email field is looked up in it.
     */
    public final View viewInflated;

    public FeedbackSubmitListener(FeedbackActivity feedbackActivity, View view) {
        this.activity = feedbackActivity;
        this.viewInflated = view;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        try {
            dialogInterface.dismiss();
            View view = this.viewInflated;
            Intrinsics.checkExpressionValueIsNotNull(view, "viewInflated");
            // Both fields share the id ViewIds.inputView but are looked up in different roots: the
            // dialog view gives the email, and the activity gives the feedback text.
            EditText editText = (EditText) view.findViewById(ViewIds.inputView);
            Intrinsics.checkExpressionValueIsNotNull(editText, "viewInflated.inputView");
            String email = editText.getText().toString();
            EditText editText2 = (EditText) this.activity.findCachedView(ViewIds.inputView);
            Intrinsics.checkExpressionValueIsNotNull(editText2, "inputView");
            String content = editText2.getText().toString();
            ConstraintLayout constraintLayout = (ConstraintLayout) this.activity.findCachedView(ViewIds.progressContent);
            Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "progressContent");
            // The overlay stays up until the result handler hides it.
            constraintLayout.setVisibility(View.VISIBLE);
            ServiceConfig serviceConfig = ServiceConfig.INSTANCE;
            final class FeedbackResultHandler extends Lambda<Unit> implements Function1<Boolean, Unit> {
                FeedbackResultHandler() {
                    super(1);
                }

                @Override
                public Unit invoke(Boolean bool) {
                    invoke(bool.booleanValue());
                    return Unit.INSTANCE;
                }

                /**
                 * Called with the request outcome by way of ResultCallbackAdapter; the overlay is
                 * hidden in both cases.
                 */
                public final void invoke(boolean success) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) FeedbackSubmitListener.this.activity.findCachedView(ViewIds.progressContent);
                    Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "progressContent");
                    constraintLayout.setVisibility(View.GONE);
                    if (success) {
                        FeedbackActivity feedbackActivity = FeedbackSubmitListener.this.activity;
                        String string = feedbackActivity.getString(R.string.feedback_dialog_successful);
                        // Toasts must be shown on the main thread. The toast is shown directly
                        // when the code is already on that thread, and otherwise is posted as a
                        // ToastRunnable to a main-looper Handler.
                        if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                            Toast.makeText(feedbackActivity, string, Toast.LENGTH_LONG).show();
                        } else {
                            new Handler(Looper.getMainLooper()).post(new ToastRunnable(feedbackActivity, string));
                        }
                        // Only success finishes the activity; after a failure the activity stays
                        // open with the typed text still in place.
                        FeedbackSubmitListener.this.activity.finish();
                        return;
                    }
                    FeedbackActivity feedbackActivity2 = FeedbackSubmitListener.this.activity;
                    String string2 = feedbackActivity2.getString(R.string.feedback_uploading_failed);
                    if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                        Toast.makeText(feedbackActivity2, string2, Toast.LENGTH_LONG).show();
                    } else {
                        new Handler(Looper.getMainLooper()).post(new ToastRunnable(feedbackActivity2, string2));
                    }
                }
            }
            FeedbackResultHandler feedbackResultHandler = new FeedbackResultHandler();
            if (serviceConfig == null) {
                throw null;
            }
            if (content == null) {
                Intrinsics.checkNotNullParameter(content, "content");
                throw null;
            }
            Equipment current = Equipment.Companion.getCurrent();
            JSONObject jsonObject = new JSONObject();
            // The uuid key carries the id of Equipment.Companion.getCurrent().
            jsonObject.put("uuid", current.getId());
            jsonObject.put("content", content);
            // A null email becomes an empty string, so the body always has all three keys.
            jsonObject.put("email", email == null ? "" : email);
            String body = jsonObject.toString();
            Intrinsics.checkExpressionValueIsNotNull(body, "jsonObject.toString()");
            String feedbackUrl = serviceConfig.buildUrl("feedback");
            Request request = Fuel.INSTANCE.post(feedbackUrl, null).body(body, Charsets.UTF_8);
            System.out.println(request);
            // Fuel's response with a handler is asynchronous, so onClick returns before the result
            // handler runs.
            request.response(new ResultCallbackAdapter(feedbackResultHandler));
        } catch (Throwable throwable) {
            // sneakyThrow throws by itself; the throw here only lets the compiler see that the
            // block ends.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (e.g. from JSONObject.put) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
