/*
 * Splits an MJPEG byte stream into frames and decodes each into a Bitmap. readFrame marks the
 * stream, scans for the JPEG start marker, and reads the header text before it for a content
 * length, falling back to a scan for the end marker. It then rewinds and reads exactly the frame
 * bytes. Decoding tries to reuse a bitmap the caller supplies before allocating a new one.
 */
package com.tallavia.iris.distance;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Identifies sof and eof markers in stream  and returns a bitmap of the frame
 */
public class MjpegInputStream extends DataInputStream {
    private static final String TAG = MjpegInputStream.class.getSimpleName();

    /**
     * Start marker   {@code 0xFF 0xD8}
     */
    private static final byte[] startMarker = new byte[]{(byte) 0xFF, (byte) 0xD8};
    /**
     * End marker   {@code 0xFF 0xD9}
     */
    private static final byte[] endMarker = new byte[]{(byte) 0xFF, (byte) 0xD9};
    /**
     * Byte count of the current frame counted from the start marker, set per frame from the header
     * or from the end-marker scan.
     */
    private int contentLength = -1;

    private BitmapFactory.Options decodeOptions;

    public MjpegInputStream(InputStream in) {
        // The buffer size matches the mark limit and the marker scan limit used below.
        super(new BufferedInputStream(in, 260100));
        this.decodeOptions = new BitmapFactory.Options();
        this.decodeOptions.inMutable = true;
        this.decodeOptions.inScaled = false;
        this.decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    /**
     * Reads bytes until the marker appears and returns how many were consumed, marker included, or
     * -1 after 260100 bytes without it. Example: bytes 41 FF D8 match at the third byte and return
     * 3; a repeated first byte restarts the match at 1, so FF FF D8 also matches.
     */
    private static int indexOfMarker(DataInputStream in, byte[] marker) throws IOException {
        int index = 0;
        for (int i = 0; i < 260100; i++) {
            byte b = (byte) in.readUnsignedByte();
            if (b == marker[index]) {
                index++;
                if (index == marker.length) {
                    return i + 1;
                }
            } else {
                index = (b == marker[0]) ? 1 : 0;
            }
        }
        return -1;
    }

    /**
     * Read a frame (i.e. everything between SOF & EOF marker
     *
     * @return Bitmap of the frame
     * @throws IOException
     */
    public final Bitmap readFrame(Bitmap inBitmap) throws IOException {

        int available = this.available();
        // When more than 156060 bytes are already available, the excess is skipped so reading
        // resumes nearer the newest data; skip may skip fewer bytes, so the rest is tried once
        // more.
        if (available > 156060) {
            long skipped = this.skip(available - 156060);
            if (skipped < available - 156060) {
                this.skip(available - 156060 - skipped);
            }
        }
        this.mark(260100);
        int sof = indexOfMarker(this, startMarker);
        // len is the header length before the marker; with 41 FF D8 it is 1. A start marker at the
        // very first byte gives 0 and no frame for this call.
        int len = sof < 0 ? -1 : sof - startMarker.length;

        if (len > 0) {
            // Rewinds to the mark so the header can be read as bytes, leaving the stream at the
            // start marker.
            reset();
            byte[] header = new byte[len];
            this.readFully(header);
            try {
                String headerStr = new String(header, 0, len);
                int start = headerStr.indexOf("Content-length");
                String content = "";

                if (start == -1) {
                    start = headerStr.indexOf("Content-Length");
                }

                if (start != -1) {
                    String s2 = headerStr.substring(start);
                    // Skips the colon and the one character after it, then keeps the rest of the
                    // line; for a line Content-Length: 1234 followed by CR LF this yields 1234
                    // after trim.
                    s2 = s2.substring(s2.indexOf(":") + 2);
                    content = s2.split("\n")[0].trim();
                }
                contentLength = Integer.valueOf(content);

            } catch (NumberFormatException e) {
                final StringBuilder sb = new StringBuilder();
                sb.append("+++++ Start parse content lenght by EOF ++++").append(System.currentTimeMillis());
                // If the value cannot be parsed as an integer, scanning from the start marker
                // instead gives a count that covers the whole JPEG including both markers.
                contentLength = indexOfMarker(this, endMarker);
            }

            if (contentLength > 0) {
                // Rewinding and skipping len puts the stream back at the start marker before the
                // frame bytes are read.
                reset();
                byte[] frameData = new byte[contentLength];
                this.skipBytes(len);
                this.readFully(frameData);

                Bitmap valid = null;
                try {
                    // Decoding into the offered bitmap avoids an allocation; BitmapFactory throws
                    // IllegalArgumentException when that bitmap cannot be reused, and the retry
                    // then decodes into a new one.
                    this.decodeOptions.inBitmap = inBitmap;
                    valid = BitmapFactory.decodeByteArray(frameData, 0, frameData.length,
                            this.decodeOptions);
                } catch (IllegalArgumentException ignored) {
                    this.decodeOptions.inBitmap = null;
                    try {
                        valid = BitmapFactory.decodeByteArray(frameData, 0, frameData.length,
                                this.decodeOptions);
                    } catch (IllegalArgumentException ignore2) {
                    }
                }

                // When the result is not the offered bitmap, that bitmap went unused and is
                // recycled here, so the caller must not touch it afterwards.
                if (valid != inBitmap) {
                    Log.w(TAG, "Allocated new bitmap");
                    if (inBitmap != null) {
                        inBitmap.recycle();
                    }
                }
                // Clearing inBitmap keeps the shared options from holding a reference to the
                // returned bitmap.
                this.decodeOptions.inBitmap = null;
                return valid;
            }


        }

        return null;
    }
}
