/*
 * Drives one camera over a line-based TCP text protocol. Each outgoing request either sends an
 * "app ..." command through SendCommand or calls AofCameraController, then records the reply it
 * expects in wifiCtl.tcpState and posts a delayed timeout message on WifiThreadHandler. Lines from
 * the camera enter CommandInterpreter, which answers heartbeats, acknowledges recognized "dv ..."
 * notifications, and otherwise dispatches on tcpState to parse the reply, return to tcp_idle and
 * chain follow-up steps such as a status query. Results become integer message codes, posted to
 * WifiThreadHandler or broadcast to every Handler in mMsgHandlerList. Parsed values go into the
 * static AofCameraController objects after conversion by the covertValue methods. run() creates
 * WifiThreadHandler and the TCP client thread that the command paths post to.
 */
package com.fenveno.SDK.aofcameralib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * State that CommandInterpreter reads later, such as wifiCtl.tcpState, wifiCtl.wifi_cur_state,
 * mInfoID and mRecStatus, is written by the command methods before the camera answers. A new
 * command method must set that state as soon as its send is accepted, or the reply is routed to
 * the wrong branch.
 */
public class WifiComm122 extends WifiComm{
        private static final String LOG_TAG = "[CommonApp]" + "WifiComm122";

        /**
         * Values stored in wifiCtl.tcpState. At tcp_idle, SendCommand queues non-forced commands.
         * Each other value names the reply CommandInterpreter is waiting for. Methods below also
         * store plain numbers (7, 8, 11, 12, 17, 18, 20, 22, 23, 24, 513, 521, 522, 533); of
         * these, CommandInterpreter has branches only for 8 and 11.
         */
        public static final int tcp_idle = 0;
        public static final int tcp_wait_cap_rslt = 5;
        public static final int tcp_wait_chgMode_rslt = 6;
        public static final int tcp_wait_date_rslt = 3;
        public static final int tcp_wait_gps_rslt = 4;
        public static final int tcp_wait_query_data = 1;
        public static final int tcp_wait_query_rslt = 2;

        /**
         * Looper of the thread that runs run(). WifiCommStop quits it, which makes Looper.loop()
         * return and that thread finish. It is null until run() has started.
         */
        private Looper mLooper;

        /**
         * Incremented by WatchDogCounter and set back to 0 whenever CommandInterpreter receives a
         * line or the controller calls onResponseFromCamera. Its value is therefore the number of
         * ticks since the camera was last heard from.
         */
        private int mWatchDogOfConnection = 0;

        //--------------------------------------------------------------------------
        private Looper mylooper = null;

        //--------------------------------------------------------------------------
        private ArrayList<Handler> mMsgHandlerList = null;

        //--------------------------------------------------------------------------
        private int mInfoID = 0;

        //--------------------------------------------------------------------------
        private int mRecStatus = 0;

        //--------------------------------------------------------------------------
        public byte PB_State = 0;

        /**
         * Assigned and started only in run(). SendCommand and StopTcpThread post work to its
         * clientThreadHandler, so neither may run before run() has created it.
         */
        SocketClientThread TCPclientThread = null;

        /**
         * Capture-size masks that GET_DSC_STATUS stores while capture settings are active. 0x4420
         * is the OR of the three capture-size flags covertValue_DV122ToCommon can return: 0x4000,
         * 0x400 and 0x20.
         */
        final int cs_available = 0x4420;
        final int cs_visible   = 0x4420;

        /**
         * 0x6004D8000 is the OR of the seven movie-size flags from covertValue_DV122ToCommon case
         * 11: 0x400000000, 0x200000000, 0x400000, 0x80000, 0x40000, 0x10000 and 0x8000. It needs a
         * long because two of them lie above bit 31.
         */
        final long mov_available = 0x6004D8000L;
        final long mov_visible   = 0x6004D8000L;

        /**
         * 0x2017 is the OR of the five white-balance flags from covertValue_DV122ToCommon case 8:
         * 1, 2, 4, 16 and 8192 (0x2000).
         */
        final int wb_available = 0x2017;
        final int wb_visible   = 0x2017;

        /**
         * 0x1001 is the OR of 0x01 and 0x1000, two of the three operating-mode flags that
         * covertValue_DV122ToCommon case 18 can return. 0x40 is not part of it.
         */
        final int op_available = 0x1001;
        final int op_visible   = 0x1001;

    /**
     * Registers aofMsgHandler as the first broadcast target. It then replaces the controller's
     * static WiFi-info, DSC-status and private-profile objects with new ones. Constructing another
     * instance therefore discards whatever an earlier instance had parsed into them.
     */
    public WifiComm122(AofCamera arg_device, Handler aofMsgHandler)
    {
        super(arg_device, aofMsgHandler);
        mMsgHandlerList = new ArrayList<Handler>();
        wifiCtl = new cwifiControl();

        this.targetDevice = arg_device;

        mMsgHandlerList.add(aofMsgHandler);
        
        if (mAofCameraController == null)
        {
            mAofCameraController = AofCameraController.getInstance();
        }
        AofCameraController.mAofWiFiInfo = new AofWiFiInfo(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        AofCameraController.mAofDSCStatus = new AofDSCStatus((short) 0, (short) 0, (short) 0, 0L, 0L, 0L, (short) 1, 0L, 0L, 0L, 0L, 0L, null, 0, 0, 0);
        AofCameraController.mAofPrivateProfile = new AofPrivateProfile();

        // initialize mAofWiFiInfo
        AofCameraController.mAofWiFiInfo.ev.count = 0;
        // Zeroes the listed counts and available/visible masks, so these selectors stay empty
        // until GET_DSC_STATUS, NotifyInterpreter or the controller fills them.
        AofCameraController.mAofWiFiInfo.color_filter.visible = AofCameraController.mAofWiFiInfo.color_filter.available = 0L;
        AofCameraController.mAofWiFiInfo.aperture.count = 0;
        AofCameraController.mAofWiFiInfo.eis.selectable = 0L;
        AofCameraController.mAofWiFiInfo.flash.visible = AofCameraController.mAofWiFiInfo.flash.available = 0;
        AofCameraController.mAofWiFiInfo.iso.count = 0;
        AofCameraController.mAofWiFiInfo.loop_record.visible = AofCameraController.mAofWiFiInfo.loop_record.available = 0L;
        AofCameraController.mAofWiFiInfo.self_cap_mode.visible = AofCameraController.mAofWiFiInfo.self_cap_mode.available = 0;
        AofCameraController.mAofWiFiInfo.shutter.count = 0;
        AofCameraController.mAofWiFiInfo.time_lapse.count = 0;
        // Subscribing happens only after the shared objects above are replaced. From then on the
        // controller can call the onCamera... and onResponseFromCamera methods below, and those
        // that post rely on WifiThreadHandler, which run() creates.
        mAofCameraController.subscribe(this);
    }

    /**
     * Returns the link to idle and disconnected. Setting tcpState to tcp_idle lets SendCommand
     * accept non-forced commands again. Timeout messages already queued on WifiThreadHandler are
     * not removed here.
     */
    @Override
    public void WifiReset() {
        wifi_status = 0;
        wifiTCP_connected = false;
        wifiCtl.tcpState = tcp_idle;
    }
    //===========================================================
    // *** Message Handler ***
    //===========================================================


    void SendOutMessage(Message arg_msg){
        // Each handler gets its own Message from obtainMessage, because one Message instance can
        // sit in only one queue. copyFrom copies what, arg1, arg2, obj and data from the template,
        // and obj is then replaced with targetDevice.mServerAddr. An empty handler list sends
        // nothing.
        for(int i=0; i < mMsgHandlerList.size(); i++){
            Message cmsg = mMsgHandlerList.get(i).obtainMessage(arg_msg.what);
            cmsg.copyFrom(arg_msg);
            cmsg.obj = this.targetDevice.mServerAddr;
            mMsgHandlerList.get(i).sendMessage(cmsg);
        }
    }
    
    void SendOutMessage(int arg_what){
        // Broadcast variant without a template: every registered handler receives a message
        // carrying only what and obj, the server address.
        for(int i=0; i < mMsgHandlerList.size(); i++){
            Message cmsg = mMsgHandlerList.get(i).obtainMessage(arg_what);
            cmsg.obj = this.targetDevice.mServerAddr;
            mMsgHandlerList.get(i).sendMessage(cmsg);
        }
    }
    
    /**
     * Unlike SendOutMessage, which delivers to the registered handlers, this queues onto
     * WifiThreadHandler itself, with obj set to the server address. Most rx_ methods report their
     * results this way.
     */
    @Override
    public void SendMessageToHandler(int arg_what){
        Message msg = new Message();
        msg.what = arg_what;
        msg.obj = this.targetDevice.mServerAddr;
        WifiThreadHandler.sendMessage(msg);
    }
    
    /**
     * Same as the variant above, except obj is the caller's object instead of the server address.
     */
    @Override
    public void SendMessageToHandler(int arg_what,Object arg_obj){
        Message msg = new Message();
        msg.what = arg_what;
        msg.obj = arg_obj;
        WifiThreadHandler.sendMessage(msg);
    }

    /**
     * Intended as the body of the communication thread. It gives that thread a looper and creates
     * WifiThreadHandler on it, so the timeouts and codes posted elsewhere are delivered on this
     * thread. It then starts the TCP client thread, enables its socket, and blocks in
     * Looper.loop() until WifiCommStop quits mLooper.
     */
    @Override
	public void run() {
        Looper.prepare();
        mLooper = Looper.myLooper();
        // Created before the TCP client thread starts, so the handler is already in place when
        // command methods and replies post to it.
        WifiThreadHandler = new com.fenveno.SDK.aofcameralib.cWifiHandler(this);

        Log.i("TTTT","StartUpCmd();");
        // open TCP socket client
        TCPclientThread = new SocketClientThread(this);
        TCPclientThread.start();
        TCPclientThread.EnableTCP();

        Looper.loop();
    }

    @Override
    public void SetStartSession() {
    }

    /**
     * Only marks wifi_cur_state 501. When rx_CMD_ID_SEND_APP_STATUS later gets success in that
     * state, it moves to 532 and broadcasts -1610612732.
     */
    @Override
    public void SetStopSession() {
        wifiCtl.wifi_cur_state = 501;
    }

    @Override
    public void GetDscStatus() {
    }

    /**
     * Requests parameters through the controller rather than a text command. The returned code is
     * only logged, and the wait state and timeout are set whatever it was. tcpState becomes the
     * value named tcp_wait_date_rslt, so the next unmatched camera line takes CommandInterpreter's
     * date branch. wifi_cur_state becomes 503, and message 4098 fires after 2.5 s unless removed.
     * rx_CMD_ID_SET_DSC_PARM calls this with 0 after a successful operating-mode change.
     */
    @Override
    public void GetDscPara(int arg_InfoID) {
        int errorStatus = mAofCameraController.getDSCParam(arg_InfoID);
        SocketCheckStatus(errorStatus);

        wifiCtl.tcpState = tcp_wait_date_rslt;
        wifiCtl.wifi_cur_state = 503;
        Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4098);
        WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,2500L);
    }

    /**
     * Only arg_InfoID 5 reaches setZoom. For any other id ZoomResult stays 0, yet wifi_cur_state
     * still becomes 504 and timeout 4098 is still posted. tcpState is not changed, so pending
     * zooms never block SendCommand.
     */
    @Override
    public void SetDscPara_Zoom(int arg_InfoID, int arg_dig_curr_value, int arg_dig_step, int arg_opt_curr_value, int arg_opt_step, int arg_magnification_integer, int arg_magnification_decimal,int arg_type) {
	    int ZoomResult = 0;
	    switch(arg_InfoID)
	    {
			case 5:
                ZoomResult = mAofCameraController.setZoom(arg_dig_curr_value, arg_dig_step, 
                        arg_opt_curr_value, arg_opt_step, arg_magnification_integer, arg_magnification_decimal,arg_type);
                break;
			default:
				break;	
	    }
	    SocketCheckStatus(ZoomResult);
	    wifiCtl.wifi_cur_state = 504;
	    Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4098);
	    WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,2500L);
	}


    /**
     * Builds one text command for the given parameter and sends it only while tcpState is idle. On
     * acceptance it arms CommandInterpreter's state-8 branch, which re-queries status on success
     * or reports -1610609405 through rx_CMD_ID_SET_DSC_PARM on failure. mInfoID keeps the id for
     * that report.
     */
    @Override
    public void SetDscPara(int arg_InfoID, long arg_value) {
	    String command_str="";
	    mInfoID = arg_InfoID;
	    // Converts the shared flag value into the camera's index; for example, white balance 16
	    // becomes 3 and capture size 1024 becomes 1. Values without a mapping pass through as a
	    // plain int cast.
	    int Ivalue = covertValue_CommonToDV122(arg_InfoID, arg_value);
	    boolean bCaptureMode = false;
        // 64 (0x40) is what covertValue_DV122ToCommon stores for camera mode 1, which
        // GET_DSC_STATUS pairs with the movie settings. Any other stored mode sends the capture
        // form of the WB and FOV commands.
        if(AofCameraController.mAofWiFiInfo.cap_op_mode.value != 64)
        {
            bCaptureMode = true;
        }
        else
        {
            bCaptureMode = false;
        }

        switch(arg_InfoID)
        {
            case 8:// capture
                if(bCaptureMode){
                    command_str = "app capWB "+Ivalue;
                }else{ // movie
                    command_str = "app movieWB "+Ivalue;
                }
                break;
            case 10:
                command_str = "app capSize "+Ivalue;
                break;
            case 11:
                command_str = "app movieSize "+Ivalue;
                break;
            case 13:// capture
                if(bCaptureMode){
                    command_str = "app capFOV "+Ivalue;
                }else{ // movie
                    command_str = "app movieFOV "+Ivalue;
                }
                break;
            // Case 18 ignores Ivalue and tests the raw flag: 4096 (0x1000) turns burst on and 1
            // turns it off. Any other value leaves command_str empty, so nothing is sent and the
            // failure is logged.
            case 18:// (app capBurst 0/1)
                if(arg_value == 4096L){
                    command_str = "app capBurst 1";

                }else if(arg_value == 1L){
                    command_str = "app capBurst 0";

                }
                break;
            // Case 25 sends the unconverted value, since covertValue_CommonToDV122 has no case 25;
            // for example, 1 gives "app capBurst 1".
            case 25:
                command_str = "app capBurst "+Ivalue;
                break;	
            default:
                break;

        }

        // Logs only for values in -999 to -876. Logging does not stop a built command being sent.
        SocketCheckStatus(Ivalue);

        // An empty command short-circuits to false without calling SendCommand. A non-empty one is
        // refused while another reply is pending. Either way the error is logged and no timeout is
        // posted.
        boolean CMDresult = !command_str.isEmpty() && SendCommand(command_str, false);
        if(CMDresult == true)
        {
            // State 8 sends the camera's next non-notification line to the parameter-result
            // branch, which also removes timeout 4101.
            wifiCtl.tcpState = 8;
            wifiCtl.wifi_cur_state = 504;
            Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4101);
            WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,2500L);
        }
        else
        {
            Log.e(LOG_TAG, "Set DSC Parameter fail ..");
        }

    }

    /**
     * Sends the phone's current time as "app date " followed by the pattern yyyy/MM/dd, HH:mm:ss,
     * formatted in the default locale and time zone. tcpState and timeout 4129 are set whether or
     * not SendCommand accepted the command. CommandInterpreter calls this from the query-result
     * branch while wifiCtl.bapp_bootup is set.
     */
    @Override
    public void SendDateTime() {
	    Date mDate = new Date();
	    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd, HH:mm:ss");

	    SendCommand("app date " +  dateFormat.format(mDate),false);
	    wifiCtl.tcpState = tcp_wait_date_rslt;
	    Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4129);
        WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,2500L);
    }

    /**
     * Requests camera mode 0 through SetDscMode. Only if the command was queued does
     * wifi_cur_state become 506, which later makes the status-query result report live view
     * through rx_CMD_ID_SEND_APP_STATUS.
     */
    @Override
    public void SetLiveModeCapture() {
	    boolean result = SetDscMode((byte) 0);//capture
	    if(result == true)
	    {
	     	wifiCtl.wifi_cur_state = 506;
	    }
    }

    /**
     * Same flow as SetLiveModeCapture with mode 1, and it also stores wifi_cur_state 506.
     */
    @Override
    public void SetLiveModeRecord() {
	    boolean result = SetDscMode((byte) 1);//record
	    if(result == true)
	    {
     		wifiCtl.wifi_cur_state = 506;
	    }
    }

    @Override
    public void SetLiveModeLoopRecord() {
    }

    /**
     * Mode 2 with wifi_cur_state 507. When the changeMode result arrives, CommandInterpreter sets
     * PB_State to 1 and reports playback through rx_CMD_ID_SEND_APP_STATUS instead of starting a
     * status query.
     */
    @Override
    public void SetPbDscMode() {
	    boolean result = SetDscMode((byte) 2);   //playback	
	    if(result == true)
	    {
		    	wifiCtl.wifi_cur_state = 507;
	    }
    }

    @Override
    public void SetPbMobileMode() {
    }

    /**
     * Sends no command. Setting tcpState to tcp_wait_query_data makes the camera's next
     * non-notification line be parsed as a status record by GET_DSC_STATUS, and timeout 4099 is
     * armed.
     */
    @Override
    public void SetDownloadMode() {
	    	wifiCtl.wifi_cur_state = 509;
	    	wifiCtl.tcpState = tcp_wait_query_data;
	    	Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4099);
	    	WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,2500L);
    }

    /**
     * Deletes through the controller, passing arg_index.length as the count, so arg_index must be
     * non-null. tcpState 513 and timeout 4126 are set whatever the controller returned.
     * rx_CMD_ID_DEL_FILE maps the outcome codes.
     */
    @Override
    public void SetDeleteFle(int[] arg_index) {
	    int Error_code =  mAofCameraController.deleteFile(arg_index, arg_index.length);
	    SocketCheckStatus(Error_code);
	    wifiCtl.tcpState = 513;
	    Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4126);
	    WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,2500L);
    }

    @Override
    public void SetDeleteFle(int arg_index) {
	    // Single-index form: wraps the index in a one-element array and otherwise matches the
	    // array overload.
	    int[] _array = {arg_index};//int to int[]
	    
	    int Error_code =  mAofCameraController.deleteFile(_array, 1);
	    SocketCheckStatus(Error_code);
	    wifiCtl.tcpState = 513;
	    Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4126);
	    WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,2500L);
    }

    /**
     * Passes every index in arg_index and arg_type unchanged to regenThumbnail, then sets tcpState
     * 533 and timeout 4127 whatever the returned code.
     */
    @Override
    public void SetRegenThmScnFle(int[] arg_index, int arg_type) {
	    int Error_code = mAofCameraController.regenThumbnail(arg_index, arg_index.length, arg_type);
	    SocketCheckStatus(Error_code);
	    wifiCtl.tcpState = 533;
	    Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4127);
	    WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,2500L);
    }

    @Override
    public void SetRegenThmScnFle(int arg_index, int arg_type) {
	    // One-element wrapper around the same regenThumbnail call, with the same state and
	    // timeout.
	    int[] _array = {arg_index};//int to int[]
	    
	    int Error_code = mAofCameraController.regenThumbnail(_array, 1, arg_type);
	    SocketCheckStatus(Error_code);
	    wifiCtl.tcpState = 533;
	    Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4127);
	    WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,2500L);
    }

    /**
     * Coordinates go to the controller unchanged. wifi_cur_state 515 matters later: a success seen
     * by rx_CMD_ID_SEND_APP_STATUS in that state calls SetTouchFocus(500, 500). tcpState 12 and
     * timeout 4107 follow.
     */
    @Override
    public void  SetTouchFocus(int arg_x, int arg_y) {
	    int Error_code =  mAofCameraController.setTouchFocus(arg_x, arg_y);
	    SocketCheckStatus(Error_code);
	    wifiCtl.wifi_cur_state = 515;
	    wifiCtl.tcpState = 12;
	    Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4107);
	    WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,2500L);
    }

    @Override
    public void SetLens(int arg_index) {
	    // Lens changes go straight to the controller; no timeout is posted and tcpState is
	    // untouched. Indices 1 and 2 lead to the same success code. An index outside 1 to 6 leaves
	    // wifi_cur_state as it was, so the success code then depends on the previous command.
	    int error_code = mAofCameraController.setLens(arg_index);
	    // rx_CMD_ID_SET_LENS reads this state back to choose its success code.
	    switch(arg_index)
	    {
	    	case 1:
		    	wifiCtl.wifi_cur_state = 519;
		    	break;
	    	case 2:
		    	wifiCtl.wifi_cur_state = 518;
		    	break;
	    	case 3:
		    	wifiCtl.wifi_cur_state = 534;
		    	break;
	    	case 4:
		    	wifiCtl.wifi_cur_state = 535;
		    	break;
	    	case 5:
		    	wifiCtl.wifi_cur_state = 536;
		    	break;
	    	case 6:
		    	wifiCtl.wifi_cur_state = 537;
		    	break;
	    	default:
		    	break;
	    }
	    // The error code is logged only after the state switch, so wifi_cur_state is set even when
	    // the controller call failed.
	    SocketCheckStatus(error_code);
    }

    /**
     * tcpState 521 and timeout 4123 are set whatever formatSDCard returned.
     * rx_CMD_ID_SET_FORMAT_SD maps the outcome codes.
     */
    @Override
    public void SetFormatSD() {
	    int error_code = mAofCameraController.formatSDCard();
	    SocketCheckStatus(error_code);
	    wifiCtl.tcpState = 521;
	    Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4123);
	    WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,2500L);
    }

    /**
     * Resets the camera through the controller, then sets tcpState 522 and timeout 4124 whatever
     * the returned code.
     */
    @Override
    public void SetResetWifi() {
	    int error_code = mAofCameraController.resetCamera();
	    SocketCheckStatus(error_code);
	    wifiCtl.tcpState = 522;
	    Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4124);
	    WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,2500L);
    }

    @Override
    public void SendMobileDeviceName() {
    }

    /**
     * Queues "app cap" and, if accepted, waits in tcp_wait_cap_rslt with wifi_cur_state 526. Its
     * timeout 4131 is 600000 ms (ten minutes), against 2.5 s for most commands.
     * CommandInterpreter's GPS-result branch calls this, so a GPS update is followed by a capture.
     */
    @Override
    public void SetStartCapture() {
	    boolean CMDresult = false;
	    CMDresult = SendCommand("app cap",false);
	    if(CMDresult == true)
	    {
		    	wifiCtl.tcpState = tcp_wait_cap_rslt;
		    	wifiCtl.wifi_cur_state = 526;
		    	Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4131);
		    	WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,600000L);
	    }
    }

    /**
     * Stops capture through the controller. tcpState 7, wifi_cur_state 527 and timeout 4100 follow
     * regardless of the returned code.
     */
    @Override
    public void SetStopCapture() {
    	int error_code = mAofCameraController.stopCaptureImage();
        SocketCheckStatus(error_code);

        wifiCtl.tcpState = 7;
        wifiCtl.wifi_cur_state = 527;
        Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4100);
        WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,2500L);
    }

    /**
     * arg_mode 1 switches the camera itself to playback with "app changeMode 2". Any other value
     * calls SetPbMobileMode instead.
     */
    @Override
    public void EnterPlayback(int arg_mode) {
    	if(arg_mode == 1)
    		SetPbDscMode();
    	else
    		SetPbMobileMode();
    }

    public void WaitPlaybackModeComplete() {
    }

    @Override
    public void SetStartRecord() {
	    // mRecStatus 2 is what rx_CMD_ID_MOVIE_RECORD(0) reads later to report a start rather than
	    // a stop.
	    mRecStatus = 2;
	    boolean CMDresult = false;

	    // retry until no other command is pending
	    CMDresult = SendCommand("app record 1",false);
	    // Blocks the calling thread, retrying every 20 ms. SendCommand accepts only once tcpState
	    // is back at tcp_idle. An interrupt is printed and the loop keeps retrying. After the
	    // loop, CMDresult is always true.
	    while(CMDresult != true)
	    {
		    	try
		    	{
			    		Thread.sleep(20);
		    	}
		    	catch (InterruptedException e)
		    	{
			    		e.printStackTrace();
		    	}
		    	CMDresult = SendCommand("app record 1",false);
	    }

	    if(CMDresult == true)
	    {
		    	// tcpState 11 sends the result line to CommandInterpreter's record branch, which
		    	// removes both record timeouts, 4105 and 4106.
		    	wifiCtl.wifi_cur_state = 529;
		    	wifiCtl.tcpState = 11;
		    	Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4105);
		    	WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,2500L);
	    }
    }

    /**
     * Unlike start, stop tries once. If another reply is pending, nothing is sent and only
     * mRecStatus changes. On acceptance the timeout 4106 is 3600000 ms (one hour). It is removed
     * by the record branch on the result line or by NotifyInterpreter on "dv status" 13.
     */
    @Override
    public void SetStopRecord() {
	    mRecStatus = 3;
	    boolean CMDresult = false;
	    CMDresult = SendCommand("app record 0",false);

	    if(CMDresult == true)
	    {
		    	wifiCtl.wifi_cur_state = 530;
		    	wifiCtl.tcpState = 11;
		    	Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4106);
		    	WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,3600000L);
	    }
    }

    @Override
    public void SendHeartBeat() {
    }

    /**
     * Routes the operating-mode change through SetDscPara with id 18. arg_op_mode must therefore
     * be 4096 or 1 for any command to be sent.
     */
    @Override
    public void SetDSC_CAP_OPERAT_MODE(int arg_op_mode) {
    	SetDscPara(18, arg_op_mode);
    }

    @Override
    public void SetStopDscProcedure() {
    }

    /**
     * Same controller call, tcpState 17 and timeout 4118 as GetNFC_AAR.
     */
    @Override
    public void GetDefaultAPPName() {
    	int error_code = mAofCameraController.getNfcAAR();
        SocketCheckStatus(error_code);
        
        wifiCtl.tcpState = 17;
	    Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4118);
	    WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,2500L);
    }

    /**
     * Same controller call, tcpState 18 and timeout 4119 as SetNFC_AAR.
     */
    @Override
    public void SetDefaultAPPName(String arg_app_name) {
    	int error_code = mAofCameraController.setNfcAAR(arg_app_name);
        SocketCheckStatus(error_code);
        
        wifiCtl.tcpState = 18;
	    Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4119);
	    WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,2500L);
    }

    @Override
    public void SendAck2DSC_DscStatus() {
    }

    @Override
    public void SendAck2DSC_SystemMsg() {
    }

    @Override
    public void SendAck2DSC_ParaChange() {
    }

    /**
     * Posts timeout 4110 without changing tcpState, so SendCommand stays available while this
     * notification is pending.
     */
    @Override
    public void SendAppNotify2DSC(int arg_key) {
    	int error_code = mAofCameraController.appNotify(arg_key);
    	SocketCheckStatus(error_code);
    	Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4110);
	    WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,2500L);
    }

    @Override
    public void EnterLiveView() {
    	// Live view is entered by the capture mode change (mode 0), not by a separate command.
    	SetLiveModeCapture();
    }

    @Override
    public void ReStartSession(){
    	SetStartSession();
    }

    /**
    * Watch dog function
    */
    @Override
    public void WatchDogCounter() {
        // Plain increment with no cap and no synchronization. This class only resets the counter
        // and never compares it with a limit.
        mWatchDogOfConnection++;
    }

    @Override
    public int WatchDogValue() {
        return mWatchDogOfConnection;
    }

    @Override
    public void WatchDogReset() {
        mWatchDogOfConnection=0;
    }

    @Override
    public boolean IsDscPhoneConnected() {
	    // Reads wifiCtl.tcp_status, which no method in this class writes. wifiTCP_connected is a
	    // separate flag.
	    return wifiCtl.tcp_status == 1;
    }

    private void StopTcpThread(){
        // The stop runs on the TCP client thread through its handler, in order after any command
        // bytes already posted there.
        TCPclientThread.clientThreadHandler.post(new StopTcpRunnable(this));

    }

    @Override
	public void WifiCommStop() {
    	// TCPclientThread is dereferenced without a null check, and only run() assigns it, so
    	// run() must have started first. The TCP thread is asked to stop before this thread's
    	// looper is quit, and WifiReset then returns tcpState to idle.
    	if(this.wifiTCP_connected)
    	{
    		this.wifiTCP_connected = false;
    	}

    	StopTcpThread();
    	//release the looper
    	if(mLooper != null)
    	{
    		// Quitting makes Looper.loop() in run() return, so the thread ends. Messages still
    		// queued, including pending timeouts, are dropped without being processed.
    		mLooper.quit();
    	}
    	WifiReset();
	}

    //=======================================================================================
    // Mapping function
    //=======================================================================================    
    
    @Override
    public void Copy_dsc_status(AofDSCStatus arg_dsc_status_src, AofDSCStatus arg_dsc_status_dst) 
    {
        // Field-by-field copy through getters and setters. The paired setters take movie size and
        // type, the three acceleration axes and the three angles together.
        arg_dsc_status_dst.setProtocolVersion(arg_dsc_status_src.getProtocolVersion());
        arg_dsc_status_dst.setOperatingMode(arg_dsc_status_src.getOperatingMode());
        arg_dsc_status_dst.setNetStatus(arg_dsc_status_src.getNetStatus());
        arg_dsc_status_dst.setBatteryUsage(arg_dsc_status_src.getBatteryUsage());
        arg_dsc_status_dst.setBatteryStatus(arg_dsc_status_src.getBatteryStatus());
        arg_dsc_status_dst.setRemainingRecordTime(arg_dsc_status_src.getRemainingRecordTime());
        arg_dsc_status_dst.setCaptureNumber(arg_dsc_status_src.getCaptureNumber());
        arg_dsc_status_dst.setFlashStatus(arg_dsc_status_src.getFlashStatus());
        arg_dsc_status_dst.setStorageType(arg_dsc_status_src.getStorageType());
        arg_dsc_status_dst.setDscOrientation(arg_dsc_status_src.getDscOrientation());
        arg_dsc_status_dst.setRecordingTime(arg_dsc_status_src.getRecordingTime());
        arg_dsc_status_dst.setLiveMovieDetails(arg_dsc_status_src.getLiveMovieSize(), arg_dsc_status_src.getLiveMovieType());
        arg_dsc_status_dst.setSensorAccXYZ(arg_dsc_status_src.getSensorAccX(), arg_dsc_status_src.getSensorAccY(), arg_dsc_status_src.getSensorAccZ());
        arg_dsc_status_dst.setSensorAngles(arg_dsc_status_src.getHorizontalAngle(), arg_dsc_status_src.getVerticalAngle(), arg_dsc_status_src.getHeightAngle());
    }
    
    @Override
    public void Copy_dsc_para_At(AofWiFiInfo arg_dsc_para_src, AofWiFiInfo arg_dsc_para_dst, int arg_infoID) 
    {
        // Copies only the member that arg_infoID names: for example, 8 copies wb, 10 cap_size, 13
        // fov, 18 cap_op_mode and 25 burst_cap. 0 copies everything, and unknown ids copy nothing.
        // Arrays are copied with the destination's length, so each source array must be at least
        // as long, or System.arraycopy throws IndexOutOfBoundsException.
        switch(arg_infoID) 
        {
            case 0: // All parameters
            {
                Copy_dsc_para(arg_dsc_para_src, arg_dsc_para_dst);
            }; break;
            case 1: 
            {
                arg_dsc_para_dst.ev.value = arg_dsc_para_src.ev.value;
                arg_dsc_para_dst.ev.count = arg_dsc_para_src.ev.count;
                System.arraycopy(arg_dsc_para_src.ev.items, 0, arg_dsc_para_dst.ev.items, 0, arg_dsc_para_dst.ev.items.length);
                System.arraycopy(arg_dsc_para_src.ev.reserved, 0, arg_dsc_para_dst.ev.reserved, 0, arg_dsc_para_dst.ev.reserved.length);
            };break;
            case 2:
            {
                arg_dsc_para_dst.iso.value = arg_dsc_para_src.iso.value;
                arg_dsc_para_dst.iso.count = arg_dsc_para_src.iso.count; 
                System.arraycopy(arg_dsc_para_src.iso.items, 0, arg_dsc_para_dst.iso.items, 0, arg_dsc_para_dst.iso.items.length);
                System.arraycopy(arg_dsc_para_src.iso.reserved, 0, arg_dsc_para_dst.iso.reserved, 0, arg_dsc_para_dst.iso.reserved.length);
            };break;
            case 3:
            {
                arg_dsc_para_dst.shutter.value = arg_dsc_para_src.shutter.value;
                arg_dsc_para_dst.shutter.count = arg_dsc_para_src.shutter.count;
                System.arraycopy(arg_dsc_para_src.shutter.items, 0, arg_dsc_para_dst.shutter.items, 0, arg_dsc_para_dst.shutter.items.length);
                System.arraycopy(arg_dsc_para_src.shutter.reserved, 0, arg_dsc_para_dst.shutter.reserved, 0, arg_dsc_para_dst.shutter.reserved.length);
            };break;
            case 4:
            {
                arg_dsc_para_dst.aperture.value = arg_dsc_para_src.aperture.value;
                arg_dsc_para_dst.aperture.count = arg_dsc_para_src.aperture.count;
                System.arraycopy(arg_dsc_para_src.aperture.items, 0, arg_dsc_para_dst.aperture.items, 0, arg_dsc_para_dst.aperture.items.length);
                System.arraycopy(arg_dsc_para_src.aperture.reserved, 0, arg_dsc_para_dst.aperture.reserved, 0, arg_dsc_para_dst.aperture.reserved.length);
            };break;
            case 5:
            {
                arg_dsc_para_dst.zoom.dig_curr_value = arg_dsc_para_src.zoom.dig_curr_value;
                arg_dsc_para_dst.zoom.dig_step = arg_dsc_para_src.zoom.dig_step; 
                arg_dsc_para_dst.zoom.opt_curr_value = arg_dsc_para_src.zoom.opt_curr_value;
                arg_dsc_para_dst.zoom.opt_step = arg_dsc_para_src.zoom.opt_step;
                arg_dsc_para_dst.zoom.magnification_integer = arg_dsc_para_src.zoom.magnification_integer;
                arg_dsc_para_dst.zoom.magnification_decimal = arg_dsc_para_src.zoom.magnification_decimal;
                arg_dsc_para_dst.zoom.type = arg_dsc_para_src.zoom.type;
                System.arraycopy(arg_dsc_para_src.zoom.reserved, 0, arg_dsc_para_dst.zoom.reserved, 0, arg_dsc_para_dst.zoom.reserved.length);
            };break;
            case 6:
            {
                arg_dsc_para_dst.period_cap.value = arg_dsc_para_src.period_cap.value;
                arg_dsc_para_dst.period_cap.count = arg_dsc_para_src.period_cap.count; 
                System.arraycopy(arg_dsc_para_src.period_cap.items, 0, arg_dsc_para_dst.period_cap.items, 0, arg_dsc_para_dst.period_cap.items.length);
                System.arraycopy(arg_dsc_para_src.period_cap.reserved, 0, arg_dsc_para_dst.period_cap.reserved, 0, arg_dsc_para_dst.period_cap.reserved.length);
            };break;
            case 7:
            {
                arg_dsc_para_dst.time_lapse.value = arg_dsc_para_src.time_lapse.value;
                arg_dsc_para_dst.time_lapse.count = arg_dsc_para_src.time_lapse.count;
                System.arraycopy(arg_dsc_para_src.time_lapse.items, 0, arg_dsc_para_dst.time_lapse.items, 0, arg_dsc_para_dst.time_lapse.items.length);
                System.arraycopy(arg_dsc_para_src.time_lapse.reserved, 0, arg_dsc_para_dst.time_lapse.reserved, 0, arg_dsc_para_dst.time_lapse.reserved.length);
            };break;
            case 8:
            {
                arg_dsc_para_dst.wb.available = arg_dsc_para_src.wb.available;
                arg_dsc_para_dst.wb.value = arg_dsc_para_src.wb.value; 
                arg_dsc_para_dst.wb.visible = arg_dsc_para_src.wb.visible;
                System.arraycopy(arg_dsc_para_src.wb.reserved, 0, arg_dsc_para_dst.wb.reserved, 0, arg_dsc_para_dst.wb.reserved.length);
            };break;
            case 9:
            {
                arg_dsc_para_dst.flash.available = arg_dsc_para_src.flash.available;
                arg_dsc_para_dst.flash.value = arg_dsc_para_src.flash.value;
                arg_dsc_para_dst.flash.visible = arg_dsc_para_src.flash.visible;
                System.arraycopy(arg_dsc_para_src.flash.reserved, 0, arg_dsc_para_dst.flash.reserved, 0, arg_dsc_para_dst.flash.reserved.length);
            };break;
            case 10:
            {
                arg_dsc_para_dst.cap_size.available = arg_dsc_para_src.cap_size.available;
                arg_dsc_para_dst.cap_size.value = arg_dsc_para_src.cap_size.value;
                arg_dsc_para_dst.cap_size.visible = arg_dsc_para_src.cap_size.visible;
                System.arraycopy(arg_dsc_para_src.cap_size.reserved, 0, arg_dsc_para_dst.cap_size.reserved, 0, arg_dsc_para_dst.cap_size.reserved.length);
            };break;
            case 11:
            {
                arg_dsc_para_dst.mov_size.available = arg_dsc_para_src.mov_size.available;
                arg_dsc_para_dst.mov_size.value = arg_dsc_para_src.mov_size.value;
                arg_dsc_para_dst.mov_size.visible = arg_dsc_para_src.mov_size.visible;
                System.arraycopy(arg_dsc_para_src.mov_size.reserved, 0, arg_dsc_para_dst.mov_size.reserved, 0, arg_dsc_para_dst.mov_size.reserved.length);
            };break;
            case 12:
            {
                arg_dsc_para_dst.img_quality.available = arg_dsc_para_src.img_quality.available;
                arg_dsc_para_dst.img_quality.value = arg_dsc_para_src.img_quality.value;
                arg_dsc_para_dst.img_quality.visible = arg_dsc_para_src.img_quality.visible;
                System.arraycopy(arg_dsc_para_src.img_quality.reserved, 0, arg_dsc_para_dst.img_quality.reserved, 0, arg_dsc_para_dst.img_quality.reserved.length);
            };break;
            case 13:
            {
                arg_dsc_para_dst.fov.available = arg_dsc_para_src.fov.available;
                arg_dsc_para_dst.fov.value = arg_dsc_para_src.fov.value; 
                arg_dsc_para_dst.fov.visible = arg_dsc_para_src.fov.visible;
                System.arraycopy(arg_dsc_para_src.fov.reserved, 0, arg_dsc_para_dst.fov.reserved, 0, arg_dsc_para_dst.fov.reserved.length);
            };break;
            case 14:
            {
                arg_dsc_para_dst.color_filter.available = arg_dsc_para_src.color_filter.available;
                arg_dsc_para_dst.color_filter.value = arg_dsc_para_src.color_filter.value;
                arg_dsc_para_dst.color_filter.visible = arg_dsc_para_src.color_filter.visible;
                System.arraycopy(arg_dsc_para_src.color_filter.reserved, 0, arg_dsc_para_dst.color_filter.reserved, 0, arg_dsc_para_dst.color_filter.reserved.length);
            };break;
            case 15:
            {
                arg_dsc_para_dst.scene.available = arg_dsc_para_src.scene.available;
                arg_dsc_para_dst.scene.value = arg_dsc_para_src.scene.value;
                arg_dsc_para_dst.scene.visible = arg_dsc_para_src.scene.visible;
                System.arraycopy(arg_dsc_para_src.scene.reserved, 0, arg_dsc_para_dst.scene.reserved, 0, arg_dsc_para_dst.scene.reserved.length);
            };break;
            case 16:
            {
                arg_dsc_para_dst.cap_mode.available = arg_dsc_para_src.cap_mode.available;
                arg_dsc_para_dst.cap_mode.value = arg_dsc_para_src.cap_mode.value;
                arg_dsc_para_dst.cap_mode.visible = arg_dsc_para_src.cap_mode.visible;
                System.arraycopy(arg_dsc_para_src.cap_mode.reserved, 0, arg_dsc_para_dst.cap_mode.reserved, 0, arg_dsc_para_dst.cap_mode.reserved.length);
            };break;
            case 17:
            {
                arg_dsc_para_dst.self_cap_mode.available = arg_dsc_para_src.self_cap_mode.available;
                arg_dsc_para_dst.self_cap_mode.value = arg_dsc_para_src.self_cap_mode.value;
                arg_dsc_para_dst.self_cap_mode.visible = arg_dsc_para_src.self_cap_mode.visible;
                System.arraycopy(arg_dsc_para_src.self_cap_mode.reserved, 0, arg_dsc_para_dst.self_cap_mode.reserved, 0, arg_dsc_para_dst.self_cap_mode.reserved.length);
            };break;
            case 18:
            {
                arg_dsc_para_dst.cap_op_mode.available = arg_dsc_para_src.cap_op_mode.available;
                arg_dsc_para_dst.cap_op_mode.value = arg_dsc_para_src.cap_op_mode.value; 
                arg_dsc_para_dst.cap_op_mode.visible = arg_dsc_para_src.cap_op_mode.visible;
                System.arraycopy(arg_dsc_para_src.cap_op_mode.reserved, 0, arg_dsc_para_dst.cap_op_mode.reserved, 0, arg_dsc_para_dst.cap_op_mode.reserved.length);
            };break;
            case 19:
            {
                // Id 19 copies blink plus the single-value flags that ids 20 to 25 copy one at a
                // time, and logs the aspect ratio. The doubled %% prints a literal percent sign.
                arg_dsc_para_dst.blink = arg_dsc_para_src.blink;
                arg_dsc_para_dst.ascn = arg_dsc_para_src.ascn;
                arg_dsc_para_dst.cs_aspectratio = arg_dsc_para_src.cs_aspectratio;
                Log.i("CCCC",String.format("%% cs_aspectratio:%d", arg_dsc_para_dst.cs_aspectratio));
                arg_dsc_para_dst.face_detect = arg_dsc_para_src.face_detect;
                arg_dsc_para_dst.save_raw = arg_dsc_para_src.save_raw;
                arg_dsc_para_dst.animal_cap = arg_dsc_para_src.animal_cap;
                arg_dsc_para_dst.burst_cap = arg_dsc_para_src.burst_cap;
            };break;
            case 20:
            {
                arg_dsc_para_dst.ascn = arg_dsc_para_src.ascn;
            };break;
            case 21:
            {
                arg_dsc_para_dst.cs_aspectratio = arg_dsc_para_src.cs_aspectratio;
            };break;
            case 22:
            {
                arg_dsc_para_dst.face_detect = arg_dsc_para_src.face_detect;
            };break;
            case 23:
            {
               arg_dsc_para_dst.save_raw = arg_dsc_para_src.save_raw;
            };break;
            case 24:
            {
                arg_dsc_para_dst.animal_cap = arg_dsc_para_src.animal_cap;
            };break;
            case 25:
            {
                arg_dsc_para_dst.burst_cap = arg_dsc_para_src.burst_cap;
            };break;
            case 26:
            {
                arg_dsc_para_dst.loop_record.available = arg_dsc_para_src.loop_record.available;
                arg_dsc_para_dst.loop_record.value = arg_dsc_para_src.loop_record.value; 
                arg_dsc_para_dst.loop_record.visible = arg_dsc_para_src.loop_record.visible;
                System.arraycopy(arg_dsc_para_src.loop_record.reserved, 0, arg_dsc_para_dst.loop_record.reserved, 0, arg_dsc_para_dst.loop_record.reserved.length);
            };break;
            case 27:
            {
                arg_dsc_para_dst.motion_detect = arg_dsc_para_src.motion_detect;
            };break;
            case 28:
            {
                arg_dsc_para_dst.unfold_mode = arg_dsc_para_src.unfold_mode;
            };break;
            case 29:
            {
                arg_dsc_para_dst.notify_g_sensor = arg_dsc_para_src.notify_g_sensor;
            };break;
            default:
            break;
        }
    }

    @Override
    public void Copy_dsc_para(AofWiFiInfo arg_dsc_para_src, AofWiFiInfo arg_dsc_para_dst) 
    {
        // Full copy including infoID, in the same member order as Copy_dsc_para_At, with the same
        // source-length rule for arrays. Array contents are written into the destination's
        // existing arrays.
        arg_dsc_para_dst.infoID = arg_dsc_para_src.infoID;
        arg_dsc_para_dst.ev.value = arg_dsc_para_src.ev.value;
        arg_dsc_para_dst.ev.count = arg_dsc_para_src.ev.count;
        System.arraycopy(arg_dsc_para_src.ev.items, 0, arg_dsc_para_dst.ev.items, 0, arg_dsc_para_dst.ev.items.length);
        System.arraycopy(arg_dsc_para_src.ev.reserved, 0, arg_dsc_para_dst.ev.reserved, 0, arg_dsc_para_dst.ev.reserved.length);
        
        arg_dsc_para_dst.iso.value = arg_dsc_para_src.iso.value;
        arg_dsc_para_dst.iso.count = arg_dsc_para_src.iso.count; 
        System.arraycopy(arg_dsc_para_src.iso.items, 0, arg_dsc_para_dst.iso.items, 0, arg_dsc_para_dst.iso.items.length);
        System.arraycopy(arg_dsc_para_src.iso.reserved, 0, arg_dsc_para_dst.iso.reserved, 0, arg_dsc_para_dst.iso.reserved.length);

        arg_dsc_para_dst.shutter.value = arg_dsc_para_src.shutter.value;
        arg_dsc_para_dst.shutter.count = arg_dsc_para_src.shutter.count;
        System.arraycopy(arg_dsc_para_src.shutter.items, 0, arg_dsc_para_dst.shutter.items, 0, arg_dsc_para_dst.shutter.items.length);
        System.arraycopy(arg_dsc_para_src.shutter.reserved, 0, arg_dsc_para_dst.shutter.reserved, 0, arg_dsc_para_dst.shutter.reserved.length);

        arg_dsc_para_dst.aperture.value = arg_dsc_para_src.aperture.value;
        arg_dsc_para_dst.aperture.count = arg_dsc_para_src.aperture.count;
        System.arraycopy(arg_dsc_para_src.aperture.items, 0, arg_dsc_para_dst.aperture.items, 0, arg_dsc_para_dst.aperture.items.length);
        System.arraycopy(arg_dsc_para_src.aperture.reserved, 0, arg_dsc_para_dst.aperture.reserved, 0, arg_dsc_para_dst.aperture.reserved.length);

        arg_dsc_para_dst.zoom.dig_curr_value = arg_dsc_para_src.zoom.dig_curr_value;
        arg_dsc_para_dst.zoom.dig_step = arg_dsc_para_src.zoom.dig_step; 
        arg_dsc_para_dst.zoom.opt_curr_value = arg_dsc_para_src.zoom.opt_curr_value;
        arg_dsc_para_dst.zoom.opt_step = arg_dsc_para_src.zoom.opt_step;
        arg_dsc_para_dst.zoom.magnification_integer = arg_dsc_para_src.zoom.magnification_integer;
        arg_dsc_para_dst.zoom.magnification_decimal = arg_dsc_para_src.zoom.magnification_decimal;
        arg_dsc_para_dst.zoom.type = arg_dsc_para_src.zoom.type;
        System.arraycopy(arg_dsc_para_src.zoom.reserved, 0, arg_dsc_para_dst.zoom.reserved, 0, arg_dsc_para_dst.zoom.reserved.length);

        arg_dsc_para_dst.period_cap.value = arg_dsc_para_src.period_cap.value;
        arg_dsc_para_dst.period_cap.count = arg_dsc_para_src.period_cap.count; 
        System.arraycopy(arg_dsc_para_src.period_cap.items, 0, arg_dsc_para_dst.period_cap.items, 0, arg_dsc_para_dst.period_cap.items.length);
        System.arraycopy(arg_dsc_para_src.period_cap.reserved, 0, arg_dsc_para_dst.period_cap.reserved, 0, arg_dsc_para_dst.period_cap.reserved.length);

        arg_dsc_para_dst.time_lapse.value = arg_dsc_para_src.time_lapse.value;
        arg_dsc_para_dst.time_lapse.count = arg_dsc_para_src.time_lapse.count;
        System.arraycopy(arg_dsc_para_src.time_lapse.items, 0, arg_dsc_para_dst.time_lapse.items, 0, arg_dsc_para_dst.time_lapse.items.length);
        System.arraycopy(arg_dsc_para_src.time_lapse.reserved, 0, arg_dsc_para_dst.time_lapse.reserved, 0, arg_dsc_para_dst.time_lapse.reserved.length);
        
        arg_dsc_para_dst.wb.available = arg_dsc_para_src.wb.available;
        arg_dsc_para_dst.wb.value = arg_dsc_para_src.wb.value; 
        arg_dsc_para_dst.wb.visible = arg_dsc_para_src.wb.visible;
        System.arraycopy(arg_dsc_para_src.wb.reserved, 0, arg_dsc_para_dst.wb.reserved, 0, arg_dsc_para_dst.wb.reserved.length);

        arg_dsc_para_dst.flash.available = arg_dsc_para_src.flash.available;
        arg_dsc_para_dst.flash.value = arg_dsc_para_src.flash.value;
        arg_dsc_para_dst.flash.visible = arg_dsc_para_src.flash.visible;
        System.arraycopy(arg_dsc_para_src.flash.reserved, 0, arg_dsc_para_dst.flash.reserved, 0, arg_dsc_para_dst.flash.reserved.length);

        arg_dsc_para_dst.cap_size.available = arg_dsc_para_src.cap_size.available;
        arg_dsc_para_dst.cap_size.value = arg_dsc_para_src.cap_size.value;
        arg_dsc_para_dst.cap_size.visible = arg_dsc_para_src.cap_size.visible;
        System.arraycopy(arg_dsc_para_src.cap_size.reserved, 0, arg_dsc_para_dst.cap_size.reserved, 0, arg_dsc_para_dst.cap_size.reserved.length);

        arg_dsc_para_dst.mov_size.available = arg_dsc_para_src.mov_size.available;
        arg_dsc_para_dst.mov_size.value = arg_dsc_para_src.mov_size.value;
        arg_dsc_para_dst.mov_size.visible = arg_dsc_para_src.mov_size.visible;
        System.arraycopy(arg_dsc_para_src.mov_size.reserved, 0, arg_dsc_para_dst.mov_size.reserved, 0, arg_dsc_para_dst.mov_size.reserved.length);

        arg_dsc_para_dst.img_quality.available = arg_dsc_para_src.img_quality.available;
        arg_dsc_para_dst.img_quality.value = arg_dsc_para_src.img_quality.value;
        arg_dsc_para_dst.img_quality.visible = arg_dsc_para_src.img_quality.visible;
        System.arraycopy(arg_dsc_para_src.img_quality.reserved, 0, arg_dsc_para_dst.img_quality.reserved, 0, arg_dsc_para_dst.img_quality.reserved.length);

        arg_dsc_para_dst.fov.available = arg_dsc_para_src.fov.available;
        arg_dsc_para_dst.fov.value = arg_dsc_para_src.fov.value; 
        arg_dsc_para_dst.fov.visible = arg_dsc_para_src.fov.visible;
        System.arraycopy(arg_dsc_para_src.fov.reserved, 0, arg_dsc_para_dst.fov.reserved, 0, arg_dsc_para_dst.fov.reserved.length);

        arg_dsc_para_dst.color_filter.available = arg_dsc_para_src.color_filter.available;
        arg_dsc_para_dst.color_filter.value = arg_dsc_para_src.color_filter.value;
        arg_dsc_para_dst.color_filter.visible = arg_dsc_para_src.color_filter.visible;
        System.arraycopy(arg_dsc_para_src.color_filter.reserved, 0, arg_dsc_para_dst.color_filter.reserved, 0, arg_dsc_para_dst.color_filter.reserved.length);

        arg_dsc_para_dst.scene.available = arg_dsc_para_src.scene.available;
        arg_dsc_para_dst.scene.value = arg_dsc_para_src.scene.value;
        arg_dsc_para_dst.scene.visible = arg_dsc_para_src.scene.visible;
        System.arraycopy(arg_dsc_para_src.scene.reserved, 0, arg_dsc_para_dst.scene.reserved, 0, arg_dsc_para_dst.scene.reserved.length);

        arg_dsc_para_dst.cap_mode.available = arg_dsc_para_src.cap_mode.available;
        arg_dsc_para_dst.cap_mode.value = arg_dsc_para_src.cap_mode.value;
        arg_dsc_para_dst.cap_mode.visible = arg_dsc_para_src.cap_mode.visible;
        System.arraycopy(arg_dsc_para_src.cap_mode.reserved, 0, arg_dsc_para_dst.cap_mode.reserved, 0, arg_dsc_para_dst.cap_mode.reserved.length);

        arg_dsc_para_dst.self_cap_mode.available = arg_dsc_para_src.self_cap_mode.available;
        arg_dsc_para_dst.self_cap_mode.value = arg_dsc_para_src.self_cap_mode.value;
        arg_dsc_para_dst.self_cap_mode.visible = arg_dsc_para_src.self_cap_mode.visible;
        System.arraycopy(arg_dsc_para_src.self_cap_mode.reserved, 0, arg_dsc_para_dst.self_cap_mode.reserved, 0, arg_dsc_para_dst.self_cap_mode.reserved.length);

        arg_dsc_para_dst.cap_op_mode.available = arg_dsc_para_src.cap_op_mode.available;
        arg_dsc_para_dst.cap_op_mode.value = arg_dsc_para_src.cap_op_mode.value; 
        arg_dsc_para_dst.cap_op_mode.visible = arg_dsc_para_src.cap_op_mode.visible;
        System.arraycopy(arg_dsc_para_src.cap_op_mode.reserved, 0, arg_dsc_para_dst.cap_op_mode.reserved, 0, arg_dsc_para_dst.cap_op_mode.reserved.length);

        arg_dsc_para_dst.blink = arg_dsc_para_src.blink;
        arg_dsc_para_dst.ascn = arg_dsc_para_src.ascn;
        arg_dsc_para_dst.cs_aspectratio = arg_dsc_para_src.cs_aspectratio;
        arg_dsc_para_dst.face_detect = arg_dsc_para_src.face_detect;
        arg_dsc_para_dst.save_raw = arg_dsc_para_src.save_raw;
        arg_dsc_para_dst.animal_cap = arg_dsc_para_src.animal_cap;
        arg_dsc_para_dst.burst_cap = arg_dsc_para_src.burst_cap;

        arg_dsc_para_dst.loop_record.available = arg_dsc_para_src.loop_record.available;
        arg_dsc_para_dst.loop_record.value = arg_dsc_para_src.loop_record.value; 
        arg_dsc_para_dst.loop_record.visible = arg_dsc_para_src.loop_record.visible;
        System.arraycopy(arg_dsc_para_src.loop_record.reserved, 0, arg_dsc_para_dst.loop_record.reserved, 0, arg_dsc_para_dst.loop_record.reserved.length);

        arg_dsc_para_dst.motion_detect = arg_dsc_para_src.motion_detect;

        arg_dsc_para_dst.unfold_mode = arg_dsc_para_src.unfold_mode;

        arg_dsc_para_dst.notify_g_sensor = arg_dsc_para_src.notify_g_sensor;
    } 

    @Override
    public void WifiMsgHandler_Register(Handler arg_Handler){
        // Appends without a duplicate check, so a handler registered twice receives each broadcast
        // twice.
        mMsgHandlerList.add(arg_Handler);
    }

    @Override
    public void WifiMsgHandler_RemoveAll(){
        mMsgHandlerList.clear();
    }

    @Override
    public void WifiMsgHandler_RemoveIndex(int arg_index){
        // Out-of-range indices are ignored rather than throwing.
        if(arg_index >= 0 && arg_index < mMsgHandlerList.size())
            mMsgHandlerList.remove(arg_index);
    }

    @Override
    public void WifiMsgHandler_RemoveObj(Handler mObj){
        try
        {
            // Resolves to ArrayList.remove(Object), which removes only the first equal entry and
            // returns false if the handler is absent.
            mMsgHandlerList.remove(mObj);
        } 
        catch (Exception e) 
        {
            Log.i("AAAA","Remove handler error !!");
        }
    }

    @Override
    public void SetGPS2DSC(AofCameraController.AofGPSInfo arg_gpsInfo) {
    	// A latitude of exactly -255.0 is replaced, together with the longitude, by 255.0, and
    	// this modifies the caller's arg_gpsInfo object itself. Locale.US keeps '.' as the decimal
    	// separator and %f prints six decimals, for example "app GPS 255.000000, 255.000000".
    	if(arg_gpsInfo.latitude == -255.0)
    	{
    		arg_gpsInfo.latitude = 255.0;
    		arg_gpsInfo.longitude = 255.0;
    	}
    	String gps_str = "app GPS " +String.format(Locale.US, "%f, %f",arg_gpsInfo.latitude,arg_gpsInfo.longitude);
    	if(SendCommand(gps_str,false) == true)
    	{
    		// tcp_wait_gps_rslt makes CommandInterpreter treat the next non-notification line as
    		// the GPS result and then start a capture.
    		wifiCtl.tcpState = tcp_wait_gps_rslt;
    		Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4130);
    		WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,2500L);
    	}
    }

    @Override
    public void GetPrivateProfile() {
    }


    @Override
    public void SetPrivateProfile(byte[] arg_src , int arg_mask) {
    }


    @Override
    public void SetPrivateProfile(byte[] arg_ssid , byte[] arg_password) {
    }


    @Override
    public void SetPrivateProfile(byte[] arg_password) {
	    // Combines the SSID already stored in mAofPrivateProfile with the new password decoded as
	    // UTF-8. tcpState 20 and timeout 4116 are shared with the two power-off methods below.
	    String ssid_string = AofCameraController.mAofPrivateProfile.ssid;
    	String pwd_string = null;
    	int error_code = 0;
    	try {
    		pwd_string = new String(arg_password, "UTF-8");
    	} catch (UnsupportedEncodingException e) {
    		e.printStackTrace();
    	}
    	error_code = mAofCameraController.setDSCPassword(ssid_string, pwd_string);
    	SocketCheckStatus(error_code);
    	wifiCtl.tcpState = 20;
    	Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4116);
    	WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,2500L);
    }

    @Override
    public void SetPrivateProfile(int arg_id) {
    	int error_code = 0;
    	// This overload calls powerOffCamera(arg_id). It sets the same tcpState 20 and timeout
    	// 4116 as the password overload.
    	error_code = mAofCameraController.powerOffCamera(arg_id);
    	SocketCheckStatus(error_code);
    	wifiCtl.tcpState = 20;
    	Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4116);
    	WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,2500L);
    }
    
    @Override
    public void SetPrivateProfileWifi(int arg_id){
	    // Same shape as the overload above, but through wifiPowerOffCamera.
	    int error_code = mAofCameraController.wifiPowerOffCamera(arg_id);
	    SocketCheckStatus(error_code);
	    wifiCtl.tcpState = 20;
	    Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4116);
	    WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,2500L);
    }


    @Override
    public void SetNFC_AAR(String arg_strAAR) {
    	int error_code = 0;
	    // Identical flow to SetDefaultAPPName: setNfcAAR, tcpState 18 and timeout 4119.
	    error_code = mAofCameraController.setNfcAAR(arg_strAAR);
	    SocketCheckStatus(error_code);
	    wifiCtl.tcpState = 18;
	    Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4119);
	    WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,2500L);
    }


    @Override
    public void GetNFC_AAR() {
    	int error_code = 0;
    	// Identical flow to GetDefaultAPPName: getNfcAAR, tcpState 17 and timeout 4118.
    	error_code = mAofCameraController.getNfcAAR();
    	SocketCheckStatus(error_code);
    	wifiCtl.tcpState = 17;
    	Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4118);
    	WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,2500L);
    }

    @Override
	public void GetVideo_ENC_Attr() {
    	int error_code = 0;
    	// tcpState 22 and timeout 4121 are set whatever getVideoEncAttr returned.
    	error_code = mAofCameraController.getVideoEncAttr();
    	SocketCheckStatus(error_code);
    	wifiCtl.tcpState = 22;
    	Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4121);
    	WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,2500L);
	}


    @Override
	public void SetVideo_ENC_Attr(int arg_id) {
    	int error_code = 0;
    	// tcpState 23 and timeout 4122 are set whatever setVideoEncAttr returned.
    	error_code = mAofCameraController.setVideoEncAttr(arg_id);
    	SocketCheckStatus(error_code);
    	wifiCtl.tcpState = 23;
    	Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4122);
    	WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,2500L);
	}


    @Override
    public void Get_Update_FW_Infor() {
        // Sends nothing and calls no controller method. It only sets tcpState 24 and arms timeout
        // 4125.
        wifiCtl.tcpState = 24;
        Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4125);
	    WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,2500L);
    }

    @Override
    public void Set_Start_Update_FW() {
    }

    @Override
    public void Set_FW_Upload_Finish() {
    }

    @Override
    public byte[] float2byte(float f) {
        // Writes the IEEE 754 bits of f least-significant byte first. For example, 1.0f (bits
        // 0x3F800000) becomes {0x00, 0x00, 0x80, 0x3F}, which byte2float reads back.
        int intBits =  Float.floatToIntBits(f);
        byte[] byte_src = new byte[4];
        byte_src[0] = (byte) (intBits & 0xFF);
        byte_src[1] = (byte) ((intBits >> 8) & 0xFF);
        byte_src[2] = (byte) ((intBits >> 16) & 0xFF);
        byte_src[3] = (byte) ((intBits >> 24) & 0xFF);
        return byte_src;
    }

    /**
     * Reads four bytes starting at arg_offset, so arg_offset + 3 must lie inside byte_src. Bytes 1
     * and 2 are widened with sign extension. The & 0xffff and & 0xffffff masks clear those copied
     * sign bits before the next byte is ORed in, and byte 3's extra high bits fall away in the
     * final int cast. Example: {0x00, 0x00, 0x80, 0x3F} gives 0x3F800000, which is 1.0f.
     */
    @Override
    public float byte2float(byte[] byte_src , int arg_offset) {
        // little-endian: lowest byte first
        return Float.intBitsToFloat((int) ((int) ((int) (byte_src[arg_offset + 0] & 0xff | (long) byte_src[arg_offset + 1] << 8) & 0xffff
                | (long) byte_src[arg_offset + 2] << 16) & 0xffffff | (long) byte_src[arg_offset + 3] << 24));
    }

    @Override
    public int byte2int(byte[] b , int arg_offset) {  
            int dst[];
            dst = new int[4];
            // Same little-endian order as byte2float. Masking with 0xFF stops negative bytes from
            // adding sign bits, so {0x78, 0x56, 0x34, 0x12} gives 0x12345678. A top byte of 0x80
            // or more yields a negative int.
            dst[0] = b[arg_offset + 0] & 0xFF; // 0  
            dst[1] = b[arg_offset + 1] & 0xFF; // 1  
            dst[2] = b[arg_offset + 2] & 0xFF; // 2  
            dst[3] = b[arg_offset + 3] & 0xFF; // 3  
            return dst[0] | dst[1] << 8 | dst[2] << 16 | dst[3] << 24; 
	}
    
    @Override
    public byte[] int2byte(int num) {  
        // Inverse of byte2int: 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}. The 0xff masks keep
        // the arithmetic shift of a negative num from leaking sign bits.
        byte[] bytes = new byte[4];  
        bytes[0] = (byte) (num & 0xff); // lowest byte
        bytes[1] = (byte) (num >> 8 & 0xff);  
        bytes[2] = (byte) (num >> 16 & 0xff);  
        bytes[3] = (byte) (num >> 24 & 0xff); // highest byte
        return bytes;  
    }
    
    @Override
    public String byte2string(byte[] src) {
        // UTF-8 is a charset every Java platform must support, so the checked exception is not
        // expected and is rethrown unchecked. src must be non-null.
        String result = null;
        try{
            result = new String(src, "UTF-8");
        }catch(UnsupportedEncodingException e){
            throw new IllegalStateException(e);
        }
        return result;
    }

	@Override
	public void rx_CMD_ID_SEND_APP_STATUS(int arg_error, Object object) {
		// Unlike the other rx_ methods, this one broadcasts its results with SendOutMessage
		// straight to the registered handlers. A failure (-1) is reported whatever the state. On
		// success, the code depends on the wifi_cur_state left by the command that ran, and any
		// other arg_error is ignored.
		switch(arg_error){
        case -1:
            SendOutMessage(-1610612730);
            break;
        case 0:
        {
                switch(wifiCtl.wifi_cur_state)
                {
                    case 500:
                    {
                        SendOutMessage(-1610612735);
                    }; break;
                    case 501:
                    {
                        // 501 comes from SetStopSession. Moving to 532, which has no case here,
                        // means a second success does not broadcast the stop code again.
                        wifiCtl.wifi_cur_state = 532;
                        SendOutMessage(-1610612732);
                    }; break;
                    case 506://Entering LIVE VIEW
                    {
                        SendOutMessage(-1610610687);
                    }; break;
                    // 507 (SetPbDscMode), 509 (SetDownloadMode) and 514 all broadcast the same
                    // code.
                    case 507://playback mode
                    case 509:
                    {
                        SendOutMessage(-1610612733);
                    }; break;
                    case 514:
                    {
                        SendOutMessage(-1610612733);
                    }; break;
                    case 515:
                    {
                        // SetTouchFocus stores 515 again, so every further success in this state
                        // repeats the focus at (500, 500).
                        SetTouchFocus(500, 500);
                    }; break;
                    default:
                        break;
                }
        }; break;
        default:
            break;
        }
		
	}

	
    /**
     * Parses one status record in fixed field order into the shared controller objects. The fields
     * are capture size, burst, capture white balance, capture FOV and mask, movie size, white
     * balance, FOV and mask, capture number, maximum record time, operating mode, battery,
     * power-saving time, record mode and record time. Sizes, FOV and white balance are stored only
     * inside the mode block, so a record ending before the mode field stores none of them. A
     * non-numeric value token makes Integer.parseInt throw NumberFormatException out of this
     * method.
     */
    public void GET_DSC_STATUS(String arg_cmdData){
        int captureSize = 0;
        int captureBurst = 0;
        int captureWaitBalance = 0;
        int captureFOV = 0;
        int captureFOVMask = 0;
        int movieSize = 0;
        int movieWhiteBalance = 0;
        int movieFOV = 0;
        int movieFOVMask = 0;
        
        String status;

        // each field is a name token followed by its value token
        StringTokenizer st2 = new StringTokenizer(arg_cmdData, "=,");
        
        if(st2.hasMoreTokens()){
            st2.nextToken();//pass command name
            if(st2.hasMoreTokens()){
                captureSize = Integer.parseInt(st2.nextToken());
            }
        }
        if(st2.hasMoreTokens()){
            st2.nextToken();//pass command tag name
            if(st2.hasMoreTokens()){
                captureBurst = Integer.parseInt(st2.nextToken());
                // Burst is stored at once. The capture-versus-movie decision further down also
                // reads captureBurst.
                UpdateWifInfo(25,captureBurst,0,0);
            }
        }
        if(st2.hasMoreTokens()){
            st2.nextToken();
            if(st2.hasMoreTokens()){
                captureWaitBalance = Integer.parseInt(st2.nextToken());
            }
        }
        if(st2.hasMoreTokens()){
            st2.nextToken();
            if(st2.hasMoreTokens()){
                captureFOV = Integer.parseInt(st2.nextToken());
            }
        }
        if(st2.hasMoreTokens()){
            st2.nextToken();
            if(st2.hasMoreTokens()){
                captureFOVMask = Integer.parseInt(st2.nextToken());
            }
        }
        if(st2.hasMoreTokens()){
            st2.nextToken();
            if(st2.hasMoreTokens()){
                movieSize = Integer.parseInt(st2.nextToken());
            }
        }
        if(st2.hasMoreTokens()){
            st2.nextToken();
            if(st2.hasMoreTokens()){
                movieWhiteBalance = Integer.parseInt(st2.nextToken());
            }
        }
        if(st2.hasMoreTokens()){
            st2.nextToken();
            if(st2.hasMoreTokens()){
                movieFOV = Integer.parseInt(st2.nextToken());
            }
        }
        if(st2.hasMoreTokens()){
            st2.nextToken();
            if(st2.hasMoreTokens()){
                movieFOVMask = Integer.parseInt(st2.nextToken());
            }
        }
        if(st2.hasMoreTokens()){
            st2.nextToken();
            if(st2.hasMoreTokens()){
                status = st2.nextToken();
                int captureNumber = Integer.parseInt(status);
                AofCameraController.mAofDSCStatus.setCaptureNumber(captureNumber);
            }
        }
        if(st2.hasMoreTokens()){
            st2.nextToken();
            if(st2.hasMoreTokens()){
                status = st2.nextToken();
                int maxRecTime = Integer.parseInt(status);
                AofCameraController.mAofDSCStatus.setRemainingRecordTime(maxRecTime);
            }
        }
        if(st2.hasMoreTokens()){
            st2.nextToken();
            if(st2.hasMoreTokens()){
                status = st2.nextToken();
                int statusInt = Integer.parseInt(status);
                // Mode value 2 leaves cap_op_mode unchanged and picks the movie or capture set
                // from the stored cap_op_mode, where 64 means movie. Every other value first
                // becomes the new cap_op_mode.
                if(statusInt == 2){
                    if(AofCameraController.mAofWiFiInfo.cap_op_mode.value == 64)
                    {
                        // In the movie set, capture size is stored with zero masks, so it cannot
                        // change cs_aspectratio, while movie size with mov_available does. The
                        // capture set does the opposite. For example, movieSize 1 maps to
                        // 17179869184, which sets cs_aspectratio to 1.
                        UpdateWifInfo(10,covertValue_DV122ToCommon(10,captureSize),
                                0,0);
                        UpdateWifInfo(11,covertValue_DV122ToCommon(11,movieSize),
                                mov_available,mov_visible);
                        UpdateWifInfo(13,covertValue_DV122ToCommon(13,movieFOV),
                                movieFOVMask,movieFOVMask);
                        UpdateWifInfo(8,covertValue_DV122ToCommon(8,movieWhiteBalance),
                        		wb_available,wb_visible);
                    }
                    else
                    {
                        UpdateWifInfo(10,covertValue_DV122ToCommon(10,captureSize),
                        		cs_available,cs_visible);
                        UpdateWifInfo(11,covertValue_DV122ToCommon(11,movieSize),
                        		0,0);
                        UpdateWifInfo(13,covertValue_DV122ToCommon(13,captureFOV),
                        		captureFOVMask,captureFOVMask);
                        UpdateWifInfo(8,covertValue_DV122ToCommon(8,captureWaitBalance),
                        		wb_available,wb_visible);
                    }

                }else{
                    // auto mode with burst enabled is reported as burst
                    if(statusInt == 0 && captureBurst == 1){
                        statusInt = 3;
                    }
                    // Case 18 maps 1 to 0x40, 3 to 0x1000 and anything else to 0x01. So status 0
                    // with burst 1 is stored as 0x1000, and status 0 without burst as 0x01.
                    UpdateWifInfo(18,covertValue_DV122ToCommon(18,statusInt),
                            op_available,op_visible);
                    // Only 0 and 3 select the capture set. Every other value, including 4, which
                    // is stored as 0x01, selects the movie set.
                    if(statusInt != 0 && statusInt != 3)
                    {
                        UpdateWifInfo(10,covertValue_DV122ToCommon(10,captureSize),
                        		0,0);
                        UpdateWifInfo(11,covertValue_DV122ToCommon(11,movieSize),
                        		mov_available,mov_visible);
                        UpdateWifInfo(13,covertValue_DV122ToCommon(13,movieFOV),
                        		movieFOVMask,movieFOVMask);
                        UpdateWifInfo(8,covertValue_DV122ToCommon(8,movieWhiteBalance),
                        		wb_available,wb_visible);
                    }
                    else
                    {
                        UpdateWifInfo(10,covertValue_DV122ToCommon(10,captureSize),
                        		cs_available,cs_visible);
                        UpdateWifInfo(11,covertValue_DV122ToCommon(11,movieSize),
                        		0,0);
                        UpdateWifInfo(13,covertValue_DV122ToCommon(13,captureFOV),
                        		captureFOVMask,captureFOVMask);
                        UpdateWifInfo(8,covertValue_DV122ToCommon(8,captureWaitBalance),
                        		wb_available,wb_visible);
                    }
                }
            }
        }
        if(st2.hasMoreTokens()){
            st2.nextToken();
            if(st2.hasMoreTokens()){
                status = st2.nextToken();
                int statusInt = Integer.parseInt(status);
                if(statusInt == 101){
                    //charging
                    AofCameraController.mAofDSCStatus.setBatteryStatus((short)1);
                }else{
                    // Any value other than 101 sets battery status 3 and is stored as the usage
                    // level unchanged, cast to short.
                    AofCameraController.mAofDSCStatus.setBatteryStatus((short)3);
                    AofCameraController.mAofDSCStatus.setBatteryUsage((short)statusInt);
                }
            }
        }
        if(st2.hasMoreTokens()){
            st2.nextToken();
            if(st2.hasMoreTokens()){
                status = st2.nextToken();
                int powerSaving = Integer.parseInt(status);
                AofCameraController.mAofPrivateProfile.power_saving_time.value = powerSaving;
                AofCameraController.mAofPrivateProfile.power_saving_time.count = 0;
            }
        }
        int RecordTime = 0;
        int RecordMode = 0;
        if(st2.hasMoreTokens()){
            st2.nextToken();
            if(st2.hasMoreTokens()){
                RecordMode = Integer.parseInt(st2.nextToken());
            }
        }
        if(st2.hasMoreTokens()){
            st2.nextToken();
            if(st2.hasMoreTokens()){
                status = st2.nextToken();
                RecordTime = Integer.parseInt(status);

                // Record mode 0 stores -1 as the recording time instead of the reported value. The
                // mode token must come before the time, because tokens are read strictly in order.
                if(RecordMode == 0){
                    AofCameraController.mAofDSCStatus.setRecordingTime(-1L);
                }else{
                    AofCameraController.mAofDSCStatus.setRecordingTime(RecordTime);
                }
            }
        }

        // Posted only after every field above is stored, so whatever handles -1610612479 sees the
        // complete record.
        SendMessageToHandler(-1610612479);


        // Same clearing of bcap_rec_finish that rx_CMD_ID_GET_DSC_PARM performs after a successful
        // parameter read.
        if(wifiCtl.bcap_rec_finish){
            wifiCtl.bcap_rec_finish = false;
        }


    }//end of GET_DSC_STATUS

	@Override
	public void rx_CMD_ID_GET_DSC_PARM(int arg_error, Object object) {
		// Only success is reported. Any other arg_error posts nothing.
		switch(arg_error){
        case 0:
        {
                SendMessageToHandler(-1610612223);

                if(wifiCtl.bcap_rec_finish)
                    wifiCtl.bcap_rec_finish = false;
        }; break;
        default:
            break;
        }
		
	}

	@Override
	public void rx_CMD_ID_GET_DSC_KEY(int arg_error, Object object) {
		// On success, object must be a non-null String: a null object throws at getBytes and
		// another type throws at the cast.
		switch(arg_error){
        case -1:
            SendMessageToHandler(-1610611966);
            break;
        case 0:{
                String str_key =(String)object;
                str_key.getBytes();
                Log.i("TTTT","get key:"+str_key);
                SendMessageToHandler(-1610611967);
        };break;
        default:
        	break;
        }
		
	}

	@Override
	public void rx_CMD_ID_SEND_DATE_TIME(int arg_error, Object object) {
		// bapp_bootup is cleared before the result is examined. Even a failed date send therefore
		// stops CommandInterpreter's query-result branch from calling SendDateTime again.
		wifiCtl.bapp_bootup = false;//reset flag, once after send datetime

        switch(arg_error){
        case -1:
            SendMessageToHandler(-1610611710);
            break;
        case 0:
            SendMessageToHandler(-1610611711);
            break;
        default:
        	break;
        }
		
	}

	@Override
	public void rx_CMD_ID_GET_MOBILE_HEARTBEAT(int arg_error, Object object) {
	}

	@Override
	public void rx_CMD_ID_CAPTURE(int arg_error, Object object) {
        // Maps a capture outcome to a message code for WifiThreadHandler. CommandInterpreter's
        // capture branch turns camera results 0, 1, 2 and 10 into 2, 12, 9 and 3 here. Codes 7 to
        // 12 share their message codes with rx_CMD_ID_MOVIE_RECORD, 13 is only logged, and
        // unlisted codes such as -2147459068 post nothing.
        switch(arg_error){
        case -1:
            SendMessageToHandler(-1610611449);
            break;
        case 0:
            SendMessageToHandler(-1610611451);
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
        	SendMessageToHandler(-1610611453);
        	break;
        case 6:
        	SendMessageToHandler(-1610611452);
        	break;
        case 7:
        	SendMessageToHandler(-1610608895);
        	break;
        case 8:
        	SendMessageToHandler(-1610608894);
        	break;
        case 9:
        	SendMessageToHandler(-1610608893);
        	break;
        case 10:
        	SendMessageToHandler(-1610608892);
        	break;
        case 11:
        	SendMessageToHandler(-1610608891);
        	break;
        case 12:
        	SendMessageToHandler(-1879048176);
        	break;
        case 13:
        	Log.e(LOG_TAG, "capture RESPONSE_FLASH_NOT_READY");
        	break;
        default:
        	break;
        }
		
	}

	@Override
	public void rx_CMD_ID_GET_MOBILE_DEV_NAME(int arg_key, Object object) {
		switch(arg_key){
        case -2147483647:
            SendMobileDeviceName();
            if(wifiCtl.bapp_bootup){
                GetDscStatus();
            }
            break;
        default:
            break;
		}

	}

	@Override
	public void rx_CMD_ID_MOVIE_RECORD(int arg_key, Object object) {
		// Success (0) is split by mRecStatus: 2, set by SetStartRecord, reports a start, and any
		// other value, such as 3 from SetStopRecord, reports a stop. The other codes mirror
		// rx_CMD_ID_CAPTURE, with the record branch of CommandInterpreter supplying 12, 9, 3 or
		// -1.
		switch(arg_key){
        case -1:
            SendMessageToHandler(-1610611193);
            break;
        case 0:
            if(mRecStatus == 2){
                SendMessageToHandler(-1610611195);
            }else{ // stop
                SendMessageToHandler(-1610611194);
            }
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
        	SendMessageToHandler(-1610611197);
        	break;
        case 6:
        	SendMessageToHandler(-1610611196);
        	break;
        case 7:
        	SendMessageToHandler(-1610608895);
        	break;
        case 8:
        	SendMessageToHandler(-1610608894);
        	break;
        case 9:
        	SendMessageToHandler(-1610608893);
        	break;
        case 10:
        	SendMessageToHandler(-1610608892);
        	break;
        case 11:
        	SendMessageToHandler(-1610608891);
        	break;
        case 12:
        	SendMessageToHandler(-1879048176);
        	break;
        case 13:
        	Log.e(LOG_TAG, "capture RESPONSE_FLASH_NOT_READY");
        	break;
        default:
        	break;
		}

	}

	@Override
	public void rx_CMD_ID_TOUCH_FOCUS(int arg_key, Object object) {
		// -2147479549 is the controller failure code also handled by the parameter, NFC, profile,
		// reset, delete and thumbnail handlers. Here it, -1, 0 and 2 each get a separate message.
		switch(arg_key){
		case -2147479549://DSC_FAILED
            SendMessageToHandler(-1610610941);
			break;
        case -1:
            SendMessageToHandler(-1610610942);
            break;
        case 0:
            SendMessageToHandler(-1610610943);
            break;
        case 2:
            SendMessageToHandler(-1610610940);
            break;
        default:
            break;
		}

	}

	@Override
	public void rx_CMD_ID_LIVE_STREAM(int arg_key, Object object) {
	}

	@Override
	public void rx_CMD_ID_SET_LENS(int arg_key, Object object) {
		// -1 and 2 report their codes whatever wifi_cur_state is. A success in a state not listed
		// below posts nothing.
		switch(arg_key){
        case -1:
            SendMessageToHandler(-1610610425);
            break;
        case 0:
        {

            switch(wifiCtl.wifi_cur_state){
                case 518: case 519:
                    SendMessageToHandler(-1610610431);
                    break;
                case 534:
                    SendMessageToHandler(-1610610430);
                    break;
                case 535:
                    SendMessageToHandler(-1610610429);
                    break;
                case 536:
                    SendMessageToHandler(-1610610428);
                    break;
                case 537:
                    SendMessageToHandler(-1610610427);
                    break;
                case 538:
                    SendMessageToHandler(-1610610426);
                    break;
                default:
                    break;
            }

        }; break;
        case 2:
            SendMessageToHandler(-1610610424);
            break;
        default:
            break;
        }
		
	}

	@Override
	public void rx_CMD_ID_NOTIFY_DSC_STATUS(int arg_key, Object object) {
		SendAck2DSC_DscStatus();
		
	}

	@Override
	public void rx_CMD_ID_NOTIFY_DSC_SYSTEM_MSG(int arg_key, Object object) {
	}

	/**
	 * 
	 * @param arg_key
	 * @param arg_msg message code forwarded to the handler
	 */
	@Override
	public void rx_CMD_ID_NOTIFY_DSC_SYSTEM_MSG(int arg_key, int arg_msg) {
		// Forwards arg_msg itself as the message code, so the camera's id becomes the what value.
		// Only key -2147483645, the one onCameraSystemMessage passes, is handled.
		switch(arg_key){
        case -2147483645:{
            Log.i("UUUU","rx_CMD_ID_NOTIFY_DSC_SYSTEM_MSG msg:"+arg_msg);
            SendMessageToHandler(arg_msg);
            break;
        }
        default:
            break;
		}
	}

	@Override
	public void rx_CMD_ID_NOTIFY_APP_SYSTEM_MSG(int arg_key, Object object) {
	}

	@Override
	public void rx_CMD_ID_NOTIFY_DSC_PARA_CHANGE(int arg_key, Object object) {
		switch(arg_key){
        case -2147483645:
        {
            SendAck2DSC_ParaChange();
        }; break;
        default:
            break;
		}

	}

	@Override
	public void rx_CMD_ID_SET_DSC_PARM(int arg_key, Object object) {
        // Success normally posts 0xa0000a00 ORed with the parameter id; for example, mInfoID 10
        // gives 0xa0000a0a. For id 18 nothing is posted here, and all parameters are requested
        // again with GetDscPara(0) instead. CommandInterpreter's state-8 branch calls this with -1
        // on a failed result.
        switch(arg_key){
        case -2147479549://DSC failure
            SendMessageToHandler(-1610609406);
            break;
        case -1:
            SendMessageToHandler(-1610609405);
            break;
        case 0:
        {
                if(mInfoID == 18){
                    // get dsc parameters immediately
                    GetDscPara(0);
                    break;
                }
                // 0xa0000a00 is -1610610176 as an int, the same base that onCameraParamChange adds
                // para_id to. Its low nine bits are zero, so for ids below 512 OR and addition
                // give the same code on both paths.
                SendMessageToHandler(0xa0000a00 |  mInfoID);

            }; break;
        default:
            break;
        }
		
	}

	@Override
	public void rx_CMD_ID_SET_NFC_AAR(int arg_key, Object object) {
        // Three controller error kinds and success map to four codes: failure -2147479549, busy
        // -2147479548 and unknown -2147479547. rx_CMD_ID_GET_NFC_AAR and
        // rx_CMD_ID_GET_PRIVATE_PROFILE follow the same pattern with their own codes.
        switch(arg_key){
        case -2147479549://DSC errors
            SendMessageToHandler(-1610609917);
            break;
        case -2147479548://busy
            SendMessageToHandler(-1610609918);
			break;
        case -2147479547://DSC unknown
            SendMessageToHandler(-1610609916);
            break;
        case 0:
             SendMessageToHandler(-1610609919);
             break;
        default:
            break;
        }
		
	}

	@Override
	public void rx_CMD_ID_GET_NFC_AAR(int arg_key, Object object) {
		switch(arg_key){
		case -2147479549://DSC errors
			SendMessageToHandler(-1610609661);
			break;
		case -2147479548://busy
			SendMessageToHandler(-1610609662);
			break;
		case -2147479547://DSC unknown
			SendMessageToHandler(-1610609660);
			break;
		case 0:
            SendMessageToHandler(-1610609663);
            break;
		default:
			break;
		}
	}

	@Override
	public void rx_CMD_ID_GET_PRIVATE_PROFILE(int arg_key, Object object) {
		switch(arg_key){
		case -2147479549://DSC errors
			SendMessageToHandler(-1610608637);
			break;
		case -2147479548://busy
			SendMessageToHandler(-1610608638);
			break;
		case -2147479547://DSC unknown
			SendMessageToHandler(-1610608636);
			break;
		case 0:
            SendMessageToHandler(-1610608639);
            break;
		default:
			break;
		}
	}

	@Override
	public void rx_CMD_ID_SET_PRIVATE_PROFILE(int arg_key, Object object){
		// A null object is ignored entirely. Otherwise cmd_type 1, 2 or any other value picks one
		// of three codes for each outcome. On success, type 3 shares type 2's code, and the busy
		// code -2147479548 has no case, so it posts nothing.
		if(object != null)
		{
			AofPrivateProfile tmp = (AofPrivateProfile)object;
			switch(arg_key){
			case -2147479549://DSC ERROR
				switch(tmp.cmd_type)
				{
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
			case -2147479547://DSC UNKNOWN
				switch(tmp.cmd_type)
				{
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
			case -1://PARSING ERROR
				switch(tmp.cmd_type)
				{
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
			case 0:
				switch(tmp.cmd_type){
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
			default:
				break;
			}
		}
	}

	@Override
	public void rx_CMD_ID_GET_VIDEO_ENC_ATTR(int arg_key, Object object) {
	}

	@Override
	public void rx_CMD_ID_SET_VIDEO_ENC_ATTR(int arg_key, Object object) {
	}

	@Override
	public void rx_CMD_ID_SET_FORMAT_SD(int arg_key, Object object) {
		
		// Unlike the controller-code handlers, this one maps -1, 0 and 2. Any other value,
		// including the controller codes, posts nothing.
		switch(arg_key){
			case -1:
				SendMessageToHandler(-1610609150);
				break;
			case 0:
				SendMessageToHandler(-1610609151);	
				break;
			case 2:
				SendMessageToHandler(-1610609149);
				break;
			default:
				break;
		}
		
	}

	@Override
	public void rx_CMD_ID_RESET_WIFI(int arg_key, Object object) {
		// Handles controller failure (-2147479549), busy (-2147479548) and success. Unknown
		// (-2147479547) and -1 post nothing.
		switch(arg_key){
		case -2147479549://DSC failed
			SendMessageToHandler(-1610609144);
			break;
		case -2147479548:
			SendMessageToHandler(-1610609145);
			break;
		case 0:
			SendMessageToHandler(-1610609146);
			break;
		default:
			break;
		}
	
	}

	@Override
	public void rx_CMD_ID_GET_UPDATE_FW_INFOR(int arg_key, Object object) {
	}

    @Override
	public void rx_CMD_ID_DEL_FILE(int arg_key, Object object) {
        // Same failure, busy, unknown and success pattern as the NFC handlers, with
        // delete-specific codes.
        switch(arg_key){
        case -2147479549://DSC failed
        	SendMessageToHandler(-1610604541);	
            break;
        case -2147479548:
        	SendMessageToHandler(-1610604540);	
            break;
        case -2147479547:
        	SendMessageToHandler(-1610604542);	
            break;
        case 0:
        	SendMessageToHandler(-1610604543);	 
            break;
        default:
            break;
        }
	}

    @Override
	public void rx_CMD_ID_REGEN_THM_SCN(int arg_key, Object object) {
        // Same four-way pattern as rx_CMD_ID_DEL_FILE, with thumbnail-specific codes.
        switch(arg_key){
        case -2147479549://DSC failed
        	SendMessageToHandler(-1610600445);	
            break;
        case -2147479548:
        	SendMessageToHandler(-1610600444);	
            break;
        case -2147479547:
        	SendMessageToHandler(-1610600446);	
            break;
        case 0:
        	SendMessageToHandler(-1610600447);	
            break;
        default:
            break;
        }
		
	}
	

	//-------DSC callback
	@Override
	public void onCameraDiscovered(AofCameraDevice camera) {
	}

	@Override
	public void onResponseFromCamera(int cmd, int result, Object obj) {
		// Any response from the controller, whatever cmd and result, clears the watchdog counter.
		WatchDogReset();
	}
    
	@Override
	public void onCameraParamChange(AofWiFiInfo mInfo,int para_id) {
        // Codes are -1610610176 plus para_id. NotifyInterpreter posts -1610610163 (para_id 13)
        // after FOV changes, and the query-result branch posts the base code (para_id 0).
        SendMessageToHandler(-1610610176 + para_id);
	}

	@Override
	public void onCameraStatusChange(AofDSCStatus dscStatus, int status_id) {
        // Codes are -2147479552 plus status_id. NotifyInterpreter's battery, remaining-time and
        // capture-number updates post status ids 8 and 9, 10 and 11 from this range.
        SendMessageToHandler(-2147479552 + status_id);
	}

	@Override
	public void onCameraSystemMessage(int id) {
        // id -1 is broadcast as 8193 to every registered handler, with obj replaced by the server
        // address. Any other id goes to WifiThreadHandler as its own message code.
        if(id == -1){
            Message msg = new Message();
            msg.what = 8193;
            SendOutMessage(msg);
        } else{
            rx_CMD_ID_NOTIFY_DSC_SYSTEM_MSG(-2147483645,id);
        }
	}
	
	//-------	
	@Override
	public void SocketCheckStatus(int status){
        // Only codes from -999 to -876 are logged. The method never throws or changes state, so
        // callers go on to set their wait state whatever the code was.
        if(status >= -999 && status <= -876){
            Log.i(LOG_TAG,"SocketCheckStatus errno:"+status);
        }
	}

	//-----
	private boolean SendCommand(String cmdString, boolean All_Command)
	{
		// while another command is pending, only forced commands are sent
		if((wifiCtl.tcpState != tcp_idle) && (All_Command == false))
		{
			// Nothing changes on refusal. Callers check this result before setting their wait
			// state, except SendDateTime, which sets it regardless.
			return false;
		}
		
		// Commands are CRLF-terminated and encoded with the platform default charset. The bytes
		// are posted to the TCP client thread, so true means queued, not written or acknowledged.
		// Forced sends do not touch tcpState.
		cmdString = cmdString+"\r\n";
		final byte[] sData = cmdString.getBytes();
		final int brSize = sData.length;
		
		TCPclientThread.clientThreadHandler.post(new SendMessageRunnable(this, sData, brSize));
		return true;
	}
	
	/**
	 * Requests a full status record. When it is queued, tcp_wait_query_data routes the next
	 * unmatched line to GET_DSC_STATUS, and timeout 4097 fires after 15 s. Returns false with no
	 * state change while another reply is pending.
	 */
	private boolean QueryStatus(){
		boolean result = false;
	    if(SendCommand("app query",false) == true)
		{
			wifiCtl.tcpState = tcp_wait_query_data;
		    Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4097);
		    WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,15000L);
			result = true;
		}
		return result;
	}
	//---------------------------------------
    public void StartUpCmd(){
    	// wifiTCP_connected ends up true only if the initial query was queued. It does not wait
    	// for the camera's answer.
    	wifiTCP_connected = true;
        if(QueryStatus() == true)
        {
        	wifiTCP_connected = true;
        }
        else
        {
        	wifiTCP_connected = false;
        }
    	Log.i(LOG_TAG,"WifiComm122 wifiTCP_connected:"+wifiTCP_connected);

    }
  
    /**
     * The byte is appended as a decimal number; for example, mode 2 gives "app changeMode 2". The
     * mode change gets 15 s (timeout 4132) instead of 2.5 s. Callers set wifi_cur_state only after
     * this returns true.
     */
    private boolean SetDscMode(byte mode){
    	boolean result = false;
        if(SendCommand("app changeMode "+mode,false) == true)
        {
            wifiCtl.tcpState = tcp_wait_chgMode_rslt;
            Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4132);
            WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,15000L);
            result = true;
        }
        return result;
    } 
    //***************************************************************
    // notify interpreter
    //***************************************************************
    private boolean NotifyInterpreter(String cmdData){
        // Recognizes unsolicited "dv ..." notifications by the text before the first '='. It
        // returns true for any recognized name, even with no value, so CommandInterpreter
        // acknowledges the line and it never reaches the tcpState branches. String.matches must
        // match the whole name, and none of these names contain regex metacharacters, so each test
        // acts as equality. A non-numeric value makes Integer.parseInt throw.
        String inString = "";
        boolean bNotifyInterpreter = false;
        StringTokenizer st = new StringTokenizer(cmdData, "=");


        if(st.hasMoreTokens()){
            inString = st.nextToken();
        }
        if(inString.matches("dv status"))
        {
            // get dv status value
            if(st.hasMoreTokens())
            {
                inString = st.nextToken();
                int statusNum = Integer.parseInt(inString);
                // Values 3, 5, 8 and 9 are only logged. Unlisted values such as 10 do nothing here
                // but are still acknowledged.
                switch (statusNum)
                {
                    case 1:
                        SendMessageToHandler(-1879048176);
                        break;
                    case 2:
                        SendMessageToHandler(-1879048190);
                        break;
                    case 3:
                        Log.i(LOG_TAG,"NotifyInterpreter dv status : number full");
                        break;
                    case 4:
                        SendMessageToHandler(-1879044095);
                        break;
                    case 5:
                        Log.i(LOG_TAG, "NotifyInterpreter dv status : unknown format");
                        break;
                    case 6:
                        SendMessageToHandler(-1879048191);
                        break;
                    case 7:
                        SendMessageToHandler(-1879048166);
                        break;
                    case 8:
                    	Log.i(LOG_TAG, "NotifyInterpreter dv status : card remove");
                    	break;
                    case 9:
                    	Log.i(LOG_TAG, "NotifyInterpreter dv status : in recording");
                    	break;
                    case 11:
                        SendMessageToHandler(-1879048163);
                        break;	
                    case 12:
                        SendMessageToHandler(-1879035903);
                        break;	
                    case 13:
                        // Status 13 posts three codes and also ends any pending wait: tcpState
                        // returns to idle and the one-hour stop-record timeout 4106 is removed.
                        // Other pending timeouts stay queued.
                        SendMessageToHandler(-1879048165);
                        SendMessageToHandler(-1879048164);
                        SendMessageToHandler(-1879048168);
		            	wifiCtl.tcpState = tcp_idle;
		            	WifiThreadHandler.removeMessages(4106);
                        break;
                    case 14:
                        SendMessageToHandler(-1879035902);
                        break;
                    default:
                    	break;
                }

            }
            bNotifyInterpreter = true;
        }
        else if(inString.matches("dv freePicNum"))
        {
            if(st.hasMoreTokens())
            {
                inString = st.nextToken();
                int capNum = Integer.parseInt(inString);
                // Stored as the capture number, the same field GET_DSC_STATUS fills; for example,
                // "dv freePicNum=120" stores 120 and posts status id 11.
                AofCameraController.mAofDSCStatus.setCaptureNumber(capNum);
                SendMessageToHandler(-2147479541);
            }
            bNotifyInterpreter = true;
        }
        else if(inString.matches("dv battery"))
        {
            int BatteryLevel = 0;
            if(st.hasMoreTokens())
            {
                inString = st.nextToken();
                BatteryLevel = Integer.parseInt(inString);
				if(BatteryLevel == 101){//charging
					AofCameraController.mAofDSCStatus.setBatteryStatus((short)1);
					SendMessageToHandler(-2147479543);
				}else{// 0~100 percentage
					AofCameraController.mAofDSCStatus.setBatteryStatus((short)3);
					AofCameraController.mAofDSCStatus.setBatteryUsage((short)BatteryLevel);
					// A percentage posts two status codes (ids 9 and 8), while charging posts only
					// id 9.
					SendMessageToHandler(-2147479543);
					SendMessageToHandler(-2147479544);
				}
            }
            bNotifyInterpreter = true;
        }
        else if(inString.matches("dv maxRecTime"))
        {
            if(st.hasMoreTokens())
            {
                inString = st.nextToken();
                int maxRecTimeMinutes = Integer.parseInt(inString);
                AofCameraController.mAofDSCStatus.setRemainingRecordTime(maxRecTimeMinutes);
                SendMessageToHandler(-2147479542);
            }
            bNotifyInterpreter = true;
        }
        else if(inString.matches("dv capFOV") ||
                inString.matches("dv movieFOV"))//image and video fov value
        {
            int fov_value = 0;
            if(st.hasMoreTokens())
            {
                inString = st.nextToken();
                fov_value = Integer.parseInt(inString);
                // The camera index is converted back to the shared flag; for example, 2 becomes
                // 0x04, and an unknown index stores 0. Capture and movie FOV share the single fov
                // member.
                AofCameraController.mAofWiFiInfo.fov.value = (int)covertValue_DV122ToCommon(13,fov_value);
                SendMessageToHandler(-1610610163);
            }
            bNotifyInterpreter = true;
        }
        else if(inString.matches("dv capFOVMask") ||
                inString.matches("dv movieFOVMask"))// image and video fov mask
        {
            int fov_value_mask = 0;
            if(st.hasMoreTokens())
            {
                inString = st.nextToken();
                fov_value_mask = Integer.parseInt(inString);
                // The mask is stored unconverted as both available and visible.
                AofCameraController.mAofWiFiInfo.fov.available = fov_value_mask;
                AofCameraController.mAofWiFiInfo.fov.visible = fov_value_mask;
                SendMessageToHandler(-1610610163);
            }
            bNotifyInterpreter = true;
        }
        return bNotifyInterpreter;
    }//end of NotifyInterpreter()
    

    //***************************************************************
    // check command result
    //***************************************************************

    private int checkCmdRsltCode(String resultStr){
        // the result code follows the last '='
        int rsltCode = 0;
        // Parses everything after the last '='; for example, a line ending in "=10" gives 10. A
        // line with no '=' is parsed whole, and a non-numeric tail throws NumberFormatException to
        // the caller.
        rsltCode = Integer.parseInt(resultStr.substring(resultStr.lastIndexOf("=")+1));
        return rsltCode;
    }
    //*********************************************************************
    //status process thread
    //*********************************************************************
    public void CommandInterpreter(String cmdData){
        // Every line resets the watchdog first. The checks then run in a fixed order: exact "dv
        // heartBeat" is answered with a forced "app heartBeat 1", heartbeat results are ignored,
        // and notifications get a forced "app ack_sts". Only other lines count as the reply to the
        // pending command. Forced sends bypass the tcpState check, so they never wait behind a
        // pending reply.
        WatchDogReset();
        if(cmdData.matches("dv heartBeat")){
            SendCommand("app heartBeat 1",true);
        }else if(cmdData.contains("dv heartBeat rslt")){
            // heart beat result, nothing to do
        }else if( NotifyInterpreter(cmdData) == true){
            SendCommand("app ack_sts",true);
        }
        else
        {
        	// Lines arriving in tcp_idle, or in any state without a case below, are ignored.
        	switch(wifiCtl.tcpState){
        	// After sending command result judgment
        	case tcp_wait_query_data:
            {
            	// The status record is the first of two reply lines. Timeouts 4097 and 4120 are
            	// removed, and tcpState advances before parsing. Timeout 4128 then covers the
            	// second line.
            	WifiThreadHandler.removeMessages(4097);
            	WifiThreadHandler.removeMessages(4120);
            	wifiCtl.tcpState = tcp_wait_query_rslt;
            	GET_DSC_STATUS(cmdData); // Gets dscstatus value from TCP
            	Message WifiCmdTimeout = WifiThreadHandler.obtainMessage(4128);
                WifiThreadHandler.sendMessageDelayed(WifiCmdTimeout,2500L);
                break;
            }
            case tcp_wait_query_rslt:
                {
                    WifiThreadHandler.removeMessages(4128);
                    // The second query line completes the query. Bootup sends the date. Otherwise
                    // wifi_cur_state 506, 526, 503 or 530, left by the mode-change, capture,
                    // parameter and stop-record paths, selects the codes to post.
                    wifiCtl.tcpState = tcp_idle;//reset tcp state
                    if(wifiCtl.bapp_bootup){
                        SendDateTime();
                    }else if(wifiCtl.wifi_cur_state == 506){
						SendMessageToHandler(-2147479552);
                        rx_CMD_ID_SEND_APP_STATUS(0, null);
                    }else if(wifiCtl.wifi_cur_state == 526){
                        SendMessageToHandler(-2147479552);
                        SendMessageToHandler(-1879048169);
                    }else if(wifiCtl.wifi_cur_state == 503){
                        SendMessageToHandler(-1610610176);
                        SendMessageToHandler(-2147479552);
                    }else if(wifiCtl.wifi_cur_state == 530){
                        SendMessageToHandler(-1879048168);
                    }
                    break;
                }
        	case tcp_wait_date_rslt:
                {
                	// Any line in this state counts as the date result.
                	// rx_CMD_ID_SEND_DATE_TIME(0) also clears bapp_bootup.
                	WifiThreadHandler.removeMessages(4129);
                	wifiCtl.tcpState = tcp_idle;
                	rx_CMD_ID_SEND_DATE_TIME(0,null);
                	break;
                }
            case tcp_wait_gps_rslt:
                {
                	WifiThreadHandler.removeMessages(4130);
                	// tcpState must be idle before SetStartCapture runs, or SendCommand would
                	// refuse "app cap". Any line in this state completes the GPS step.
                	wifiCtl.tcpState = tcp_idle;
    				SetStartCapture();
                	break;
                }
            case tcp_wait_cap_rslt:
                {   
                	// A GPS result arriving while the capture is pending removes timeout 4131 but
                	// keeps tcpState, so the capture result is still awaited.
                	if(cmdData.contains("dv GPS rslt")){
                        Log.i(LOG_TAG, "get GPS result ..." );
						WifiThreadHandler.removeMessages(4131);
                		break;
                	}
                	wifiCtl.tcpState = tcp_idle;
                	
                	// Camera result codes become rx_CMD_ID_CAPTURE codes: 1 becomes 12, 2 becomes
                	// 9, 10 becomes 3, 3 becomes -2147459068, which posts nothing, and anything
                	// else becomes -1.
                	switch(checkCmdRsltCode(cmdData)){
                    case 0:
                        	// tcpState was set to idle just above, so this query is accepted. The
                        	// report with code 2 is posted after it.
                        	QueryStatus();
                        	rx_CMD_ID_CAPTURE(2,null);
                        	break;
	                    case 1:
	                    	rx_CMD_ID_CAPTURE(12,null);
	                    	break;
	                    case 2:
	                    	rx_CMD_ID_CAPTURE(9,null);
	                    	break;
	                    case 3:
	                    	rx_CMD_ID_CAPTURE(-2147459068,null);
	                    	break;
	                    case 10:
	                    	rx_CMD_ID_CAPTURE(3,null);
	                    	break;
	                    default:
	                		rx_CMD_ID_CAPTURE(-1,null);
	                		break;
                	}
                    
                    break;
                }
            case tcp_wait_chgMode_rslt:
                {
                    // Lines without the changeMode result text are ignored, and the wait continues
                    // under its 15 s timeout.
                    if(cmdData.contains("dv changeMode rslt"))
                    {
                    	WifiThreadHandler.removeMessages(4132);
                    	wifiCtl.tcpState = tcp_idle;
                		// Playback (507) is reported directly and sets PB_State. The other modes
                		// query status, and the second query line then reports according to
                		// wifi_cur_state.
                		if(wifiCtl.wifi_cur_state == 507)
                		{
                			PB_State = 1;
                			rx_CMD_ID_SEND_APP_STATUS(0, null);
                		}
                		else
                    	{
                    		QueryStatus();
                    	}
                    }    	 
                	break;
                }
            case 8:
                {
                    // Any line ends the parameter wait. The result text sets mInfoID again,
                    // overriding the value saved by SetDscPara. A non-zero code after '=' or an
                    // unrecognized line counts as failure.
                    wifiCtl.tcpState = tcp_idle;
                    WifiThreadHandler.removeMessages(4101);
                    boolean bResultOk = true;
                    if(cmdData.contains("dv capWB rslt") || cmdData.contains("dv movieWB rslt")){
                        mInfoID = 8;
                        if(checkCmdRsltCode(cmdData) != 0){
                            bResultOk = false;
                        }
                    }else if(cmdData.contains("dv capSize rslt")){
                        mInfoID = 10;
                        if(checkCmdRsltCode(cmdData) != 0){
                            bResultOk = false;
                        }
                    }else if(cmdData.contains("dv movieSize rslt")){
                        mInfoID = 11;
                        if(checkCmdRsltCode(cmdData) != 0){
                            bResultOk = false;
                        }
                    }else if(cmdData.contains("dv capFOV rslt") || cmdData.contains("dv movieFOV rslt")){
                        mInfoID = 13;
                        if(checkCmdRsltCode(cmdData) != 0){
                            bResultOk = false;
                        }
                    }else if(cmdData.contains("dv capBurst rslt")){
                        mInfoID = 25;
                        if(checkCmdRsltCode(cmdData) != 0){
                            bResultOk = false;
                        }
                    }else{
                        bResultOk = false;
                    }
                    if(bResultOk){
                        // wifi_cur_state 503 makes the follow-up query post the parameter code
                        // -1610610176 and the status code -2147479552 when its second line
                        // arrives.
                        wifiCtl.wifi_cur_state = 503;
                        QueryStatus();
                        break;
                    }
                    // Failure is reported as -1610609405 through rx_CMD_ID_SET_DSC_PARM.
                    rx_CMD_ID_SET_DSC_PARM(-1, null);
                    break;
                }
            case 11:
                {
                    // Start and stop recording share this branch. Both record timeouts are
                    // removed, whichever command is pending.
                    wifiCtl.tcpState = tcp_idle;
                    WifiThreadHandler.removeMessages(4105);
                    WifiThreadHandler.removeMessages(4106);
                    switch(checkCmdRsltCode(cmdData)){
                        case 0:
                            rx_CMD_ID_MOVIE_RECORD(0,null);
                            // Only a successful stop (mRecStatus 3) re-queries status. That
                            // query's second line posts -1879048168 because wifi_cur_state is 530.
                            if(mRecStatus == 3){
                                QueryStatus();
                            }
                            break;
                        case 1:
                            rx_CMD_ID_MOVIE_RECORD(12,null);
                            break;
                        case 2:
                            rx_CMD_ID_MOVIE_RECORD(9,null);
                            break;
                        case 3:
                            rx_CMD_ID_MOVIE_RECORD(-2147459068,null);
                            break;
                        case 10:
                            rx_CMD_ID_MOVIE_RECORD(3,null);
                            break;
                        case 11:
                            // Camera result 11 posts two codes directly instead of going through
                            // rx_CMD_ID_MOVIE_RECORD.
                            SendMessageToHandler(-1879048163);
                            SendMessageToHandler(-1879048165);
                            break;
                        default:
                            rx_CMD_ID_MOVIE_RECORD(-1,null);
                            break;
                    }
                    break;
                }
            default:
                break;
                
        	}//end switch tcpState
        }
    }
    
    //*****************************
    private void  UpdateWifInfo(int paramID,long paramValue,long available,long visible)
    {	
    	// Writes one parameter's value and masks into mAofWiFiInfo. Ids 8, 10, 13 and 18 narrow
    	// the long arguments to int, while 11 keeps them long because movie-size flags need more
    	// than 32 bits. For id 25 only the value is stored, and other ids are ignored.
    	switch(paramID){
            case 8:
            {
                AofCameraController.mAofWiFiInfo.wb.available = (int)available;
                AofCameraController.mAofWiFiInfo.wb.visible = (int)visible;
                AofCameraController.mAofWiFiInfo.wb.value = (int)paramValue;
            }; break;
            case 10:
            {
                AofCameraController.mAofWiFiInfo.cap_size.available = (int)available;
                AofCameraController.mAofWiFiInfo.cap_size.visible = (int)visible;
                AofCameraController.mAofWiFiInfo.cap_size.value = (int)paramValue;
                
                // A capture size with non-zero available also sets cs_aspectratio: 0x20 or 0x4000
                // give 1, 0x400 gives 3, and any other value keeps the previous ratio. Zero masks,
                // as passed for the inactive mode, leave the ratio alone.
                if(available != 0)
                {
                	switch(AofCameraController.mAofWiFiInfo.cap_size.value)
                	{
                		case 32:
                		case 16384:
                			AofCameraController.mAofWiFiInfo.cs_aspectratio = 1;
                			break;
                		case 1024:
                			AofCameraController.mAofWiFiInfo.cs_aspectratio = 3;
                			break;
                		default:
                			break;
                	}
                }
            }; break;
            case 11:
            {
                AofCameraController.mAofWiFiInfo.mov_size.available = available;
                AofCameraController.mAofWiFiInfo.mov_size.visible = visible; 
                AofCameraController.mAofWiFiInfo.mov_size.value = paramValue;
                //set aspect ratio for video
                if(available != 0)
                {
                	// For movie sizes, 17179869184 and 8589934592 give ratio 1, and every other
                	// value, including 0, gives 3. The break leaves the switch before the ratio-1
                	// line.
                	if(paramValue != 17179869184L && paramValue != 8589934592L)
                	{
                		AofCameraController.mAofWiFiInfo.cs_aspectratio = 3;
                		break;
                	}
                	AofCameraController.mAofWiFiInfo.cs_aspectratio = 1;
                }
            }; break;
            case 13:
            {
                AofCameraController.mAofWiFiInfo.fov.available = (int)available;
                AofCameraController.mAofWiFiInfo.fov.visible = (int)visible;
                AofCameraController.mAofWiFiInfo.fov.value = (int)paramValue;
            }; break;
            case 18:
            {
                AofCameraController.mAofWiFiInfo.cap_op_mode.available = (int)available;
                AofCameraController.mAofWiFiInfo.cap_op_mode.visible = (int)visible;
                AofCameraController.mAofWiFiInfo.cap_op_mode.value = (int)paramValue;
            }; break;
            case 25:
            {
                AofCameraController.mAofWiFiInfo.burst_cap = (int)paramValue;
            }; break;
            default:
                break;
           }
        }//end of UpdateWifInfo()
   
    /**
     * Maps a shared flag value to the camera index for ids 8, 10, 11, 13 and 18, the reverse of
     * covertValue_DV122ToCommon; for example, movie size 524288 becomes 3. Unmatched values and
     * other ids return the value cast to int, which keeps only the low 32 bits of a large long.
     */
    private int covertValue_CommonToDV122(int paramID,long paramValue)
    {	
        int dscValue = (int) paramValue;
        switch(paramID)
        {
            case 8:
            {
                if(paramValue == 1){
                    dscValue = 0x00;
                } else if(paramValue == 2){
                    dscValue = 0x01;
                } else if(paramValue == 4){
                    dscValue = 0x02;
                } else if(paramValue == 16){
                    dscValue = 0x03;
                } else if(paramValue == 8192){
                    dscValue = 0x04;
                }
            }; break;
            case 10:
            {
                if(paramValue == 16384){
                   dscValue = 0;
                }else if(paramValue == 1024){
                   dscValue = 1;
                }else if(paramValue == 32){
                   dscValue = 2;
                }
            }; break;
            case 11:
            {
                if(paramValue == 4194304L){
                    dscValue = 0;
                }else if(paramValue == 17179869184L){
                    dscValue = 1;
                }else if(paramValue == 8589934592L){
                    dscValue = 2;
                }else if(paramValue == 524288L){
                    dscValue = 3;
                }else if(paramValue == 262144L){
                    dscValue = 4;
                }else if(paramValue == 32768L){
                    dscValue = 5;
                }else if(paramValue == 65536L){
                    dscValue = 6;
                }
            }; break;
            case 13:
            {
                if(paramValue == 1){
                    dscValue = 0;
                }else if(paramValue == 2){
                    dscValue = 1;
                }else if(paramValue == 4){
                    dscValue = 2;
                }else if(paramValue == 8){
                    dscValue = 3;
                }
            }; break;
            case 18:
            {
                if(paramValue == 0x0001){
                    dscValue = 0;
                }else if(paramValue == 0x0040){
                    dscValue = 1;
                }
            }; break;
            default:
                break;
           }
        return dscValue;
        }//end of covertValue_CommonToDV122()
    //*****************************
    private long covertValue_DV122ToCommon(int paramID,int dvParamValue)
    {	
        // Maps a camera index to the shared flag. An unknown index gives 0, except for id 18,
        // where anything other than 1 or 3 gives 0x01. Round trip: white-balance index 3 becomes
        // 16, and covertValue_CommonToDV122(8, 16) gives 3 again. Id 18 has no reverse for 0x1000,
        // which passes back through as 4096.
        long ret = 0;
        switch(paramID)
        {
            case 8:
            {
                switch (dvParamValue)
                {
                    case 0:
                        ret = (long)1;
                        break;
                    case 1:
                        ret = (long)2;
                        break;
                    case 2:
                        ret = (long)4;
                        break;
                    case 3:
                        ret = (long)16;
                        break;
                    case 4:
                        ret = (long)8192;
                        break;
                    default:
                        break;
                }
            }; break;
            case 10:
            {
                switch (dvParamValue)
                {
                    case 0:
                        ret = (long)0x4000;
                        break;
                    case 1:
                        ret = (long)0x400;
                        break;
                    case 2:
                        ret = (long)0x20;
                        break;
                    default:
                        break;
                }
            }; break;
            case 11:
            {
                switch (dvParamValue)
                {
                    case 0:
                        ret = 4194304L;
                        break;
                    case 1:
                        ret = 17179869184L;
                        break;
                    case 2:
                        ret = 8589934592L;
                        break;
                    case 3:
                        ret = 524288L;
                        break;
                    case 4:
                        ret = 262144L;
                        break;
                    case 5:
                        ret = 32768L;
                        break;
                    case 6:
                        ret = 65536L;
                        break;
                    default:
                        break;
                }
            }; break;
            case 13:
            {
                switch (dvParamValue)
                {
                    case 0:
                        ret = (long)0x01;
                        break;
                    case 1:
                        ret = (long)0x02;
                        break;
                    case 2:
                        ret = (long)0x04;
                        break;
                    case 3:
                        ret = (long)0x08;
                        break;
                    default:
                        break;
                }
            }; break;
            case 18:
            {
                switch (dvParamValue)
                {
                    case 1:
                        ret = (long)0x40;
                        break;
                    case 3:
                        ret = (long)0x1000;
                        break;
                    default:
                        ret = (long)0x01;
                        break;
                }
            }; break;
            default:
                break;
           }
        return ret;
        }
}
