package app.common.core.bind;

import org.symenia.octofile.state.AppState;

/**
 * The older sender's pairing: the code that BindDeviceActivity shows and announces, and the task id
 * its /task route hands out, which is the send queue's. finish ends it and tells the attached callback.
 */
public final class BindingSession {
    public static final BindingSession current = new BindingSession();

    private int code;
    private BindingCallback callback;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setUuid(String uuid) {
        AppState.shared.id = uuid;
    }

    public void attach(BindingCallback callback) {
        this.callback = callback;
    }

    public void finish() {
        BindingCallback attached = callback;
        callback = null;
        if (attached != null) {
            attached.onBindingFinished();
        }
    }
}
