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
}
