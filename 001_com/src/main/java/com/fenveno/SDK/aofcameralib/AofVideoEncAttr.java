package com.fenveno.SDK.aofcameralib;

/**
 * The camera's video encoder attributes, as the native library hands them in event 1026.
 */
public class AofVideoEncAttr {
}
