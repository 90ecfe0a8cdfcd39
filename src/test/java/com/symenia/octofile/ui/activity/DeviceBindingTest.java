/*
 * Tests QR-code scanning and device binding under Robolectric with native graphics. A PNG named by
 * the codescanner.frame system property is what CodeScanActivity reads as its camera frame. Each
 * test builds a Room database named com.symenia.octofile.db, so rows inserted through the DAO's
 * insertion adapter are the ones DeviceManagementActivity lists. Helpers lay out RecyclerViews at
 * a fixed size so view holders exist, and waitFor pumps the main looper while background work
 * finishes. tearDown closes the database and clears the frame property so a later test never scans
 * an earlier test's image.
 */
package com.symenia.octofile.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import app.ViewIds;
import app.common.core.dao.EquipmentDaoImpl;
import com.symenia.octofile.R;
import com.symenia.octofile.bean.database.Equipment;
import com.symenia.octofile.dao.base.MyDB;
import com.symenia.octofile.host.Host;
import com.symenia.octofile.util.AppHelpers;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The QR scanner, this device's register code, bound devices (free limit, pro mark, delete). The camera frame is an image file (code-scanner stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceBindingTest {
    /**
     * A connect link, not a register link: the scanner returns it unchanged, but the device screen
     * refuses it as unsupported.
     */
    private static final String CONNECT = "octofile://connect?d=aHR0cDovLzE5Mi4xNjguMS41OjE1MzE1";
    private MyDB db;

    @Before
    public void setUp() {
        // Main-thread queries are allowed so that stored() can read synchronously from the test
        // thread.
        db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), MyDB.class, "com.symenia.octofile.db")
                .allowMainThreadQueries().build();
    }

    @After
    public void tearDown() {
        db.close();
        // Without this, a later scanner test would still read this test's frame file.
        System.clearProperty("codescanner.frame");
    }

    /**
     * Writes the bitmap as a PNG to a temp file and points codescanner.frame at it. It must run
     * before a scanner activity starts reading frames.
     */
    private static void showToCamera(Bitmap code) throws Exception {
        File png = File.createTempFile("frame", ".png");
        png.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(png)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The property is set only after try-with-resources has closed the stream, so the file is
        // complete when the scanner reads it.
        System.setProperty("codescanner.frame", png.getPath());
    }

    /**
     * Tries the condition up to 500 times, 10 ms apart, idling the main looper each round so
     * results posted from background work get delivered. It then idles once more and fails the
     * test if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // measure(0, 0) passes unspecified specs; the layout to 1080x1920 is what makes the list
        // bind its rows, so findViewHolderForAdapterPosition returns a holder for any position
        // that fits on that screen and null otherwise.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String title(DeviceManagementActivity activity, int position) {
        return ((TextView) row(activity.findViewById(ViewIds.recyclerView), position).itemView.findViewById(ViewIds.titleTextView)).getText().toString();
    }

    private static int count(DeviceManagementActivity activity) {
        return ((RecyclerView) activity.findViewById(ViewIds.recyclerView)).getAdapter().getItemCount();
    }

    /**
     * Robolectric records started activities but does not launch them, so this takes the intent
     * from the clicked drawer row and builds that activity class by name through full setup. The
     * tests use position 4 for the information screen and position 5 for device management.
     */
    private static Activity openFromDrawer(MainActivity main, int position) throws Exception {
        row(main.findViewById(R.id.mNavigationRecyclerView), position).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    private List<Equipment> stored() {
        return db.getDao().getAll();
    }

    /**
     * Rows go straight in through the DAO's insertion adapter. The wait then requires the adapter
     * to show exactly as many rows as were given; with no arguments it waits for an empty list.
     */
    private DeviceManagementActivity withDevices(Equipment... devices) throws Exception {
        for (Equipment device : devices) {
            ((EquipmentDaoImpl) db.getDao()).insertionAdapter.insert(device);
        }
        DeviceManagementActivity activity = Robolectric.buildActivity(DeviceManagementActivity.class).setup().get();
        waitFor(() -> count(activity) == devices.length);
        return activity;
    }

    @Test
    public void afterTheCameraGrantAConnectLinkIsReturned() throws Exception {
        showToCamera(AppHelpers.qrCodeBitmap(CONNECT, 375));
        ActivityController<CodeScanActivity> controller = Robolectric.buildActivity(CodeScanActivity.class).setup();
        CodeScanActivity activity = controller.get();
        // On start the scanner asks for the camera with request code 0; the grant is then
        // delivered by hand.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertEquals("android.permission.CAMERA", request.requestedPermissions[0]);

        grantCamera();
        activity.onRequestPermissionsResult(0, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // The pause and resume come after the grant, so the resumed scanner has camera permission
        // when it reads the frame.
        controller.pause().resume();
        waitFor(activity::isFinishing);
        // A successful scan finishes with RESULT_OK and the decoded text unchanged under
        // SCAN_QR_CODE_DATA.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(CONNECT, shadowOf(activity).getResultIntent().getStringExtra("SCAN_QR_CODE_DATA"));
    }

    @Test
    public void aFrameWithoutACodeIsCanceledWithTheError() throws Exception {
        // No file exists at this path, so there is no code to read; the scanner finishes canceled
        // and puts its error under SCAN_QR_CODE_Error.
        System.setProperty("codescanner.frame", "/nonexistent/frame.png");
        grantCamera();
        CodeScanActivity activity = Robolectric.buildActivity(CodeScanActivity.class).setup().get();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent().getStringExtra("SCAN_QR_CODE_Error"));
    }

    @Test
    public void aDeviceIsBoundFromTheDrawerByScanningTheCodeOfItsInformationScreen() throws Exception {
        Host.clipboardService(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity info = openFromDrawer(main, 4);
        // The information screen's own QR image becomes the frame, so the scan yields this
        // device's register link.
        showToCamera(((BitmapDrawable) ((ImageView) info.findViewById(ViewIds.codeImageView)).getDrawable()).getBitmap());

        DeviceManagementActivity activity = (DeviceManagementActivity) openFromDrawer(main, 5);
        // items becomes non-null once the activity's first load has finished, and that must happen
        // before Add is pressed.
        waitFor(() -> activity.items != null);
        shadowOf(activity).clickMenuItem(R.id.action_add);
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        // Add opens the scanner for a result with request code 100, the same code the later test
        // passes to onActivityResult.
        assertEquals(100, scan.requestCode);
        grantCamera();
        CodeScanActivity scanner = Robolectric.buildActivity(CodeScanActivity.class, scan.intent).setup().get();
        waitFor(scanner::isFinishing);
        // The scanner's result is handed back by hand, as the system would deliver it.
        shadowOf(activity).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        waitFor(() -> count(activity) == 1);
        Equipment me = Equipment.Companion.getCurrent();
        assertEquals(me, stored().get(0));
        // A bound device's row title is its name followed by its model in parentheses.
        assertEquals(me.getName() + " (" + me.getModel() + ")", title(activity, 0));
    }

    @Test
    public void aScannedLinkThatIsNoRegisterLinkOrADamagedOneAddsNothing() throws Exception {
        DeviceManagementActivity activity = withDevices();
        String unsupported = activity.getString(R.string.receive_dialog_connect_unsupported_message);
        // Feeding the result directly skips the scanner: a connect link only produces the
        // unsupported toast.
        activity.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("SCAN_QR_CODE_DATA", CONNECT));
        assertEquals(unsupported, ShadowToast.getTextOfLatestToast());

        // a register code whose data is not a device's JSON, then one that is not Base64: the error's message, then unsupported
        for (String damaged : new String[] {"octofile://register?d=bm90IGEgZGV2aWNl", "octofile://register?d=abcde"}) {
            // Each damaged link is checked by counting toasts: exactly two new ones, the last of
            // which is the unsupported message.
            int shown = ShadowToast.shownToastCount();
            activity.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("SCAN_QR_CODE_DATA", damaged));
            assertEquals(shown + 2, ShadowToast.shownToastCount());
            assertEquals(unsupported, ShadowToast.getTextOfLatestToast());
        }
        assertTrue(stored().isEmpty());
    }

    @Test
    public void aFreeUserWithOneBoundDeviceIsOfferedProInsteadOfASecond() throws Exception {
        // The test shows only that the second device's row gets the pro_available text after two
        // spaces; the constructor's numeric arguments are passed as given.
        DeviceManagementActivity activity = withDevices(new Equipment("a", "Desk", "PC", 3, "Windows"),
                new Equipment("b", "Pad", "Tab", 1, "Android"));
        assertEquals("Desk (PC)", title(activity, 0));
        assertEquals("Pad (Tab)  " + activity.getString(R.string.pro_available), title(activity, 1));

        // With these devices stored, Add starts no scanner and shows a dialog instead; its
        // positive button leads to ProActivity.
        shadowOf(activity).clickMenuItem(R.id.action_add);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ProActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingTheSelectedDeviceRemovesItsRow() throws Exception {
        DeviceManagementActivity activity = withDevices(new Equipment("a", "Desk", "PC", 3, "Windows"),
                new Equipment("b", "Pad", "Tab", 1, "Android"));
        // A long click selects row 1 ("Pad"), so Delete and its confirmation act on device "b"
        // only.
        row(activity.findViewById(ViewIds.recyclerView), 1).itemView.performLongClick();
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The adapter count must drop to one, the stored rows must leave only "a", and the dialog
        // must close after the confirmation.
        waitFor(() -> count(activity) == 1);
        assertEquals(1, stored().size());
        assertEquals("a", stored().get(0).getId());
        assertFalse(dialog.isShowing());
    }
}
