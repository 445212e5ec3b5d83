/*
 * Runs an ordered list of stages as one composite stage, for both GL texture frames and bitmaps.
 * Each stage's output becomes the next stage's input. Lifecycle calls (setIndex, prepare, isReady)
 * go to every stage. Control and text calls (bindControls, applyChange, getOptionName, getLabel)
 * go only to the stage at activeIndex. After one full bitmap pass, bitmapChainDone makes later
 * processBitmap calls re-run only the last stage, until a successful applyChange, clearBitmap or
 * releaseResources resets it.
 */
package com.tallavia.iris.imageprocessing;

import android.graphics.Bitmap;
import android.util.Log;

import com.tallavia.iris.camera.render.gles.GlTextureBase;

import java.util.ArrayList;
import java.util.List;

public class ProcessingChain extends ProcessingStage {
    private static final String TAG = ProcessingChain.class.getName();
    /**
     * Order matters: processFrame and processBitmap feed stage i's result into stage i+1.
     */
    public List<ProcessingStage> stages = new ArrayList<ProcessingStage>();
    /**
     * Selects the single stage that receives control, option and label calls, so it must be a
     * valid position in stages.
     */
    public int activeIndex = 0;
    /**
     * True once a full bitmap pass has completed; while set, processBitmap passes its input to the
     * last stage only.
     */
    boolean bitmapChainDone = false;


    @Override
    public final boolean initialize(boolean byId) {
        // Initialization by id needs the chain's own index to be set first through setIndex,
        // because that index is copied to the children below.
        if (byId && index <= 0) {
            return false; // Initialization by id requires a valid index
        }

        if (stages == null) {
            return false;
        }

        for (int i = 0; i < stages.size(); i++) {

            // Stages that are already initialized are skipped, so a retry after a failure only
            // revisits the stages that did not initialize.
            if (stages.get(i).initialized) {
                continue;
            } else {
                new StringBuilder().append("Initializing IP named \"").append(stages.get(i).stageName).append("\"");
            }

            // On the id path, children only receive the index here; each child initializes itself
            // lazily when the base processFrame first sees it uninitialized.
            if (byId) {
                stages.get(i).setIndex(index);
            } else {
                // On the name path, the loop stops at the first child that fails and the chain
                // stays uninitialized; children initialized before it keep that state.
                if (!stages.get(i).initialize(byId)) {
                    Log.e(TAG, "Uninitialized IP=" + i);
                    return false;
                }
            }
        }

        initialized = true;
        return true;
    }

    @Override
    public final GlTextureBase processFrame(GlTextureBase generatedTex, boolean lastStage) {

        // The base check rejects incomplete textures and lazily initializes the chain by id before
        // any child runs.
        outputFrame = super.processFrame(generatedTex, lastStage);
        if (outputFrame == null) {
            return null;
        }

        for (int i = 0; i < stages.size(); i++) {

            // Only the last stage gets the caller's lastStage flag. With three stages and
            // lastStage true, the flags passed are false, false, true.
            if (i == (stages.size() - 1)) {
                outputFrame = stages.get(i).processFrame(outputFrame, lastStage);
            } else {
                outputFrame = stages.get(i).processFrame(outputFrame, false);
            }

            // A null from any stage drops the whole frame.
            if (outputFrame == null) {
                return null;
            }
        }

        return outputFrame;
    }

    @Override
    public final void setIndex(int id) {
        super.setIndex(id);

        if (stages != null) {
            for (int i = 0; i < stages.size(); i++) {
                stages.get(i).setIndex(id);
            }
        }
    }

    @Override
    public final void bindControls(com.tallavia.prodigi.common.ui.message.OsdMessageSink osd) {
        if (stages != null) {
            stages.get(activeIndex).bindControls(osd);
        }
    }

    @Override
    public final boolean applyChange(int id, boolean reverse, boolean refreshRequested) {
        boolean ok = false;

        if (stages != null) {
            ok = stages.get(activeIndex).applyChange(id, reverse, refreshRequested);
            // A successful setting change invalidates the cached bitmap pass, so the next
            // processBitmap runs every stage again.
            if (ok && bitmapChainDone) {
                clearBitmap();
            }
        }

        return ok;
    }

    @Override
    public final String getOptionName(int id) {
        String name = null;

        if (stages != null) {
            name = stages.get(activeIndex).getOptionName(id);
        }

        return name;
    }

    @Override
    public final Bitmap processBitmap(Bitmap bitmap) {

        Bitmap output = super.processBitmap(bitmap);

        if (output == null) {
            return null;
        }

        // Shortcut pass: the input bitmap goes straight to the last stage.
        if (bitmapChainDone) {
            return stages.get(stages.size() - 1).processBitmap(output);
        }

        for (int i = 0; i < stages.size(); i++) {
            output = stages.get(i).processBitmap(output);
            if (output == null) {
                Log.e(TAG, "NULL bitmap");
                return null;
            }

            // After stage i succeeds, releaseResources(false) recycles the bitmap held by stage
            // i-1 and marks it uninitialized; this condition holds only when i is 2 or more.
            if (i - 1 > 0) {
                stages.get(i - 1).releaseResources(false);
            }
        }

        // From now on, processBitmap takes the last-stage-only shortcut.
        bitmapChainDone = true;

        return output;
    }

    @Override
    public final boolean isReady() {

        // Ready only when every stage reports ready; an empty list counts as ready, while a null
        // list does not.
        if (stages != null) {
            for (int i = 0; i < stages.size(); i++) {
                if (!stages.get(i).isReady()) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    @Override
    public final void clearBitmap() {
        // Only the last stage's bitmap is cleared, which matches the shortcut path that reuses the
        // last stage alone.
        if (stages != null && !stages.isEmpty()) {
            stages.get(stages.size() - 1).clearBitmap();
        }
        bitmapChainDone = false;
    }

    @Override
    public final void releaseResources(boolean all) {
        // Only the last stage's resources are released
        if (stages != null && stages.size() > 0) {
            stages.get(stages.size() - 1).releaseResources(all);
        }
        bitmapChainDone = false;
    }

    @Override
    public final String getTitle() {
        if (stages != null) {
            // A chain of several stages shows its own name; a single-stage chain shows its active
            // stage's title.
            if (stages.size() > 1) {
                return stageName;
            } else {
                return stages.get(activeIndex).getTitle();
            }
        } else {
            return "Error";
        }


    }

    @Override
    public final String getLabel(int id) {

        if (stages != null) {
            return stages.get(activeIndex).getLabel(id);
        } else {
            return new String();
        }
    }

    @Override
    public final void prepare() {
        if (stages != null) {
            for (int i = 0; i < stages.size(); i++) {
                stages.get(i).prepare();
            }
        }
    }
}
