/*
 * Array helpers map each value through byIndex or byBit, and a value with no table entry comes
 * back as its decimal text instead of failing. Every array result has the same length as its
 * input. The single-value methods give the same text as one element of the matching array method.
 */
package com.fenveno.SDK.aofcameralib;

/**
 * The display texts of one camera parameter's values, for Aof_ParaInfo. EV and ISO values are
 * indexes (WifiComPacket$cEV_VALUE, $cISO_VALUE), white balance values are bits
 * (WifiComPacket$cPARA_ID_WB); every other value is shown as its number.
 */
public class Aof_CameraInfo {
    /**
     * Nineteen entries with "0" at index 9; for example, index 12 gives "+1.0", while 19 or -1
     * fall outside and show as "19" or "-1".
     */
    private static final String[] EV = {"-3.0", "-2.7", "-2.3", "-2.0", "-1.7", "-1.3", "-1.0", "-0.7",
            "-0.3", "0", "+0.3", "+0.7", "+1.0", "+1.3", "+1.7", "+2.0", "+2.3", "+2.7", "+3.0"};
    /**
     * Index 0 is "Auto" and 8 is "12800"; 9 shows as "9".
     */
    private static final String[] ISO = {"Auto", "100", "200", "400", "800", "1600", "3200", "6400", "12800"};
    /** white balance names by bit number, bit 0 first */
    private static final String[] WB = {"Auto", "Daylight", "Cloudy", "Shade", "CWF", "EXD 6500", "EXN 5000",
            "Tungsten", "Daylight II", "Strobe", "Reference", "CWF II", "Tungsten II", "Water", "CT table",
            "4500K", "Tungsten III", "CWF III"};

    final int paraId;

    public Aof_CameraInfo(int paraId) {
        this.paraId = paraId;
    }

    /**
     * Any negative value, and any value at or past the table's length, comes back as its decimal
     * text.
     */
    private static String byIndex(String[] names, long value) {
        return (value >= 0 && value < names.length) ? names[(int) value] : String.valueOf(value);
    }

    /**
     * Names a value only when exactly one bit is set, and that bit's position picks the name. For
     * example, 0x4 has bit 2 and gives "Cloudy", and 0x6 has two bits and shows "6". 0 has no bit
     * set and shows "0", and a lone bit at position 18 or higher shows as its number.
     */
    private static String byBit(String[] names, long value) {
        int bit = Long.numberOfTrailingZeros(value);
        return (Long.bitCount(value) == 1 && bit < names.length) ? names[bit] : String.valueOf(value);
    }

    private static String[] all(int[] values, String[] names, boolean bits) {
        String[] texts = new String[values.length];
        // The mask widens without sign extension, so a negative int with only bit 31 set stays one
        // bit and prints as 2147483648.
        for (int i = 0; i < values.length; i++)
            texts[i] = bits ? byBit(names, values[i] & 0xFFFFFFFFL) : byIndex(names, values[i]);
        return texts;
    }

    private static String[] numbers(long[] values) {
        String[] texts = new String[values.length];
        for (int i = 0; i < values.length; i++)
            texts[i] = String.valueOf(values[i]);
        return texts;
    }

    /**
     * An empty table sends every value to byIndex's fallback, so each int shows as its decimal
     * text, just as in the long overload.
     */
    private static String[] numbers(int[] values) {
        return all(values, new String[0], false);
    }

    public String[] AOF_GetDSC_EV_Content(int[] values) { return all(values, EV, false); }
    public String[] AOF_GetDSC_ISO_Content(int[] values) { return all(values, ISO, false); }
    public String[] AOF_GetDSC_WB_Content(int[] values) { return all(values, WB, true); }
    public String[] AOF_GetDSC_SHUTTER_Content(int[] values) { return numbers(values); }
    public String[] AOF_GetDSC_FLASH_Content(int[] values) { return numbers(values); }
    public String[] AOF_GetDSC_CSSIZE_Content(int[] values) { return numbers(values); }
    public String[] AOF_GetDSC_FOV_Content(int[] values) { return numbers(values); }
    public String[] AOF_GetDSC_OPMODE_Content(int[] values) { return numbers(values); }
    public String[] AOF_GetDSC_SELFTIMER_Content(int[] values) { return numbers(values); }
    public String[] AOF_GetDSC_MOVIESIZE_Content(long[] values) { return numbers(values); }
    public String[] AOF_GetDSC_LOOPRECORD_Content(long[] values) { return numbers(values); }
    public String[] AOF_GetDSC_COLORFILTER_Content(long[] values) { return numbers(values); }

    public String AOF_GetDSC_EV_Content_At(int value) { return byIndex(EV, value); }
    public String AOF_GetDSC_ISO_Content_At(int value) { return byIndex(ISO, value); }
    /**
     * Masked like the array form, so a value gives the same text alone as inside an array.
     */
    public String AOF_GetDSC_WB_Content_At(int value) { return byBit(WB, value & 0xFFFFFFFFL); }
    public String AOF_GetDSC_SHUTTER_Content_At(int value) { return String.valueOf(value); }
    public String AOF_GetDSC_FLASH_Content_At(int value) { return String.valueOf(value); }
    public String AOF_GetDSC_CSSIZE_Content_At(int value) { return String.valueOf(value); }
    public String AOF_GetDSC_FOV_Content_At(int value) { return String.valueOf(value); }
    public String AOF_GetDSC_OPMODE_Content_At(int value) { return String.valueOf(value); }
    public String AOF_GetDSC_ASPECT_Content_At(int value) { return String.valueOf(value); }
    public String AOF_GetDSC_SELFTIMER_Content_At(int value) { return String.valueOf(value); }
    public String AOF_GetDSC_MOVIESIZE_Content_At(long value) { return String.valueOf(value); }
    public String AOF_GetDSC_LOOPRECORD_Content_At(long value) { return String.valueOf(value); }
    public String AOF_GetDSC_COLORFILTER_Content_At(long value) { return String.valueOf(value); }
}
