package com.tallavia.stubs.tts;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for loading the speech engine's native library (libacattsandroid) when
 * com.lorrirex.android.tts.AcapelaTts is loaded: ShadowAcattsandroid plays the library.
 */
@Implements(className = "com.lorrirex.android.tts.AcapelaTts")
public class ShadowAcapelaTts {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
