/*
 * Base for stages applied to camera frames as GL textures or to bitmaps. The default processFrame
 * and processBitmap check their input and lazily call the subclass's initialize, then return the
 * input unchanged for the subclass to work on. Each stage holds GL programs and input textures
 * that releaseResources frees. Profiling uses static counters shared by all stages: updateTiming
 * advances a warm-up and logging window once per frame, and startTiming with logStep measures the
 * wall time between steps. Settings come from a JSON object and are queried by key.
 */
package com.tallavia.iris.imageprocessing;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Log;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.camera.render.gles.GlTextureBase;
import com.tallavia.iris.imageprocessing.settings.JsonSettings;
import com.tallavia.prodigi.common.preferences.PreferenceListener;

import java.nio.FloatBuffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This abstract class should be inherited to implement processing stages that are applied to video frames.
 * Basically, this class is used to implement a stage that is applied to a base video stream/app state
 */
public abstract class ProcessingStage implements PreferenceListener {
    /**
     * Static, so every stage shares one countdown; updateTiming decrements it.
     */
    protected static int warmupFrames = 1000; // Frames that are skipped before profiling
    protected static int logFrames = 1000; // Frames that are considered for profiling purposes
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public String stageName;
    public int index = -1;
    public GlTextureBase inputFrame = new GlTextureBase();
    public GlTextureBase outputFrame = null;
    public int[] programs = null;
    public int[] bufferIds = null;
    public Rect region = null;
    public Bitmap bitmap = null;
    public ColorFormat inputFormat = ColorFormat.ANY;
    public ColorFormat outputFormat = ColorFormat.ANY;
    public ColorFormat requiredFormat = ColorFormat.ANY;
    public int[] labelIds = null; // String resource IDs for labels
    public boolean initialized = false;
    public JsonSettings settings = new JsonSettings();
    protected long startTime;
    protected long lastTime;
    protected boolean profiling = false;
    protected long elapsed = 0;
    protected boolean timingPaused = true;
    protected float elapsedMs = 0f;

    public abstract boolean initialize(boolean byId);

    public GlTextureBase processFrame(GlTextureBase generatedTex, boolean lastStage) {
        // A frame with no texture ids or no bounds is rejected with null.
        if (generatedTex == null || generatedTex.textureIds == null || generatedTex.bounds == null) {
            return null;
        }

        // The region is taken from the first valid frame's bounds and is not updated for later
        // frames.
        if (region == null) {
            region = new Rect(generatedTex.bounds);
        }

        // initialize(true) is expected to set initialized itself; if it does not, the frame is
        // dropped and null is returned.
        if (!initialized) {
            initialize(true);
            if (!initialized) {
                Log.e(getClass().getName(), "Uninitialized");
                return null;
            }
        }

        return generatedTex;
    }

    public Bitmap processBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        // Unlike the frame path, a failed initialization is only logged, and the bitmap is still
        // returned.
        if (!initialized) {
            initialize(false);
            if (!initialized) {
                Log.e(getClass().getName(), "Uninitialized");
            }
        }
        return bitmap;
    }

    public void setIndex(int id) {
        index = id;
    }

    public abstract String getOptionName(int id);

    public abstract void bindControls(com.tallavia.prodigi.common.ui.message.OsdMessageSink osd);

    public abstract boolean applyChange(int id, boolean reverse, boolean refreshRequested);

    public final void startTiming() {
        // While timing is paused, no start timestamp is recorded.
        if (timingPaused) return;

        lastTime = System.currentTimeMillis();
    }

    public final void logStep(String tag, int index) {

        if (!profiling || timingPaused) {
            return;
        }

        // glFinish blocks until queued GL commands complete, so the measured interval includes GPU
        // work and not only command submission.
        GLES20.glFinish();
        startTime = System.currentTimeMillis();
        elapsed = startTime - lastTime;
        lastTime = startTime;

        // While logFrames is positive, step times accumulate. When it is 0, one report is logged
        // and logFrames drops to -1, so this branch runs at most once.
        if (logFrames > 0) {
            elapsedMs += ((float) elapsed);
        } else if (logFrames == 0) {
            logFrames--;
            elapsedMs /= 1000;
            Log.e(tag, "Step " + index + " took " + elapsedMs + " ms.");
        }
    }

    /**
     * Starting from 1000 and 1000, calls 1 to 1000 count the warm-up down with timing paused.
     * Calls 1001 to 2000 unpause timing and count logFrames down to 0. Call 2001 sets warmupFrames
     * to -1 and pauses timing, after which neither branch runs again.
     */
    public final void updateTiming() {
        if (warmupFrames > 0) {
            timingPaused = true;
            warmupFrames--;
        } else if (warmupFrames == 0) {
            timingPaused = false;
            if (logFrames > 0) {
                logFrames--;
            } else {
                warmupFrames--;
                timingPaused = true;
            }
        }
    }

    public void clearBitmap() {
        bitmap = null;
    }

    public void releaseResources(boolean all) {
        // With all set to true, GL programs and input textures are deleted and the index is reset;
        // with false, only the stage's bitmap is recycled. Either way, the stage is marked
        // uninitialized so its next use reinitializes it.
        if (all) {
            if (programs != null) {
                for (int i = 0; i < programs.length; i++) {
                    GLES20.glDeleteProgram(programs[i]);
                }
                programs = null;
            }

            if (inputFrame != null && inputFrame.textureIds != null) {
                GLES20.glDeleteTextures(inputFrame.textureIds.length, inputFrame.textureIds, 0);
                inputFrame.textureIds = null;
            }

            index = -1;
            bufferIds = null;
        } else if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }

        initialized = false;
    }

    public abstract boolean isReady();

    public abstract String getTitle();

    /**
     * Called when the list goes back to its first processing. A stage keeps its settings.
     */
    public void prepare() {
    }

    public final void setSettings(JSONObject obj) {
        settings.json = obj;
    }

    /**
     * The int is boxed to an Integer before matching. A JSON error is printed and yields false.
     */
    public final boolean getSettingFlag(String key, int val) {
        boolean output = false;
        try {

            Integer value = val;
            output = settings.matches(key, value);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return output;
    }

    public String getLabel(int id) {
        String string = new String();

        // An id past the end of labelIds, or a null labelIds, yields an empty string.
        if (labelIds != null && id <= (labelIds.length - 1)) {
            string = string.concat(IrisApplication.getAppContext().getString(labelIds[id]));
        }

        return string;
    }
}
