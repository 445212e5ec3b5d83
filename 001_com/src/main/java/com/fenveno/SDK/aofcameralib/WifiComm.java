/*
 * Runs a looper thread that drives a Wi-Fi camera through AofCameraController. Most command
 * methods send a request, record in wifiCtl what they wait for, and post a delayed timeout message
 * to WifiThreadHandler. Replies come back through onResponseFromCamera, which cancels the matching
 * timeout, usually returns tcpState to idle, and calls an rx_ handler that turns the status into
 * an event code. Those codes pass through WifiThreadHandler, whose cWifiHandler copies every
 * message to each registered listener Handler with the camera's server address in obj, and returns
 * tcpState to idle when a timeout fires. run() must start before any command is issued, because it
 * creates WifiThreadHandler; it then runs the startup, and with bootOnSequential each boot reply
 * triggers the next request until the date/time reply ends the boot.
 */
package com.fenveno.SDK.aofcameralib;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class WifiComm extends Thread implements AofCameraInterface {
    /**
     * Coarse link status, one of the four wifi_status_ constants below (0 to 3); WifiReset puts it
     * back to idle.
     */
    public int wifi_status = wifi_status_idle;
    public static final int wifi_status_idle = 0;
    public static final int wifi_status_UDP_connected = wifi_status_idle + 1;
    public static final int wifi_status_TCP_connected = wifi_status_UDP_connected + 1;
    public static final int wifi_status_DSC_connected = wifi_status_TCP_connected + 1;

    /**
     * Set true at the start of ARI_StartUpCmd and then kept only if startSession returned a
     * non-negative value. WifiCommStop sends a stop-session request only while it is true.
     */
    public boolean wifiTCP_connected = false;
    public cwifiControl wifiCtl = null;
    public AofCamera targetDevice;
    private static final String LOG_TAG = "[CommonApp]WifiComm";

    /**
     * Counts WatchDogCounter ticks since the last camera callback. onResponseFromCamera zeroes it
     * on every callback, so WatchDogValue reports how many caller-driven ticks have passed without
     * a reply.
     */
    private int mWatchDogOfConnection = 0;
    private Looper mLooper;
    /**
     * Looper of this thread, kept so WifiCommStop can quit it. It stays null until run() has
     * prepared the looper, and in that case WifiCommStop skips the quit.
     */
    private Looper mylooper = null;
    /**
     * Listener handlers, with the root handler from the constructor at index 0. Every message that
     * passes through WifiThreadHandler, and each direct SendOutMessage, is copied once per entry,
     * so a handler registered twice receives each event twice.
     */
    private ArrayList<Handler> mMsgHandlerList = new ArrayList<Handler>();

    public AofCameraController mAofCameraController = null;
    /**
     * Parameter id of the last SetDscPara call. rx_CMD_ID_SET_DSC_PARM uses it to build the
     * success event code or, for id 18, to fetch parameters again.
     */
    private int mInfoID = 0;
    /**
     * Tells rx_CMD_ID_MOVIE_RECORD which way the last record request went: SetStartRecord stores 2
     * and SetStopRecord stores 3. The success branch tests only for 2, so the initial 0 is
     * reported like a stop.
     */
    private int mRecStatus = 0;
    /**
     * When true, each boot reply starts the next request in turn: device name, then parameters,
     * status, HTTP key, private profile, and finally firmware info plus date/time. When false,
     * ARI_StartUpCmd fires the same requests all at once.
     */
    private boolean bootOnSequential = true;  //true=sequential boot,false=parallel

    /**
     * Handler bound to this thread's looper and created in run(). It is null before the thread
     * starts, so any command method called earlier throws NullPointerException on its
     * obtainMessage or post.
     */
    public Handler WifiThreadHandler;

    //-------------------------------------------------------------------------------------------
    // Wifi Current State
    //-------------------------------------------------------------------------------------------
    public static final int wifi_cur_set_start_session = 500;
    /**
     * Values of wifi_cur_state, which records the last operation so that shared reply handlers can
     * tell which request a reply belongs to. Most values step by +1 from 500, with explicit jumps
     * to 520, 521, 525 and 532. All of them stay distinct, which rx_CMD_ID_SET_LENS needs because
     * it uses several of them as switch labels.
     */
    public static final int wifi_cur_set_stop_session = wifi_cur_set_start_session+1;
    public static final int wifi_cur_get_dsc_status = wifi_cur_set_stop_session+1;
    public static final int wifi_cur_get_dsc_para = wifi_cur_get_dsc_status+1;
    public static final int wifi_cur_set_dsc_para = wifi_cur_get_dsc_para+1;
    public static final int wifi_cur_send_date_time = wifi_cur_set_dsc_para+1;
    public static final int wifi_cur_set_live_mode = wifi_cur_send_date_time+1;
    public static final int wifi_cur_set_dsc_pb_mode = wifi_cur_set_live_mode+1;
    public static final int wifi_cur_set_start_pb_dsc = wifi_cur_set_dsc_pb_mode+1;
    public static final int wifi_cur_set_download_mode = wifi_cur_set_start_pb_dsc+1;
    public static final int wifi_cur_set_start_download_file = wifi_cur_set_download_mode+1;
    public static final int wifi_cur_set_stop_download_file = wifi_cur_set_start_download_file+1;
    public static final int wifi_cur_get_is_record_ready = wifi_cur_set_stop_download_file+1;
    public static final int wifi_cur_set_delete_file = wifi_cur_get_is_record_ready+1;
    public static final int wifi_cur_set_pb_mobile_mode = wifi_cur_set_delete_file+1;
    public static final int wifi_cur_set_touch_focus = wifi_cur_set_pb_mobile_mode+1;
    public static final int wifi_cur_set_start_live_stream = wifi_cur_set_touch_focus+1;
    public static final int wifi_cur_get_thumbnail = wifi_cur_set_start_live_stream+1;
    public static final int wifi_cur_set_lens_standby = wifi_cur_get_thumbnail+1;
    public static final int wifi_cur_set_lens_park = wifi_cur_set_lens_standby+1;
    public static final int wifi_cur_set_format_sd = 521;
    public static final int wifi_cur_set_reset_wifi = wifi_cur_set_format_sd+1;
    public static final int wifi_cur_set_dsc_cap_op_mode = wifi_cur_set_reset_wifi+1;
    public static final int wifi_cur_is_capture_ready = 525;
    public static final int wifi_cur_set_start_capture = wifi_cur_is_capture_ready+1;
    public static final int wifi_cur_set_stop_capture = wifi_cur_set_start_capture+1;
    public static final int wifi_cur_get_is_capture_ready = wifi_cur_set_stop_capture+1;
    public static final int wifi_cur_set_start_record = wifi_cur_get_is_capture_ready+1;
    public static final int wifi_cur_set_stop_record = wifi_cur_set_start_record+1;
    public static final int wifi_cur_stop_session_finish = 532;
    public static final int wifi_cur_set_regen_thm_scn_files = wifi_cur_stop_session_finish+1;
    public static final int wifi_cur_set_lens_tele = wifi_cur_set_regen_thm_scn_files+1;
    public static final int wifi_cur_set_lens_wide = wifi_cur_set_lens_tele+1;
    public static final int wifi_cur_set_lens_tele_cont = wifi_cur_set_lens_wide+1;
    public static final int wifi_cur_set_lens_wide_cont = wifi_cur_set_lens_tele_cont+1;
    public static final int wifi_cur_set_lens_stop = wifi_cur_set_lens_wide_cont+1;
    public static final int wifi_cur_send_notify_msg = 520;
    
    //-------------------------------------------------------------------------------------------
    // Wifi TCP State (Software flow control state machine)
    //-------------------------------------------------------------------------------------------
    public static final int tcp_idle = 0;
    /**
     * tcpState values. 0 means idle, and only then do the guards in GetPrivateProfile and
     * GetDSC_HttpKey let a request through; any other value means a reply is awaited. tcp_idle and
     * tcp_disconnected share 0, and tcp_connected shares 1 with tcp_wait_sessionAck, so comparing
     * against one also matches its twin.
     */
    public static final int tcp_disconnected = tcp_idle;
    public static final int tcp_connected = tcp_disconnected + 1;
    public static final int tcp_wait_sessionAck = 1;
    public static final int tcp_wait_dscStatus = 2;
    public static final int tcp_wait_dscPara = 3;
    public static final int tcp_wait_AckResponse = 4;
    public static final int tcp_wait_datetime = 5;
    public static final int tcp_wait_livemode = 6;
    public static final int tcp_wait_cap_ack = 7;
    public static final int tcp_wait_setDspPara = 8;
    public static final int tcp_wait_dscKey = 9;
    public static final int tcp_wait_ackSuccess = 10;
    public static final int tcp_wait_rec_ack = 11;
    public static final int tcp_wait_touchFocus = 12;
    public static final int tcp_wait_liveStream = 13;
    public static final int tcp_wait_setLens = 14;
    public static final int tcp_wait_notifyAck = 15;
    public static final int tcp_wait_regen_ack = 16;
    public static final int tcp_wait_get_aar_ack = 17;
    public static final int tcp_wait_set_aar_ack = 18;
    public static final int tcp_wait_getprivateprofile_ack = 19;
    public static final int tcp_wait_setprivateprofile_ack = 20;
    public static final int tcp_wait_startSession = 21;
    public static final int tcp_wait_get_video_enc_attr_ack = 22;
    public static final int tcp_wait_set_video_enc_attr_ack = 23;
    public static final int tcp_wait_get_update_fw_infor = 24;

    /**
     * Builds the state holder, registers the root listener at index 0, and subscribes this object
     * to the AofCameraController from getInstance(). The subscription is what routes camera
     * callbacks such as onResponseFromCamera to this object.
     */
    public WifiComm(AofCamera AofCamera, Handler RootOfMsgHandler) {
        Capturing = false;
        wifiCtl = new cwifiControl();
        targetDevice = AofCamera;
        mMsgHandlerList.add(RootOfMsgHandler);  //add root message handler
        if (mAofCameraController == null) {
            mAofCameraController = AofCameraController.getInstance();
        }
        mAofCameraController.subscribe(this);
    }

    ///////////////////////////////////////////////////////////////
    // Wifi high level
    ///////////////////////////////////////////////////////////////
    public void WifiReset() {
        // Resets only the three status fields. Timeout messages already posted to
        // WifiThreadHandler stay queued and will still fire.
        wifi_status = wifi_status_idle;
        wifiTCP_connected = false;
        wifiCtl.tcpState = tcp_idle;
    }

    //-------------------------------------------------------------------------------------------
    // Wifi Message Process
    //-------------------------------------------------------------------------------------------
    private void SendOutMessage(Message msg)
    {
        // Makes one copy of msg for each listener. Each copy is obtained from the target handler,
        // filled by copyFrom, and then has obj replaced with the camera's server address.
        // Listeners therefore identify the camera by address, and any obj set by the sender is not
        // passed on.
        for (int i = 0; i < mMsgHandlerList.size(); i++)
        {
            Message msgOut = mMsgHandlerList.get(i).obtainMessage(msg.what);
            msgOut.copyFrom(msg);
            msgOut.obj = targetDevice.mServerAddr;
            mMsgHandlerList.get(i).sendMessage(msgOut);
        }
    }

    private void SendOutMessage(int eventID)
    {
        // Sends a bare event code straight to every listener, bypassing WifiThreadHandler, so the
        // cWifiHandler switch is not applied to it.
        for (int i = 0; i < mMsgHandlerList.size(); i++)
        {
            Message msgOut = mMsgHandlerList.get(i).obtainMessage(eventID);
            msgOut.obj = targetDevice.mServerAddr;
            mMsgHandlerList.get(i).sendMessage(msgOut);
        }
    }

    /**
     * Routes an event through WifiThreadHandler, whose handleMessage forwards it to every
     * listener. The rx_ handlers use this path with negative codes, which match no case in the
     * handler's switch and so are only forwarded.
     */
    public void SendMessageToHandler(int what) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = targetDevice.mServerAddr;
        WifiThreadHandler.sendMessage(msg);
    }

    /**
     * Same route with a caller-chosen obj. SendOutMessage overwrites obj with the server address
     * before listeners see it.
     */
    public void SendMessageToHandler(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        WifiThreadHandler.sendMessage(msg);
    }

    @Override
    public void run() {
        // The steps must run in this order. The looper is prepared before cWifiHandler is built so
        // the handler binds to this thread. The startup command runs next, and Looper.loop() then
        // blocks this thread, dispatching queued timeouts and events until WifiCommStop quits the
        // looper.
        Looper.prepare();
        mLooper = Looper.myLooper();
        mylooper = mLooper;
        WifiThreadHandler = new cWifiHandler();
        Log.i("TTTT","ARI_StartUpCmd();");
        ARI_StartUpCmd();
        Looper.loop();
    }

    private void StopTcpThread() {

    }

    //--------------------------------------------------------------------------------\
    //        TCP    Command
    //--------------------------------------------------------------------------------\
    // Each command sets the FSM state and posts a delayed timeout message to WifiThreadHandler
    public void SetStartSession() {
        // Sends no request itself, because startSession is sent by ARI_StartUpCmd; it only marks
        // the session state and arms timeout 4120 for 2500 ms. If neither reply 1001 nor 10003
        // arrives in time, cWifiHandler returns tcpState to idle and also sends 8193 to every
        // listener.
        wifiCtl.tcpState = tcp_wait_sessionAck;
        wifiCtl.wifi_cur_state = wifi_cur_set_start_session;
        Message msg = WifiThreadHandler.obtainMessage(4120);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
	}
    public void SetStopSession() {
        // Sends stop-session without arming a timeout or changing tcpState. A status-0 reply on
        // code 1001 or 10003 then moves wifi_cur_state on to wifi_cur_stop_session_finish.
        SocketCheckStatus(mAofCameraController.stopSession());
        wifiCtl.wifi_cur_state = wifi_cur_set_stop_session;
	}
    public void GetDscStatus() {
        // Reply 1002 cancels timeout 4097. While the boot chain is active, that reply posts the
        // HTTP key request next.
        SocketCheckStatus(mAofCameraController.getDSCStatus());
        wifiCtl.tcpState = tcp_wait_dscStatus;
        wifiCtl.wifi_cur_state = wifi_cur_get_dsc_status;
        Message msg = WifiThreadHandler.obtainMessage(4097);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
    }
    public void GetDscPara(int id) {
        // Reply 1004 cancels timeout 4098. During sequential boot that reply calls GetDscStatus
        // next.
        SocketCheckStatus(mAofCameraController.getDSCParam(id));
        wifiCtl.tcpState = tcp_wait_dscPara;
        wifiCtl.wifi_cur_state = wifi_cur_get_dsc_para;
        Message msg = WifiThreadHandler.obtainMessage(4098);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
	}
    public void SetDscPara(int inum, long param1) {
        int ret_val = 0;
        // Records the id before sending so rx_CMD_ID_SET_DSC_PARM can report which parameter was
        // set. Ids 10, 11, 14, 15, 26 and 30 pass param1 as a long; the rest narrow it to int,
        // dropping its upper 32 bits. Zoom (id 5) is sent through SetDscPara_Zoom instead.
        mInfoID = inum;
        switch(inum) {
        case 1:
            ret_val = mAofCameraController.setEv((int)param1);
            break;
        case 2:
            ret_val = mAofCameraController.setISO((int) param1);
            break;
        case 3:
            ret_val = mAofCameraController.setShutter((int) param1);
            break;
        case 4:
            ret_val = mAofCameraController.setAperture((int)param1);
            break;
        case 6:
            ret_val = mAofCameraController.setPeriodCap((int)param1);
            break;
        case 7:
            ret_val = mAofCameraController.setTimeLapseRec((int)param1);
            break;
        case 8:
            ret_val = mAofCameraController.setWhiteBalanceMode((int) param1);
            break;
        case 9:
            ret_val = mAofCameraController.setFlash((int) param1);
            break;
        case 10:
            ret_val = mAofCameraController.setImageSize(param1);
            break;
        case 11:
            ret_val = mAofCameraController.setVideoSize(param1);
            break;
        case 12:
            ret_val = mAofCameraController.setImgQuality((int) param1);
            break;
        case 13:
            ret_val = mAofCameraController.setFov((int)param1);
            break;
        case 14:
            ret_val = mAofCameraController.setColorFilter(param1);
            break;
        case 15:
            ret_val = mAofCameraController.setScene(param1);
            break;
        case 16:
            ret_val = mAofCameraController.setCapMode((int) param1);
            break;
        case 17:
            ret_val = mAofCameraController.setSelfCapMode((int) param1);
            break;
        case 18:
            ret_val = mAofCameraController.setCapOpMode((int) param1);
            break;
        case 19:
            ret_val = mAofCameraController.setBlink((int) param1);
            break;
        case 20:
            ret_val = mAofCameraController.setAscn((int) param1);
            break;
        case 21:
            ret_val = mAofCameraController.setAspectRatio((int) param1);
            break;
        case 22:
            ret_val = mAofCameraController.setFaceDetect((int) param1);
            break;
        case 23:
            ret_val = mAofCameraController.setSaveRaw((int) param1);
            break;
        case 24:
            ret_val = mAofCameraController.setAinmalCap((int) param1);
            break;
        case 25:
            ret_val = mAofCameraController.setBurstCapture((int) param1);
            break;
        case 26:
            ret_val = mAofCameraController.LoopRecordCamera(param1);
            break;
        case 27:
            ret_val = mAofCameraController.setMotionDetect((int) param1);
            break;
        case 28:
            ret_val = mAofCameraController.setUnfoldMode((int)param1);
            break;
        case 29:
            ret_val = mAofCameraController.setGSensorNotification((int) param1);
            break;
        case 30:
            ret_val = mAofCameraController.setEIS(param1);
            break;
        case 32:
            ret_val = mAofCameraController.setNightView((int) param1);
            break;

        // Ids with no case here (0, 5, 31 and anything above 32) send nothing and leave ret_val at
        // 0, yet the wait state and timeout below are still set.
        default: break;
        }
        SocketCheckStatus(ret_val);
        // Reply 1005 cancels timeout 4101 and returns tcpState to idle.
        wifiCtl.tcpState = tcp_wait_setDspPara;
        wifiCtl.wifi_cur_state = wifi_cur_set_dsc_para;
        Message msg = WifiThreadHandler.obtainMessage(4101);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
	}
    public void SetDscPara_Zoom(int inum, int dig_w, int dig_s, int opt_w, int opt_s, int integer, int decimal, int type) {
        // tcpState is not changed. The armed timeout is 4101, which response code 1005 removes.
        int ret_val = 0;
        // Only inum 5 sends a zoom request; any other value sends nothing but still arms the
        // timeout.
        switch (inum) {
            case 5:
                ret_val = mAofCameraController.setZoom(dig_w, dig_s, opt_w, opt_s, integer, decimal, type);
                break;
            default:
                break;
        }
        SocketCheckStatus(ret_val);
        wifiCtl.wifi_cur_state = wifi_cur_set_dsc_para;
        Message msg = WifiThreadHandler.obtainMessage(4101);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
    }

	public void SendDateTime() {
        // Last step of the boot chain: its 1003 reply clears bapp_bootup. Timeout 4103 only
        // returns tcpState to idle, so a lost reply leaves bapp_bootup true and keeps the chain
        // hooks in the other rx_ handlers active.
        SocketCheckStatus(mAofCameraController.setDateTime());
        wifiCtl.tcpState = tcp_wait_ackSuccess;
        wifiCtl.wifi_cur_state = wifi_cur_send_date_time;
        Message msg = WifiThreadHandler.obtainMessage(4103);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
	}
    public void SetLiveModeCapture() {
        // The capture, record and loop-record live modes and the three DSC playback variants share
        // timeout 4096 and the wait state tcp_wait_sessionAck. Their reply comes as code 1001,
        // 10003, 10001, 10002 or 10005, and rx_CMD_ID_SEND_APP_STATUS tells them apart by
        // wifi_cur_state.
        SocketCheckStatus(mAofCameraController.setCaptureMode());
        wifiCtl.tcpState = tcp_wait_sessionAck;
        wifiCtl.wifi_cur_state = wifi_cur_set_live_mode;
        Message msg = WifiThreadHandler.obtainMessage(4096);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
	}
    public void SetLiveModeRecord() {
        SocketCheckStatus(mAofCameraController.setRecordMode());
        wifiCtl.wifi_cur_state = wifi_cur_set_live_mode;
        wifiCtl.tcpState = tcp_wait_sessionAck;
        Message msg = WifiThreadHandler.obtainMessage(4096);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
	}

    public void SetLiveModeLoopRecord() {
        SocketCheckStatus(mAofCameraController.setRecordLoopMode());
        wifiCtl.wifi_cur_state = wifi_cur_set_live_mode;
        wifiCtl.tcpState = tcp_wait_sessionAck;
        Message msg = WifiThreadHandler.obtainMessage(4096);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
    }



    public void SetPbDscMode() {
        // wifi_cur_set_dsc_pb_mode makes a status-0 reply emit the same playback event that the
        // mobile-playback and download states produce.
        SocketCheckStatus(mAofCameraController.setDSCPlaybackMode());
        wifiCtl.wifi_cur_state = wifi_cur_set_dsc_pb_mode;
        wifiCtl.tcpState = tcp_wait_sessionAck;
        Message msg = WifiThreadHandler.obtainMessage(4096);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
	}
    public void SetPbDscModeMovie() {
        SocketCheckStatus(mAofCameraController.setDSCPlaybackModeMovie());
        wifiCtl.wifi_cur_state = wifi_cur_set_dsc_pb_mode;
        wifiCtl.tcpState = tcp_wait_sessionAck;
        Message msg = WifiThreadHandler.obtainMessage(4096);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
	}
    public void SetPbDscModeStill() {
        SocketCheckStatus(mAofCameraController.setDSCPlaybackModeStill());
        wifiCtl.wifi_cur_state = wifi_cur_set_dsc_pb_mode;
        wifiCtl.tcpState = tcp_wait_sessionAck;
        Message msg = WifiThreadHandler.obtainMessage(4096);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
    }
    public void SetPbMobileMode() {
        int ret_val;
        // Unlike the DSC playback variants, this reports success at once. A zero return from
        // setMobilePlaybackMode sends the playback event straight to listeners, and tcpState is
        // left unchanged. No reply case in onResponseFromCamera removes 4099, so that message
        // reaches cWifiHandler after 2500 ms and is forwarded to listeners.
        wifiCtl.wifi_cur_state = wifi_cur_set_pb_mobile_mode;
        ret_val = mAofCameraController.setMobilePlaybackMode();
        SocketCheckStatus(ret_val);
        if(ret_val == 0)
            SendOutMessage(-1610612733);
        wifiCtl.wifi_cur_state = wifi_cur_set_pb_mobile_mode;
        Message msg = WifiThreadHandler.obtainMessage(4099);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
	}
    public void SetDownloadMode() {
        wifiCtl.wifi_cur_state = wifi_cur_set_download_mode;
        wifiCtl.tcpState = tcp_wait_sessionAck;
        Message msg = WifiThreadHandler.obtainMessage(4099);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
	}

    //--------------------------------------------------------------------------------\
    //TCP CAP/REC Command
    //--------------------------------------------------------------------------------\
    public void SetDeleteFle(int[] file_id) {
        // tcpState is set to wifi_cur_set_delete_file (513), which is non-zero. IsTCP_Idle and the
        // idle guards therefore see the link as busy until reply 1013 arrives or the 5000 ms
        // timeout 4126 fires. That timeout also sends the same event as a failed delete (status
        // -1).
        SocketCheckStatus(mAofCameraController.deleteFile(file_id, file_id.length));
        wifiCtl.tcpState = wifi_cur_set_delete_file;
        Message msg = WifiThreadHandler.obtainMessage(4126);
        WifiThreadHandler.sendMessageDelayed(msg, 5000L);
    }	

    public void SetDeleteFle(int file_id) {
        // Wraps one id in a one-element array and then follows the same path as the array version.
        int[] file_ids= new int[1];
        file_ids[0] = file_id;
        SocketCheckStatus(mAofCameraController.deleteFile(file_ids, 1));
        wifiCtl.tcpState = wifi_cur_set_delete_file;
        Message msg = WifiThreadHandler.obtainMessage(4126);
        WifiThreadHandler.sendMessageDelayed(msg, 5000L);
    }

    public void SetRegenThmScnFle(int[] file_ids, int file_types) {
        // tcpState holds wifi_cur_set_regen_thm_scn_files (533), a non-idle value, until reply
        // 1021 arrives or timeout 4127 fires.
        SocketCheckStatus(mAofCameraController.regenThumbnail(file_ids, file_ids.length, file_types));
        wifiCtl.tcpState = wifi_cur_set_regen_thm_scn_files;
        Message msg = WifiThreadHandler.obtainMessage(4127);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
    }

    public void SetRegenThmScnFle(int file_id, int file_type) {
        int[] file_ids= new int[1];
        file_ids[0] = file_id;
        SocketCheckStatus(mAofCameraController.regenThumbnail(file_ids, 1, file_type));
        wifiCtl.tcpState = wifi_cur_set_regen_thm_scn_files;
        Message msg = WifiThreadHandler.obtainMessage(4127);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
    }

    //--------------------------------------------------------------------------------\
    //TCP SYS(utility) Command
    //--------------------------------------------------------------------------------\
    public void SetTouchFocus(int x,int y) {
        // Reply 1014 cancels timeout 4107. A status-0 SEND_APP_STATUS reply that arrives while
        // wifi_cur_state is still wifi_cur_set_touch_focus calls this method again with (500,
        // 500).
        SocketCheckStatus(mAofCameraController.setTouchFocus(x, y));
        wifiCtl.wifi_cur_state = wifi_cur_set_touch_focus;
        wifiCtl.tcpState = tcp_wait_touchFocus;
        Message msg = WifiThreadHandler.obtainMessage(4107);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
    }
    public void SetLens(int action) {
        int ret_val;
        // Sends the lens action without arming a timeout or changing tcpState. Actions 1 to 6
        // select the wifi_cur_state that rx_CMD_ID_SET_LENS reads to choose its success event. Any
        // other action keeps the previous state, so its success reply is reported according to
        // whatever operation ran before.
        ret_val = mAofCameraController.setLens(action);
        switch (action) {
            case 1:
                wifiCtl.wifi_cur_state = wifi_cur_set_lens_park;
                break;
            case 2:
                wifiCtl.wifi_cur_state = wifi_cur_set_lens_standby;
                break;
            case 3:
                wifiCtl.wifi_cur_state = wifi_cur_set_lens_tele;
                break;
            case 4:
                wifiCtl.wifi_cur_state = wifi_cur_set_lens_wide;
                break;
            case 5:
                wifiCtl.wifi_cur_state = wifi_cur_set_lens_tele_cont;
                break;
            case 6:
                wifiCtl.wifi_cur_state = wifi_cur_set_lens_wide_cont;
                break;
            default:
                break;
        }
        SocketCheckStatus(ret_val);
    }
    public void SetFormatSD() {
        // tcpState holds wifi_cur_set_format_sd (521), a non-idle value, until reply 1018 arrives
        // or timeout 4123 fires.
        SocketCheckStatus(mAofCameraController.formatSDCard());
        wifiCtl.tcpState = wifi_cur_set_format_sd;
        Message msg = WifiThreadHandler.obtainMessage(4123);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
    }
    public void SetResetWifi() {
        // tcpState holds wifi_cur_set_reset_wifi (522) until reply 1019 arrives or timeout 4124
        // fires.
        SocketCheckStatus(mAofCameraController.resetCamera());
        wifiCtl.tcpState = wifi_cur_set_reset_wifi;
        Message msg = WifiThreadHandler.obtainMessage(4124);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
    }
    public void SendMobileDeviceName() {
        // Called from rx_CMD_ID_GET_MOBILE_DEV_NAME when the camera asks for the phone name; it
        // sets no wait state and no timeout.
        SocketCheckStatus(mAofCameraController.sendMobileDeviceName());
    }
    public void SetStartCapture() {
        int ret_val;
        Log.i("[CommonApp]WifiComm", "%%%% SetStartCapture()");
        // Start and stop capture share the wait state tcp_wait_cap_ack and timeout 4100, which
        // reply 1007 cancels. rx_CMD_ID_NOTIFY_APP_SYSTEM_MSG also calls this after a GPS update
        // that set Capturing.
        ret_val = mAofCameraController.captureImage();
        SocketCheckStatus(ret_val);
        wifiCtl.tcpState = tcp_wait_cap_ack;
        wifiCtl.wifi_cur_state = wifi_cur_set_start_capture;
        Message msg = WifiThreadHandler.obtainMessage(4100);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
    }
    public void SetStopCapture() {
        SocketCheckStatus(mAofCameraController.stopCaptureImage());
        wifiCtl.tcpState = tcp_wait_cap_ack;
        wifiCtl.wifi_cur_state = wifi_cur_set_stop_capture;
        Message msg = WifiThreadHandler.obtainMessage(4100);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
    }

    public void EnterPlayback(int type)
    {
        // Type 1 selects DSC playback; every other value, including 0 and negatives, selects
        // mobile playback.
        if (type == 1)
            SetPbDscMode();
        else
            SetPbMobileMode();
    }

    public void EnterPlayback(int type, int sub_type)
    {
        // With type 1, a sub_type outside 0 to 2 sends nothing. Other types ignore sub_type and
        // select mobile playback.
        if (type == 1)
        {
            if (sub_type == 0)
                SetPbDscMode();
            else if (sub_type == 1)
                SetPbDscModeMovie();
            else if (sub_type == 2)
                SetPbDscModeStill();
        }
        else
            SetPbMobileMode();
    }


    public void SetStartRecord() {
        // mRecStatus is set before sending so the success reply is reported as a start. Reply 1008
        // cancels 4104, 4105 and 4106 together, so a single record reply clears both the start and
        // the stop timeout.
        mRecStatus = 2;
        SocketCheckStatus(mAofCameraController.startRecording());
        wifiCtl.wifi_cur_state = wifi_cur_set_start_record;
        wifiCtl.tcpState = tcp_wait_rec_ack;
        Message msg = WifiThreadHandler.obtainMessage(4105);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
    }	
    public void SetStopRecord() {
        // Stores 3 so a status-0 record reply is reported as a stop. Its timeout is 4106, not the
        // 4105 used by start.
        mRecStatus = 3;
        SocketCheckStatus(mAofCameraController.stopRecording());
        wifiCtl.wifi_cur_state = wifi_cur_set_stop_record;
        wifiCtl.tcpState = tcp_wait_rec_ack;
        Message msg = WifiThreadHandler.obtainMessage(4106);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
    }

    public void SendHeartBeat() {
    }
    public void SetDSC_CAP_OPERAT_MODE(int mode) {
        // Goes through SetDscPara with id 18. That id's success reply requests parameter id 0
        // again instead of sending a parameter event.
        SetDscPara(18, mode);
    }
    public void SetStopDscProcedure() {
    }
    public void GetDefaultAPPName() {
        // Same request, wait state and timeout 4118 as GetNFC_AAR; reply 1024 cancels it.
        SocketCheckStatus(mAofCameraController.getNfcAAR());
        wifiCtl.tcpState = tcp_wait_get_aar_ack;
        Message msg = WifiThreadHandler.obtainMessage(4118);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
    }
    public void SetDefaultAPPName(String name) {
        // Same request, wait state tcp_wait_set_aar_ack and timeout 4119 as SetNFC_AAR; reply 1025
        // cancels it.
        SocketCheckStatus(mAofCameraController.setNfcAAR(name));
        wifiCtl.tcpState = tcp_wait_set_aar_ack;
        Message msg = WifiThreadHandler.obtainMessage(4119);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
    }
    public void SendAck2DSC_DscStatus() {
    }
    public void SendAck2DSC_SystemMsg() {
    }
    public void SendAck2DSC_ParaChange() {
    }
    public void SendAppNotify2DSC(int msg) {
        // Arms 4110 without setting a wait state. Reply 1017 cancels it and, when Capturing is
        // set, starts a capture. If 4110 fires instead, cWifiHandler clears Capturing and the
        // pending capture is dropped.
        SocketCheckStatus(mAofCameraController.appNotify(msg));
        Message msgTcp = WifiThreadHandler.obtainMessage(4110);
        WifiThreadHandler.sendMessageDelayed(msgTcp, 2500L);
    }
    public void EnterLiveView() {
        // Live view uses the capture live mode.
        SetLiveModeCapture();
    }

    public void ReStartSession() {
        SetStartSession();
    }
    public void WatchDogCounter() {
        mWatchDogOfConnection++;
    }
    public int WatchDogValue() {
        return mWatchDogOfConnection;
    }
    public void WatchDogReset() {
        mWatchDogOfConnection = 0;
    }
    public boolean IsDscPhoneConnected() {
        return wifiCtl.tcp_status == tcp_connected;
    }

    //-------------------------------------------------------------------------------------------
    // Wifi Basic service
    //-------------------------------------------------------------------------------------------
    public void WifiCommStop() {
        // The stop request goes out only while connected and before the listener list is cleared.
        // Clearing the list also drops the root handler. Quitting the looper ends run() and
        // discards any timeouts still queued.
        if (wifiTCP_connected == true)
        {
            SetStopSession();
            wifiTCP_connected = false;
        }
        StopTcpThread();
        WifiMsgHandler_RemoveAll();
        if (mylooper != null)
            mylooper.quit();
    }

    //-------------------------------------------------------------------------------------------
    // Wifi Data Handler
    //-------------------------------------------------------------------------------------------
    public void Copy_dsc_status(AofDSCStatus src, AofDSCStatus dst) {
        // Copies field by field through getters and setters. Grouped setters take the live-movie
        // size and type, the three sensor X/Y/Z values and the three angles together.
        dst.setProtocolVersion(src.getProtocolVersion());
        dst.setOperatingMode(src.getOperatingMode());
        dst.setNetStatus(src.getNetStatus());
        dst.setBatteryUsage(src.getBatteryUsage());
        dst.setBatteryStatus(src.getBatteryStatus());
        dst.setRemainingRecordTime(src.getRemainingRecordTime());
        dst.setCaptureNumber(src.getCaptureNumber());
        dst.setFlashStatus(src.getFlashStatus());
        dst.setStorageType(src.getStorageType());
        dst.setDscOrientation(src.getDscOrientation());
        dst.setRecordingTime(src.getRecordingTime());
        dst.setLiveMovieDetails(src.getLiveMovieSize(), src.getLiveMovieType());
        dst.setSensorAccXYZ(src.getSensorAccX(), src.getSensorAccY(), src.getSensorAccZ());
        dst.setSensorAngles(src.getHorizontalAngle(), src.getVerticalAngle(), src.getHeightAngle());
    }
    public void Copy_dsc_para_At(AofWiFiInfo src, AofWiFiInfo dst, int para_param) {
        // Copies only the group chosen by para_param, numbered like the SetDscPara ids; 0 copies
        // everything through Copy_dsc_para. Ids 30 and 32, and any other unlisted id, copy
        // nothing. Each arraycopy takes its length from dst, so a src array shorter than its dst
        // counterpart throws ArrayIndexOutOfBoundsException.
        switch(para_param) {
            case 0:
                Copy_dsc_para(src, dst);
                break;
            case 1:
                dst.ev.value = src.ev.value;
                dst.ev.count = src.ev.count;
                System.arraycopy(src.ev.items,0, dst.ev.items, 0, dst.ev.items.length);
                System.arraycopy(src.ev.reserved,0, dst.ev.reserved, 0, dst.ev.reserved.length);
                break;
            case 2:
                dst.iso.value = src.iso.value;
                dst.iso.count = src.iso.count;
                System.arraycopy(src.iso.items,0, dst.iso.items, 0, dst.iso.items.length);
                System.arraycopy(src.iso.reserved,0, dst.iso.reserved, 0, dst.iso.reserved.length);
                break;
            case 3:
                dst.shutter.value = src.shutter.value;
                dst.shutter.count = src.shutter.count;
                System.arraycopy(src.shutter.items,0, dst.shutter.items, 0, dst.shutter.items.length);
                System.arraycopy(src.shutter.reserved,0, dst.shutter.reserved, 0, dst.shutter.reserved.length);
                break;
            case 4:
                dst.aperture.value = src.aperture.value;
                dst.aperture.count = src.aperture.count;
                System.arraycopy(src.aperture.items,0, dst.aperture.items, 0, dst.aperture.items.length);
                System.arraycopy(src.aperture.reserved,0, dst.aperture.reserved, 0, dst.aperture.reserved.length);
                break;
            case 5:
                dst.zoom.dig_curr_value = src.zoom.dig_curr_value;
                dst.zoom.dig_step = src.zoom.dig_step;
                dst.zoom.opt_curr_value = src.zoom.opt_curr_value;
                dst.zoom.opt_step = src.zoom.opt_step;
                dst.zoom.magnification_integer = src.zoom.magnification_integer;
                dst.zoom.magnification_decimal = src.zoom.magnification_decimal;
                dst.zoom.type = src.zoom.type;
                System.arraycopy(src.zoom.reserved,0, dst.zoom.reserved, 0, dst.zoom.reserved.length);
                break;
            case 6:
                dst.period_cap.value = src.period_cap.value;
                dst.period_cap.count = src.period_cap.count;
                System.arraycopy(src.period_cap.items,0, dst.period_cap.items, 0, dst.period_cap.items.length);
                System.arraycopy(src.period_cap.reserved,0, dst.period_cap.reserved, 0, dst.period_cap.reserved.length);
                break;
            case 7:
                dst.time_lapse.value = src.time_lapse.value;
                dst.time_lapse.count = src.time_lapse.count;
                System.arraycopy(src.time_lapse.items,0, dst.time_lapse.items, 0, dst.time_lapse.items.length);
                System.arraycopy(src.time_lapse.reserved,0, dst.time_lapse.reserved, 0, dst.time_lapse.reserved.length);
                break;
            case 8:
                dst.wb.available = src.wb.available;
                dst.wb.value = src.wb.value;
                dst.wb.visible = src.wb.visible;
                System.arraycopy(src.wb.reserved,0, dst.wb.reserved, 0, dst.wb.reserved.length);
                break;
            case 9:
                dst.flash.available = src.flash.available;
                dst.flash.value = src.flash.value;
                dst.flash.visible = src.flash.visible;
                System.arraycopy(src.flash.reserved,0, dst.flash.reserved, 0, dst.flash.reserved.length);
                break;
            case 10:
                dst.cap_size.available = src.cap_size.available;
                dst.cap_size.value = src.cap_size.value;
                dst.cap_size.visible = src.cap_size.visible;
                System.arraycopy(src.cap_size.reserved,0, dst.cap_size.reserved, 0, dst.cap_size.reserved.length);
                break;
            case 11:
                dst.mov_size.available = src.mov_size.available;
                dst.mov_size.value = src.mov_size.value;
                dst.mov_size.visible = src.mov_size.visible;
                System.arraycopy(src.mov_size.reserved,0, dst.mov_size.reserved, 0, dst.mov_size.reserved.length);
                break;
            case 12:
                dst.img_quality.available = src.img_quality.available;
                dst.img_quality.value = src.img_quality.value;
                dst.img_quality.visible = src.img_quality.visible;
                System.arraycopy(src.img_quality.reserved,0, dst.img_quality.reserved, 0, dst.img_quality.reserved.length);
                break;
            case 13:
                dst.fov.available = src.fov.available;
                dst.fov.value = src.fov.value;
                dst.fov.visible = src.fov.visible;
                System.arraycopy(src.fov.reserved,0, dst.fov.reserved, 0, dst.fov.reserved.length);
                break;
            case 14:
                dst.color_filter.available = src.color_filter.available;
                dst.color_filter.value = src.color_filter.value;
                dst.color_filter.visible = src.color_filter.visible;
                System.arraycopy(src.color_filter.reserved,0, dst.color_filter.reserved, 0, dst.color_filter.reserved.length);
                break;
            case 15:
                dst.scene.available = src.scene.available;
                dst.scene.value = src.scene.value;
                dst.scene.visible = src.scene.visible;
                System.arraycopy(src.scene.reserved,0, dst.scene.reserved, 0, dst.scene.reserved.length);
                break;
            case 16:
                dst.cap_mode.available = src.cap_mode.available;
                dst.cap_mode.value = src.cap_mode.value;
                dst.cap_mode.visible = src.cap_mode.visible;
                System.arraycopy(src.cap_mode.reserved,0, dst.cap_mode.reserved, 0, dst.cap_mode.reserved.length);
                break;
            case 17:
                dst.self_cap_mode.available = src.self_cap_mode.available;
                dst.self_cap_mode.value = src.self_cap_mode.value;
                dst.self_cap_mode.visible = src.self_cap_mode.visible;
                System.arraycopy(src.self_cap_mode.reserved,0, dst.self_cap_mode.reserved, 0, dst.self_cap_mode.reserved.length);
                break;
            case 18:
                dst.cap_op_mode.available = src.cap_op_mode.available;
                dst.cap_op_mode.value = src.cap_op_mode.value;
                dst.cap_op_mode.visible = src.cap_op_mode.visible;
                System.arraycopy(src.cap_op_mode.reserved,0, dst.cap_op_mode.reserved, 0, dst.cap_op_mode.reserved.length);
                break;
            case 19:
                // Id 19 copies blink together with the six flags that ids 20 to 25 copy one at a
                // time.
                dst.blink = src.blink;
                dst.ascn = src.ascn;
                dst.cs_aspectratio = src.cs_aspectratio;
                Log.i("CCCC", String.format("%% cs_aspectratio:%d",dst.cs_aspectratio));
                dst.face_detect = src.face_detect;
                dst.save_raw = src.save_raw;
                dst.animal_cap = src.animal_cap;
                dst.burst_cap = src.burst_cap;
                break;
            case 20:
                dst.ascn = src.ascn;
                break;
            case 21:
                dst.cs_aspectratio = src.cs_aspectratio;
                break;
            case 22:
                dst.face_detect = src.face_detect;
                break;
            case 23:
                dst.save_raw = src.save_raw;
                break;
            case 24:
                dst.animal_cap = src.animal_cap;
                break;
            case 25:
                dst.burst_cap = src.burst_cap;
                break;
            case 26:
                dst.loop_record.available = src.loop_record.available;
                dst.loop_record.value = src.loop_record.value;
                dst.loop_record.visible = src.loop_record.visible;
                System.arraycopy(src.loop_record.reserved,0, dst.loop_record.reserved, 0, dst.loop_record.reserved.length);
                break;
            case 27:
                dst.motion_detect = src.motion_detect;
                break;
            case 28:
                dst.unfold_mode = src.unfold_mode;
                break;
            case 29:
                dst.notify_g_sensor = src.notify_g_sensor;
                break;
            default:
                break;
        }
    }
    public void Copy_dsc_para(AofWiFiInfo src, AofWiFiInfo dst) {
        // Full copy, including infoID, which none of the single-group cases in Copy_dsc_para_At
        // copy. The same rule applies to the arrays: each src array must be at least as long as
        // its dst array.
        dst.infoID = src.infoID;

        dst.ev.value = src.ev.value;
        dst.ev.count = src.ev.count;
        System.arraycopy(src.ev.items,0, dst.ev.items, 0, dst.ev.items.length);
        System.arraycopy(src.ev.reserved,0, dst.ev.reserved, 0, dst.ev.reserved.length);

        dst.iso.value = src.iso.value;
        dst.iso.count = src.iso.count;
        System.arraycopy(src.iso.items,0, dst.iso.items, 0, dst.iso.items.length);
        System.arraycopy(src.iso.reserved,0, dst.iso.reserved, 0, dst.iso.reserved.length);

        dst.shutter.value = src.shutter.value;
        dst.shutter.count = src.shutter.count;
        System.arraycopy(src.shutter.items,0, dst.shutter.items, 0, dst.shutter.items.length);
        System.arraycopy(src.shutter.reserved,0, dst.shutter.reserved, 0, dst.shutter.reserved.length);

        dst.aperture.value = src.aperture.value;
        dst.aperture.count = src.aperture.count;
        System.arraycopy(src.aperture.items,0, dst.aperture.items, 0, dst.aperture.items.length);
        System.arraycopy(src.aperture.reserved,0, dst.aperture.reserved, 0, dst.aperture.reserved.length);

        dst.zoom.dig_curr_value = src.zoom.dig_curr_value;
        dst.zoom.dig_step = src.zoom.dig_step;
        dst.zoom.opt_curr_value = src.zoom.opt_curr_value;
        dst.zoom.opt_step = src.zoom.opt_step;
        dst.zoom.magnification_integer = src.zoom.magnification_integer;
        dst.zoom.magnification_decimal = src.zoom.magnification_decimal;
        dst.zoom.type = src.zoom.type;
        System.arraycopy(src.zoom.reserved,0, dst.zoom.reserved, 0, dst.zoom.reserved.length);

        dst.period_cap.value = src.period_cap.value;
        dst.period_cap.count = src.period_cap.count;
        System.arraycopy(src.period_cap.items,0, dst.period_cap.items, 0, dst.period_cap.items.length);
        System.arraycopy(src.period_cap.reserved,0, dst.period_cap.reserved, 0, dst.period_cap.reserved.length);

        dst.time_lapse.value = src.time_lapse.value;
        dst.time_lapse.count = src.time_lapse.count;
        System.arraycopy(src.time_lapse.items,0, dst.time_lapse.items, 0, dst.time_lapse.items.length);
        System.arraycopy(src.time_lapse.reserved,0, dst.time_lapse.reserved, 0, dst.time_lapse.reserved.length);

        dst.wb.available = src.wb.available;
        dst.wb.value = src.wb.value;
        dst.wb.visible = src.wb.visible;
        System.arraycopy(src.wb.reserved,0, dst.wb.reserved, 0, dst.wb.reserved.length);

        dst.flash.available = src.flash.available;
        dst.flash.value = src.flash.value;
        dst.flash.visible = src.flash.visible;
        System.arraycopy(src.flash.reserved,0, dst.flash.reserved, 0, dst.flash.reserved.length);

        dst.cap_size.available = src.cap_size.available;
        dst.cap_size.value = src.cap_size.value;
        dst.cap_size.visible = src.cap_size.visible;
        System.arraycopy(src.cap_size.reserved,0, dst.cap_size.reserved, 0, dst.cap_size.reserved.length);

        dst.mov_size.available = src.mov_size.available;
        dst.mov_size.value = src.mov_size.value;
        dst.mov_size.visible = src.mov_size.visible;
        System.arraycopy(src.mov_size.reserved,0, dst.mov_size.reserved, 0, dst.mov_size.reserved.length);

        dst.img_quality.available = src.img_quality.available;
        dst.img_quality.value = src.img_quality.value;
        dst.img_quality.visible = src.img_quality.visible;
        System.arraycopy(src.img_quality.reserved,0, dst.img_quality.reserved, 0, dst.img_quality.reserved.length);

        dst.fov.available = src.fov.available;
        dst.fov.value = src.fov.value;
        dst.fov.visible = src.fov.visible;
        System.arraycopy(src.fov.reserved,0, dst.fov.reserved, 0, dst.fov.reserved.length);

        dst.color_filter.available = src.color_filter.available;
        dst.color_filter.value = src.color_filter.value;
        dst.color_filter.visible = src.color_filter.visible;
        System.arraycopy(src.color_filter.reserved,0, dst.color_filter.reserved, 0, dst.color_filter.reserved.length);

        dst.scene.available = src.scene.available;
        dst.scene.value = src.scene.value;
        dst.scene.visible = src.scene.visible;
        System.arraycopy(src.scene.reserved,0, dst.scene.reserved, 0, dst.scene.reserved.length);

        dst.cap_mode.available = src.cap_mode.available;
        dst.cap_mode.value = src.cap_mode.value;
        dst.cap_mode.visible = src.cap_mode.visible;
        System.arraycopy(src.cap_mode.reserved,0, dst.cap_mode.reserved, 0, dst.cap_mode.reserved.length);

        dst.self_cap_mode.available = src.self_cap_mode.available;
        dst.self_cap_mode.value = src.self_cap_mode.value;
        dst.self_cap_mode.visible = src.self_cap_mode.visible;
        System.arraycopy(src.self_cap_mode.reserved,0, dst.self_cap_mode.reserved, 0, dst.self_cap_mode.reserved.length);

        dst.cap_op_mode.available = src.cap_op_mode.available;
        dst.cap_op_mode.value = src.cap_op_mode.value;
        dst.cap_op_mode.visible = src.cap_op_mode.visible;
        System.arraycopy(src.cap_op_mode.reserved,0, dst.cap_op_mode.reserved, 0, dst.cap_op_mode.reserved.length);

        dst.blink = src.blink;
        dst.ascn = src.ascn;
        dst.cs_aspectratio = src.cs_aspectratio;
        dst.face_detect = src.face_detect;
        dst.save_raw = src.save_raw;
        dst.animal_cap = src.animal_cap;
        dst.burst_cap = src.burst_cap;

        dst.loop_record.available = src.loop_record.available;
        dst.loop_record.value = src.loop_record.value;
        dst.loop_record.visible = src.loop_record.visible;
        System.arraycopy(src.loop_record.reserved,0, dst.loop_record.reserved, 0, dst.loop_record.reserved.length);

        dst.motion_detect = src.motion_detect;

        dst.unfold_mode = src.unfold_mode;
        dst.notify_g_sensor = src.notify_g_sensor;
    }

    ////////////////////////////////////////////////////////////
    // Wifi Msg handler list: every handler receives the messages sent out by this thread
    ////////////////////////////////////////////////////////////
    public void WifiMsgHandler_Register(Handler handler){
        // Appends after the root handler. List order sets the delivery order within each
        // SendOutMessage pass.
        mMsgHandlerList.add(handler);
    }
    public void WifiMsgHandler_RemoveAll(){
        // Also removes the root handler, so events reach no one until a handler is registered
        // again.
        mMsgHandlerList.clear();
    }
    public void WifiMsgHandler_RemoveIndex(int list_index){
        // Out-of-range indexes are ignored; removing index 0 drops the root handler.
        if(list_index>=0 && list_index<mMsgHandlerList.size())
            mMsgHandlerList.remove(list_index);
    }
    public void WifiMsgHandler_RemoveObj(Handler handler){
        try {
            // ArrayList.remove(Object) removes only the first matching entry and returns false
            // when the handler is absent. A handler registered twice therefore stays registered
            // once.
            mMsgHandlerList.remove(handler);
        }
        catch(Exception e)
        {
            Log.i("AAAA", "Remove handler error !!");
        }
    }

    //--------------------------------------------------------------------------------\
    //TCP SYS(utility) Command
    //--------------------------------------------------------------------------------\
    boolean Capturing = false;
    /**
     * Sets Capturing before sending the GPS info, so the next status-0 reply on code 1017 starts a
     * capture. No wait state or timeout is set here. Apart from that reply, only a 4110 timeout
     * clears the flag.
     */
    public void SetGPS2DSC(AofCameraController.AofGPSInfo value){
        Capturing = true;
        SocketCheckStatus(mAofCameraController.setGpsInfo(value));
    }
    public void GetPrivateProfile() {
        // While a reply is awaited, this refuses to send and arms no timeout. During sequential
        // boot nothing is sent, so this path does not move on to the firmware-info and date/time
        // step.
        if(wifiCtl.tcpState!=tcp_idle){
            Log.e(LOG_TAG, "TCP socket is not idle for get private profile command sending !\n");
            return;
        }
        SocketCheckStatus(mAofCameraController.getDSCPrivateProfile());
        wifiCtl.tcpState = tcp_wait_getprivateprofile_ack;
        Message msg = WifiThreadHandler.obtainMessage(4115);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
    }
    public void SetPrivateProfile(byte[] password, int autopowerMode) {
        // The two calls send the password (with the stored SSID) and then the power-off time, and
        // each arms its own 4116; a third 4116 is armed here. The first 1023 reply runs
        // removeMessages(4116), which cancels every queued 4116, so later replies find none left.
        SetPrivateProfile(password);
        SetPrivateProfile(autopowerMode);
        wifiCtl.tcpState = tcp_wait_setprivateprofile_ack;
        Message msg = WifiThreadHandler.obtainMessage(4116);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
    }
    public void SetPrivateProfile(byte[] ssid, byte[] password) {
        String parm_ssid = null, parm_password = null;

        try {
            // UTF-8 is a charset every Java platform must support, so the catch branches are not
            // expected to run; if one did, the value would stay null.
            parm_ssid = new String(ssid, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            parm_password = new String(password, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        SocketCheckStatus(mAofCameraController.setDSCPassword(parm_ssid, parm_password));

        wifiCtl.tcpState = tcp_wait_setprivateprofile_ack;
        Message msg = WifiThreadHandler.obtainMessage(4116);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
    }
    public void SetPrivateProfile(byte[] password) {
        String parm_ssid, parm_password = null;
        // Keeps the SSID held in AofCameraController's static private profile and changes only the
        // password.
        parm_ssid = AofCameraController.mAofPrivateProfile.ssid;
        try {
            parm_password = new String(password, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        SocketCheckStatus(mAofCameraController.setDSCPassword(parm_ssid, parm_password));
        wifiCtl.tcpState = tcp_wait_setprivateprofile_ack;
        Message msg = WifiThreadHandler.obtainMessage(4116);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
    }
    public void SetPrivateProfile(int autoPowerOffSec) {
        // Every private-profile setter shares reply 1023 and timeout 4116.
        // rx_CMD_ID_SET_PRIVATE_PROFILE tells the kinds apart only through the cmd_type of the
        // returned AofPrivateProfile.
        SocketCheckStatus(mAofCameraController.powerOffCamera(autoPowerOffSec));
        wifiCtl.tcpState = tcp_wait_setprivateprofile_ack;
        Message msg = WifiThreadHandler.obtainMessage(4116);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
    }
    public void SetPrivateProfileWifi(int autoPowerOffSec) {
        // Same wait state and timeout as SetPrivateProfile(int); only the controller call differs.
        SocketCheckStatus(mAofCameraController.wifiPowerOffCamera(autoPowerOffSec));
        wifiCtl.tcpState = tcp_wait_setprivateprofile_ack;
        Message msg = WifiThreadHandler.obtainMessage(4116);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
    }
    public void SetNFC_AAR(String address) {
        SocketCheckStatus(mAofCameraController.setNfcAAR(address));
        wifiCtl.tcpState = tcp_wait_set_aar_ack;
        Message msg = WifiThreadHandler.obtainMessage(4119);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
    }
    public void GetNFC_AAR() {
        SocketCheckStatus(mAofCameraController.getNfcAAR());
        wifiCtl.tcpState = tcp_wait_get_aar_ack;
        Message msg = WifiThreadHandler.obtainMessage(4118);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
    }



    //--------------------------------------------------------------------------------\
    //TCP SYS(utility) Command    
    //--------------------------------------------------------------------------------\

    public void GetVideo_ENC_Attr() {
        // Replies 1026 and 1027 cancel timeouts 4121 and 4122 and return tcpState to idle.
        SocketCheckStatus(mAofCameraController.getVideoEncAttr());
        wifiCtl.tcpState = tcp_wait_get_video_enc_attr_ack;
        Message msg = WifiThreadHandler.obtainMessage(4121);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
    }	
    public void SetVideo_ENC_Attr(int attrVal) {
        SocketCheckStatus(mAofCameraController.setVideoEncAttr(attrVal));
        wifiCtl.tcpState = tcp_wait_set_video_enc_attr_ack;
        Message msg = WifiThreadHandler.obtainMessage(4122);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
    }
    public void Get_Update_FW_Infor() {
        // Sent during sequential boot right before SendDateTime, which then overwrites tcpState.
        // The wait state for this request is thus replaced, while its timeout 4125 stays armed
        // until reply 1029 arrives.
        SocketCheckStatus(mAofCameraController.getUpdateFWInfo());
        wifiCtl.tcpState = tcp_wait_get_update_fw_infor;
        Message msg = WifiThreadHandler.obtainMessage(4125);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
    }
    public void Set_Start_Update_FW() {

    }
    public void Set_FW_Upload_Finish() {

    }
    public void Set_Live_Stream() {
        // The zero-argument form sends num 0, segment 0 and quality 0.
        SocketCheckStatus(mAofCameraController.setLiveStream(0, 0L, 0));
        wifiCtl.tcpState = tcp_wait_liveStream;
        Message msg = WifiThreadHandler.obtainMessage(4108);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
    }
    public void Set_Live_Stream(int num, long seg, int quality) {
        // Reply 1009 cancels 4108. rx_CMD_ID_LIVE_STREAM logs every status other than 0 and
        // -2147479548.
        SocketCheckStatus(mAofCameraController.setLiveStream(num, seg, quality));
        wifiCtl.tcpState = tcp_wait_liveStream;
        Message msg = WifiThreadHandler.obtainMessage(4108);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
    }
    public void GetDSC_HttpKey() {
        // Same idle guard as GetPrivateProfile. A busy link drops the request and halts the
        // sequential boot chain at this step.
        if(wifiCtl.tcpState!=tcp_idle){
            Log.e(LOG_TAG, "TCP socket is not idle for get DSC Http key command sending !\n");
            return;
        }
        SocketCheckStatus(mAofCameraController.getDSCKey());
        wifiCtl.tcpState = tcp_wait_dscKey;
        Message msg = WifiThreadHandler.obtainMessage(4102);
        WifiThreadHandler.sendMessageDelayed(msg, 2500L);
    }
    
    public boolean IsTCP_Idle(){
        // True only for 0. States that hold wifi_cur_ values, such as the delete or format ones,
        // count as busy.
        return (wifiCtl.tcpState==tcp_idle);
    }
    public int GetAppProtocolVersion(){
        return mAofCameraController.GetAppProtocolVersion();
    }
    public int GetDSCProtocolVersion(){
        return mAofCameraController.GetDSCProtocolVersion();
    }
    //--------------------------------------------------------------------------------\
    //Conversion Command    
    //--------------------------------------------------------------------------------\
    public byte[] float2byte(float f) {   
        // Produces little-endian IEEE-754 bytes: the first loop writes them big-endian and the
        // second loop reverses them. Example: 1.0f has bits 0x3F800000, which gives {3F,80,00,00}
        // and then {00,00,80,3F}.
        int fbit = Float.floatToIntBits(f);   
        byte[] b = new byte[4];      
        for (int i = 0; i < 4; i++) {   
            b[i] = (byte) (fbit >> (24 - i * 8));    
        }       
        int len = b.length;  
        byte[] dest = new byte[len];    
        System.arraycopy(b, 0, dest, 0, len);    
        byte temp;    
        for (int i = 0; i < len / 2; ++i) {    
            temp = dest[i];    
            dest[i] = dest[len - i - 1];    
            dest[len - i - 1] = temp;    
        }    
        return dest;   
    }
    public float byte2float(byte[] b, int index) {    
        // Reads four little-endian bytes starting at index, the inverse of float2byte. Java bytes
        // are signed, so a negative byte widens with ones in its upper bits. The mask after each
        // OR clears those bits before the next byte goes in, and the int compound assignment drops
        // the long's upper half. Example: {00,00,80,3F} gives 0x3F800000, which is 1.0f.
        int l;                                             
        l = b[index + 0];                                  
        l &= 0xff;                                           
        l |= ((long) b[index + 1] << 8);                     
        l &= 0xffff;                                         
        l |= ((long) b[index + 2] << 16);                    
        l &= 0xffffff;                                       
        l |= ((long) b[index + 3] << 24);                    
        return Float.intBitsToFloat(l);                      
    }
    public int byte2int(byte[] res,int start) {
        // little-endian: res[start] is the lowest byte
        int[] targets = new int[4];
        // Masking with 0xff stops sign extension. Example: bytes {78,56,34,12} at start give
        // 0x12345678. start+3 must lie inside the array.
        targets[3] = res[start+3]&0xff;
        targets[2] = res[start+2]&0xff;
        targets[1] = res[start+1]&0xff;
        targets[0] = res[start+0]&0xff;
        int Int = targets[0] | targets[1] <<8 | targets[2]<<16 | targets[3]<<24;
        return Int;
    }
    public byte[] int2byte(int res) {
        byte[] targets = new byte[4];
        // Inverse of byte2int, lowest byte first, so 0x12345678 becomes {78,56,34,12}. Each cast
        // keeps only the low 8 bits of its shift.
        targets[0] = (byte)(res);
        targets[1] = (byte)(res>>8);
        targets[2] = (byte)(res>>16);
        targets[3] = (byte)(res>>24);
        return targets;
    }
    public String byte2string(byte[] pkt_str) {
        String str = "";
        try {
            // The checked exception is rethrown unchecked because every Java platform must support
            // UTF-8.
            str = new String(pkt_str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return str;
    }
    public byte[] string2byte(String str) {
        // Uses the platform default charset rather than naming UTF-8. It round-trips with
        // byte2string where that default is UTF-8, as it is on Android.
        return str.getBytes();
    }

    //--------------------------------------------------------------------------------\
    //Command Handler
    //--------------------------------------------------------------------------------\
    public void rx_CMD_ID_SEND_APP_STATUS(int status, Object ptr){
        // Reached from replies 1001, 10001, 10002, 10003 and 10005. On status 0 the awaited
        // operation is read from wifi_cur_state. Start session, stop session and live mode each
        // send their own event; the three playback-type states share one; touch focus re-sends
        // SetTouchFocus(500, 500); any other state sends nothing. Statuses -9, -1 and 3 send fixed
        // events whatever the state.
        switch (status){
            case 0: {
                if (wifiCtl.wifi_cur_state == wifi_cur_set_start_session) {
                    SendOutMessage(-1610612735);
                } else if (wifiCtl.wifi_cur_state == wifi_cur_set_stop_session) {
                    // Moving to wifi_cur_stop_session_finish means a second status-0 reply does
                    // not report the stop again.
                    wifiCtl.wifi_cur_state = wifi_cur_stop_session_finish;
                    SendOutMessage(-1610612732);
                } else if (wifiCtl.wifi_cur_state == wifi_cur_set_live_mode) {
                    SendOutMessage(-1610610687);
                } else if (wifiCtl.wifi_cur_state == wifi_cur_set_dsc_pb_mode) {
                    SendOutMessage(-1610612733);
                } else if (wifiCtl.wifi_cur_state == wifi_cur_set_download_mode) {
                    SendOutMessage(-1610612733);
                } else if (wifiCtl.wifi_cur_state == wifi_cur_set_pb_mobile_mode) {
                    SendOutMessage(-1610612733);
                } else if (wifiCtl.wifi_cur_state == wifi_cur_set_touch_focus) {
                    SetTouchFocus(500, 500);
                }
                break;
            }
            case -9: {
                SendOutMessage(-1610612729);
                break;
            }
            case -1: {
                SendOutMessage(-1610612730);
                break;
            }
            case 3: {
                SendOutMessage(-1610612731);
                break;
            }
            default:
                break;
        }
    }

    public void rx_CMD_ID_GET_DSC_STATUS(int status, Object ptr){
        // Success also clears bcap_rec_finish. The boot-chain check below runs for every status,
        // so even a failed status reply moves the chain on to the HTTP key.
        switch (status){
            case 0:
                SendMessageToHandler(-1610612479);
                if(wifiCtl.bcap_rec_finish){
                    wifiCtl.bcap_rec_finish = false;
                }
                break;
            case -1:
                SendMessageToHandler(-1610612478);
                break;
            default:
                break;
        }

        // sequential boot: status -> http key
        if(wifiCtl.bapp_bootup & bootOnSequential) {
            WifiThreadHandler.post(new HttpKeyRunnable(this));
        }
    }

    public void rx_CMD_ID_GET_DSC_PARM(int status, Object ptr){
        // Only status 0 emits an event; the chain step below runs for any status.
        switch (status){
            case 0:
                SendMessageToHandler(-1610612223);
                if(wifiCtl.bcap_rec_finish){
                    wifiCtl.bcap_rec_finish = false;
                }
                break;
            default:
                break;
        }

        // sequential boot: param -> status
        if(wifiCtl.bapp_bootup & bootOnSequential) {
            // Called directly, not posted; GetDscStatus has no idle guard.
            GetDscStatus();
        }
    }

    public void rx_CMD_ID_GET_DSC_KEY(int status, Object ptr)
    {
        switch (status)
        {
            case 0: {
                // On success ptr is cast to String, so a non-String value throws
                // ClassCastException. A null key is tolerated and is still reported as success.
                String key_temp = (String)ptr;

                if(key_temp!=null){
                    key_temp.getBytes();
                    Log.i("TTTT","get key");
                }
                SendMessageToHandler(-1610611967);
                break;
            }
            case -1:
                SendMessageToHandler(-1610611966);
                break;
            default:
                break;
        }

        // sequential boot: http key -> private profile
        if(wifiCtl.bapp_bootup & bootOnSequential) {
            // Posted like the HTTP key step, so GetPrivateProfile's idle guard is checked when the
            // runnable runs.
            WifiThreadHandler.post(new PrivateProfileRunnable(this));
        }
    }



    public void rx_CMD_ID_SEND_DATE_TIME(int status, Object ptr){
        // bapp_bootup is cleared below for any status, which switches off every chain hook in the
        // other rx_ handlers.
        switch (status){
            case 0:
                SendMessageToHandler(-1610611711);
                break;
            case -1:
                SendMessageToHandler(-1610611710);
                break;
            default:
                break;
        }
        // date/time is the last step of the boot sequence
        wifiCtl.bapp_bootup = false;
    }
    public void rx_CMD_ID_GET_MOBILE_HEARTBEAT(int status, Object ptr){
        SendHeartBeat();
    }
    public void rx_CMD_ID_CAPTURE(int status, Object ptr){
        // feedback codes (5..13) send a common feedback message followed by the specific one
        switch (status){
            case 0:
                SendMessageToHandler(-1610611451);
                break;
            case -1:
                SendMessageToHandler(-1610611449);
                break;
            case 2:
                SendMessageToHandler(-1610611448);
                break;
            case 3:
                SendMessageToHandler(-1610611454);
                break;
            case 4:
                SendMessageToHandler(-1610611455);
                break;      
            case 5:
                SendMessageToHandler(-1879048165);
                SendMessageToHandler(-1610611453);
                break;      
            case 6:
                SendMessageToHandler(-1879048165);
                SendMessageToHandler(-1610611452);
                break;      
            // Statuses 7 to 12 use the same event codes as rx_CMD_ID_MOVIE_RECORD.
            case 7:
                SendMessageToHandler(-1879048165);
                SendMessageToHandler(-1610608895);
                break;      
            case 8:
                SendMessageToHandler(-1879048165);
                SendMessageToHandler(-1610608894);
                break;
            case 9:
                SendMessageToHandler(-1879048165);
                SendMessageToHandler(-1610608893);
                break;
            case 10:
                SendMessageToHandler(-1879048165);
                SendMessageToHandler(-1610608892);
                break;
            case 11:
                SendMessageToHandler(-1879048165);
                SendMessageToHandler(-1610608891);
                break;
            case 12:
                SendMessageToHandler(-1879048165);
                SendMessageToHandler(-1879048176);
                break;
            // Status 13 sends only the common feedback code and a log line, with no specific
            // event.
            case 13:
                 SendMessageToHandler(-1879048165);
                 Log.e(LOG_TAG, "capture RESPONSE_FLASH_NOT_READY");            
                 break;
            default:
                break;
        }
    }

    /**
     * Code 2001 is initiated by the camera: onResponseFromCamera neither cancels a timeout nor
     * idles tcpState for it. In sequential mode this is the first chain hook, and it requests
     * parameter id 0 next.
     */
    public void rx_CMD_ID_GET_MOBILE_DEV_NAME(int status, Object ptr){
        switch (status){
            case 0:
                SendMobileDeviceName();
                break;
            default:
                break;
        }

        // sequential boot: device name -> param
        if(wifiCtl.bapp_bootup & bootOnSequential) {
            GetDscPara(0);
        }   
    }
    public void rx_CMD_ID_MOVIE_RECORD(int status, Object ptr){
        // Success is split by mRecStatus: 2 (set by SetStartRecord) gives the start event and any
        // other value gives the stop event. Statuses 5 to 13 follow the same pattern as
        // rx_CMD_ID_CAPTURE.
        switch (status){
            case 0:
                if (mRecStatus == 2)
                    SendMessageToHandler(-1610611195);
                else
                    SendMessageToHandler(-1610611194);
                break;
            case -1:
                SendMessageToHandler(-1610611193);
                break;
            case 2:
                SendMessageToHandler(-1610611192);
                break;
            case 3:
                SendMessageToHandler(-1610611198);
                break;
            case 4:
                SendMessageToHandler(-1610611199);
                break;      
            case 5:
                SendMessageToHandler(-1879048165);
                SendMessageToHandler(-1610611197);
                break;      
            case 6:
                SendMessageToHandler(-1879048165);
                SendMessageToHandler(-1610611196);
                break;      
            case 7:
                SendMessageToHandler(-1879048165);
                SendMessageToHandler(-1610608895);
                break;      
            case 8:
                SendMessageToHandler(-1879048165);
                SendMessageToHandler(-1610608894);
                break;
            case 9:
                SendMessageToHandler(-1879048165);
                SendMessageToHandler(-1610608893);
                break;
            case 10:
                SendMessageToHandler(-1879048165);
                SendMessageToHandler(-1610608892);
                break;
            case 11:
                SendMessageToHandler(-1879048165);
                SendMessageToHandler(-1610608891);
                break;
            case 12:
                SendMessageToHandler(-1879048165);
                SendMessageToHandler(-1879048176);
                break;
            case 13:
                SendMessageToHandler(-1879048165);
                Log.e(LOG_TAG, "capture RESPONSE_FLASH_NOT_READY");         
                 break;
            default:
                break;
        }


    }
    /**
     * Besides 0, -1 and 2, status -2147479549 has its own event. The same status constant appears
     * in the SET_DSC_PARM, NFC and private-profile handlers.
     */
    public void rx_CMD_ID_TOUCH_FOCUS(int status, Object ptr){
        switch (status){
            case 0:
                SendMessageToHandler(-1610610943);
                break;
            case -1:
                SendMessageToHandler(-1610610942);
                break;
            case 2:
                SendMessageToHandler(-1610610940);
                break;
            case -2147479549:
                SendMessageToHandler(-1610610941);
                break;
            default:
                break;
        }
    }
    public void rx_CMD_ID_LIVE_STREAM(int status, Object ptr)
    {
        switch (status)
        {
            case 0: {
                SendMessageToHandler(-1610610685);
                break;
            }
            case -2147479548:
                SendMessageToHandler(-1610610686);
                break;
            default: {
                Log.e(LOG_TAG,"CMD_ID_LIVE_STREAM with error status("+status+")");
                break;
            }
        }
    }
    public void rx_CMD_ID_SET_LENS(int status, Object ptr){
        Log.i("AAAA", "set lens ack status : "+status);
        switch (status){
            case 0:
                switch(wifiCtl.wifi_cur_state){
                    case wifi_cur_set_lens_tele:
                        SendMessageToHandler(-1610610430);
                        break;
                    case wifi_cur_set_lens_wide:
                        SendMessageToHandler(-1610610429);
                        break;
                    case wifi_cur_set_lens_tele_cont:
                        SendMessageToHandler(-1610610428);
                        break;
                    case wifi_cur_set_lens_wide_cont:
                        SendMessageToHandler(-1610610427);
                        break;
                    case wifi_cur_set_lens_stop:
                        SendMessageToHandler(-1610610426);
                        break;
                    case wifi_cur_set_lens_standby: case wifi_cur_set_lens_park:
                        SendMessageToHandler(-1610610431);
                        break;
                    default:
                        break;
                }
                break;
            case -1:
                SendMessageToHandler(-1610610425);
                break;
            case 3:
                SendMessageToHandler(-1610610424);
                break;
            default:
                break;
        }
    }
    public void rx_CMD_ID_NOTIFY_DSC_STATUS(int status, Object ptr){
        SendAck2DSC_DscStatus();
    }
    public void rx_CMD_ID_NOTIFY_DSC_SYSTEM_MSG(int status, Object ptr) {

    }

    /**
     * onCameraSystemMessage calls this with status -2147483645, so the camera's message value
     * itself becomes the event code; other statuses are ignored. The value passes through
     * cWifiHandler, so a message equal to 256 or to a timeout code from 4096 to 4127 would also
     * run that switch case.
     */
    public void rx_CMD_ID_NOTIFY_DSC_SYSTEM_MSG(int status, int msg){
        switch (status){
            case -2147483645:
                Log.i("UUUU", "rx_CMD_ID_NOTIFY_DSC_SYSTEM_MSG msg:"+msg);
                SendMessageToHandler(msg);
                break;
            default:
                break;
        }
    }
    public void rx_CMD_ID_NOTIFY_APP_SYSTEM_MSG(int status, Object ptr){
        switch(status)
        {
            // Runs the capture that SetGPS2DSC deferred. The flag is cleared first so a later
            // status-0 reply does not start a second capture.
            case 0:
                if(Capturing){
                    Capturing = false;
                    SetStartCapture();
                }
                break;
            default:
                    break;
        }
    }

    public void rx_CMD_ID_NOTIFY_DSC_PARA_CHANGE(int status, Object ptr){
        switch (status){
            case -2147483645:
                SendAck2DSC_ParaChange();
                break;
            default:
                break;
        }
    }
    public void rx_CMD_ID_SET_DSC_PARM(int status, Object ptr){
        switch (status){
            // The event code is 0xa0000a00 ORed with the id; for example, id 8 gives 0xa0000a08,
            // and ids below 256 fill only the low byte. Id 18 instead requests parameter id 0,
            // whose 1004 reply then produces the parameter event.
            case 0:
                if (mInfoID == 18)
                    GetDscPara(0);
                else
                    SendMessageToHandler(0xa0000a00 | mInfoID);
                break;
            case -1:
                SendMessageToHandler(-1610609405);
                break;
            case -2147479549:
                SendMessageToHandler(-1610609406);
                break;
            default:
                break;
        }
    }

    /**
     * Statuses -2147479547, -2147479548 and -2147479549 each map to their own event here, as they
     * do in GET_NFC_AAR and GET_PRIVATE_PROFILE.
     */
    public void rx_CMD_ID_SET_NFC_AAR(int status, Object ptr){
        switch (status){
            case 0:
                SendMessageToHandler(-1610609919);
                break;
            case -2147479547:
                SendMessageToHandler(-1610609916);
                break;
            case -2147479548:
                SendMessageToHandler(-1610609918);
                break;
            case -2147479549:
                SendMessageToHandler(-1610609917);
                break;
            default:
                break;
        }
    }
    public void rx_CMD_ID_GET_NFC_AAR(int status, Object ptr){
        switch (status){
            case 0:
                SendMessageToHandler(-1610609663);
                break;
            case -2147479547:
                SendMessageToHandler(-1610609660);
                break;
            case -2147479548:
                SendMessageToHandler(-1610609662);
                break;
            case -2147479549:
                SendMessageToHandler(-1610609661);
                break;
            default:
                break;
        }
    }
    /**
     * The boot hook below runs for any status. Get_Update_FW_Infor and SendDateTime go out back to
     * back, and only the date/time reply ends the boot.
     */
    public void rx_CMD_ID_GET_PRIVATE_PROFILE(int status, Object ptr){
        switch (status){
            case 0:
                SendMessageToHandler(-1610608639);
                break;
            case -2147479547:
                SendMessageToHandler(-1610608636);
                break;
            case -2147479548:
                SendMessageToHandler(-1610608638);
                break;
            case -2147479549:
                SendMessageToHandler(-1610608637);
                break;
            default:
                break;
        }

        // sequential boot: private profile -> firmware info and date/time
        if(wifiCtl.bapp_bootup & bootOnSequential) {
            Get_Update_FW_Infor();
            SendDateTime();
        }
    }
    public void rx_CMD_ID_SET_PRIVATE_PROFILE(int status, Object ptr){
        // A null ptr returns before any event is sent; otherwise ptr must be an AofPrivateProfile.
        // The event is chosen first by status and then by cmd_type. For status 0, types 2 and 3
        // share an event; for the failure statuses, type 3 falls into the default row.
        if (ptr == null) return;

        AofPrivateProfile value = (AofPrivateProfile)ptr;

        switch (status){
            case 0:
                switch(value.cmd_type){
                    case 1:
                        SendMessageToHandler(-1610608631);
                        break;
                    case 2:
                        SendMessageToHandler(-1610608627);
                        break;
                    case 3:
                        SendMessageToHandler(-1610608627);
                        break;
                    default:
                        SendMessageToHandler(-1610608635);
                        break;
                }
                break;
            case -1:
                switch(value.cmd_type){
                    case 1:
                        SendMessageToHandler(-1610608630);
                        break;
                    case 2:
                        SendMessageToHandler(-1610608626);
                        break;
                    default:
                        SendMessageToHandler(-1610608634);
                        break;
                }
                break;
            case -2147479547:
                switch(value.cmd_type){
                    case 1:
                        SendMessageToHandler(-1610608628);
                        break;
                    case 2:
                        SendMessageToHandler(-1610608624);
                        break;
                    default:
                        SendMessageToHandler(-1610608632);
                        break;
                }
                break;
            case -2147479549:
                switch(value.cmd_type){
                    case 1:
                        SendMessageToHandler(-1610608629);
                        break;
                    case 2:
                        SendMessageToHandler(-1610608625);
                        break;
                    default:
                        SendMessageToHandler(-1610608633);
                        break;
                }
                break;
            default:
                break;
        }
    }
    public void rx_CMD_ID_GET_VIDEO_ENC_ATTR(int status, Object ptr){

    }
    public void rx_CMD_ID_SET_VIDEO_ENC_ATTR(int status, Object ptr){

    }
    public void rx_CMD_ID_SET_FORMAT_SD(int status, Object ptr){
        switch (status){
            case 0:
                SendMessageToHandler(-1610609151);
                break;
            case -1:
                SendMessageToHandler(-1610609150);
                break;
            case 2:
                SendMessageToHandler(-1610609149);
                break;
            default:
                break;
        }
    }
    public void rx_CMD_ID_RESET_WIFI(int status, Object ptr){
        switch (status){
            case 0:
                SendMessageToHandler(-1610609146);
                break;
            case -2147479548:
                SendMessageToHandler(-1610609145);
                break;
            case -2147479549:
                SendMessageToHandler(-1610609144);
                break;
            default:
                break;
        }
    }
    public void rx_CMD_ID_GET_UPDATE_FW_INFOR(int status, Object ptr){

    }
    /**
     * The -1 event is also sent by the delete timeout 4126 in cWifiHandler, so listeners see a
     * missing reply as a failed delete.
     */
    public void rx_CMD_ID_DEL_FILE(int status, Object ptr){
        switch (status){
            case 0:
                SendMessageToHandler(-1610604543);
                break;
            case -1:
                SendMessageToHandler(-1610604540);
                break;
            case 2:
                SendMessageToHandler(-1610604542);
                break;
            case 3:
                SendMessageToHandler(-1610604541);
                break;
            default:
                break;
        }
    }
    public void rx_CMD_ID_REGEN_THM_SCN(int status, Object ptr){
        switch (status){
            case 0:
                SendMessageToHandler(-1610600447);
                break;
            case -2147479548:
                SendMessageToHandler(-1610600444);
                break;
            case -2147479549:
                SendMessageToHandler(-1610600445);
                break;
            case -2147479547:
                SendMessageToHandler(-1610600446);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCameraDiscovered(AofCameraDevice cameraDevice) {

    }

    @Override
    public void onResponseFromCamera(int code, int status, Object ptr) {
        // Any callback, even one for a code not listed below, shows the link is alive, so the
        // watchdog is zeroed before dispatch.
        WatchDogReset();
        // each response cancels the matching timeout message and frees the TCP state
        switch (code)
        {
            case 1001:
            case 10003:
                // Handler.removeMessages drops every queued message with that what, so one reply
                // cancels all repeated commands of the same type. Session start and the live and
                // playback modes share this reply path.
                WifiThreadHandler.removeMessages(4096);
                WifiThreadHandler.removeMessages(4120);
                wifiCtl.tcpState = tcp_idle;
                rx_CMD_ID_SEND_APP_STATUS(status, ptr);
                break;
            case 1002:
                WifiThreadHandler.removeMessages(4097);
                wifiCtl.tcpState = tcp_idle;
                rx_CMD_ID_GET_DSC_STATUS(status, ptr);
                break;
            case 1020:
                WifiThreadHandler.removeMessages(4102);
                wifiCtl.tcpState = tcp_idle;
                rx_CMD_ID_GET_DSC_KEY(status, ptr);
                break;
            case 1004:
                WifiThreadHandler.removeMessages(4098);
                wifiCtl.tcpState = tcp_idle;
                rx_CMD_ID_GET_DSC_PARM(status, ptr);
                break;
            // Codes 2001, 2002, 3001, 3002 and 3003 come from the camera unprompted: they cancel
            // no timeout and leave tcpState as it is.
            case 2001:
                rx_CMD_ID_GET_MOBILE_DEV_NAME(status, ptr);
                break;
            case 2002:
                rx_CMD_ID_GET_MOBILE_HEARTBEAT(status, ptr);
                break;
            case 1003:
                WifiThreadHandler.removeMessages(4103);
                wifiCtl.tcpState = tcp_idle;
                rx_CMD_ID_SEND_DATE_TIME(status, ptr);
                break;
            case 1005:
                WifiThreadHandler.removeMessages(4101);
                wifiCtl.tcpState = tcp_idle;
                rx_CMD_ID_SET_DSC_PARM(status, ptr);
                break;
            case 3001:
                rx_CMD_ID_NOTIFY_DSC_PARA_CHANGE(status, ptr);
                break;
            case 3003:
                rx_CMD_ID_NOTIFY_DSC_SYSTEM_MSG(status, ptr);
                break;
            // 1017 cancels the app-notify timeout but leaves tcpState unchanged, since
            // SendAppNotify2DSC does not set it.
            case 1017:
                WifiThreadHandler.removeMessages(4110);
                rx_CMD_ID_NOTIFY_APP_SYSTEM_MSG(status, ptr);
                break;
            case 3002:
                rx_CMD_ID_NOTIFY_DSC_STATUS(status, ptr);
                break;
            case 1019:
                WifiThreadHandler.removeMessages(4124);
                wifiCtl.tcpState = tcp_idle;
                rx_CMD_ID_RESET_WIFI(status, ptr);
                break;
            case 1015:
                WifiThreadHandler.removeMessages(4109);
                wifiCtl.tcpState = tcp_idle;
                rx_CMD_ID_SET_LENS(status, ptr);
                break;
            case 1018:
                WifiThreadHandler.removeMessages(4123);
                wifiCtl.tcpState = tcp_idle;
                rx_CMD_ID_SET_FORMAT_SD(status, ptr);
                break;
            case 1026:
                WifiThreadHandler.removeMessages(4121);
                wifiCtl.tcpState = tcp_idle;
                rx_CMD_ID_GET_VIDEO_ENC_ATTR(status, ptr);
                break;
            case 1027:
                WifiThreadHandler.removeMessages(4122);
                wifiCtl.tcpState = tcp_idle;
                rx_CMD_ID_SET_VIDEO_ENC_ATTR(status, ptr);
                break;
            case 1022:
                WifiThreadHandler.removeMessages(4115);
                wifiCtl.tcpState = tcp_idle;
                rx_CMD_ID_GET_PRIVATE_PROFILE(status, ptr);
                break;
            case 1023:
                WifiThreadHandler.removeMessages(4116);
                wifiCtl.tcpState = tcp_idle;
                rx_CMD_ID_SET_PRIVATE_PROFILE(status, ptr);
                break;
            case 1029:
                WifiThreadHandler.removeMessages(4125);
                wifiCtl.tcpState = tcp_idle;
                rx_CMD_ID_GET_UPDATE_FW_INFOR(status, ptr);
                break;
            case 1024:
                WifiThreadHandler.removeMessages(4118);
                wifiCtl.tcpState = tcp_idle;
                rx_CMD_ID_GET_NFC_AAR(status, ptr);
                break;
            case 1025:
                WifiThreadHandler.removeMessages(4119);
                wifiCtl.tcpState = tcp_idle;
                rx_CMD_ID_SET_NFC_AAR(status, ptr);
                break;
            case 1013:
                WifiThreadHandler.removeMessages(4126);
                wifiCtl.tcpState = tcp_idle;
                rx_CMD_ID_DEL_FILE(status, ptr);
                break;
            case 1021:
                WifiThreadHandler.removeMessages(4127);
                wifiCtl.tcpState = tcp_idle;
                rx_CMD_ID_REGEN_THM_SCN(status, ptr);
                break;
            case 1014:
                WifiThreadHandler.removeMessages(4107);
                wifiCtl.tcpState = tcp_idle;
                rx_CMD_ID_TOUCH_FOCUS(status, ptr);
                break;
            case 1009:
                WifiThreadHandler.removeMessages(4108);
                wifiCtl.tcpState = tcp_idle;
                rx_CMD_ID_LIVE_STREAM(status, ptr);
                break;
            case 1007:
                WifiThreadHandler.removeMessages(4100);
                wifiCtl.tcpState = tcp_idle;
                rx_CMD_ID_CAPTURE(status, ptr);
                break;
            // One record reply cancels the 4104, start (4105) and stop (4106) timeouts together.
            case 1008: 
                WifiThreadHandler.removeMessages(4104);
                WifiThreadHandler.removeMessages(4105);
                WifiThreadHandler.removeMessages(4106);
                wifiCtl.tcpState = tcp_idle;
                rx_CMD_ID_MOVIE_RECORD(status, ptr);
                break;
            // These codes cancel only 4096, not the session-start timeout 4120.
            case 10001:
            case 10002:
            case 10005:
                WifiThreadHandler.removeMessages(4096);
                wifiCtl.tcpState = tcp_idle;
                rx_CMD_ID_SEND_APP_STATUS(status, ptr);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCameraParamChange(AofWiFiInfo aofWiFiInfo, int paramID) {
        // The event code is the base -1610610176 plus paramID; for example, paramID 3 gives
        // -1610610173. aofWiFiInfo itself is not forwarded.
        SendMessageToHandler(-1610610176 + paramID);
    }

    @Override
    public void onCameraStatusChange(AofDSCStatus status, int statusID) {
        // The event code is the base -2147479552 plus statusID; for example, statusID 2 gives
        // -2147479550. The status object is not forwarded.
        SendMessageToHandler(-2147479552 + statusID);
    }

    @Override
    public void onCameraSystemMessage(int systemMessage) {
        // -1 sends event 8193 straight to listeners, the same code the session-start timeout
        // sends. Other values go through rx_CMD_ID_NOTIFY_DSC_SYSTEM_MSG with the one status that
        // handler accepts.
        if(systemMessage == -1){
            Message msgOut = new Message();
            msgOut.what = 8193;
            SendOutMessage(msgOut);
        }
        else
            rx_CMD_ID_NOTIFY_DSC_SYSTEM_MSG(-2147483645, systemMessage);
    }

    //-------------------------------------------------------------------------------------------
    // Wifi Device Initialize
    //-------------------------------------------------------------------------------------------
    public void ARI_StartUpCmd() {
        // Runs on the wifi thread from run() before Looper.loop(), and again whenever message 256
        // reaches cWifiHandler. Setting bapp_bootup here re-arms the sequential chain hooks.
        // startSession receives GPS info built with -255.0 in all three values.
        wifiTCP_connected = true;
        wifiCtl.bapp_bootup = true;
        String dest = targetDevice.mServerAddr;
        AofCameraController.AofGPSInfo gpsValue = mAofCameraController.new AofGPSInfo(-255.0, -255.0, -255.0);
        int err = mAofCameraController.startSession(gpsValue, dest);
        mAofCameraController.setDeviceName(Build.MODEL);
        // In parallel mode the six requests go out together only when startSession returned
        // exactly 0. They set no wait state and arm no timeouts, so their replies cancel nothing
        // and simply set tcpState to idle.
        if(err == 0 && bootOnSequential == false)
        {
            mAofCameraController.getDSCParam(0);
            mAofCameraController.getDSCStatus();
            mAofCameraController.getDSCKey();
            mAofCameraController.getDSCPrivateProfile();
            mAofCameraController.getUpdateFWInfo();
            mAofCameraController.setDateTime();
        }

        // Overwrites the true set at the start. A negative startSession result marks the link as
        // down, which makes WifiCommStop skip the stop-session request.
        if(err >= 0)
            wifiTCP_connected = true;
        else
            wifiTCP_connected = false;
        Log.i(LOG_TAG, "WifiComm wifiTCP_connected:"+wifiTCP_connected);
    }

    public void SocketCheckStatus(int err_no)
    {
        // Only logs, and only for -999 to -876 inclusive; for example, -900 is logged while -1 or
        // -1000 pass silently. Callers go on with their state changes and timeouts whatever the
        // value.
        if (err_no >= -999 && err_no <= -876) {
            Log.i(LOG_TAG, "SocketCheckStatus errno:" + err_no);
        }
    }

    // Handler of the wifi thread: forwards every message to the registered handlers and
    // resets the TCP state when a command timeout fires
    public class cWifiHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Forwarding happens before the switch, so listeners receive every timeout message and
            // every rx_ event, with obj set to the server address.
            SendOutMessage(msg);
            switch(msg.what)
            {
                // 256 re-runs the startup sequence on this thread.
                case 256:
                    ARI_StartUpCmd();
                    break;
                // A fired timeout only returns tcpState to idle so the idle guards accept new
                // requests again; no retry is made.
                case 4096:
                    wifiCtl.tcpState = tcp_idle;
                    break;
                case 4097:
                    wifiCtl.tcpState = tcp_idle;
                    break;
                case 4098:
                    wifiCtl.tcpState = tcp_idle;
                    break;
                case 4099:
                    wifiCtl.tcpState = tcp_idle;
                    break;
                case 4100:
                    wifiCtl.tcpState = tcp_idle;
                    break;
                case 4101:
                    wifiCtl.tcpState = tcp_idle;
                    break;
                case 4102:
                    wifiCtl.tcpState = tcp_idle;
                    break;
                case 4103:
                    wifiCtl.tcpState = tcp_idle;
                    break;
                case 4104:
                    wifiCtl.tcpState = tcp_idle;
                    break;
                case 4105:
                    wifiCtl.tcpState = tcp_idle;
                    break;
                case 4106:
                    wifiCtl.tcpState = tcp_idle;
                    break;
                case 4107:
                    wifiCtl.tcpState = tcp_idle;
                    break;
                case 4108:
                    wifiCtl.tcpState = tcp_idle;
                    break;
                case 4109:
                    wifiCtl.tcpState = tcp_idle;
                    break;
                // 4110 clears Capturing and then falls through to the idle assignment it shares
                // with 4111 to 4113.
                case 4110:
                    Capturing = false;
                case 4111:
                case 4112:
                case 4113:
                    wifiCtl.tcpState = tcp_idle;
                    break;
                case 4114:
                    wifiCtl.tcpState = tcp_idle;
                    break;
                case 4115:
                    wifiCtl.tcpState = tcp_idle;
                    break;
                case 4116:
                    wifiCtl.tcpState = tcp_idle;
                    break;
                case 4117:
                    wifiCtl.tcpState = tcp_idle;
                    break;
                case 4118:
                case 4119:
                case 4123:
                case 4124:
                    wifiCtl.tcpState = tcp_idle;
                    break;
                // The session-start timeout also sends 8193 directly to listeners, the same code
                // onCameraSystemMessage sends for -1.
                case 4120:
                    wifiCtl.tcpState = tcp_idle;
                    SendOutMessage(8193);
                    break;
                case 4121:
                case 4122:
                    wifiCtl.tcpState = tcp_idle;
                    break;
                // Reports the missing delete reply as the delete-failure event. That event passes
                // through this handler again, is forwarded, and matches no case the second time.
                case 4126:
                    wifiCtl.tcpState = tcp_idle;
                    SendMessageToHandler(-1610604540);
                    break;
                case 4127:
                    wifiCtl.tcpState = tcp_idle;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holds the state that the command methods, rx_ handlers and timeout cases read and write. It
     * starts with tcpState idle and bapp_bootup true, so the sequential chain hooks are armed
     * before the first reply.
     */
    public class cwifiControl {
        public int wifi_cur_state;      //current wifi state machine state
        public int tcpState;            //current socket state
        public int tcp_status;

        /**
         * bcap_rec_finish is cleared by successful status and parameter replies. bapp_bootup
         * enables the sequential boot hooks until the date/time reply clears it.
         */
        public boolean bcap_rec_finish;
        public boolean bapp_bootup;

        cwifiControl(){
            bcap_rec_finish = false;
            bapp_bootup = true;
            tcpState = tcp_idle;
            tcp_status = tcp_disconnected;
        }
    }
}
