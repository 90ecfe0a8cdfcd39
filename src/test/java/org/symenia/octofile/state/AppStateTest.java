/*
 * Exercises the AppState.shared singleton: the order in which its listener hears about queued
 * files and about a transfer's start and finish, and how its description of the queue skips an
 * item whose content provider finds no row. Both tests clear the shared state when done, so the
 * other test starts from an empty queue.
 */
package org.symenia.octofile.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import com.symenia.octofile.bean.SendFileBean;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStateTest {
    @Test
    public void queueAndTransferEventsReachTheListenerInOrder() throws Exception {
        List<String> events = new ArrayList<>();
        AppState state = AppState.shared;
        // The listener records every callback as text, so the whole sequence can be compared in
        // one assertion.
        state.listener = new AppStateListener() {
            @Override
            public void onChanged(AppState s) {
                // The count is recorded so each add can be matched to the queue size it produced.
                events.add("changed " + s.getCount());
            }

            @Override
            public void onCancelled(AppState s) {
                events.add("cancelled");
            }

            @Override
            public void onCommit(AppState s) {
                events.add("commit");
            }

            @Override
            public void onCompleted(AppState s) {
                events.add("completed");
            }
        };
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File a = new File(dir, "a.txt");
        File b = new File(dir, "b.jpg");
        // Real files in the cache directory give the queue items readable names for describe().
        a.createNewFile();
        b.createNewFile();

        // Two separate adds fire onChanged twice, with counts 1 and 2.
        state.add(Arrays.asList(new SendFileBean(Uri.fromFile(a), "1")));
        state.add(Arrays.asList(new SendFileBean(Uri.fromFile(b), "2")));
        // The first start gives the transfer an id and fires onCommit.
        state.start();
        String taskId = state.id;
        assertNotNull(taskId);
        // Starting a running transfer keeps its id and tells no one.
        state.start();
        assertEquals(taskId, state.id);
        // The description joins the file names in queue order, separated by ", ".
        assertEquals("a.txt, b.jpg", state.describe());
        // finish clears the id and fires onCompleted; the clear that follows fires onChanged with
        // count 0.
        state.finish();
        assertNull(state.id);
        state.clear();

        // The full sequence has no "cancelled", since nothing was cancelled.
        assertEquals(Arrays.asList("changed 1", "changed 2", "commit", "completed", "changed 0"), events);
    }

    @Test
    public void anItemRemovedAfterItWasPickedIsLeftOutOfTheDescription() throws Exception {
        Robolectric.setupContentProvider(RemovedItems.class, "removed");
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File a = new File(dir, "a.txt");
        a.createNewFile();
        // setFiles replaces the queue with one existing file and one item whose provider finds no
        // row.
        AppState.shared.setFiles(Arrays.asList(new SendFileBean(Uri.fromFile(a), "1"),
                new SendFileBean(Uri.parse("content://removed/2"), "2")));

        // The item with no row is left out, leaving only the file's name.
        assertEquals("a.txt", AppState.shared.describe());
        AppState.shared.clear();
    }

    /** A provider whose items are gone: every query finds no row. */
    public static class RemovedItems extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Has the name and size columns but zero rows, as an item that was deleted after it
            // was picked would.
            return new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
