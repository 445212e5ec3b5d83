/*
 * WifiConnectionManager's outcome callbacks: connected (scrollDown) or no usable network
 * (onWifiUnavailable).
 */
package com.tallavia.prodigi.common.wifiLocation;

public interface WifiCallback {
    public void scrollDown();
    
    public void onWifiUnavailable();
}
