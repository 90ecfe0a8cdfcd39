/*
 * Receives content or a URL, along with its sender and a Context, from ServiceCommandReceiver.
 */
package app.discovery;

import android.content.Context;

public interface CommandListener {
    void onContentReceived(Context context, String from, String content);
    void onReceiveURL(Context context, String from, String content);
}
