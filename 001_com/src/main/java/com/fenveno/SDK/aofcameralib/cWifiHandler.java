/*
 * Message handler for a WifiComm122 instance that first forwards every incoming message through
 * SendOutMessage and then acts on its code. Code 256 runs the startup command. Each listed code
 * from 4096 to 4132 resets outer.wifiCtl.tcpState to 0. Code 4120 also sends code 8193, and code
 * 4132 also sets PB_State to 2. Any other code has no effect beyond the forward.
 */
package com.fenveno.SDK.aofcameralib;

import android.os.Handler;
import android.os.Message;

public class cWifiHandler extends Handler {
    final WifiComm122 outer;

    public cWifiHandler(WifiComm122 wc122) {
        outer = wc122;
    }

    public void handleMessage(Message msg) {
        // The forward runs before the switch, so it happens for every code, including unlisted
        // ones, and it runs before tcpState is changed.
        outer.SendOutMessage(msg);
        switch (msg.what) {
            case 256:
                // 256 is the only handled code that leaves tcpState untouched.
                outer.StartUpCmd();
                break;
            case 4096:
                outer.wifiCtl.tcpState = 0;
                break;
            case 4097:
                outer.wifiCtl.tcpState = 0;
                break;
            case 4098:
                outer.wifiCtl.tcpState = 0;
                break;
            case 4099:
                outer.wifiCtl.tcpState = 0;
                break;
            case 4100:
                outer.wifiCtl.tcpState = 0;
                break;
            case 4101:
                outer.wifiCtl.tcpState = 0;
                break;
            case 4102:
                outer.wifiCtl.tcpState = 0;
                break;
            case 4103:
                outer.wifiCtl.tcpState = 0;
                break;
            case 4104:
                outer.wifiCtl.tcpState = 0;
                break;
            case 4105:
                outer.wifiCtl.tcpState = 0;
                break;
            case 4106:
                outer.wifiCtl.tcpState = 0;
                break;
            case 4107:
                outer.wifiCtl.tcpState = 0;
                break;
            case 4108:
                outer.wifiCtl.tcpState = 0;
                break;
            case 4109:
                outer.wifiCtl.tcpState = 0;
                break;
            case 4114:
                outer.wifiCtl.tcpState = 0;
                break;
            case 4115:
                outer.wifiCtl.tcpState = 0;
                break;
            case 4116:
                outer.wifiCtl.tcpState = 0;
                break;
            case 4117:
                outer.wifiCtl.tcpState = 0;
                break;
            // These four codes share one body by fall-through; 4110 to 4113 and 4125 to 4127 are
            // not listed and reach the default branch.
            case 4118:
            case 4119:
            case 4123:
            case 4124:
                outer.wifiCtl.tcpState = 0;
                break;
            case 4120:
                outer.wifiCtl.tcpState = 0;
                // Beyond resetting the state, 4120 sends a second outgoing code, 8193, after the
                // one forwarded at the top.
                outer.SendOutMessage(8193);
                break;
            case 4121:
            case 4122:
                outer.wifiCtl.tcpState = 0;
                break;
            case 4128:
                outer.wifiCtl.tcpState = 0;
                break;
            case 4129:
                outer.wifiCtl.tcpState = 0;
                break;
            case 4130:
                outer.wifiCtl.tcpState = 0;
                break;
            case 4131:
                outer.wifiCtl.tcpState = 0;
                break;
            case 4132:
                outer.wifiCtl.tcpState = 0;
                // 4132 is the only code that also changes playback-side state, setting PB_State to
                // 2 after clearing tcpState.
                outer.PB_State = 2;
                break;
            // Unlisted codes have already been forwarded, so returning here only skips any state
            // change.
            default:
                return;
        }
    }
}
