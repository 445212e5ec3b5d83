/*
 * Response text keys, each starting "dv ". Every DV_*_RSLT key ends in " rslt", and DV_HEARTBEAT
 * is a prefix of DV_HEARTBEAT_RSLT, so a startsWith match must try the longer key first. The
 * DV_SET*_RSLT keys carry no "set" in their text, e.g. DV_SETCAPSIZE_RSLT is "dv capSize rslt".
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cResponse
{

    public static final String DV_CAP_RSLT = "dv cap rslt";
    public static final String DV_CHANGEMODE_RSLT = "dv changeMode rslt";
    public static final String DV_DATE_RSLT = "dv date rslt";
    public static final String DV_GPS_RSLT = "dv GPS rslt";
    public static final String DV_HEARTBEAT = "dv heartBeat";
    public static final String DV_HEARTBEAT_RSLT = "dv heartBeat rslt";
    public static final String DV_QUERY_RSLT = "dv query rslt";
    public static final String DV_RESPONSE = "dv ack";
    public static final String DV_SETCAPBURST_RSLT = "dv capBurst rslt";
    public static final String DV_SETCAPFOV_RSLT = "dv capFOV rslt";
    public static final String DV_SETCAPSIZE_RSLT = "dv capSize rslt";
    public static final String DV_SETCAPWB_RSLT = "dv capWB rslt";
    public static final String DV_SETMOVIEFOV_RSLT = "dv movieFOV rslt";
    public static final String DV_SETMOVIESIZE_RSLT = "dv movieSize rslt";
    public static final String DV_SETMOVIEWB_RSLT = "dv movieWB rslt";
    final WifiComPacket packet;

    public WifiComPacket$cResponse(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
