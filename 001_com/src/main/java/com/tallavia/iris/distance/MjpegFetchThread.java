/*
 * Background thread that pulls an MJPEG stream over HTTP, decodes frames into bitmaps and hands
 * each one to a FrameListener, wrapped in a CameraFrameCallback that points back at this thread as
 * the bitmap sink. The state field drives the loop: RUNNING reads frames, PAUSED closes the
 * connection and waits on this object until WorkerHandle notifies it, ERROR turns into STOPPED on
 * the next pass, and STOPPED ends the loop. Bitmaps offered back through offerBitmap are reused as
 * decode targets. On exit the thread closes the stream, sends a callback without a bitmap as an
 * end signal, recycles queued bitmaps and clears its WorkerHandle.
 */
package com.tallavia.iris.distance;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.Queue;

/**
 * This thread is responsible for reading incoming frames and forwarding them to the FrameListener.
 * It must be destroyed at the end.
 */
public class MjpegFetchThread extends Thread implements BitmapSink {
    private final String TAG = MjpegFetchThread.class.getSimpleName();

    /* HTTP streaming */
    private MjpegInputStream stream;
    private HttpURLConnection connection;

    /* Listening to frames */
    private final WorkerHandle owner;
    private FrameListener frameListener;
    /**
     * Written by WorkerHandle from other threads, hence volatile; read on every loop pass and in
     * offerBitmap.
     */
    volatile int state = MjpegState.RUNNING;

    /**
     * Bitmaps waiting to be reused by the next decode; every access is synchronized on the queue
     * itself.
     */
    private Queue<Bitmap> bitmapQueue;
    private final String url;

    public MjpegFetchThread(String url, FrameListener frameListener, WorkerHandle workerHandle) {
        this.bitmapQueue = new LinkedList<>();
        this.url = url;
        this.frameListener = frameListener;
        this.owner = workerHandle;
        setPriority(Thread.MAX_PRIORITY);
    }

    @Override
    public final void offerBitmap(Bitmap bitmap) {
        synchronized (bitmapQueue) {
            // Bitmaps are kept only while the thread can still read frames and fewer than five are
            // queued; otherwise they are recycled at once.
            if ((state != MjpegState.RUNNING && state != MjpegState.PAUSED) ||
                    bitmapQueue.size() >= 5) {
                bitmap.recycle();
            } else {
                bitmapQueue.add(bitmap);
            }
        }
    }

    private boolean openStream() {
        // Up to ten connection attempts with a 500 ms pause between them, stopping early if the
        // state leaves RUNNING; when none succeeds the state becomes ERROR so run stops the
        // thread.
        int attemps = 0;
        do {
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestProperty("User-Agent", "AOF LiveView");
                connection.setRequestProperty("Connection", "close");
                connection.setDefaultUseCaches(false);
                connection.setUseCaches(false);
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5000);
                // Timeouts bound both connecting and each read, so a silent server surfaces as an
                // IOException rather than a blocked thread.
                connection.setReadTimeout(3000);

                connection.connect();
                stream = new MjpegInputStream(connection.getInputStream());

            } catch (Exception e) {
                Log.i(TAG, url + " Read Stream Error");
                stream = null;
            }

            if (stream == null) {
                try {
                    if (connection != null) {
                        connection.disconnect();
                        connection = null;
                    }
                    if (state == MjpegState.RUNNING) {
                        Thread.sleep(500L);
                    }
                    attemps++;

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } while (state == MjpegState.RUNNING &&
                attemps < 10 && stream == null);
        if (stream == null) {
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
            state = MjpegState.ERROR;
            return false;
        } else {
            return true;
        }
    }

    private void closeStream() throws IOException {
        if (stream != null) {
            stream.close();
            stream = null;
        }
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    @Override
    public void run() {
        int cnt = 0;

        do {
            try {
                if (state == MjpegState.RUNNING) {
                    // A failed open has set ERROR; continue jumps to the loop condition and the
                    // next pass turns ERROR into STOPPED.
                    if (stream == null && !openStream()) {
                        continue;
                    }

                    Bitmap bitmap;
                    // A bitmap offered back earlier, or null when none is waiting, becomes the
                    // decode target.
                    synchronized (bitmapQueue) {
                        bitmap = bitmapQueue.poll();
                    }

                    bitmap = stream.readFrame(bitmap);
                    if (bitmap != null) {
                        // cnt gives each delivered frame a rising id, starting at 0.
                        CameraFrameCallback frameCallback =
                                new CameraFrameCallback(bitmap, 0, cnt++, this);
                        this.frameListener.onFrame(frameCallback);
                    } else {
                        continue;
                    }
                } else if (state == MjpegState.PAUSED) {
                    // Waiting on this object matches WorkerHandle, which notifies the worker under
                    // the same lock in wake and release; the stream is closed first so no
                    // connection stays open while paused, and the next RUNNING pass reopens it.
                    synchronized (this) {
                        closeStream();
                        //noinspection WaitNotInLoop
                        this.wait();
                    }
                } else if (state == MjpegState.ERROR) {
                    state = MjpegState.STOPPED;
                }
            } catch (IOException e) {
                // A read failure ends the thread: ERROR becomes STOPPED on the next pass.
                state = MjpegState.ERROR;
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        } while (state != MjpegState.STOPPED);

        try {
            closeStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (frameListener != null) {
            // A callback with no bitmap tells the listener the stream has ended; when the listener
            // is a LiveViewRenderer, FrameTextureDrawer shows its blank placeholder for it.
            CameraFrameCallback frameCallback =
                    new CameraFrameCallback(null, 0, 0, this);
            this.frameListener.onFrame(frameCallback);
            this.frameListener = null;
        }

        // Bitmaps left in the queue are recycled; offerBitmap no longer queues new ones because
        // the state is now STOPPED.
        synchronized (bitmapQueue) {
            Bitmap bitmap;
            while ((bitmap = bitmapQueue.poll()) != null) {
                bitmap.recycle();
            }
        }
        // Clearing the handle makes hasWorker report false once the thread has really finished.
        this.owner.worker = null;
    }
}
