/*
 * Holds, as a lazily created singleton, the primary TTS voice, any other voices loaded from the
 * voice directories, and a list of language identifiers derived from their language tags.
 * getInstance loads the voices, rewrites a Faroese primary voice to Danish, then fills
 * languageIds. The language queries compare whole tags against primaryVoice and otherVoices.
 * Deriving an identifier for a Japanese, Chinese or Korean voice, primary or other, sets
 * isCjkPrimary, which makes isVoiceSettingEnabled return false. reset drops the instance so that
 * the next getInstance loads again.
 */
package com.tallavia.iris.application;

import android.preference.PreferenceManager;
import android.util.Log;

import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.preferences.DiamondEdgeAllowedPref;
import com.tallavia.iris.tts.TtsVoiceInfo;
import com.tallavia.iris.tts.VoiceLoader;

import java.io.File;
import java.util.Vector;

/* 
 * Singleton holding the primary and other TTS voices and the language
 * indices derived from them.
 */
public class VoiceManager {
    public boolean isCjkPrimary;
    /**
     * A code's position in the table is its language identifier: "en" is 0, "fr" is 2, "tr" is 24,
     * "ru" is 36. The empty slots hold no language.
     */
    private static String[] languageCodes = {
        "en",  "de",  "fr", "nl", "nb", "sv",  "fi", "da",  "", "pt",
        "es", "ca",  "", "it",  "", "el",  "pl", "cs",  "",  "",
        "",      "",  "",   "", "tr",  "",  "",   "",  "", "",
        "",      "",  "",   "",  "",  "", "ru"
    };
    
    @SuppressWarnings("unused")
    private static final String TAG = VoiceManager.class.getName();

    public TtsVoiceInfo primaryVoice = null;
    public Vector<TtsVoiceInfo> otherVoices = new Vector<TtsVoiceInfo>();
    private static VoiceManager instance = null;
    private static boolean initialized = false;

    public Vector<Integer> languageIds = null;
    
    /**
     * Always false once a CJK voice has been seen. Otherwise it reads the preference from the live
     * AppSettings, or from a one-off preference on the default shared preferences when no
     * AppSettings exists yet.
     */
    public final boolean isVoiceSettingEnabled() {
    	boolean enabled = false;
    	if (isCjkPrimary == false) {
            if (AppSettings.hasInstance())
            	enabled = AppSettings.getInstance().diamondEdgeAllowed.getValue();
            else
            	enabled = new DiamondEdgeAllowedPref(
            			PreferenceManager.getDefaultSharedPreferences(IrisApplication.getAppContext()),
            			null).getValue();
    	}
    	return enabled;
    }
    
    /**
     * Only Japanese and Arabic voices count against this, so a Korean or Chinese voice still
     * yields true.
     */
    public final boolean usesLatinScript() {
        return !isJapanese() && !isArabic();
    }

    public final boolean isJapanese() {
        return hasLanguage("ja-JP");
    }

    public final boolean isKorean() {
        return hasLanguage("ko-KR");
    }

    public final boolean isChinese() {
        return hasLanguage("zh-CN");
    }
    
    public final boolean isArabic() {
        return hasLanguage("ar-SA");
    }

    public final boolean isPrimaryArabic() {
        // Throws NullPointerException when no primary voice was loaded.
        return primaryVoice.language.equals("ar-SA");
    }
    
    /**
     * Requires primaryVoice to be set, or it throws NullPointerException.
     * Matches whole tags only, so "ja" does not match "ja-JP".
     */
    public final boolean hasLanguage(String lang) {
        boolean hasLang = primaryVoice.language.equals(lang);
        if (hasLang == false) {
            for (TtsVoiceInfo v : otherVoices) {
                if (v.language.equals(lang)) {
                    hasLang = true;
                    break;
                }
            }
        }
        return hasLang;
    }
    
    public static VoiceManager getInstance() {
        // Locking on the class makes creation and loading happen once, even when several threads
        // call at the same time.
        synchronized(VoiceManager.class) {
            if (instance == null) {
                instance = new VoiceManager();
                if (!initialized) {
                    // Because && binds tighter than ||, the package and directory checks only
                    // matter when the path getter returns null; when the whole test is false, the
                    // exception below is thrown.
                    if (IrisApplication.getPrimaryVoicesPath() != null || PackageUtils.getPackageInfo("com.tallavia.prodigivoices") != null && IrisApplication.isVoiceAvailable()) {
                        Vector<TtsVoiceInfo> voices = new Vector<TtsVoiceInfo>();
                        if (IrisApplication.getPrimaryVoicesPath() != null && VoiceLoader.loadVoices(new File(IrisApplication.getPrimaryVoicesPath()), voices)) {
                            // The first loaded voice becomes primary, and the vector is cleared so
                            // the same vector can collect the other voices.
                            instance.primaryVoice = voices.firstElement();
                            if (instance.primaryVoice.language.equals("fo-FO")) {
                                // use Danish for Faroese
                                instance.primaryVoice.language = "da-DK";
                                Log.i(TAG,  "using da-DK for fo-FO");
                            }
                            voices.clear();
                            Log.i(TAG, "PRIMARY VOICE = " + instance.primaryVoice.name + " Lang=" + instance.primaryVoice.language);
                        }
                        
                        // otherVoices stays empty if this load fails.
                        if (VoiceLoader.loadVoices(new File(IrisApplication.getOtherVoicesPath()), voices)) {
                            instance.otherVoices = new Vector<TtsVoiceInfo>();
                            instance.otherVoices.addAll(voices);
                            
                            for (TtsVoiceInfo v : instance.otherVoices)
                                Log.i(TAG, "OTHER VOICE = " + v.name + " Lang=" + v.language);
                        }
                    }
                    else
                        throw new RuntimeException("No voices available, preferences should not be initialized.");
                }
                
                // Runs even when no primary voice loaded; computeLanguageIds then logs an error
                // and leaves languageIds null.
                instance.computeLanguageIds();
            }
        }
        
        return instance;
    }
    
    public static boolean isAvailable() {
        // False before the first getInstance, after reset, or when no primary voice was loaded.
        return instance != null && instance.primaryVoice != null;
    }

    public static void reset() {
        // Only the reference is cleared, so the next getInstance builds a new instance and loads
        // the voices again.
        instance = null;
    }

    public VoiceManager() {
        isCjkPrimary = false;
    }
    
    private void computeLanguageIds() {
        if (primaryVoice == null) {
            Log.e(TAG, "Primary voice is null");
            return;
        }
        
        languageIds = new Vector<Integer>();
        // The primary voice goes first. For example, "de-DE" as primary with "ja-JP" as other
        // gives [1, 119] and sets isCjkPrimary; tags that map to -1 are skipped.
        int index = getLanguageIndex(primaryVoice.language);
        if (index >= 0)
            languageIds.add(index);

        for (TtsVoiceInfo v : otherVoices) {
            index = getLanguageIndex(v.language);
            if (index >= 0)
                languageIds.add(index);
        }
        
        Log.i(TAG, "langCodes = " + languageIds);
    }
    
    // The language identifier is the index of the language in the static string[] languageCodes,
    // or a fixed value for the languages handled below
    private int getLanguageIndex(String lang) {
        // Only the first two characters count, so "pt-BR" and "pt-PT" both give 9. A tag shorter
        // than two characters throws StringIndexOutOfBoundsException.
        String code = lang.substring(0, 2);
        int index = -1;
        
        // First try to find language in languageCodes[] table
        int i = 0;
        for (; i < languageCodes.length; i++) {
            if (languageCodes[i].equals(code))
                return i;
        }
        
        // Reached only for codes missing from the table. "fo" shares Danish's 7 and "ar" gets 0
        // like English. The three CJK codes get fixed values outside the table and set
        // isCjkPrimary as a side effect.
        switch (code) {
            case "fo": index = 7;   break;
            case "ar": index = 0;   break;
            case "ja": index = 119; isCjkPrimary = true; break;
            case "zh": index = 120; isCjkPrimary = true; break;
            case "ko": index = 122; isCjkPrimary = true; break;
            default:   index = -1;
        }
        
        return index;
    }

}
