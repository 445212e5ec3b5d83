package com.tallavia.iris.file;

import android.graphics.Bitmap;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapSaver {

    /**
     * Writes at JPEG quality 100. Returns false if the file cannot be opened, encoded or closed.
     */
    public static boolean saveJpeg(Bitmap bitmap, String filename) {
        boolean saved = false;
        
        FileOutputStream stream = null;
        
        try {
            stream = new FileOutputStream(filename);
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }finally{
            if (stream != null) {
                try {
                    // A failure to close may leave the file incomplete, so false is returned.
                    stream.close();
                } catch (IOException e) {
                    saved = false;
                }
            }
        }
        
        return saved;
        
    }
    
 }
