/*
 * Text command strings that begin with "app ". Most end in a space, so concatenating an argument
 * yields text such as "app capSize 3"; APP_CAP, APP_QUERY, APP_NOTIFY_ACK and APP_HEARTBEAT_ACK
 * end without one. APP_CAP is a prefix of APP_CAPBURST, APP_CAPFOV, APP_CAPSIZE and APP_CAPWB, so
 * a startsWith test on it matches those as well.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cCommand
{

    public static final String APP_CAP = "app cap";
    public static final String APP_CAPBURST = "app capBurst ";
    public static final String APP_CAPFOV = "app capFOV ";
    public static final String APP_CAPSIZE = "app capSize ";
    public static final String APP_CAPWB = "app capWB ";
    public static final String APP_CHANGEMODE = "app changeMode ";
    public static final String APP_DATETIME = "app date ";
    public static final String APP_HEARTBEAT_ACK = "app heartBeat 1";
    public static final String APP_MOVIEFOV = "app movieFOV ";
    public static final String APP_MOVIESIZE = "app movieSize ";
    public static final String APP_MOVIEWB = "app movieWB ";
    public static final String APP_NOTIFY_ACK = "app ack_sts";
    public static final String APP_QUERY = "app query";
    public static final String APP_RECORD = "app record ";
    public static final String APP_SETGPS = "app GPS ";
    final WifiComPacket packet;

    public WifiComPacket$cCommand(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
