/*
 * Handles roaming messages for one WifiRoamer and reads or writes its public fields as a shared
 * state machine. In NORMAL state it only passes scan, connected and link codes on to the roamer's
 * registered handlers. In CONNECT state it does nothing while the device hotspot is on. Otherwise,
 * while searching is set, each scan message looks for targetSsid in the scan results, scans again
 * if it is absent, and when found builds or updates a WifiConfiguration from the scan's capability
 * string, the roamer's password and optional static IP settings, then enables it. Once searching
 * is cleared, connected, timeout and disconnected codes return the roamer to NORMAL and pass a
 * code on to listeners.
 */
package com.fenveno.SDK.net;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public final class RoamerHandler extends Handler{
    final WifiRoamer roamer;

    /**
     * Only reachable through the package constructor below, so only code in this package can
     * create a handler bound to a roamer.
     */
    private RoamerHandler(WifiRoamer rm){
        roamer = rm;
    }

    /**
     * The byte argument is ignored; it only gives this constructor a signature distinct from the
     * private one.
     */
    RoamerHandler(WifiRoamer rm, byte unused){
        this(rm);
    }

    public final void handleMessage (Message msg){

        // %#010X prints the code as ten characters with a 0X prefix, so 0xAE000010 logs as
        // 0XAE000010.
        Log.i("[CommonApp]WifiRoamer",String.format("Roamer(%s) catch message : %#010X", roamer.roamerName, msg.what));

        // In NORMAL state only the scan, connected and link codes are passed on; disconnected and
        // timeout codes fall through to the error log here.
        if (roamer.state == RoamState.NORMAL){

            // normal state
            if (msg.what == 0xAE000010){
                roamer.notifyHandlers(msg.what);
            }
            else if (msg.what == 0xAE000002 || msg.what == 0xAE000004){
                if (msg.what == 0xAE000002){
                    // The SSID from the connection info is wrapped in double quotes, so they are
                    // stripped before logging; a value of "Cam" in quotes logs as Cam.
                    String ssid = roamer.wifiManager.getConnectionInfo().getSSID().replaceAll("\"", "");
                    Log.i("[CommonApp]WifiRoamer", String.format("NORMAL : %s", ssid));
                }
                roamer.notifyHandlers(msg.what);
            }
            else {
                Log.e("[CommonApp]WifiRoamer", "Unknown Message in NORMAL state");
            }

        }
        else if (roamer.state == RoamState.CONNECT){

            // While the hotspot is enabled, every message in CONNECT state is dropped without a
            // log, and the state stays CONNECT.
            if (!roamer.isWifiApEnabled()){

                // search wifi
                if (roamer.searching){
                    // While searching, only scan messages are acted on; a timeout or disconnect
                    // arriving now goes to the error log at the end of this block and does not
                    // leave CONNECT.
                    if(msg.what == 0xAE000010){
                        Log.i("[CommonApp]WifiRoamer", String.format("Search AP (%s)....", roamer.targetSsid));
                        WifiRoamer wm = roamer;
                        String ssid = roamer.targetSsid;
                        ScanResult result = null;
                        // The match is exact and case-sensitive, unlike the equalsIgnoreCase check
                        // used later for the connected code.
                        for(ScanResult r : roamer.wifiManager.getScanResults())
                            if (r.SSID.equals(ssid)){
                                result = r;
                                break;
                            }
                        if (result == null){
                            // Not found: another scan is requested and searching stays true, so
                            // the next scan message repeats this lookup until the SSID appears.
                            roamer.wifiManager.startScan();
                            return;
                        }
                        // Searching is cleared first so later messages take the connected, timeout
                        // and disconnected branches. This handler is then taken off the scan list,
                        // and scan messages already queued are dropped so they cannot reach this
                        // code again.
                        roamer.searching = false;
                        roamer.unregisterHandler(roamer.roamHandler, 0xAE000010);
                        roamer.roamHandler.removeMessages(0xAE000010);

                        // add network
                        List<WifiConfiguration> linkedConfig = wm.wifiManager.getConfiguredNetworks();
                        ssid = "\"" + result.SSID + "\"";
                        WifiConfiguration conf = null;
                        if(linkedConfig != null) {
                            for (WifiConfiguration c : linkedConfig)
                                if (c.SSID.equals(ssid)) {
                                    conf = c;
                                    Log.i("[CommonApp]WifiRoamer", "Configuration is existed");
                                    break;
                                }
                        }
                        // No saved entry exists: a new configuration is built from the scan's
                        // capability string and then added.
                        if (conf == null) {
                            conf = new WifiConfiguration();
                            conf.SSID = ssid;
                            // A quoted preSharedKey is read as an ASCII passphrase; it is set
                            // before the security type is known, whatever the network turns out to
                            // use.
                            conf.preSharedKey = "\"" + wm.password + "\"";
                            boolean encryptFound = false;
                            // WPA2 is tested before WPA because the substring WPA also matches
                            // WPA2; the else-if keeps only RSN set. For example,
                            // [WPA2-PSK-CCMP][ESS] gives RSN, WPA_PSK and CCMP, and encryptFound
                            // becomes true.
                            if (result.capabilities.contains("WPA2")) {
                                encryptFound = true;
                                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                                conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                                conf.status = WifiConfiguration.Status.ENABLED;
                            } else if (result.capabilities.contains("WPA")) {
                                encryptFound = true;
                                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                                conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                                conf.status = WifiConfiguration.Status.ENABLED;
                            }
                            // The remaining checks are separate ifs, so one capability string can
                            // set several key management, cipher and auth bits.
                            if (result.capabilities.contains("PSK")) {
                                encryptFound = true;
                                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                            }
                            if (result.capabilities.contains("TKIP")) {
                                encryptFound = true;
                                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                            }
                            if (result.capabilities.contains("CCMP")) {
                                encryptFound = true;
                                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                            }
                            if (result.capabilities.contains("EAP")) {
                                encryptFound = true;
                                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.LEAP);
                                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
                            }
                            if (result.capabilities.contains("WEP")) {
                                encryptFound = true;
                                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);     // only shared key
                                conf.wepKeys[0] = "\"" + wm.password + "\"";                                // WEP 1st key
                                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);              // exclude (IEEE,WPA}
                                conf.wepTxKeyIndex = 0;
                            }
                            // Nothing recognised in the capability string means an open network:
                            // no key management and an empty first WEP key.
                            if (!encryptFound) {
                                conf.wepKeys[0] = "";
                                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                                conf.wepTxKeyIndex = 0;
                            }
                            // Static settings apply only when ipAssignment is exactly STATIC and
                            // staticIp is non-empty. On this path gateway, dns1 and dns2 must be
                            // non-null, because isEmpty is called on each.
                            if (wm.ipAssignment != null && wm.ipAssignment.equals("STATIC") && !wm.staticIp.isEmpty()) {
                                String ipAssignment = wm.ipAssignment;
                                try {
                                    // From API 21 the ipAssignment field lives on the object
                                    // returned by getIpConfiguration, and a StaticIpConfiguration
                                    // is created and attached if none exists yet. Earlier versions
                                    // hold the field on WifiConfiguration itself.
                                    if (Build.VERSION.SDK_INT >= 21) {
                                        java.lang.reflect.Method method = conf.getClass().getMethod("getIpConfiguration");
                                        WifiRoamer.setEnumField(method.invoke(conf), "ipAssignment", ipAssignment);
                                        if (conf.getClass().getMethod("getStaticIpConfiguration").invoke(conf) == null) {
                                            // Need constructor
                                            Class classStaticIpConfig = Class.forName("android.net.StaticIpConfiguration");
                                            Object staticIpConfig = classStaticIpConfig.getConstructor().newInstance();
                                            method = conf.getClass().getMethod("setStaticIpConfiguration", staticIpConfig.getClass());
                                            method.invoke(conf, staticIpConfig);
                                        }
                                    } else {
                                        WifiRoamer.setEnumField(conf, "ipAssignment", ipAssignment);
                                    }
                                } catch (java.lang.IllegalAccessException e) {
                                    e.printStackTrace();
                                } catch (NoSuchFieldException e) {
                                    e.printStackTrace();
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                } catch (NoSuchMethodException e) {
                                    e.printStackTrace();
                                } catch (InstantiationException e) {
                                    e.printStackTrace();
                                } catch (InvocationTargetException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // An UnknownHostException from this or the later gateway and
                                    // DNS lookups jumps to the outer catch and skips every
                                    // remaining static step, but the configuration is still added.
                                    InetAddress ipAddress = InetAddress.getByName(wm.staticIp);
                                    try {
                                        if (Build.VERSION.SDK_INT >= 21) {
                                            Object linkAddress = Class.forName("android.net.LinkAddress")
                                                    .getConstructor(InetAddress.class, int.class).newInstance(ipAddress, 24);
                                            java.lang.reflect.Method method = conf.getClass().getMethod("getStaticIpConfiguration");
                                            Object staticIpConfig = method.invoke(conf);
                                            // getField only finds public fields, so this step
                                            // depends on ipAddress being public on the
                                            // StaticIpConfiguration class.
                                            java.lang.reflect.Field f = staticIpConfig.getClass().getField("ipAddress");
                                            f.set(staticIpConfig, linkAddress);
                                        } else {
                                            // Before API 21 the address goes into the private
                                            // mLinkAddresses list of the public linkProperties
                                            // object, and the list's contents are replaced by this
                                            // single address. A null linkProperties skips the
                                            // step.
                                            Object linkProperties = WifiRoamer.getPublicField(conf, "linkProperties");
                                            if (linkProperties != null) {
                                                Object linkAddress = Class.forName("android.net.LinkAddress")
                                                        .getConstructor(InetAddress.class, int.class).newInstance(ipAddress, 24);
                                                ArrayList mLinkAddresses = (ArrayList) WifiRoamer.getDeclaredField2(linkProperties, "mLinkAddresses");
                                                mLinkAddresses.clear();
                                                mLinkAddresses.add(linkAddress);
                                            }
                                        }
                                    } catch (NoSuchFieldException e) {
                                        e.printStackTrace();
                                    } catch (java.lang.IllegalAccessException e) {
                                        e.printStackTrace();
                                    } catch (NoSuchMethodException e) {
                                        e.printStackTrace();
                                    } catch (InstantiationException e) {
                                        e.printStackTrace();
                                    } catch (InvocationTargetException e) {
                                        e.printStackTrace();
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    // The gateway is optional; when it is empty, no route or
                                    // gateway is written.
                                    if (!wm.gateway.isEmpty()) {
                                        InetAddress gatewayAddress = InetAddress.getByName(wm.gateway);
                                        try {
                                            if (Build.VERSION.SDK_INT >= 21) {
                                                java.lang.reflect.Method method = conf.getClass().getMethod("getStaticIpConfiguration");
                                                Object staticIpConfig = method.invoke(conf);
                                                java.lang.reflect.Field f = staticIpConfig.getClass().getField("gateway");
                                                f.set(staticIpConfig, gatewayAddress);
                                            } else {
                                                Object linkProperties = WifiRoamer.getPublicField(conf, "linkProperties");
                                                if (linkProperties != null) {
                                                    Class c = Class.forName("android.net.RouteInfo");
                                                    Object routeInfo = c.getConstructor(InetAddress.class).newInstance(gatewayAddress);
                                                    // The route list is cleared first, so after this
                                                    // step it holds only the route built from the
                                                    // gateway.
                                                    ArrayList mRoutes = (ArrayList) WifiRoamer.getDeclaredField2(linkProperties, "mRoutes");
                                                    mRoutes.clear();
                                                    mRoutes.add(routeInfo);
                                                }
                                            }
                                        } catch (NoSuchFieldException e) {
                                            e.printStackTrace();
                                        } catch (java.lang.IllegalAccessException e) {
                                            e.printStackTrace();
                                        } catch (ClassNotFoundException e) {
                                            e.printStackTrace();
                                        } catch (NoSuchMethodException e) {
                                            e.printStackTrace();
                                        } catch (InstantiationException e) {
                                            e.printStackTrace();
                                        } catch (InvocationTargetException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (!wm.dns1.isEmpty() || !wm.dns2.isEmpty()) {
                                        InetAddress dns1Address = null;
                                        InetAddress dns2Address = null;
                                        if (!wm.dns1.isEmpty())
                                            dns1Address = InetAddress.getByName(wm.dns1);
                                        if (!wm.dns2.isEmpty())
                                            dns2Address = InetAddress.getByName(wm.dns2);
                                        try {
                                            if (Build.VERSION.SDK_INT >= 21) {
                                                java.lang.reflect.Method method = conf.getClass().
                                                        getMethod("getStaticIpConfiguration");
                                                Object staticIpConfig = method.invoke(conf);
                                                // dnsServers is read through getDeclaredField with
                                                // setAccessible, and its contents are replaced
                                                // rather than the list object being swapped.
                                                Field f = staticIpConfig.getClass().getDeclaredField("dnsServers");
                                                f.setAccessible(true);
                                                ArrayList mDnsServers = (ArrayList) f.get(staticIpConfig);
                                                mDnsServers.clear();
                                                if (dns1Address != null)
                                                    mDnsServers.add(dns1Address);
                                                if (dns2Address != null)
                                                    mDnsServers.add(dns2Address);
                                            } else {
                                                Object linkProperties = WifiRoamer.getPublicField(conf, "linkProperties");
                                                if (linkProperties != null) {
                                                    ArrayList mDnses = (ArrayList) WifiRoamer.getDeclaredField2(linkProperties, "mDnses");
                                                    mDnses.clear();
                                                    if (dns1Address != null)
                                                        mDnses.add(dns1Address);
                                                    if (dns2Address != null)
                                                        mDnses.add(dns2Address);
                                                }
                                            }
                                        } catch (NoSuchFieldException e) {
                                            e.printStackTrace();
                                        } catch (java.lang.IllegalAccessException e) {
                                            e.printStackTrace();
                                        } catch (NoSuchMethodException e) {
                                            e.printStackTrace();
                                        } catch (InvocationTargetException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (UnknownHostException e) {
                                    e.printStackTrace();
                                }
                            }
                            // addNetwork returns the new id, or -1 when it fails; storing it on
                            // conf lets enableNetwork below use the same value on both paths.
                            conf.networkId = wm.wifiManager.addNetwork(conf);
                        } else {
                            // A saved entry only gets its password refreshed; its saved security
                            // and IP settings are kept.
                            conf.preSharedKey = "\"" + wm.password + "\"";
                            wm.wifiManager.updateNetwork(conf);
                        }
                        // Passing true asks the system to disable other networks and connect to
                        // this one. The state stays CONNECT, with searching now false.
                        wm.wifiManager.enableNetwork(conf.networkId, true);
                        Log.i("[CommonApp]WifiRoamer", String.format("Enable SSID : %s", conf.SSID));
                        return;
                    }
                    // Any non-scan code arriving while searching is only logged.
                    Log.e("[CommonApp]WifiRoamer","Unknown Message in CONNECT state (Searching)");
                }

                // connected
                else if (msg.what == 0xAE000002) {
                    String ssid = roamer.wifiManager.getConnectionInfo().getSSID().replaceAll("\"", "");
                    // A connected message counts only if a connect was requested, Wi-Fi reports
                    // connected, and the current SSID matches the target ignoring case. A
                    // connection to some other network is ignored, so the wait goes on.
                    if (roamer.connectRequested && roamer.isConnected() && roamer.targetSsid.equalsIgnoreCase(ssid)) {

                        Log.i("[CommonApp]WifiRoamer", String.format("AE_WIFI_CONNECTED : %s", ssid));
                        roamer.state = RoamState.NORMAL;
                        // Reaching the target drops any queued timeout message so it cannot later
                        // move the state or notify listeners.
                        roamer.roamHandler.removeMessages(0xAE000008);
                        roamer.notifyHandlers(msg.what);
                    }
                }

                // timeout
                else if (msg.what == 0xAE000008){
                    roamer.state = RoamState.NORMAL;
                    // With disconnectOnFail set, listeners get the disconnected code instead of
                    // the timeout code. Either way the state returns to NORMAL.
                    if(roamer.disconnectOnFail)
                        roamer.notifyHandlers(0xAE000001);
                    else
                        roamer.notifyHandlers(msg.what);
                }

                // disconnected
                else if (msg.what == 0xAE000001){
                    roamer.state = RoamState.NORMAL;
                    // A disconnect also drops any queued timeout message, so listeners get one
                    // end-of-attempt code rather than two.
                    roamer.roamHandler.removeMessages(0xAE000008);
                    roamer.notifyHandlers(msg.what);
                }

                else {
                    Log.e("[CommonApp]WifiRoamer", "Unknown Message in CONNECT state (Searched)");
                }
            }  //end if (!roamer.isWifiApEnabled()){
        } // end else if (roamer.state == RoamState.CONNECT){
    }
}
