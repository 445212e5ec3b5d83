package com.tallavia.stubs.tts;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the voices app's voice folders (the voices of the speech engine): writes one small
 * voice file (see ShadowAcattsandroid) per voice, an English primary voice and a French other
 * voice, into the folders where Iris's VoiceManager looks (IrisApplication's primary and other
 * voices paths), for the tests and the start.
 */
public final class StandInVoices {

    private StandInVoices() {
    }

    public static void install(String primaryFolder, String otherFolder) throws IOException {
        voice(primaryFolder, "ava", "en-US", "English (USA)");
        voice(otherFolder, "lea", "fr-FR", "Fran\u00e7ais (France)");
    }

    private static void voice(String folder, String name, String locale, String language) throws IOException {
        File dir = new File(folder, name);
        dir.mkdirs();
        String ini = "speaker = " + name + "_22k\nname = " + name + "\nlang = " + language + "\nISOCode = " + locale
                + "\nfreq = 22050\ngender = female\nage = adult\ncodepage = utf8\ndataversion = 1\n";
        Files.write(new File(dir, name + ".ini").toPath(), ini.getBytes(StandardCharsets.UTF_8));
    }
}
