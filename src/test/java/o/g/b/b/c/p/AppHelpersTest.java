package o.g.b.b.c.p;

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
    private static final byte[] KEY = "KEY_PLACEHOLDER_".getBytes(StandardCharsets.UTF_8);

    @Test
    public void clipboardCipherOpensOnlyWithTheSameIdAndKey() {
        byte[] sealed = f.b0("héllo".getBytes(StandardCharsets.UTF_8), "device-a", KEY);
        assertEquals("héllo", f.X(sealed, "device-a", KEY));
        assertThrows(IllegalArgumentException.class, () -> f.X(sealed, "device-b", KEY));
        assertThrows(IllegalArgumentException.class, () -> f.X(sealed, "device-a", "REPLACE_WITH_KEY".getBytes(StandardCharsets.UTF_8)));
        sealed[sealed.length - 1] ^= 1;
        assertThrows(IllegalArgumentException.class, () -> f.X(sealed, "device-a", KEY));
    }

    @Test
    public void sizeTextsChangeUnitAtTheirBoundaries() {
        assertEquals("1023 B", f.h0(1023));
        assertEquals("1.0 KB", f.h0(1024));
        assertEquals("1.00 MB", f.g0(1048575));
        assertEquals("1.5 GB", f.h0(3L * 512 * 1024 * 1024));
    }

    @Test
    public void sharedUrisOfSendAndSendMultiple() {
        Uri one = Uri.parse("content://media/1");
        Uri two = Uri.parse("content://media/2");
        assertEquals(Arrays.asList(one), f.P0(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, one)));
        assertEquals(Arrays.asList(one, two), f.P0(new Intent(Intent.ACTION_SEND_MULTIPLE)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(one, two)))));
        assertNull(f.P0(new Intent(Intent.ACTION_SEND)));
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
        assertEquals(f.u0(found), f.u0(resolved));
        assertNotEquals(f.u0(found), f.u0(other));
    }
}
