/*
 * Full settings record whose 29 public setting fields match cInfoID's ids 1 to 29 by name, while
 * infoID itself is package-private. The constructor builds all 19 object-typed settings up front,
 * so none is null after construction; the 10 plain int settings start at 0.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cWifi_Info
{
    final WifiComPacket packet;
    public int animal_cap;
    public WifiComPacket$cAperture aperture;
    public int ascn;
    public int blink;
    public int burst_cap;
    public WifiComPacket$cBitWise32 cap_mode;
    public WifiComPacket$cBitWise32 cap_op_mode;
    public WifiComPacket$cBitWise32 cap_size;
    /**
     * color_filter, mov_size, scene and loop_record use cBitWise64, which holds long flag sets
     * such as cMovieSize's reaching bit 35; the other flag settings use cBitWise32.
     */
    public WifiComPacket$cBitWise64 color_filter;
    public int cs_aspectratio;
    public WifiComPacket$cEV ev;
    public int face_detect;
    public WifiComPacket$cBitWise32 flash;
    public WifiComPacket$cBitWise32 fov;
    public WifiComPacket$cBitWise32 img_quality;
    int infoID;
    public WifiComPacket$cISO iso;
    public WifiComPacket$cBitWise64 loop_record;
    public int motion_detect;
    public WifiComPacket$cBitWise64 mov_size;
    public int notify_g_sensor;
    public WifiComPacket$cPeriod_Cap period_cap;
    public int save_raw;
    public WifiComPacket$cBitWise64 scene;
    public WifiComPacket$cBitWise32 self_cap_mode;
    public WifiComPacket$cShutter shutter;
    public WifiComPacket$cTimeElapse time_lapse;
    public int unfold_mode;
    public WifiComPacket$cBitWise32 wb;
    public WifiComPacket$cZoom zoom;

    WifiComPacket$cWifi_Info(WifiComPacket packet)
    {
        this.packet = packet;
        // Every nested object receives the same owning packet and starts with its own defaults,
        // e.g. cShutter with count 66 and cEV with count 30.
        ev = new WifiComPacket$cEV(packet);
        iso = new WifiComPacket$cISO(packet);
        shutter = new WifiComPacket$cShutter(packet);
        aperture = new WifiComPacket$cAperture(packet);
        zoom = new WifiComPacket$cZoom(packet);
        period_cap = new WifiComPacket$cPeriod_Cap(packet);
        time_lapse = new WifiComPacket$cTimeElapse(packet);
        wb = new WifiComPacket$cBitWise32(packet);
        flash = new WifiComPacket$cBitWise32(packet);
        cap_size = new WifiComPacket$cBitWise32(packet);
        mov_size = new WifiComPacket$cBitWise64(packet);
        img_quality = new WifiComPacket$cBitWise32(packet);
        fov = new WifiComPacket$cBitWise32(packet);
        color_filter = new WifiComPacket$cBitWise64(packet);
        scene = new WifiComPacket$cBitWise64(packet);
        cap_mode = new WifiComPacket$cBitWise32(packet);
        self_cap_mode = new WifiComPacket$cBitWise32(packet);
        cap_op_mode = new WifiComPacket$cBitWise32(packet);
        loop_record = new WifiComPacket$cBitWise64(packet);
    }
}
