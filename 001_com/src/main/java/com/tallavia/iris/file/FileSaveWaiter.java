/*
 * Blocks the caller until FileSaveMonitor's length polling ends, once the size stops changing or
 * after about two seconds.
 */
package com.tallavia.iris.file;

import java.io.File;

public class FileSaveWaiter {
    
    // log
    static final String logTag = FileSaveWaiter.class.getName();
    
    public static void waitUntilSaved(final File file) {
        Thread fileSaveMonitorThread = new Thread(new FileSaveMonitor(file));
        fileSaveMonitorThread.start();
        
        try {
            // If the caller is interrupted, the wait ends early while the monitor keeps running.
            fileSaveMonitorThread.join();
        } catch (InterruptedException e) {
            // ignore
        }
    }
    
}
