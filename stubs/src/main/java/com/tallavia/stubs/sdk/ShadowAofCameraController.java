package com.tallavia.stubs.sdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stands in for the camera SDK's native library "AofCameraController" (the JNI side of
 * com.fenveno.SDK.aofcameralib.AofCameraController): the class loads without the library, its
 * cached values start as the class's own initializer sets them, and every JNI call answers 0
 * (done) and sends no callback, as a camera that takes the command and reports nothing.
 */
@Implements(className = ShadowAofCameraController.CONTROLLER, isInAndroidSdk = false)
public class ShadowAofCameraController {
    static final String CONTROLLER = "com.fenveno.SDK.aofcameralib.AofCameraController";

    @Implementation
    protected static void __staticInitializer__() throws ClassNotFoundException {
        Class<?> c = Class.forName(CONTROLLER, false, ShadowAofCameraController.class.getClassLoader());
        for (String name : new String[] {"mKey", "mFtpPwd", "mNfcAAR", "mFW_Version"})
            ReflectionHelpers.setStaticField(c, name, "");
    }
}
