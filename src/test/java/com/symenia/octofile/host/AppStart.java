/*
 * Launches one activity under Robolectric with native graphics: the one named by the activity
 * property or, when that is empty, the package's launch intent. ClipboardAccessService is bound
 * through Host before the launch and destroyed at the end, and the LocalCloud class rule runs a
 * local cloud server for the class. After idling the main looper, the test lays out the window's
 * decor view at 1080 by 1920 and draws it into a bitmap. It writes that bitmap as a PNG, taking
 * the path from the screenshot property or defaulting to target/start/ plus the class's simple
 * name, and prints every visible non-empty text.
 */
package com.symenia.octofile.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import com.symenia.octofile.service.ClipboardAccessService;
import org.robolectric.android.controller.ServiceController;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of a start: Robolectric starts the app and launches one activity (-Dactivity=class
 * name, default the launcher), writes a PNG screenshot of it and prints the texts it shows.
 * Run: mvn -q test -Dtest=AppStart [-Dactivity=...] (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /** The app's cloud and push APIs are this machine's stand-in server. */
    @ClassRule
    public static final LocalCloud cloud = new LocalCloud();

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity", "");
        // An empty name uses the launcher intent; any other name is taken as a class in this app's
        // package context.
        Intent intent = name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name);
        // asSubclass throws ClassCastException at once if the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The service is created and bound before the activity is built, so the activity's
        // bindService call receives this service's binder.
        ServiceController<ClipboardAccessService> clipboard = Host.clipboardService(true);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs posted work so that the screenshot shows the settled screen.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        int width = 1080, height = 1920;
        // EXACTLY specs force the full 1080 by 1920 size, whatever the content asks for.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screenshot", "target/start/" + cls.getSimpleName() + ".png"));
        // getAbsoluteFile comes first, so a bare relative file name still has a parent directory
        // to create.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("started " + cls.getName() + ", screenshot " + png.getAbsolutePath());
        printTexts(root);
        clipboard.destroy();
    }

    /**
     * Walks the view tree depth first. An invisible or gone view is skipped together with its
     * whole subtree, and TextView subclasses such as buttons are printed too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Null or empty texts are not printed.
            if (text != null && text.length() > 0) {
                System.out.println("text: " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
