package com.symenia.octofile.util;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.nsd.NsdServiceInfo;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.symenia.octofile.R;
import com.symenia.octofile.bean.FilePreviewBean;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.ui.base.core.common.view.OFView;

/**
 * The app's own helpers: QR code, size texts, inflating, file-type icon, shared URIs, NSD service
 * key, preview of a Uri and the clipboard payload cipher.
 */
public final class AppHelpers {
    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};
    private static final int IV_LENGTH = 12;

    /**
     * A QR code of text, size pixels square, black on white; null when the text cannot be
     * encoded.
     */
    public static Bitmap qrCodeBitmap(String text, int size) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }

    /**
     * Size with two decimals in units of 1024: 1023 gives "1023 B", 1536 gives "1.50 KB".
     */
    public static String sizeWithTwoDecimals(long bytes) {
        return sizeText(bytes, 2);
    }

    /**
     * Size with one decimal in units of 1024: 1536 gives "1.5 KB".
     */
    public static String sizeWithOneDecimal(long bytes) {
        return sizeText(bytes, 1);
    }

    private static String sizeText(long bytes, int decimals) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        double scale = Math.pow(10, decimals);
        double value = bytes;
        int unit = 0;
        // The unit goes up while the rounded number would reach 1024, so 1048575 bytes reads
        // "1.00 MB", not "1024.00 KB".
        while (unit < SIZE_UNITS.length - 1 && Math.round(value * scale) >= 1024 * scale) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%." + decimals + "f", value) + " " + SIZE_UNITS[unit];
    }

    public static View inflate(Context context, int layout, ViewGroup parent, boolean attachToRoot) {
        return OFView.inflateLayout(context, layout, parent, attachToRoot);
    }

    /**
     * Icon of a file by the extension of its name, ignoring case.
     */
    public static int fileIcon(String fileName) {
        int dot = fileName != null ? fileName.lastIndexOf('.') : -1;
        String extension = dot >= 0 ? fileName.substring(dot + 1).toLowerCase(Locale.US) : "";
        switch (extension) {
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp": case "heic":
                return R.drawable.file_icon_image;
            case "mp4": case "mkv": case "avi": case "mov": case "3gp": case "webm":
                return R.drawable.file_icon_video;
            case "mp3": case "wav": case "aac": case "flac": case "ogg": case "m4a":
                return R.drawable.file_icon_audio;
            case "apk":
                return R.drawable.file_icon_apk;
            case "txt": case "log": case "md": case "csv": case "json": case "xml": case "html":
                return R.drawable.file_icon_text;
            default:
                return R.drawable.file_icon_misc;
        }
    }

    /**
     * The URIs a SEND or SEND_MULTIPLE intent shares, or that a picker result (clip data, else
     * data) returns; null when there are none.
     */
    public static List<Uri> sharedUris(Intent intent) {
        ArrayList<Uri> uris = new ArrayList<>();
        String action = intent.getAction();
        if (Intent.ACTION_SEND.equals(action)) {
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri != null) {
                uris.add(uri);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            ArrayList<Uri> streams = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (streams != null) {
                uris.addAll(streams);
            }
        } else {
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    Uri uri = clipData.getItemAt(i).getUri();
                    if (uri != null) {
                        uris.add(uri);
                    }
                }
            } else if (intent.getData() != null) {
                uris.add(intent.getData());
            }
        }
        return uris.isEmpty() ? null : uris;
    }

    /**
     * Key of a service in the browser's map: its name, which the found, resolved and lost forms
     * of one service share.
     */
    public static String serviceKey(NsdServiceInfo info) {
        return info.getServiceName();
    }

    /**
     * Display name and size of a content Uri; null when the resolver has no row or no name.
     */
    public static FilePreviewBean queryPreview(Uri uri, ContentResolver resolver) {
        Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst() || cursor.getString(0) == null) {
                return null;
            }
            return new FilePreviewBean(cursor.getString(0), cursor.getLong(1));
        } finally {
            cursor.close();
        }
    }

    /**
     * Encrypts clipboard content for the equipment id: AES-GCM under HMAC-SHA256(key, id), a
     * random 12-byte IV in front of the sealed bytes.
     */
    public static byte[] encryptClipboard(byte[] content, String id, byte[] key) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            byte[] sealed = clipboardCipher(Cipher.ENCRYPT_MODE, id, key, iv).doFinal(content);
            byte[] result = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
            System.arraycopy(sealed, 0, result, IV_LENGTH, sealed.length);
            return result;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens what encryptClipboard sealed with the same id and key; any other id or key, or altered bytes,
     * throw IllegalArgumentException.
     */
    public static String decryptClipboard(byte[] data, String id, byte[] key) {
        if (data.length < IV_LENGTH) {
            throw new IllegalArgumentException("Clipboard data too short");
        }
        try {
            Cipher cipher = clipboardCipher(Cipher.DECRYPT_MODE, id, key, Arrays.copyOf(data, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Clipboard data does not open with this id and key", e);
        }
    }

    private static Cipher clipboardCipher(int mode, String id, byte[] key, byte[] iv) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        byte[] aesKey = mac.doFinal(id.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }
}
