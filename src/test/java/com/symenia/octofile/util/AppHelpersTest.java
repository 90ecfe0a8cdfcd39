/*
 * Checks AppHelpers under Robolectric: the clipboard cipher, size texts at their unit boundaries,
 * the URIs read from share intents, and the key built for network services that are found and then
 * resolved.
 */
package com.symenia.octofile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Intent;
import android.net.Uri;
import android.net.nsd.NsdServiceInfo;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppHelpersTest {
    /**
     * Both sealing and opening use this key; the test also opens with a different key, which must
     * fail.
     */
    private static final byte[] KEY = "KEY_PLACEHOLDER_".getBytes(StandardCharsets.UTF_8);

    @Test
    public void clipboardCipherOpensOnlyWithTheSameIdAndKey() {
        // Sealing binds the text to the id "device-a". A wrong id, a wrong key or one flipped bit
        // each throw IllegalArgumentException rather than yield wrong text.
        byte[] sealed = AppHelpers.encryptClipboard("héllo".getBytes(StandardCharsets.UTF_8), "device-a", KEY);
        assertEquals("héllo", AppHelpers.decryptClipboard(sealed, "device-a", KEY));
        assertThrows(IllegalArgumentException.class, () -> AppHelpers.decryptClipboard(sealed, "device-b", KEY));
        assertThrows(IllegalArgumentException.class, () -> AppHelpers.decryptClipboard(sealed, "device-a", "REPLACE_WITH_KEY".getBytes(StandardCharsets.UTF_8)));
        // Flips the lowest bit of the last sealed byte.
        sealed[sealed.length - 1] ^= 1;
        assertThrows(IllegalArgumentException.class, () -> AppHelpers.decryptClipboard(sealed, "device-a", KEY));
    }

    @Test
    public void sizeTextsChangeUnitAtTheirBoundaries() {
        // 1023 stays in bytes and 1024 becomes 1.0 KB. 1048575, one byte short of 1024 * 1024, is
        // already 1.00 MB in the two-decimal form. 3 * 512 MiB is 1.5 GB.
        assertEquals("1023 B", AppHelpers.sizeWithOneDecimal(1023));
        assertEquals("1.0 KB", AppHelpers.sizeWithOneDecimal(1024));
        assertEquals("1.00 MB", AppHelpers.sizeWithTwoDecimals(1048575));
        assertEquals("1.5 GB", AppHelpers.sizeWithOneDecimal(3L * 512 * 1024 * 1024));
    }

    @Test
    public void sharedUrisOfSendAndSendMultiple() {
        Uri one = Uri.parse("content://media/1");
        Uri two = Uri.parse("content://media/2");
        // ACTION_SEND reads a single EXTRA_STREAM and ACTION_SEND_MULTIPLE reads a list of them. A
        // send with no stream gives null, not an empty list.
        assertEquals(Arrays.asList(one), AppHelpers.sharedUris(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, one)));
        assertEquals(Arrays.asList(one, two), AppHelpers.sharedUris(new Intent(Intent.ACTION_SEND_MULTIPLE)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(one, two)))));
        assertNull(AppHelpers.sharedUris(new Intent(Intent.ACTION_SEND)));
    }

    @Test
    public void serviceKeyIsTheSameForTheFoundAndResolvedService() throws Exception {
        NsdServiceInfo found = new NsdServiceInfo();
        found.setServiceName("Pixel_212345");
        NsdServiceInfo resolved = new NsdServiceInfo();
        resolved.setServiceName("Pixel_212345");
        resolved.setHost(InetAddress.getLoopbackAddress());
        resolved.setPort(15315);
        NsdServiceInfo other = new NsdServiceInfo();
        other.setServiceName("Mac_312345");
        // The found service has only a name and the resolved one adds host and port, yet their
        // keys match; a different name gives a different key.
        assertEquals(AppHelpers.serviceKey(found), AppHelpers.serviceKey(resolved));
        assertNotEquals(AppHelpers.serviceKey(found), AppHelpers.serviceKey(other));
    }
}
