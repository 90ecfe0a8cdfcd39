package com.symenia.octofile.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import com.symenia.octofile.service.ClipboardAccessService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The device's part that Robolectric leaves to the run: services that activities bind. */
public final class Host {
    private Host() {
    }

    /**
     * Binds ClipboardAccessService as the system does: bindService callers get the binder of a
     * service instance. With start, the service is also created (it then listens for datagrams);
     * destroy it at the end.
     */
    public static ServiceController<ClipboardAccessService> clipboardService(boolean start) {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<ClipboardAccessService> service = Robolectric.buildService(ClipboardAccessService.class);
        if (start) {
            service.create();
        }
        Intent intent = new Intent(app, ClipboardAccessService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, ClipboardAccessService.class), service.get().onBind(intent));
        return service;
    }
}
