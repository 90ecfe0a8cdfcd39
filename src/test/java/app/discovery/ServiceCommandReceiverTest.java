/*
 * Checks that ServiceCommandReceiver passes a received-clipboard broadcast to its listener only
 * when the intent carries both a sender and content, and routes type 1 to onContentReceived.
 */
package app.discovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceCommandReceiverTest {
    private static final String ACTION = "ClipboardAccessServiceActionReceived";

    @Test
    public void broadcastReachesListenerOnlyWithSenderAndContent() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<>();
        ServiceCommandReceiver receiver = new ServiceCommandReceiver();
        // Each callback records which method ran, so a wrong route or an extra call changes the
        // list.
        receiver.listener = new CommandListener() {
            @Override
            public void onContentReceived(Context c, String from, String content) {
                calls.add("received " + from + ": " + content);
            }

            @Override
            public void onReceiveURL(Context c, String from, String content) {
                calls.add("rejected " + from + ": " + content);
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ACTION));

        context.sendBroadcast(new Intent(ACTION).putExtra("type", 1).putExtra("from", "Pixel").putExtra("content", "hello"));
        // This second broadcast lacks the content extra and must reach neither callback.
        context.sendBroadcast(new Intent(ACTION).putExtra("type", 1).putExtra("from", "Pixel"));
        // Broadcasts are delivered on the main looper, so idling it runs onReceive for both before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("received Pixel: hello"), calls);
    }
}
