package com.tallavia.iris.file;

import android.util.Log;

import java.io.File;

/**
 * This class is used after some operation that write something to a file.
 * This implementation monitors the file's length every 50ms.
 * If the length changed since the last check, then it is supposed that the writing process is still in progress.
 * 
 */
final class FileSaveMonitor implements Runnable {

    // file to check
    final File file;
    
    FileSaveMonitor(final File file) {
        this.file = file;
    }
    
    @Override
    public final void run() {
        try {
            int i=0;
            final int limit = 40;

            // length() is 0 for a missing file, so a file not yet created counts as stable after
            // one check.
            long lastLenght = file.length();
            // Checks every 50 ms, at most 40 times. Stops at the first interval in which the
            // length did not change.
            for (; i < limit; i++) { // 50 ms x 40
                Thread.sleep(50);
                if(lastLenght == file.length()) {
                    break;
                } else {
                    lastLenght = file.length();
                }
            }

            // The limit is reached only if the length changed at every check.
            if(i >= limit) {
                Log.e(FileSaveWaiter.logTag, "Not completely saved on disk !! -> " + file.getAbsolutePath());
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    
    }
    
}
