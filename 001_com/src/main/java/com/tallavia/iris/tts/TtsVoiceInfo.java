package com.tallavia.iris.tts;

import java.util.Map;

/**
 * One installed voice, as the speech engine describes it (AcapelaTts.getVoiceInfo).
 */
public class TtsVoiceInfo {
    /** The engine's speaker id, which AcapelaTts.load takes. */
    public final String speaker;
    public final String name;
    /** Language tag such as "en-US"; VoiceManager may change it ("fo-FO" is read as "da-DK"). */
    public String language;
    /** The language preference's value for this voice. */
    public final String key;
    /** The name of the voice's language, shown in the language menu. */
    public final String label;

    public TtsVoiceInfo(Map<String, String> info) {
        this.speaker = info.get("speaker");
        this.name = info.get("name");
        this.language = info.get("locale");
        this.key = this.language;
        this.label = info.get("language");
    }
}
