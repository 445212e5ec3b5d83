/*
 * Scene options as single-bit int flags over bits 0 to 13, with SCENE_OFF as 0. A scene is tested
 * with (mask & SCENE_x) != 0, but SCENE_OFF only by equality, since ANDing with 0 is always 0.
 * None is negative, so widening to long for cBitWise64 keeps the bits unchanged.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cPARA_ID_SCENE
{

    public static final int SCENE_CAT_DOG = 2048;
    public static final int SCENE_CHILDREN = 64;
    public static final int SCENE_FACE_BEUTIFIER = 2;
    public static final int SCENE_FIREWORKS = 16;
    public static final int SCENE_HANDHELD_NIGHT = 1;
    public static final int SCENE_LANDSCAPE = 512;
    public static final int SCENE_MULTI_EXPOSURE = 32;
    public static final int SCENE_NIGHT_PORTRAIT = 128;
    public static final int SCENE_OFF = 0;
    public static final int SCENE_PANORAMA = 1024;
    public static final int SCENE_PARTY = 8192;
    public static final int SCENE_PORTRAIT = 256;
    public static final int SCENE_SNOW = 4096;
    public static final int SCENE_SPORT = 4;
    public static final int SCENE_SUNSET = 8;
    final WifiComPacket packet;

    public WifiComPacket$cPARA_ID_SCENE(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
