/*
 * Static check for usable external storage that can warn the user with an on-screen message and a
 * beep when space is short.
 */
package com.tallavia.iris.storage;

import android.os.Environment;
import android.util.Log;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.prodigi.common.sound.BeepPlayer;
import com.tallavia.prodigi.common.sound.BeepType;
import com.tallavia.prodigi.common.ui.message.MessageDuration;
import com.tallavia.prodigi.common.ui.message.MessageStyle;
import com.tallavia.prodigi.common.ui.message.OsdMessageSink;

import java.io.File;

public class StorageSpaceChecker {
    private static final String logTag = StorageSpaceChecker.class.getName();
    private static final File externalDir = Environment.getExternalStorageDirectory();
    private static final OsdMessageSink notifier = new OsdMessageSink();

    public static boolean hasFreeSpace(boolean informTheUser) {
        boolean result = true;
        // The check fails below 52400000 usable bytes and passes at that amount or more.
        // getUsableSpace is read again for the log, so the logged figure can differ slightly.
        if (52400000L > externalDir.getUsableSpace()) {
            String msg = "Space left on External Storage = " + externalDir.getUsableSpace();
            Log.i(logTag, msg);

            result = false;
            // With informTheUser false the shortage is only logged; the method returns false
            // either way.
            if (informTheUser) {
                msg = IrisApplication.getInstance().getString(R.string.ota_update_not_enough_space);
                notifier.show(msg, MessageDuration.LONG, MessageStyle.CENTERED);
                BeepPlayer.getInstance().play(BeepType.BEEP);
            }
        }

        return result;
    }
}
