package com.tallavia.stubs.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README: {@code ./start books}, {@code ./start iris}): Robolectric stands in for
 * Android, the host of both apps. The app's Application comes from its manifest, then {@link Host}
 * starts the launcher activity and reads one user action a line from standard input.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void run() throws Exception {
        new Host(System.in, System.out).run();
    }
}
