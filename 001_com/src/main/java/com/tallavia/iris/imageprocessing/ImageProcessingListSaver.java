package com.tallavia.iris.imageprocessing;

import java.io.FileNotFoundException;
import java.io.PrintWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes the IP configuration of its owner to disk, waiting for any
 * write already in progress.
 */
final class ImageProcessingListSaver implements Runnable {
    final ImageProcessingList owner;

    /**
     * Constructor.
     *
     * @param   owner Set the owner.
     */
    ImageProcessingListSaver(ImageProcessingList owner) {
        this.owner = owner;
    }

    /** {@inheritDoc} */
    @Override
    public final void run() {
        PrintWriter out;
        String      filePath;

        while (owner.saving);
        // Marks a write in progress. The flag is cleared after the attempt either way, because
        // both exceptions are caught.
        owner.saving = true;

        filePath = ImageProcessingList.getFilesDir() +
                   "image_processing_list.json";

        // Reads the configuration as it is when this runs, so every queued save writes the latest
        // state.
        JSONObject config = owner.config;

        try {
            out = new PrintWriter(filePath);
            out.print(config.toString(4));
            out.close();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        owner.saving = false;
    }
}
