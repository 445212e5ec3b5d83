package com.tallavia.iris.file;

import android.graphics.Bitmap;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapSaver {

    /**
     * Writes at JPEG quality 100. Returns false only if the file cannot be opened for writing.
     */
    public static boolean saveJpeg(Bitmap bitmap, String filename) {
        boolean saved = false;
        
        FileOutputStream stream = null;
        
        try {
            stream = new FileOutputStream(filename);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            saved=true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }finally{
            if (stream != null) {
                try {
                    // A failure to close is ignored and does not change the returned value.
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
        
        return saved;
        
    }
    
 }
