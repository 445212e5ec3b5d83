/*
 * Watches a whole directory tree by giving each subdirectory its own nested RecursiveFileObserver.
 * Each observer also listens for creates, deletes and moves, so it can add watchers for new or
 * moved-in directories and drop watchers for removed or moved-out ones. It forwards to the
 * listener only events that share a bit with the caller's eventMask, with the path resolved
 * against the watched directory. startWatching rebuilds the children from a fresh listing, and
 * stopWatching tears down the whole subtree.
 */
package com.tallavia.iris.file;

import android.os.FileObserver;

import java.io.File;
import java.util.HashMap;

public class RecursiveFileObserver extends FileObserver {

    private static final String LOG_TAG = RecursiveFileObserver.class.getName();
    // inotify flag set on events that concern a directory
    private static final int IS_DIRECTORY = 0x40000000;
    private final File directory;
    private final FileEventListener listener;
    private final int eventMask;
    /**
     * Observers for this directory's direct subdirectories, keyed by path; each child holds its
     * own children in turn.
     */
    private final HashMap<File, RecursiveFileObserver> childWatchers = new HashMap<>();

    private RecursiveFileObserver(final File folder, final FileEventListener listener, final int eventMask) {
        // The structural events are added to the kernel mask regardless of eventMask, so
        // subdirectory tracking works even when the caller does not ask for those events.
        super(folder.getAbsolutePath(), eventMask | FileObserver.CREATE | FileObserver.DELETE | FileObserver.MOVED_FROM | FileObserver.MOVED_TO);
        this.listener = listener;
        this.eventMask = eventMask;

        // The check can only come after the this/super call, which must be first; a path that is
        // not a directory throws IllegalArgumentException.
        if (!folder.isDirectory())
            throw new IllegalArgumentException("Provided file is not a folder: " + folder);

        this.directory = folder;
    }

    public RecursiveFileObserver(final String rootFolder, final FileEventListener listener) {
        // Default forwarded events are modifications, completed writes, moves and deletions;
        // CREATE is tracked but not forwarded.
        this(new File(rootFolder), listener, FileObserver.MODIFY | FileObserver.CLOSE_WRITE | FileObserver.MOVED_FROM | FileObserver.MOVED_TO | FileObserver.DELETE);
    }

    @Override
    public synchronized void startWatching() {
        // Stopping first tears down the existing children, so a repeated startWatching does not
        // leave duplicate observers running.
        if (!childWatchers.isEmpty())
            stopWatching();

        super.startWatching();
        // The listing includes plain files, which watchSubdirectory skips; a null listing means
        // nothing below is watched.
        final File[] subdirectories = directory.listFiles();
        if (subdirectories != null)
            for (final File subdirectory : subdirectories)
                watchSubdirectory(subdirectory);
    }

    @Override
    public synchronized void stopWatching() {
        super.stopWatching();
        for (final FileObserver fileObserver : childWatchers.values())
            fileObserver.stopWatching();
        childWatchers.clear();
    }

    @Override
    public void onEvent(final int event, final String relativePath) {
        File affectedPath;
        // A null path means the event concerns the watched directory itself.
        if (relativePath == null)
            affectedPath = directory;
        else
            affectedPath = new File(directory, relativePath);

        // onEvent runs on FileObserver's event thread, so map changes here are locked against
        // startWatching and stopWatching.
        synchronized (this) {
            switch (event) {
                // MOVED_TO without the directory bit also reaches watchSubdirectory, which returns
                // early when the path is not a directory.
                case FileObserver.MOVED_TO:
                case FileObserver.MOVED_TO | IS_DIRECTORY:
                case FileObserver.CREATE | IS_DIRECTORY:
                    watchSubdirectory(affectedPath);
                    break;
                case FileObserver.MOVED_FROM:
                case FileObserver.MOVED_FROM | IS_DIRECTORY:
                case FileObserver.DELETE | IS_DIRECTORY:
                    // remove returns null for plain files and untracked paths. For a tracked
                    // directory, stopWatching on its observer also stops every observer below it.
                    RecursiveFileObserver fileObserver = childWatchers.remove(affectedPath);
                    if (fileObserver != null) {
                        fileObserver.stopWatching();
                    }

                    break;
                default:
                    break;
            }
        }

        // The test passes on any shared bit, so CREATE | IS_DIRECTORY is forwarded only when
        // eventMask has CREATE or that directory bit.
        if ((eventMask & event) != 0)
            listener.onFileEvent(event, affectedPath);
    }

    private void watchSubdirectory(File subdirectory) {
        if (!subdirectory.isDirectory())
            return;
        // The child gets the same listener and mask, and starting it watches everything beneath it
        // in turn.
        RecursiveFileObserver fileObserver = new RecursiveFileObserver(subdirectory, listener, eventMask);

        childWatchers.put(subdirectory, fileObserver);

        fileObserver.startWatching();
    }

    /**
     * Turns an event value into a readable name for logging. Combined flags other than CREATE or
     * DELETE with the directory bit fall to the default, which shows the value in hex.
     */
    public static final String eventName(final int event) {
        final String name;
        switch (event) {
            case FileObserver.ACCESS:
                name = "ACCESS";
                break;
            case FileObserver.MODIFY:
                name = "MODIFY";
                break;
            case FileObserver.ATTRIB:
                name = "ATTRIB";
                break;
            case FileObserver.CLOSE_WRITE:
                name = "CLOSE_WRITE";
                break;
            case FileObserver.CLOSE_NOWRITE:
                name = "CLOSE_NOWRITE";
                break;
            case FileObserver.OPEN:
                name = "OPEN";
                break;
            case FileObserver.MOVED_FROM:
                name = "MOVED_FROM";
                break;
            case FileObserver.MOVED_TO:
                name = "MOVED_TO";
                break;
            case FileObserver.CREATE:
                name = "CREATE";
                break;
            case FileObserver.DELETE:
                name = "DELETE";
                break;
            case FileObserver.DELETE_SELF:
                name = "DELETE_SELF";
                break;
            case FileObserver.MOVE_SELF:
                name = "MOVE_SELF";
                break;
            case FileObserver.CREATE | IS_DIRECTORY:
                name = "CREATE_DIR";
                break;
            case FileObserver.DELETE | IS_DIRECTORY:
                name = "DELETE_DIR";
                break;
            default:
                name = "Unknown event constant " + Integer.toHexString(event);
        }
        return name;
    }
}
