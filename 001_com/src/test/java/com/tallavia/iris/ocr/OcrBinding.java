package com.tallavia.iris.ocr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.tallavia.iris.ocr.services.OcrLocalService;
import com.tallavia.iris.ocr.services.OcrRemoteService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;

/** The OCR services that the app binds, for a test: the fast engine in-process; the accurate one answers nothing. */
public final class OcrBinding {

    private OcrBinding() {
    }

    /** @return the fast service, which the test destroys when it ends */
    public static ServiceController<OcrLocalService> bind() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<OcrLocalService> ocr = Robolectric.buildService(OcrLocalService.class).create();
        Intent local = new Intent(app, OcrLocalService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(local,
                new ComponentName(app, OcrLocalService.class), ocr.get().onBind(local));
        Intent accurate = new Intent(app, OcrRemoteService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(accurate,
                new ComponentName(app, OcrRemoteService.class), new Binder());
        return ocr;
    }

    /** The accurate service's process came up: its binder reaches the screen's OCR controller. */
    public static void connectAccurate(Activity screen, IBinder binder) throws ReflectiveOperationException {
        Field field = screen.getClass().getDeclaredField("ocrController");
        field.setAccessible(true);
        ((OcrDualController) field.get(screen)).ocrAccServiceConnection.onServiceConnected(
                new ComponentName(screen, OcrRemoteService.class), binder);
    }
}
