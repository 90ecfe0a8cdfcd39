package app.common.core.bind;

/** Told when the older sender's pairing ends. */
public interface BindingCallback {
    void onBindingFinished();
}
