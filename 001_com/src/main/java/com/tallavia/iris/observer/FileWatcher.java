package com.tallavia.iris.observer;

import android.os.FileObserver;

import java.io.File;

/**
 * Watches one file while it is being read, so that a reader can tell whether another writer
 * touched it meanwhile and whether that writer has finished.
 */
public class FileWatcher extends FileObserver {

    private static final int EVENTS = MODIFY | CLOSE_WRITE | MOVE_SELF | DELETE_SELF;

    /** Any write, move or deletion was seen. */
    public volatile boolean changed;
    /** The content was written. */
    public volatile boolean modified;
    /** A writer closed the file after writing. */
    public volatile boolean saved;
    /** A writer was writing and had not closed the file when last seen. */
    public volatile boolean openedForWriting;
    /** The file was changed but not saved yet: its content is not final. */
    public volatile boolean temporary;

    public FileWatcher(String path) {
        super(new File(path), EVENTS);
    }

    @Override
    public void onEvent(int event, String path) {
        switch (event & ALL_EVENTS) {
            case MODIFY:
                modified = true;
                openedForWriting = true;
                break;
            case CLOSE_WRITE:
                saved = true;
                openedForWriting = false;
                break;
            case MOVE_SELF:
            case DELETE_SELF:
                break;
            default:
                return;
        }
        changed = true;
        temporary = openedForWriting;
    }
}
