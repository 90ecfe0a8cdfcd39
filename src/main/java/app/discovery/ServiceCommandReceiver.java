/*
 * Reads a broadcast Intent's type, from and content extras and dispatches them to a listener that
 * is assigned from outside. Until listener is set, every broadcast is dropped.
 */
package app.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards broadcast commands to the listener: type 1 as received content, type 2 as a received
 * URL.
 */
public final class ServiceCommandReceiver extends BroadcastReceiver {
    /**
     * Null by default; it must be assigned for any broadcast to reach a CommandListener.
     */
    public CommandListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent leaves all three values null, so nothing is forwarded; a missing type
        // extra reads as 0, which matches neither branch.
        Integer type = intent != null ? intent.getIntExtra("type", 0) : null;
        String from = intent != null ? intent.getStringExtra("from") : null;
        String content = intent != null ? intent.getStringExtra("content") : null;

        // Both strings are required, so a missing from or content drops the broadcast whatever its
        // type.
        if (from != null && content != null) {
            if (type != null && type == 1) {
                CommandListener listener = this.listener;
                if (listener != null) {
                    listener.onContentReceived(context, from, content);
                }
            }

            if (type != null && type == 2) {
                CommandListener listener = this.listener;
                if (listener != null) {
                    listener.onReceiveURL(context, from, content);
                }
            }
        }
    }
}
