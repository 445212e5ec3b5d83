/*
 * Holds the connection target (SSID, password, optional static IP, gateway and DNS), the Wi-Fi and
 * connectivity services, and the state flags read and written by RoamerHandler. Listeners register
 * Android Handlers against message codes in five lists, and notifyHandlers sends each listener in
 * the matching list an empty message with that code. Hotspot state and hotspot configuration are
 * read through reflection on WifiManager. Static helpers set or read fields by reflection for
 * RoamerHandler's static IP setup, and getBroadcastAddress finds an IPv4 broadcast address from
 * the device's network interfaces.
 */
package com.fenveno.SDK.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/*
   Wifi Manager

 */

public final class WifiRoamer {
    /**
     * Only appears in log text, so the log lines of several roamers can be told apart.
     */
    String roamerName = "";
    public String targetSsid = null;
    public String password = null;
    /**
     * ipAssignment equal to STATIC together with a non-empty staticIp turns on RoamerHandler's
     * static setup; gateway, dns1 and dns2 must then be non-null, empty meaning unused.
     */
    public String ipAssignment, staticIp, gateway, dns1, dns2;
    public WifiManager wifiManager;
    public Context context;
    /**
     * RoamerHandler moves this between CONNECT and NORMAL; messages are handled differently in
     * each.
     */
    public RoamState state = RoamState.NORMAL;
    /**
     * While true, RoamerHandler treats scan messages as a search for targetSsid; it clears the
     * flag once the SSID is found.
     */
    public boolean searching = false;
    public boolean debugLog = true;
    /**
     * When true, a connect timeout reaches listeners as the disconnected code instead of the
     * timeout code.
     */
    public boolean disconnectOnFail = false;
    /**
     * Must be true for RoamerHandler to accept a connected message as reaching the target.
     */
    public boolean connectRequested = false;
    ConnectivityManager connectivityManager;
    /**
     * One list per message code; registerHandler keeps a handler at most once per list.
     */
    private ArrayList<Handler> connectedHandlers = new ArrayList<Handler>();
    private ArrayList<Handler> linkHandlers = new ArrayList<Handler>();
    private ArrayList<Handler> scanHandlers = new ArrayList<Handler>();
    private ArrayList<Handler> disconnectedHandlers = new ArrayList<Handler>();
    private ArrayList<Handler> timeoutHandlers = new ArrayList<Handler>();
    /**
     * Built with the package constructor so this roamer's own handler shares its fields.
     */
    public RoamerHandler roamHandler = new RoamerHandler(this,(byte)0);
    public RoamMonitor monitorHandler = new RoamMonitor(this,(byte)0);


    public WifiRoamer(Context c){
        context = c;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * msg must be one of the five codes below, since any other leaves handlers null before size()
     * is called on it. Each listener gets an empty message carrying only the code.
     */
    public final void notifyHandlers(int msg){
        ArrayList<Handler> handlers = null;
        if (msg == 0xAE000001)
            handlers = disconnectedHandlers;
        if (msg == 0xAE000002)
            handlers = connectedHandlers;
        if (msg == 0xAE000008)
            handlers = timeoutHandlers;
        if (msg == 0xAE000004)
            handlers = linkHandlers;
        if (msg == 0xAE000010)
            handlers = scanHandlers;
        if (debugLog)
            Log.i("[CommonApp]WifiRoamer", String.format("Message queue count %d", handlers.size()));
        for (Handler handle : handlers) {
            handle.sendEmptyMessage(msg);
            if (debugLog)
                Log.i("[CommonApp]WifiRoamer", String.format("Send message to %s in %s", handle.toString(), roamerName));
        }
    }

    /**
     * Returns null when the reflective call fails; getApSsid does the same for the SSID.
     */
    public final String getApPassword(){
        String password = null;
        try {
            password = getApConfiguration().preSharedKey;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return password;
    }

    public final String getApSsid(){
        String ssid = null;
        try {
            ssid = getApConfiguration().SSID;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return ssid;
    }

    /**
     * An enabled hotspot counts as connected even with no Wi-Fi client link; otherwise Wi-Fi must
     * be on and the Wi-Fi network state must be CONNECTED.
     */
    public final boolean isConnected(){
        if (isWifiApEnabled())
            return true;
        if (wifiManager.isWifiEnabled()){
            NetworkInfo netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (netInfo.getState() == NetworkInfo.State.CONNECTED)
                return true;
        }
        return false;
    }

    /**
     * Reflection failures are printed and leave the result false, so an unavailable method reads
     * as hotspot off.
     */
    public final boolean isWifiApEnabled(){
        boolean result = false;
        try {
            java.lang.reflect.Method method = wifiManager.getClass().getMethod("isWifiApEnabled");
            result = (Boolean) method.invoke(wifiManager);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }

    private WifiConfiguration getApConfiguration() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        java.lang.reflect.Method method = wifiManager.getClass().getMethod("getWifiApConfiguration");
        return (WifiConfiguration) method.invoke(wifiManager);
    }

    /**
     * msgType is a mask: a list matches only when all bits of its code are present. For example,
     * 0xAE000003 matches the disconnected (…01) and connected (…02) lists, but 0xAE000003 &
     * 0xAE000008 gives 0xAE000000, so the timeout list is skipped.
     */
    public final void registerHandler(Handler handle, int msgType){
        if (!disconnectedHandlers.contains(handle))
            if ((msgType & 0xAE000001) == 0xAE000001)
                disconnectedHandlers.add(handle);
        if (!connectedHandlers.contains(handle))
            if ((msgType & 0xAE000002) == 0xAE000002)
                connectedHandlers.add(handle);
        if (!timeoutHandlers.contains(handle))
            if ((msgType & 0xAE000008) == 0xAE000008)
                timeoutHandlers.add(handle);
        if (!linkHandlers.contains(handle))
            if ((msgType & 0xAE000004) == 0xAE000004)
                linkHandlers.add(handle);
        if (!scanHandlers.contains(handle))
            if ((msgType & 0xAE000010) == 0xAE000010)
                scanHandlers.add(handle);
    }

    /**
     * Uses the same mask test as registerHandler; removing a handler that is not in a list changes
     * nothing.
     */
    public final void unregisterHandler(Handler handle, int msgType){
        if ((msgType & 0xAE000001) == 0xAE000001)
                disconnectedHandlers.remove(handle);
        if ((msgType & 0xAE000002) == 0xAE000002)
                connectedHandlers.remove(handle);
        if ((msgType  & 0xAE000008) == 0xAE000008)
                timeoutHandlers.remove(handle);
        if ((msgType & 0xAE000004) == 0xAE000004)
                linkHandlers.remove(handle);
        if ((msgType & 0xAE000010) == 0xAE000010)
                scanHandlers.remove(handle);
    }

    public static InetAddress getBroadcastAddress() {
        InetAddress broadcastAddress = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface
                    .getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                // Loopback, point-to-point and virtual interfaces are skipped before the name
                // filter below.
                if (networkInterface.isLoopback() || networkInterface.isPointToPoint() || networkInterface.isVirtual())
                    continue;
                String networkName = networkInterface.getName();
                Log.i("[CommonApp]WifiRoamer", String.format("My name is %s", networkName));

                // only interfaces with one of these names are checked
                boolean debugAddress = false;
                if (networkName.contains("ap0"))
                    debugAddress = true;
                if (networkName.contains("eth0"))
                    debugAddress = true;
                if (networkName.contains("lo"))
                    debugAddress = true;
                if (networkName.contains("mon.wlan1"))
                    debugAddress = true;
                if (networkName.contains("sit0"))
                    debugAddress = true;
                if (networkName.contains("wlan0"))
                    debugAddress = true;
                if (networkName.contains("wlan1"))
                    debugAddress = true;
                if (debugAddress == false)
                    continue;

                Enumeration<InetAddress> enumInetAddr = networkInterface.getInetAddresses();
                while (enumInetAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumInetAddr.nextElement();
                    if (inetAddress.isLoopbackAddress())
                        continue;
                    byte[] address = inetAddress.getAddress();
                    // Only 4-byte, IPv4, addresses are used, since IPv6 has no broadcast address.
                    if (address.length != 4)
                        continue;
                    NetworkInterface temp = NetworkInterface
                            .getByInetAddress(inetAddress);
                    List<InterfaceAddress> addresses = temp
                            .getInterfaceAddresses();
                    // The first broadcast address found is returned at once.
                    for (InterfaceAddress inetAddr : addresses) {
                        broadcastAddress = inetAddr.getBroadcast();
                        if (null != broadcastAddress)
                            return broadcastAddress;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Null is returned when no listed interface has an IPv4 broadcast address, or when listing
        // the interfaces fails.
        if (broadcastAddress == null)
            Log.w("[CommonApp]WifiRoamer", "Broadcast address is null");
        return broadcastAddress;
    }

    static void setEnumField(Object targetObj, String rFieldName, String value) throws         IllegalAccessException, NoSuchFieldException {
        java.lang.reflect.Field field = targetObj.getClass().getDeclaredField(rFieldName);
        field.setAccessible(true);
        // value must name a constant of the field's enum type exactly, for example STATIC;
        // Enum.valueOf throws IllegalArgumentException otherwise. Accessibility is restored
        // afterwards.
        field.set(targetObj, Enum.valueOf((Class<Enum>) field.getType(), value));
        field.setAccessible(false);
    }

    static Object getPublicField(Object targetObj, String rFieldName) throws
            IllegalAccessException, NoSuchFieldException {
        // getField sees public fields, including inherited ones, and throws NoSuchFieldException
        // when there is none.
        java.lang.reflect.Field field = targetObj.getClass().getField(rFieldName);
        return field.get(targetObj);
    }

    static Object getDeclaredField2(Object targetObj, String rFieldName) throws
            IllegalAccessException, NoSuchFieldException {
        // getDeclaredField looks only at the object's exact class, not its superclasses.
        // Accessibility is left enabled after the read.
        java.lang.reflect.Field field = targetObj.getClass().getDeclaredField(rFieldName);
        field.setAccessible(true);
        return field.get(targetObj);
    }
}
