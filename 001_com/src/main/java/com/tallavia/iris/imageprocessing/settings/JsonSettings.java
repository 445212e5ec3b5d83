package com.tallavia.iris.imageprocessing.settings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON parameters of one processing stage.
 */
public class JsonSettings {
    public JSONObject json = new JSONObject();

    /**
     * @return true when the value stored under key equals value
     * @throws JSONException when key is not set
     */
    public final boolean matches(String key, Object value) throws JSONException {
        return json.get(key).equals(value);
    }

    /**
     * Moves the percentage stored under key (defaultValue when unset) one step, down when down is
     * set, within 0 to 100.
     *
     * @return false when it is already at that end, or can't be stored
     */
    public final boolean step(String key, int defaultValue, int step, boolean down) {
        int old = json.optInt(key, defaultValue);
        int value = Math.max(0, Math.min(100, old + (down ? -step : step)));
        if (value == old) {
            return false;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }
}
