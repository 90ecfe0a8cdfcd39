/*
 * Tests FolderPickerActivity over the external storage root, where folders Alpha and Beta are
 * created before each test. list() measures the RecyclerView at exactly 1080x1920 so rows are
 * created, rows() and click() work on the laid-out children by title, and path() reads the shown
 * path. start() grants or withholds write-storage permission before opening the picker with a
 * requestCode extra of 1005. idle() runs posted main-looper work after each action.
 */
package com.symenia.octofile.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.symenia.octofile.R;
import java.io.File;
import java.util.HashSet;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FolderPickerActivityTest {
    private final File root = Environment.getExternalStorageDirectory();

    @Before
    public void twoFolders() {
        // mkdirs just returns false when a folder already exists, so repeated setup is harmless.
        new File(root, "Alpha").mkdirs();
        new File(root, "Beta").mkdirs();
    }

    @Test
    public void listsFoldersCreatesOneAndReturnsThePickedPath() {
        FolderPickerActivity picker = start(true);
        // Compared as a set, so row order does not matter.
        assertEquals(Set.of("Alpha", "Beta"), rows(picker));
        click(picker, "Alpha");
        assertEquals(new File(root, "Alpha").getPath(), path(picker));
        // Below the root, Back goes up one level instead of leaving the picker.
        picker.onBackPressed();
        assertEquals(root.getPath(), path(picker));

        AlertDialog dialog = newFolderDialog(picker, "Gamma");
        // The new folder is created inside the current folder, which is the root here, and the
        // picker then opens it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        File gamma = new File(root, "Gamma");
        assertTrue(gamma.isDirectory());
        assertEquals(gamma.getPath(), path(picker));
        picker.onBackPressed();
        assertEquals(Set.of("Alpha", "Beta", "Gamma"), rows(picker));
        click(picker, "Gamma");

        // Save returns the current path under "currentPath" with RESULT_OK and finishes.
        shadowOf(picker).clickMenuItem(R.id.action_save);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(gamma.getPath(), shadowOf(picker).getResultIntent().getStringExtra("currentPath"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void blankNameCreatesNothingAndBackAtTheRootLeaves() {
        FolderPickerActivity picker = start(true);
        // A name of spaces creates no folder and leaves the picker at the root.
        newFolderDialog(picker, "   ").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Set.of("Alpha", "Beta"), rows(picker));
        assertEquals(root.getPath(), path(picker));
        // At the root, Back finishes the picker.
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void refusedStoragePermissionIsSaid() {
        FolderPickerActivity picker = start(false);
        String[] asked = shadowOf(picker).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // A denial under request code 1 only shows "No Permission!"; the picker stays open.
        picker.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("No Permission!", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    private FolderPickerActivity start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolderPickerActivity.class).putExtra("requestCode", 1005);
        FolderPickerActivity picker = Robolectric.buildActivity(FolderPickerActivity.class, intent).setup().get();
        idle();
        return picker;
    }

    private static AlertDialog newFolderDialog(FolderPickerActivity picker, String name) {
        shadowOf(picker).clickMenuItem(R.id.action_new);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.folder_name)).setText(name);
        return dialog;
    }

    private static RecyclerView list(FolderPickerActivity picker) {
        idle();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // Exact specs give a fixed size, so every row that fits in 1920 pixels is bound as a
        // child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static Set<String> rows(FolderPickerActivity picker) {
        RecyclerView list = list(picker);
        Set<String> names = new HashSet<>();
        // Only attached children are read, so every folder must fit within the measured height to
        // be listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.titleTextView)).getText().toString());
        }
        return names;
    }

    private static void click(FolderPickerActivity picker, String name) {
        RecyclerView list = list(picker);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // contentEquals compares with the CharSequence directly, and every matching row gets
            // clicked.
            if (name.contentEquals(((TextView) row.findViewById(R.id.titleTextView)).getText())) {
                row.performClick();
            }
        }
        idle();
    }

    private static String path(FolderPickerActivity picker) {
        return ((TextView) picker.findViewById(R.id.pathTextView)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
