package com.tallavia.iris.imageprocessing.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and updates the image processing configuration.
 */
public final class JsonHelper {
    private static final String TAG = JsonHelper.class.getName();

    private JsonHelper() {
    }

    /**
     * @return the file's content as UTF-8, or null when it does not exist or cannot be read
     */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        byte[] buffer = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(buffer, 0, read, "UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "Cannot read " + path, e);
            return null;
        }
    }

    /**
     * Puts value under key in object.
     *
     * @return false when there is no object or the value cannot be stored
     */
    public static boolean setValue(JSONObject object, String key, Object value) {
        if (object == null) {
            return false;
        }
        try {
            object.put(key, value);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
