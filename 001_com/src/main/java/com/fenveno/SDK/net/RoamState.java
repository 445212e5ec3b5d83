package com.fenveno.SDK.net;

/**
 * The state of a WifiRoamer: NORMAL forwards Wi-Fi events, CONNECT runs a connection request.
 */
public enum RoamState {
    NORMAL,
    CONNECT
}
