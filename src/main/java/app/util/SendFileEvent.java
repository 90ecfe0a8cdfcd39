package app.util;

import com.symenia.octofile.bean.SendFileBean;

/**
 * Hands a file made by another screen (an extracted APK) to the one that owns the send queue.
 */
public final class SendFileEvent {
    public interface SendFileListener {
        void onSendFile(SendFileBean file);
    }

    /**
     * Set by the home screen while it exists.
     */
    public static SendFileListener sendFileListener;

    private SendFileEvent() {
    }
}
