package com.tallavia.iris.tts;

import com.lorrirex.android.tts.AcapelaTts;
import com.lorrirex.android.tts.acattsandroid;

import java.io.File;
import java.util.Vector;

/**
 * Reads the voices installed in one folder through the speech engine.
 */
public final class VoiceLoader {

    private VoiceLoader() {
    }

    /**
     * Adds a TtsVoiceInfo for each voice found under folder; false when there is none.
     */
    public static boolean loadVoices(File folder, Vector<TtsVoiceInfo> voices) {
        AcapelaTts engine = new AcapelaTts(new acattsandroid(), null);
        int found = 0;
        for (String speaker : engine.getVoicesList(new String[]{folder.getPath()})) {
            if (speaker == null || speaker.isEmpty())
                continue;
            voices.add(new TtsVoiceInfo(engine.getVoiceInfo(speaker)));
            found++;
        }
        return found > 0;
    }
}
