package com.fenveno.SDK.aofcameralib;

/**
 * The EXIF details that the native library parses out of a thumbnail.
 */
public class AofExifDetails {
}
