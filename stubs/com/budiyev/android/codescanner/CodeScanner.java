package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the code-scanner library's CodeScanner (the library is not served; the camera is a
 * device). The camera's frame is the image file (PNG or JPEG) that the system property
 * {@code codescanner.frame} names, e.g. {@code -Dcodescanner.frame=/path/to/qr.png}.
 * startPreview() decodes that image with zxing core on a background thread and hands the Result to
 * the DecodeCallback, or an Exception to the ErrorCallback when no file is named, the file cannot
 * be read or it holds no code; then the preview stops (single scan). Camera id, auto focus and
 * flash have no camera to act on and are only kept.
 */
public class CodeScanner {
    /** System property naming the image file that stands for the camera frame. */
    public static final String FRAME_PROPERTY = "codescanner.frame";
    public static final int CAMERA_BACK = -1;
    public static final List<BarcodeFormat> ALL_FORMATS =
            Collections.unmodifiableList(Arrays.asList(BarcodeFormat.values()));

    private final Object lock = new Object();
    private final Context context;
    private final CodeScannerView view;
    private int camera = CAMERA_BACK;
    private List<BarcodeFormat> formats = ALL_FORMATS;
    private AutoFocusMode autoFocusMode = AutoFocusMode.SAFE;
    private ScanMode scanMode = ScanMode.SINGLE;
    private boolean autoFocusEnabled = true;
    private boolean flashEnabled;
    private DecodeCallback decodeCallback;
    private ErrorCallback errorCallback;
    private boolean previewActive;
    /** Counts preview starts and releases, so a decode from a released preview is dropped. */
    private int generation;

    public CodeScanner(Context context, CodeScannerView view) {
        this.context = context;
        this.view = view;
    }

    public void setCamera(int cameraId) {
        synchronized (lock) {
            camera = cameraId;
        }
    }

    public void setFormats(List<BarcodeFormat> formats) {
        synchronized (lock) {
            this.formats = Collections.unmodifiableList(formats);
        }
    }

    public void setAutoFocusMode(AutoFocusMode mode) {
        synchronized (lock) {
            autoFocusMode = mode;
        }
    }

    public void setScanMode(ScanMode mode) {
        synchronized (lock) {
            scanMode = mode;
        }
    }

    public void setAutoFocusEnabled(boolean enabled) {
        synchronized (lock) {
            autoFocusEnabled = enabled;
        }
    }

    public void setFlashEnabled(boolean enabled) {
        synchronized (lock) {
            flashEnabled = enabled;
        }
    }

    public void setDecodeCallback(DecodeCallback callback) {
        synchronized (lock) {
            decodeCallback = callback;
        }
    }

    public void setErrorCallback(ErrorCallback callback) {
        synchronized (lock) {
            errorCallback = callback;
        }
    }

    /** Starts decoding the frame on a background thread; ignored while a preview is running. */
    public void startPreview() {
        final int run;
        final List<BarcodeFormat> runFormats;
        synchronized (lock) {
            if (previewActive) {
                return;
            }
            previewActive = true;
            run = ++generation;
            runFormats = formats;
        }
        new Thread(() -> scan(run, runFormats), "CodeScanner decoder").start();
    }

    /** Stops the preview; a decode still running is not delivered. */
    public void releaseResources() {
        synchronized (lock) {
            previewActive = false;
            generation++;
        }
    }

    private void scan(int run, List<BarcodeFormat> runFormats) {
        Result result = null;
        Exception error = null;
        try {
            result = decodeFrame(runFormats);
        } catch (Exception e) {
            error = e;
        }
        DecodeCallback onDecoded;
        ErrorCallback onError;
        synchronized (lock) {
            if (run != generation || !previewActive) {
                return;
            }
            previewActive = false;
            onDecoded = decodeCallback;
            onError = errorCallback;
        }
        if (error == null) {
            if (onDecoded != null) {
                onDecoded.onDecoded(result);
            }
        } else if (onError != null) {
            onError.onError(error);
        }
    }

    private static Result decodeFrame(List<BarcodeFormat> runFormats) throws Exception {
        String path = System.getProperty(FRAME_PROPERTY);
        if (path == null || path.isEmpty()) {
            throw new IllegalStateException("No camera frame: the system property " + FRAME_PROPERTY + " names no image file");
        }
        byte[] image;
        try {
            image = Files.readAllBytes(Paths.get(path));
        } catch (IOException e) {
            throw new IOException("Cannot read the camera frame " + path, e);
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        if (bitmap == null) {
            throw new IOException("Cannot read the camera frame " + path);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, runFormats);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (ReaderException e) {
            throw new Exception("No code found in the camera frame " + path, e);
        }
    }
}
