/*
 * Callback receiving a file together with an integer event type code.
 */
package com.tallavia.iris.file;

import java.io.File;

public interface FileEventListener {
    
    public void onFileEvent(int type, File file);
    
}
