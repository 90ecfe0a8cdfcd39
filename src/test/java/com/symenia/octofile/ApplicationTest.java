package com.symenia.octofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;
import app.cloud.LocalCloudServer;
import app.discovery.HostResolver;
import java.net.InetAddress;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNsdManager;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    private static LocalCloudServer cloud;

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud = LocalCloudServer.startLocal();
        System.setProperty("octofile.cloud.url", cloud.cloudUrl());
        System.setProperty("octofile.push.url", cloud.pushUrl());
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void startEventIsFirstOpenThenSessionStart() throws Exception {
        LocalCloudServer.Received first = cloud.await("/api/r/event", 0, 10000);
        assertEquals("first_open", first.json().getString("key"));
        assertEquals(Application.instance.getPackageName(), first.json().getString("package"));

        Application.instance.onCreate();
        assertEquals("session_start", cloud.await("/api/r/event", 1, 10000).json().getString("key"));
    }

    @Test
    public void nameOfADiscoveredServiceResolvesThroughHostResolver() throws Exception {
        ShadowNsdManager nsd = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(NsdManager.class));
        await(() -> nsd.getDiscoveryListeners("_symenia._tcp") != null);
        NsdServiceInfo found = new NsdServiceInfo();
        found.setServiceName("Pixel_212345");
        found.setServiceType("_symenia._tcp");
        nsd.getDiscoveryListeners("_symenia._tcp").get(0).onServiceFound(found);
        NsdServiceInfo resolved = new NsdServiceInfo();
        resolved.setServiceName("Pixel_212345");
        resolved.setServiceType("_symenia._tcp");
        resolved.setHost(InetAddress.getByAddress("pixel-7.octofile.test", new byte[] {127, 0, 0, 1}));
        resolved.setPort(15315);
        nsd.getResolveListeners(found).get(0).onServiceResolved(resolved);
        await(() -> !HostResolver.cachedServices.isEmpty());

        List<InetAddress> addresses = HostResolver.instance.lookup("pixel-7.octofile.test");
        assertEquals(1, addresses.size());
        assertEquals("127.0.0.1", addresses.get(0).getHostAddress());
    }
}
