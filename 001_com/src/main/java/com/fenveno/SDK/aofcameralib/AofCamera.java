/*
 * Wraps a Wi-Fi camera link for an Android app: one of two comm thread types is started, and
 * almost every public call either posts a Runnable to that thread's Handler or reads state that
 * AofCameraController keeps in static fields. Commands are checked against the thread's
 * wifiTCP_connected flag and run later on the comm thread, so callers get no direct result;
 * outcomes arrive through registered Handlers or by polling getters such as GetCameraPara_value.
 * The protocol stored in wifi_com_type decides how download and delete URLs are built and whether
 * entering playback blocks. Stopping joins a helper thread that shuts the link down, then drops
 * the thread reference and the cached URL key. Parameter getters repackage controller data into
 * Aof_ParaInfo objects for display.
 */
package com.fenveno.SDK.aofcameralib;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

/**
 * Holds at most one comm thread at a time. Most command methods read wifiThread.wifiTCP_connected
 * directly, so they expect WifiCommandStart or WifiCommandStart122 to have run first.
 */
public class AofCamera {

	private static final String LOG_TAG = "AofCamera";


    public int DeviceID = 0;

    /**
     * Passed to each new comm thread at construction; further handlers are added through
     * CameraHandler_Register.
     */
    private Handler parentMsgHandler = null;
    /**
     * Used only to reach the location service in GetGPS.
     */
    private Context mainContext = null;

    /**
     * The running comm thread, or null when none is started. The start methods create one only
     * when this is null, and each stop path sets it back to null.
     */
    WifiComm wifiThread = null;
    /**
     * Same object as wifiThread when the 122 protocol was started, kept with its own type so
     * PB_State can be reached.
     */
    private WifiComm122 wifiThread122 = null;
    /**
     * Protocol of the last start call, wifi_protocol_common or wifi_protocol_122; read by the URL
     * builders, CameraEnterPlayback and GetWifiProtocolType.
     */
    private byte wifi_com_type = 0;

    private static final byte wifi_protocol_common = 0;
    private static final byte wifi_protocol_122 = 1;

    /**
     * Query suffix for common-protocol URLs, fetched lazily from CameraGetHttp_EncryptURL and
     * reset to null by StopWifiComm so a new connection fetches its own.
     */
    private String encrypt_str = null;
    private AofCameraController mAofCameraController = null;

    public String mDSCSSID = "";
    public String mMAC;
    public String mNetMask;
    /**
     * Camera host used to build every HTTP URL through HttpHost and returned as the FTP address;
     * deAofCamera sets it to null.
     */
    public String mServerAddr;
    public String mCommandPort;
    public String mMediaPort;
    public String mEndianness;
    public String mModelName;
    public String mProductName;
    public String mType;
    /**
     * 连接wifi
     */
    public void WifiCommandStart() {
        // The protocol is recorded before the thread check. When a thread already exists no new
        // one is created, so a second call does not open a second link.
        wifi_com_type = wifi_protocol_common;
        if(null == wifiThread) {
            wifiThread = new WifiComm(this, parentMsgHandler);
            wifiThread.start();
        }
    }

    /**
     * 连接wifi
     */
    public void WifiCommandStart122() {
        wifi_com_type = wifi_protocol_122;
        if(null == wifiThread) {
            // Only the 122 thread type has PB_State, so the typed reference is stored next to the
            // shared one before the thread starts.
            wifiThread122 = new WifiComm122(this, parentMsgHandler);
            wifiThread = wifiThread122;
            wifiThread.start();
        }
    }

    /**
     * 停止wifi
     */
    private void StopWifiComm() {
        // WifiCommStop runs on a helper thread and join blocks the caller until it returns, so the
        // link is shut down before the reference is dropped. If the join is interrupted the trace
        // is printed and the fields are cleared anyway.
        if(wifiThread != null) {

	        cStopWifiComm mStopThread = new cStopWifiComm(this);
	        mStopThread.start();
	        try {
				mStopThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        }
        wifiThread = null;
        // Clearing the cached key makes the next common-protocol URL build fetch it again from the
        // controller.
        encrypt_str = null;
    }

    /**
     * Stops the link without clearing mServerAddr or the handler list.
     */
    public void AofCameraStop() {
        StopWifiComm();
        wifiThread = null;
    }

    /**
     * Helper thread whose only work is calling WifiCommStop; it reads the outer wifiThread field,
     * not the aofCamera it stores.
     */
    public class cStopWifiComm extends Thread {
    	
    	final AofCamera aofCamera;

		public cStopWifiComm(AofCamera aofCamera) {
			super();
			this.aofCamera = aofCamera;
		}
		@Override
		public void run() {
			wifiThread.WifiCommStop();
		}
    }
    
    /**
     * No comm thread starts here; MsgInfo_Setup refills the shared name table.
     */
    public AofCamera(Context context, Handler handler) {
        parentMsgHandler = handler;
        mainContext = context;
        MsgInfo_Setup();
    }

    /**
     * Full teardown: stops the link and clears the host that the URL builders and CameraGetFtpIP
     * use.
     */
    public void deAofCamera() {
        StopWifiComm();

        mServerAddr = null;
        CameraHandler_RemoveAll();
    }

    /**
     * Stops only the link and keeps mServerAddr, unlike deAofCamera.
     */
    public void deAofCameraTCP() {
        StopWifiComm();
    }

    /**
     * Static, so one table serves all instances and MsgInfo_GetString works without one; each
     * constructor clears it and puts back the same entries.
     */
    private static HashMap<Integer,String> MsgInfoArr = new HashMap<>();

    private void MsgInfo_Setup() {
        MsgInfoArr.clear();

        MsgInfoArr.put(256, "ServerConnected");
        MsgInfoArr.put(4096, "wait_sessionAckTimeout");
        MsgInfoArr.put(4097, "wait_dscStatusTimeout");
        MsgInfoArr.put(4098, "wait_dscParaTimeout");
        MsgInfoArr.put(4099, "wait_AckResponseTimeout");
        MsgInfoArr.put(8192, "tcp_connect_fail");
        MsgInfoArr.put(12288, "ftp_connect_fail");

        MsgInfoArr.put(40961, "SYN_REQUEST");
        MsgInfoArr.put(40962, "SYN_HEARTBEAT");
        MsgInfoArr.put(40963, "SYN_NOTIFY");
        MsgInfoArr.put(40964, "ACK_RESPONSE");
        MsgInfoArr.put(40965, "ACK_SUCCESS");
        MsgInfoArr.put(40966, "ACK_BUSY");
        MsgInfoArr.put(40967, "ACK_FAIL");
        MsgInfoArr.put(40968, "ACK_SESSION_OK");
        MsgInfoArr.put(40969, "ACK_SESSION_FAIL");
        MsgInfoArr.put(40982, "ACK_LENS_OK");
        MsgInfoArr.put(40983, "ACK_LENS_BUSY");
        MsgInfoArr.put(40984, "ACK_LENS_FAIL");
    }

    /**
     * Returns the name for a message ID, or an empty string for any ID not in the table; for
     * example 4096 gives wait_sessionAckTimeout and 5 gives an empty string.
     */
    public static String MsgInfo_GetString(int MsgID) {
        return MsgInfoArr.get(MsgID)==null?"":MsgInfoArr.get(MsgID);
    }
    
    /**
     * Does nothing without a thread or a connection. Under the common protocol it returns right
     * after posting; under protocol 122 it also blocks the caller until the result flag changes.
     */
    public void CameraEnterPlayback(final int cameraPhoneSel) {
    	if(null != wifiThread) {
	        if (wifiThread.wifiTCP_connected) {
	            // PB_State is zeroed before posting so the wait below cannot see a value left by
	            // an earlier request.
	            if(wifi_com_type == wifi_protocol_122)
	                wifiThread122.PB_State = 0;
	            wifiThread.WifiThreadHandler.post(new Runnable() {
	                @Override
	                public void run() {
	                    wifiThread.EnterPlayback(cameraPhoneSel);
	                }
	            });
	            if(wifi_com_type == wifi_protocol_122) {
	                // Blocks the calling thread in 10 ms steps with no upper limit until the comm
	                // thread sets PB_State to a nonzero value. It waits only for a request that
	                // was posted.
	                while (wifiThread122.PB_State == 0){
	                    try {
	                        Thread.sleep(10);
	                    } catch (InterruptedException e) {
	                        e.printStackTrace();
	                    }
	                }
	            }
	        }
    	}
    }

    /**
     * Like the other command methods below, this posts work only when connected and otherwise does
     * nothing; any outcome reaches registered Handlers, not the caller.
     */
    public void CameraEnterLiveView() {
        if(wifiThread.wifiTCP_connected) {
            wifiThread.WifiThreadHandler.post( new Runnable() {
                @Override
                public void run() {
                    wifiThread.EnterLiveView();
                }
            } );
        }
    }

    public void CameraSetCaptureMode() {
        if(wifiThread.wifiTCP_connected) {
            wifiThread.WifiThreadHandler.post( new Runnable() {
                @Override
                public void run() {
                    wifiThread.SetLiveModeCapture();
                }
            } );
        }
    }

    public void CameraSetRecordMode() {
        if(wifiThread.wifiTCP_connected) {
            wifiThread.WifiThreadHandler.post( new Runnable() {
                @Override
                public void run() {
                    wifiThread.SetLiveModeRecord();
                }
            } );
        }
    }

    public void CameraSetLoopRecordMode() {
        if(wifiThread.wifiTCP_connected) {
            wifiThread.WifiThreadHandler.post( new Runnable() {
                @Override
                public void run() {
                    wifiThread.SetLiveModeLoopRecord();
                }
            } );
        }
    }

    /**
     * The posted task reads the phone location and sends it with SetGPS2DSC; no other command is
     * posted here. GetGPS runs on the comm thread, so the location lookup does not block the
     * caller.
     */
    public void CameraCapture() {
        if(wifiThread.wifiTCP_connected) {
            wifiThread.WifiThreadHandler.post( new Runnable() {
                @Override
                public void run() {
                    final AofCameraController.AofGPSInfo gps = GetGPS();
                    wifiThread.SetGPS2DSC(gps);
                }
            } );
        }
    }

    public void CameraStopCapture() {
        if(wifiThread.wifiTCP_connected) {
            wifiThread.WifiThreadHandler.post( new Runnable() {
                @Override
                public void run() {
                    wifiThread.SetStopCapture();
                }
            } );
        }
    }

    public void CameraStartRecord() {
        if(wifiThread.wifiTCP_connected) {
            wifiThread.WifiThreadHandler.post( new Runnable() {
                @Override
                public void run() {
                    wifiThread.SetStartRecord();
                }
            } );
        }
    }

    public void CameraStopRecord() {
        if(wifiThread.wifiTCP_connected) {
            wifiThread.WifiThreadHandler.post( new Runnable() {
                @Override
                public void run() {
                    wifiThread.SetStopRecord();
                }
            } );
        }
    }

    /**
     * Reads the status kept by the controller; 0 when disconnected, which a caller cannot tell
     * apart from a real zero. CameraGetMovieTime follows the same rule.
     */
    public int CameraGetCapNum() {
        return (wifiThread.wifiTCP_connected) ?(int)AofCameraController.mAofDSCStatus.getCaptureNumber() : 0;
    }

    public int CameraGetMovieTime() {
        return (wifiThread.wifiTCP_connected) ?(int)AofCameraController.mAofDSCStatus.getRemainingRecordTime() : 0;
    }

    /**
     * Returns the controller's shared status object itself, or null when disconnected.
     */
    public AofDSCStatus CameraGetDSCStatus() {
        return (wifiThread.wifiTCP_connected) ?AofCameraController.mAofDSCStatus : null;
    }

    public void CameraReStartSession() {
        if(wifiThread.wifiTCP_connected) {
            wifiThread.WifiThreadHandler.post( new Runnable() {
                @Override
                public void run() {
                    wifiThread.ReStartSession();
                }
            } );
        }
    }

    /**
     * No range check is done here; the ID and value pass unchanged to SetDscPara on the comm
     * thread.
     */
    public void CameraSetDscPara(final int dsc_para_id, final long dsc_para_value) {
        if(wifiThread.wifiTCP_connected) {
            wifiThread.WifiThreadHandler.post( new Runnable() {
                @Override
                public void run() {
                    wifiThread.SetDscPara(dsc_para_id, dsc_para_value);
                }
            } );
        }
    }

    public boolean CameraIsDscPhoneConnected() {
        return (wifiThread.wifiTCP_connected) ? wifiThread.IsDscPhoneConnected() : false;
    }

    /**
     * The one connection check here that tolerates a missing thread: it returns false when none
     * exists.
     */
    public boolean CameraIsDSCReachable() {
        if(null != wifiThread)
        	return (wifiThread.wifiTCP_connected) ;
        else
        	return false;
    }

    public void CameraDSC_CAP_OPERAT_MODE(final int OP_MODE) {
        if(wifiThread.wifiTCP_connected) {
            wifiThread.WifiThreadHandler.post( new Runnable() {
                @Override
                public void run() {
                    wifiThread.SetDSC_CAP_OPERAT_MODE(OP_MODE);
                }
            } );
        }
    }

    public void CameraDSC_SetZoomStatus(final int status) {
        if(wifiThread.wifiTCP_connected) {
            wifiThread.WifiThreadHandler.post( new Runnable() {
                @Override
                public void run() {
                    wifiThread.SetLens(status);
                }
            } );
        }
    }

    /**
     * x and y pass unchanged to SetTouchFocus; the GetCameraFocus getters read the controller's
     * setfocus record.
     */
    public void CameraDSC_SetTouchFocus(final int x, final int y) {
        if(wifiThread.wifiTCP_connected) {
            wifiThread.WifiThreadHandler.post( new Runnable() {
                @Override
                public void run() {
                    wifiThread.SetTouchFocus(x, y);
                }
            } );
        }
    }

    /**
     * Maps a parameter ID to the current value in the controller's shared AofWiFiInfo. Returns -1
     * when disconnected or for an ID without a case, such as 5 or 31. IDs 1-4, 6-18, 26 and 33
     * read the value field of a nested object, 30 reads eis.on, and the rest read a plain field;
     * for example ID 2 returns iso.value.
     */
    public long GetCameraPara_value(int Para_ID) {
        long parainfo=-1;
        if (wifiThread.wifiTCP_connected) {
            switch (Para_ID) {
                case 1:
                    parainfo = AofCameraController.mAofWiFiInfo.ev.value;
                    break;
                case 2:
                    parainfo = AofCameraController.mAofWiFiInfo.iso.value;
                    break;
                case 3:
                    parainfo = AofCameraController.mAofWiFiInfo.shutter.value;
                    break;
                case 4:
                    parainfo = AofCameraController.mAofWiFiInfo.aperture.value;
                    break;
                case 6:
                	parainfo = AofCameraController.mAofWiFiInfo.period_cap.value;
                	break;
                case 7:
                	parainfo = AofCameraController.mAofWiFiInfo.time_lapse.value;
                    break;
                case 8:
                    parainfo = AofCameraController.mAofWiFiInfo.wb.value;
                    break;
                case 9:
                    parainfo = AofCameraController.mAofWiFiInfo.flash.value;
                    break;
                case 10:
                    parainfo = AofCameraController.mAofWiFiInfo.cap_size.value;
                    break;
                case 11:
                    parainfo = AofCameraController.mAofWiFiInfo.mov_size.value;
                    break;
                case 12:
                    parainfo = AofCameraController.mAofWiFiInfo.img_quality.value;
                    break;
                case 13:
                    parainfo = AofCameraController.mAofWiFiInfo.fov.value;
                    break;
                case 14:
                    parainfo = AofCameraController.mAofWiFiInfo.color_filter.value;
                    break;
                case 15:
                    parainfo = AofCameraController.mAofWiFiInfo.scene.value;
                    break;
                case 16:
                    parainfo = AofCameraController.mAofWiFiInfo.cap_mode.value;
                    break;
                case 17:
                    parainfo = AofCameraController.mAofWiFiInfo.self_cap_mode.value;
                    break;
                case 18:
                    parainfo = AofCameraController.mAofWiFiInfo.cap_op_mode.value;
                    break;
                case 19:
                    parainfo = AofCameraController.mAofWiFiInfo.blink;
                    break;
                case 20:
                    parainfo = AofCameraController.mAofWiFiInfo.ascn;
                    break;
                case 21:
                    parainfo = AofCameraController.mAofWiFiInfo.cs_aspectratio;
                    break;
                case 22:
                    parainfo = AofCameraController.mAofWiFiInfo.face_detect;
                    break;
                case 23:
                    parainfo = AofCameraController.mAofWiFiInfo.save_raw;
                    break;
                case 24:
                    parainfo = AofCameraController.mAofWiFiInfo.animal_cap;
                    break;
                case 25:
                    parainfo = AofCameraController.mAofWiFiInfo.burst_cap;
                    break;
    			case 26:
                    parainfo = AofCameraController.mAofWiFiInfo.loop_record.value;
    				break;
    			case 27:
    				parainfo = AofCameraController.mAofWiFiInfo.motion_detect;
    				break;
                case 28:
                    parainfo = AofCameraController.mAofWiFiInfo.unfold_mode;
                    break;
    			case 29:
    				parainfo = AofCameraController.mAofWiFiInfo.notify_g_sensor;
    				break;
    			case 30:
    				parainfo = AofCameraController.mAofWiFiInfo.eis.on;
    				break;
                case 32:
                    parainfo = AofCameraController.mAofWiFiInfo.mNightView_Enable;
                    break;
                case 33:
                    parainfo = AofCameraController.mAofWiFiInfo.mResAspectRatio.value;
                    break;
            }
        }
        return parainfo;
    }

    /**
     * Returns the stored option object itself, not a copy, so a caller sees later updates and its
     * own changes reach the shared state. It covers fewer IDs than GetCameraPara_value: 5 (zoom)
     * appears only here, IDs 19-25 return null, and every ID returns null while disconnected.
     */
    public Object CameraDSC_GetParaInfo(int Para_ID) {
        if(wifiThread.wifiTCP_connected) {
            switch(Para_ID) {
                case 11:
                    return AofCameraController.mAofWiFiInfo.mov_size;
                case 10:
                    return AofCameraController.mAofWiFiInfo.cap_size;
                case 9:
                    return AofCameraController.mAofWiFiInfo.flash;
                case 7:
                    return AofCameraController.mAofWiFiInfo.time_lapse;
                case 17:
                    return AofCameraController.mAofWiFiInfo.self_cap_mode;
                case 14:
                    return AofCameraController.mAofWiFiInfo.color_filter;
                case 18:
                    return AofCameraController.mAofWiFiInfo.cap_op_mode;
                case 8:
                    return AofCameraController.mAofWiFiInfo.wb;
                case 13:
                    return AofCameraController.mAofWiFiInfo.fov;
                case 1:
                    return AofCameraController.mAofWiFiInfo.ev;
                case 2:
                    return AofCameraController.mAofWiFiInfo.iso;
                case 3:
                    return AofCameraController.mAofWiFiInfo.shutter;
                case 4:
                    return AofCameraController.mAofWiFiInfo.aperture;
                case 15:
                    return AofCameraController.mAofWiFiInfo.scene;
                case 12:
                    return AofCameraController.mAofWiFiInfo.img_quality;
                case 16:
                    return AofCameraController.mAofWiFiInfo.cap_mode;
                case 26:
                    return AofCameraController.mAofWiFiInfo.loop_record;
                case 5:
                    return AofCameraController.mAofWiFiInfo.zoom;
                case 6:
                    return AofCameraController.mAofWiFiInfo.period_cap;
                case 30:
                    return AofCameraController.mAofWiFiInfo.eis;
            }
        }
        return null;
    }

    /**
     * Each handler method forwards to the comm thread's handler list and does nothing when no
     * thread exists, so registration has to follow a start call.
     */
    public void CameraHandler_Register(Handler handler) {
        if(wifiThread != null) {
            wifiThread.WifiMsgHandler_Register(handler);
        }
    }

    public void CameraHandler_RemoveAll() {
        if(wifiThread != null) {
            wifiThread.WifiMsgHandler_RemoveAll();
        }
    }

    public void CameraHandler_RemoveIndx(int indx) {
        if(wifiThread != null) {
            wifiThread.WifiMsgHandler_RemoveIndex(indx);
        }
    }

    public void CameraHandler_RemoveObj(Handler obj) {
        if(wifiThread != null) {
            wifiThread.WifiMsgHandler_RemoveObj(obj);
        }
    }

    /**
     * Posts the stop request, then blocks the caller while WaitThread polls. It returns when the
     * state changes, when the thread reference becomes null, or after 100 polls.
     */
    public void CameraStopSession() {
        if(wifiThread != null)
            if(wifiThread.wifiTCP_connected) {
                wifiThread.WifiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(wifiThread != null)
                            wifiThread.SetStopSession();
                    }
                });

                //直到接收异步消息
                WaitThread mWaitThread = new WaitThread();
                // Joining WaitThread's thread makes this method synchronous; an interrupt ends the
                // wait early with only a printed trace.
                try {
					mWaitThread.thread.join();
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
            }
    }

    /**
     * Its constructor starts its own thread, so creating one begins polling at once. The loop
     * checks wifiCtl.wifi_cur_state every 10 ms and stops when it differs from 532; waitCount caps
     * it at 100 polls, about 1 s plus scheduling delay.
     */
    class WaitThread implements Runnable {
        Thread thread;
        int waitCount;
        public WaitThread() {
            thread = new Thread(this);
            thread.start();
        }

        @Override
        public void run() {
            try {
                waitCount = 0;
                // wifiThread is reread on each pass, so a concurrent stop that nulls it ends the
                // wait.
                while((waitCount < 100) && (wifiThread != null)){
                    if(wifiThread.wifiCtl.wifi_cur_state != 532)
                        break;
                    Thread.sleep(10);
                    waitCount ++;
                }
            } catch (InterruptedException ex){}

        }
    }


    public void CameraRequestDefaultAPPName()
    {
        if (wifiThread.wifiTCP_connected)
        {
            wifiThread.WifiThreadHandler.post( new Runnable() {
                @Override
                public void run() {
                    wifiThread.GetDefaultAPPName();
                }
            });
        }
    }

    public void CameraSetDefaultAPPName(final String APPName)
    {
        if (wifiThread.wifiTCP_connected)
        {
            wifiThread.WifiThreadHandler.post( new Runnable() {
                @Override
                public void run() {
                    wifiThread.SetDefaultAPPName(APPName);
                }
            });
        }
    }

    /**
     * Reads the controller's static mNfcAAR without any connection check.
     */
    public String CameraGetAPPNameInTag()
    {
        return AofCameraController.mNfcAAR;
    }

    /**
     * Checks the reference before the flag, so it returns null instead of failing when no thread
     * exists; both download URL builders cache its result.
     */
    public String CameraGetHttp_EncryptURL() {
        return (wifiThread != null && wifiThread.wifiTCP_connected) ? AofCameraController.mKey :null;
    }

    public String CameraGetFtp_EncryptPwd() {
        return (wifiThread.wifiTCP_connected) ? AofCameraController.mFtpPwd :null;
    }

    /**
     * Returns the stored host whether connected or not; null after deAofCamera.
     */
    public String CameraGetFtpIP() {
        return (mServerAddr);
    }

    /**
     * Builds the location record sent with a capture. Altitude, latitude and longitude stay at
     * -255 when neither GPS nor network location is enabled or no last fix exists. Otherwise all
     * three come from the last known fix of the best enabled provider, which can be old because no
     * new fix is requested.
     */
    final AofCameraController.AofGPSInfo GetGPS(){

        // 1, init AofGPSInfo 无信号时的默认值
        AofCameraController.AofGPSInfo mGPS2DSC = wifiThread.mAofCameraController.new AofGPSInfo(-255,-255,-255);

        // 2, 判断GPS状态，确定是否可获取到位置信息
        LocationManager status = (LocationManager) (mainContext.getSystemService(Context.LOCATION_SERVICE));
        // Either provider being on is enough; getBestProvider with empty Criteria and enabledOnly
        // true then picks among the enabled providers.
        if (status.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) ||status.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER))
        {
            // 3. 获取LocationManager
            LocationManager locationManager = (LocationManager) (mainContext.getSystemService(Context.LOCATION_SERVICE));

            // 4. 获取GPS最优化的网络。
            String bestProvider = locationManager.getBestProvider(new Criteria(), true);

            // 5. 获取最后一次已知的最优定位网络。
            Location lastKnownLocation = locationManager.getLastKnownLocation(bestProvider);
            // A null last fix leaves the -255 defaults in place.
            if (lastKnownLocation != null){
                mGPS2DSC.altitude = lastKnownLocation.getAltitude();
                mGPS2DSC.latitude = lastKnownLocation.getLatitude();
                mGPS2DSC.longitude = lastKnownLocation.getLongitude();
            }
        }

        return mGPS2DSC;
    }

    /**
     * 获取整数部分
     * @param value：原始值
     * @return 返回整数部分
     */
    private int GetInteger(double value) {
        // The cast truncates toward zero: 12.7 gives 12 and -12.7 gives -12.
        return (int) value;
    }

    /**
     * 获取小数部分
     * @param value：原始值
     * @return 返回小数部分
     */
    private int GetDecimal(double value) {
        // Keeps eight decimal places of the fraction as an int, truncated and with the sign: 12.5
        // gives 50000000, 12.25 gives 25000000, and -12.5 gives -50000000.
        long tmp = (long) value;
        double d = (value - tmp);
        tmp = (long) (d*100000000);
        return (int)tmp;
    }

    /**
     * Every Java platform must support UTF-8, so the wrapped exception is not expected; malformed
     * bytes are replaced rather than raising an error.
     */
    private String byte2string(byte[] buffer) {
        String data = null;
        try {
            data = new String(buffer, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return data;
    }

    /**
     * Dispatches to the builders below and returns null when disconnected or for an ID without a
     * builder, such as 6 or 12.
     */
    public Aof_ParaInfo CameraGet_ParaInfo(int para_ID)
    {
        if (wifiThread.wifiTCP_connected) {
            switch (para_ID) {
                case 8:
                    return CameraGet_ParaInfo_WB();
                case 18:
                    return CameraGet_ParaInfo_OPMODE();
                case 1:
                    return CameraGet_ParaInfo_EV();
                case 2:
                    return CameraGet_ParaInfo_ISO();
                case 4:
                    return CameraGet_ParaInfo_APERTURE();
                case 10:
                    return CameraGet_ParaInfo_CSSIZE();
                case 11:
                    return CameraGet_ParaInfo_MOVIESIZE();
                case 17:
                    return CameraGet_ParaInfo_SELFTIMER();
                case 5:
                    return CameraGet_ParaInfo_ZOOM();
                case 13:
                    return CameraGet_ParaInfo_FOV();
                case 26:
                    return CameraGet_ParaInfo_LOOPRECORD();
                case 14:
                    return CameraGet_ParaInfo_COLORFILTER();
                case 7:
                    return CameraGet_ParaInfo_TIMELAPSEREC();
                case 9:
                    return CameraGet_ParaInfo_FLASH();
                case 3:
                    return CameraGet_ParaInfo_SHUTTER();
                case 21:
                	return CameraGet_ParaInfo_ASPECT();
                case 30:
                    return CameraGet_ParaInfo_EIS();
                case 32:
                    return CameraGet_ParaInfo_MOVIE_NUGHT_VIEW();
            }
        }
        return null;
    }

    /**
     * Each builder below casts what CameraDSC_GetParaInfo returns for its ID, so the cast must
     * match the field type in AofWiFiInfo. Bitwise types pass their visible and available masks,
     * and list types pass count, items and value.
     */
    public Aof_ParaInfo CameraGet_ParaInfo_OPMODE()
    {
        AofWiFiInfo.cBitWise32 mValue = (AofWiFiInfo.cBitWise32) CameraDSC_GetParaInfo(18);

        return new Aof_ParaInfo(18, "OP MODE", mValue.visible, mValue.available, mValue.value);
    }

    public Aof_ParaInfo CameraGet_ParaInfo_EV()
    {
        AofWiFiInfo.cEV mValue = (AofWiFiInfo.cEV) CameraDSC_GetParaInfo(1);

        return new Aof_ParaInfo(1, "EV Setup", mValue.count, mValue.items, mValue.value);
    }

    public Aof_ParaInfo CameraGet_ParaInfo_ISO()
    {
    	AofWiFiInfo.cISO mValue = (AofWiFiInfo.cISO) CameraDSC_GetParaInfo(2);

        return new Aof_ParaInfo(2, "ISO Setup", mValue.count, mValue.items, mValue.value);
    }

    public Aof_ParaInfo CameraGet_ParaInfo_SHUTTER()
    {
    	AofWiFiInfo.cShutter mValue = (AofWiFiInfo.cShutter) CameraDSC_GetParaInfo(3);

        return new Aof_ParaInfo(3, "Shutter Setup", mValue.count, mValue.items, mValue.value);
    }

    public Aof_ParaInfo CameraGet_ParaInfo_APERTURE()
    {
    	AofWiFiInfo.cAperture mValue = (AofWiFiInfo.cAperture) CameraDSC_GetParaInfo(4);

        return new Aof_ParaInfo(4, "Aperture Setup", mValue.count, mValue.items, mValue.value);
    }

    public Aof_ParaInfo CameraGet_ParaInfo_WB()
    {
        AofWiFiInfo.cBitWise32 mValue = (AofWiFiInfo.cBitWise32) CameraDSC_GetParaInfo(8);

        return new Aof_ParaInfo(8, "WB Setup", mValue.visible, mValue.available, mValue.value);
    }

    public Aof_ParaInfo CameraGet_ParaInfo_FLASH()
    {
        AofWiFiInfo.cBitWise32 mValue = (AofWiFiInfo.cBitWise32) CameraDSC_GetParaInfo(9);

        return new Aof_ParaInfo(9, "Flash Setup", mValue.visible, mValue.available, mValue.value);
    }

    public Aof_ParaInfo CameraGet_ParaInfo_CSSIZE()
    {
        AofWiFiInfo.cBitWise32 mValue = (AofWiFiInfo.cBitWise32) CameraDSC_GetParaInfo(10);

        return new Aof_ParaInfo(10, "Capture Size Setup", mValue.visible, mValue.available, mValue.value);
    }

    public Aof_ParaInfo CameraGet_ParaInfo_MOVIESIZE()
    {
        AofWiFiInfo.cBitWise64 mValue = (AofWiFiInfo.cBitWise64) CameraDSC_GetParaInfo(11);

        return new Aof_ParaInfo(11, "Movie Size Setup", mValue.visible, mValue.available, mValue.value);
    }

    public Aof_ParaInfo CameraGet_ParaInfo_SELFTIMER()
    {
        AofWiFiInfo.cBitWise32 mValue = (AofWiFiInfo.cBitWise32) CameraDSC_GetParaInfo(17);

        return new Aof_ParaInfo(17, "Self-timer Setup", mValue.visible, mValue.available, mValue.value);
    }

    /**
     * Zoom uses the constructor form that takes step counts, current positions and the
     * magnification split into integer and decimal parts; no ID or name is given.
     */
    public Aof_ParaInfo CameraGet_ParaInfo_ZOOM()
    {
        AofWiFiInfo.cZoom mValue = (AofWiFiInfo.cZoom) CameraDSC_GetParaInfo(5);
        return new Aof_ParaInfo(mValue.type, mValue.opt_step, mValue.dig_step, mValue.opt_curr_value, mValue.dig_curr_value, mValue.magnification_integer, mValue.magnification_decimal);
    }

    /**
     * Aspect ratio has no option object, so the plain value from GetCameraPara_value(21) is used,
     * which is -1 when disconnected.
     */
    public Aof_ParaInfo CameraGet_ParaInfo_ASPECT(){
    	long mAspectRatio = GetCameraPara_value(21);
    	return new Aof_ParaInfo(21, "Aspect ratio", mAspectRatio);
    }
    
    public Aof_ParaInfo CameraGet_ParaInfo_FOV()
    {
        AofWiFiInfo.cBitWise32 mValue = (AofWiFiInfo.cBitWise32)CameraDSC_GetParaInfo(13);

        return new Aof_ParaInfo(13, "FOV Setup", mValue.visible, mValue.available, mValue.value);
    }

    /**
     * Reads mNightView_Enable directly instead of through CameraDSC_GetParaInfo, and passes a
     * fixed 3L for both masks.
     */
    public Aof_ParaInfo CameraGet_ParaInfo_MOVIE_NUGHT_VIEW()
    {
        int mValue = AofCameraController.mAofWiFiInfo.mNightView_Enable;

        return new Aof_ParaInfo(32, "Night View Setup", 3L, 3L, mValue);
    }
    
    public Aof_ParaInfo CameraGet_ParaInfo_LOOPRECORD()
    {
        AofWiFiInfo.cBitWise64 mValue = (AofWiFiInfo.cBitWise64) CameraDSC_GetParaInfo(26);

        return new Aof_ParaInfo(26, "Loop Record Setup", mValue.visible, mValue.available, mValue.value);
    }

    public Aof_ParaInfo CameraGet_ParaInfo_COLORFILTER()
    {
        AofWiFiInfo.cBitWise64 mValue = (AofWiFiInfo.cBitWise64) CameraDSC_GetParaInfo(14);

        return new Aof_ParaInfo(14, "Color Filter Setup", mValue.visible, mValue.available, mValue.value);
    }

    public Aof_ParaInfo CameraGet_ParaInfo_TIMELAPSEREC()
    {
        AofWiFiInfo.cTimeElapse mValue = (AofWiFiInfo.cTimeElapse) CameraDSC_GetParaInfo(7);

        return new Aof_ParaInfo(7, "Time Lapse Rec Setup", mValue.count, mValue.items, mValue.value);
    }

    /**
     * Builds a fixed two-choice list where 1 means OFF and 2 means ON, so any other on value shows
     * as OFF. The object is created with ID -1 and then given 30.
     */
    public Aof_ParaInfo CameraGet_ParaInfo_EIS()
    {
        AofWiFiInfo.cEisMode mValue = (AofWiFiInfo.cEisMode) CameraDSC_GetParaInfo(30);
        Aof_ParaInfo mAof_ParaInfo;

        mAof_ParaInfo = new Aof_ParaInfo(-1, "EIS", mValue.on);

        mAof_ParaInfo.Para_ID = 30;
        mAof_ParaInfo.Current_Value = mValue.on;
        mAof_ParaInfo.Current_Content = (mValue.on == 2) ? "ON" : "OFF";

        // Selectable only when the camera reports 2; for example, selectable 1 gives para_state
        // false.
        mAof_ParaInfo.para_state = (mValue.selectable == 2);
        mAof_ParaInfo.item_count = 2;
        mAof_ParaInfo.Para_Support_Content_List = new String[mAof_ParaInfo.item_count];
        mAof_ParaInfo.Para_Support_Content_List[0] = "OFF";
        mAof_ParaInfo.Para_Support_Content_List[1] = "ON";

        mAof_ParaInfo.Para_Support_List = new long[mAof_ParaInfo.item_count];
        mAof_ParaInfo.Para_Support_List[0] = 1;
        mAof_ParaInfo.Para_Support_List[1] = 2;

        mAof_ParaInfo.Para_Value_Content_List = new String[mAof_ParaInfo.item_count];
        mAof_ParaInfo.Para_Value_Content_List[0] = "OFF";
        mAof_ParaInfo.Para_Value_Content_List[1] = "ON";

        mAof_ParaInfo.Para_Value_List = new long[mAof_ParaInfo.item_count];
        mAof_ParaInfo.Para_Value_List[0] = 1;
        mAof_ParaInfo.Para_Value_List[1] = 2;
        
        return mAof_ParaInfo;
    }

    public void Camera_GetPrivateProfile() {
        if(wifiThread.wifiTCP_connected) {
            wifiThread.WifiThreadHandler.post( new Runnable() {
                @Override
                public void run() {
                    wifiThread.GetPrivateProfile();
                }
            } );
        }
    }

    /**
     * Returns the controller's stored profile object, or null when disconnected;
     * Camera_GetPrivateProfile only posts the request.
     */
    public AofPrivateProfile Camera_GetPrivateProfileData() {
        return wifiThread.wifiTCP_connected ? AofCameraController.mAofPrivateProfile : null;
    }

    /**
     * The three overloads post password and time together, the password alone, or the time alone.
     * The byte array is captured by reference, so changing it before the task runs changes what is
     * sent.
     */
    public void Camera_SetPrivateProfile(final byte[] Password, final int power_saving_time) {
        if(wifiThread.wifiTCP_connected) {
            wifiThread.WifiThreadHandler.post( new Runnable() {
                @Override
                public void run() {
                    wifiThread.SetPrivateProfile(Password, power_saving_time);
                }
            } );
        }
    }

    public void Camera_SetPrivateProfile(final byte[] Password) {
        if(wifiThread.wifiTCP_connected) {
            wifiThread.WifiThreadHandler.post( new Runnable() {
                @Override
                public void run() {
                    wifiThread.SetPrivateProfile(Password);
                }
            } );
        }
    }

    public void Camera_SetPrivateProfile(final int power_saving_time) {
        if(wifiThread.wifiTCP_connected) {
            wifiThread.WifiThreadHandler.post( new Runnable() {
                @Override
                public void run() {
                    wifiThread.SetPrivateProfile(power_saving_time);
                }
            } );
        }
    }

    /**
     * Sets the Wi-Fi off timer, separate from the power-off timer that the overloads above set.
     */
    public void Camera_SetPrivateProfileWifi(final int wifi_saving_time) {
        if(wifiThread.wifiTCP_connected) {
            wifiThread.WifiThreadHandler.post( new Runnable() {
                @Override
                public void run() {
                    wifiThread.SetPrivateProfileWifi(wifi_saving_time);
                }
            } );
        }
    }

    /**
     * The index array is captured by reference, like the profile password; the overload below
     * posts a single index.
     */
    public void Camera_SetDeleteFile(final int[] index_list) {
        if(wifiThread.wifiTCP_connected) {
            wifiThread.WifiThreadHandler.post( new Runnable() {
                @Override
                public void run() {
                    wifiThread.SetDeleteFle(index_list);
                }
            } );
        }
    }

    public void Camera_SetDeleteFile(final int index) {
        if(wifiThread.wifiTCP_connected) {
            wifiThread.WifiThreadHandler.post( new Runnable() {
                @Override
                public void run() {
                    wifiThread.SetDeleteFle(index);
                }
            } );
        }
    }

    /**
     * Only protocol 122 builds delete URLs; the common protocol gets an empty string. delete_file
     * follows the host with no slash added, so it must start with one.
     */
    public String GetDeleteUrl (String delete_file){
        return (wifi_com_type == wifi_protocol_common) ?"":
                "http://" + HttpHost(mServerAddr) + delete_file + ".delete.chipsipcmd";
    }

    public void Camera_SetRegenThmScnFle(final int[] index_list, final int regen_mode) {
        if(wifiThread.wifiTCP_connected) {
            wifiThread.WifiThreadHandler.post( new Runnable() {
                @Override
                public void run() {
                    wifiThread.SetRegenThmScnFle(index_list, regen_mode);
                }
            } );
        }
    }

    public void Camera_SetRegenThmScnFle(final int index, final int regen_mode) {
        if(wifiThread.wifiTCP_connected) {
            wifiThread.WifiThreadHandler.post( new Runnable() {
                @Override
                public void run() {
                    wifiThread.SetRegenThmScnFle(index, regen_mode);
                }
            } );
        }
    }

    /**
     * These three profile getters read the last stored profile and return null or -1 when
     * disconnected.
     */
    public String Camera_GetPassword() {
        return wifiThread.wifiTCP_connected ? AofCameraController.mAofPrivateProfile.passwd : null;
    }

    public int Camera_GetCurPowerOffValue() {
        return wifiThread.wifiTCP_connected ? AofCameraController.mAofPrivateProfile.power_saving_time.value : -1;
    }

    public int Camera_GetCurWifiOffValue() {
        return wifiThread.wifiTCP_connected ? AofCameraController.mAofPrivateProfile.wifi_saving_time.value : -1;
    }

    /**
     * Turns the power-off timer list into display entries. Each item and the current value are
     * divided by 60 with integer division and labeled min, and 0 becomes Off: 300 gives 5 min, 90
     * gives 1 min. para_state is true only when count is nonzero; the method returns null when
     * disconnected.
     */
    public Aof_ParaInfo Camera_GetPowerSavingInfo() {
        Aof_ParaInfo power_saving_time = null;
        if(wifiThread.wifiTCP_connected) {
            AofPrivateProfile.cPower_Saving_Time timeProfile = AofCameraController.mAofPrivateProfile.power_saving_time;

            power_saving_time = new Aof_ParaInfo(-1, "Power Off", timeProfile.value);

            power_saving_time.item_count = timeProfile.count;
            power_saving_time.para_state = (power_saving_time.item_count)!=0;
            power_saving_time.Para_Content = (timeProfile.value == 0) ? "Off" : ((timeProfile.value / 60)+ " min");

            power_saving_time.support_item_count = power_saving_time.item_count;
            power_saving_time.Para_Value_List = new long[power_saving_time.item_count];
            power_saving_time.Para_Value_Content_List = new String[power_saving_time.item_count];
            power_saving_time.Para_Support_List = new long[power_saving_time.item_count];
            power_saving_time.Para_Support_Content_List = new String[power_saving_time.item_count];
            // count sets both the array sizes and the loop bound, so items must hold at least
            // count entries.
            for(int i=0; i< power_saving_time.item_count; i++) {

            	int tmp = timeProfile.items[i];
                power_saving_time.Para_Value_List[i] = timeProfile.items[i];
                power_saving_time.Para_Support_List[i] = timeProfile.items[i];

                if(tmp == 0) {
                    power_saving_time.Para_Value_Content_List[i] = "Off";
                    power_saving_time.Para_Support_Content_List[i] = "Off";
                }else {

                    power_saving_time.Para_Value_Content_List[i] = (tmp / 60)+ " min";
                    power_saving_time.Para_Support_Content_List[i] = (tmp / 60)+ " min";
                }
            }
        }
        return power_saving_time;
    }

    /**
     * Same conversion as Camera_GetPowerSavingInfo, applied to the Wi-Fi timer, except that
     * para_state is always true, even with zero items; the name is also Power Off.
     */
    public Aof_ParaInfo Camera_GetWifiPowerSavingInfo() {
        Aof_ParaInfo wifi_saving_time = null;
        if(wifiThread.wifiTCP_connected) {
            AofPrivateProfile.cPower_Saving_Time timeProfile = AofCameraController.mAofPrivateProfile.wifi_saving_time;
            wifi_saving_time = new Aof_ParaInfo(-1, "Power Off", timeProfile.value);

            wifi_saving_time.item_count = timeProfile.count;
            wifi_saving_time.para_state = true;
            wifi_saving_time.Para_Content = timeProfile.value == 0 ? "Off" : ((timeProfile.value / 60)+ " min");

            wifi_saving_time.support_item_count = wifi_saving_time.item_count;
            wifi_saving_time.Para_Value_List = new long[wifi_saving_time.item_count];
            wifi_saving_time.Para_Value_Content_List = new String[wifi_saving_time.item_count];
            wifi_saving_time.Para_Support_List = new long[wifi_saving_time.item_count];
            wifi_saving_time.Para_Support_Content_List = new String[wifi_saving_time.item_count];
            for(int i=0; i< wifi_saving_time.item_count; i++) {
                int tmp = timeProfile.items[i];
                wifi_saving_time.Para_Value_List[i] = timeProfile.items[i];
                wifi_saving_time.Para_Support_List[i] = timeProfile.items[i];

                if(tmp == 0) {
                    wifi_saving_time.Para_Value_Content_List[i] = "Off";
                    wifi_saving_time.Para_Support_Content_List[i] = "Off";
                }else {
                    wifi_saving_time.Para_Value_Content_List[i] = (tmp / 60)+ " min";
                    wifi_saving_time.Para_Support_Content_List[i] = (tmp / 60)+ " min";
                }
            }
        }
        return wifi_saving_time;
    }

    /**
     * True only with a thread, a live connection and bapp_bootup cleared, so it is false during
     * boot and whenever the link is down.
     */
    public boolean IsCameraBootFinish() {
        return wifiThread != null && wifiThread.wifiTCP_connected && !wifiThread.wifiCtl.bapp_bootup;
    }

    /**
     * Each focus getter returns -1 when disconnected and otherwise one field of the controller's
     * setfocus record.
     */
    public int GetCameraFocus_Xvalue () {
        return (wifiThread.wifiTCP_connected) ?
            AofCameraController.mAofWiFiInfo.setfocus.set_focus_id_x : -1;
    }

    public int GetCameraFocus_Yvalue () {
        return (wifiThread.wifiTCP_connected) ?
            AofCameraController.mAofWiFiInfo.setfocus.set_focus_id_y : -1;
    }

    public int GetCameraFocus_Result () {
        return (wifiThread.wifiTCP_connected) ?
            AofCameraController.mAofWiFiInfo.setfocus.set_focus_result : -1;
    }

    /**
     * Returns false both when disconnected and when the link is not idle.
     */
    public boolean CameraIsTCP_Idle () {
        return (wifiThread.wifiTCP_connected) ?
            wifiThread.IsTCP_Idle() : false;
    }

    public void CameraFormatSD () {
        if(wifiThread.wifiTCP_connected) {

            wifiThread.WifiThreadHandler.post( new Runnable() {
                @Override
                public void run() {
                    wifiThread.SetFormatSD();
                }
            } );
        }
    }

    public void CameraResetWifi() {
        if(wifiThread.wifiTCP_connected) {
            wifiThread.WifiThreadHandler.post( new Runnable() {
                @Override
                public void run() {
                    wifiThread.SetResetWifi();
                }
            } );
        }
    }

    /**
     * Returns at once; the download runs in an AsyncTask, and neither success nor failure is
     * reported back.
     */
    public void GetXMLFileList(String URL_str, String desDir, String filename) {
        new cDownloadXML(URL_str, desDir, filename).execute();
    }

    /**
     * Carries the three arguments to DownloadXMLFileList on a background thread; the pre and post
     * hooks do nothing.
     */
    public class cDownloadXML extends AsyncTask<Void, Void, Void> {
    	
        private String strUrl = "";
        private String destDir = "";
        private String destFilename = "";

        public cDownloadXML(String mstrUrl, String mdestDir, String mdestFilename) {
            this.strUrl = mstrUrl;
            this.destDir = mdestDir;
            this.destFilename = mdestFilename;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            DownloadXMLFileList(strUrl, destDir, destFilename);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

    /**
     * Copies the URL's body to destDir/destFilename in 1 KB chunks until read returns -1. The
     * first connection is only connected and its length read; the data comes from a separate
     * url.openStream call. mkdir creates only the last directory level, so its parent must exist,
     * and any I/O error is printed and swallowed.
     */
    final void DownloadXMLFileList (String strUrl, String destDir, String destFilename) {
        try {

            URL url = new URL(strUrl);
            URLConnection uConn = url.openConnection();
            uConn.connect();
            uConn.getContentLength();
            InputStream is = url.openStream();
            File dir = new File(destDir);
            if(!dir.exists())
                dir.mkdir();
            // The path is joined with two slashes; java.io.File collapses the repeat into one
            // separator.
            FileOutputStream fos = new FileOutputStream(dir + "//" + destFilename);
            byte[] buf = new byte[1024];
            int len;
            while (true) {
                len = is.read(buf);
                if (len == -1) {
                    break;
                }
                fos.write(buf, 0, len);
            }
            is.close();
            fos.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the file-list URL. Under the common protocol a positive LatestNum_value adds a latest
     * parameter, so 5 adds latest=5&, while 0 or less adds nothing; fixed user fields and the
     * cached key follow. Protocol 122 uses a fixed path with no parameters.
     */
    public String GetDownloadUrl_XML(int LatestNum_value) {
        String URL_str;
        if(wifi_com_type == wifi_protocol_common)
        {
        	String GetLatst_chars;
            if(LatestNum_value > 0)
            {
                GetLatst_chars = "latest=" + LatestNum_value +"&";
            }else
            {
                GetLatst_chars ="";
            }
            // The key is fetched once and reused until StopWifiComm clears it; when the lookup
            // gives null, it is repeated on the next call.
            if(encrypt_str == null)
                encrypt_str = CameraGetHttp_EncryptURL();
            URL_str = "http://" + HttpHost(mServerAddr) + "/?custom=1&" +GetLatst_chars+ "usr=" + "dscuser" + "&pwd=" + "12345678" + "&" + encrypt_str;
        } else {
            URL_str = "http://" + HttpHost(mServerAddr) + "/:sda1:.xml:Sub";
        }
	    return  URL_str;
    }

    /**
     * The host part of the camera's HTTP URLs: its address, and the port of the "aof.http.port"
     * system property when that is set to another port than 80.
     */
    static String HttpHost(String addr) {
        // With the property unset or set to 80 the address is returned alone; set to 8080 it gives
        // the address followed by :8080.
        String port = System.getProperty("aof.http.port", "80");
        return port.equals("80") ? addr : addr + ":" + port;
    }

    /**
     * fileName is appended right after the host, so it must begin with a slash; only the common
     * protocol adds the user fields and the key.
     */
    public String GetDownloadUrl (String fileName) {
        String URL_str;
        if(wifi_com_type == wifi_protocol_common) {
            if(encrypt_str == null)
                encrypt_str = CameraGetHttp_EncryptURL();
            URL_str = "http://" + HttpHost(mServerAddr) + fileName + "?usr=" + "dscuser" + "&pwd=" + "12345678" + "&" + encrypt_str;
        }else {
            URL_str = "http://" + HttpHost(mServerAddr) + fileName;
        }
        return URL_str;
    }

    /**
     * Returns 0 for the common protocol and 1 for 122; it is 0 before any start call.
     */
    public byte GetWifiProtocolType() {
        return wifi_com_type;
    }

    /**
     * Checks the reference as well as the flag, so it does nothing when no thread exists.
     */
    public void Camera_SendAppNotify2DSC(final int notify_id) {
        if(wifiThread != null && wifiThread.wifiTCP_connected) {
        	wifiThread.WifiThreadHandler.post( new Runnable() {
                @Override
                public void run() {
                    wifiThread.SendAppNotify2DSC(notify_id);
                }
            } );
        }
    }

    /**
     * Both version getters return 0 without a thread and otherwise whatever the comm thread
     * reports, connected or not.
     */
    public int GetAppProtocolVersion() {

        return wifiThread != null ? wifiThread.GetAppProtocolVersion() : 0;
    }

    public int GetDSCProtocolVersion() {

        return wifiThread != null ? wifiThread.GetDSCProtocolVersion() : 0;
    }

    /**
     * null when no thread exists or the controller's version string is empty; getFWVersion is
     * called twice, once for the test and once for the result.
     */
    public String Aof_getFWVersion(){
    	return (null != wifiThread && !"".equals(wifiThread.mAofCameraController.getFWVersion())) ? wifiThread.mAofCameraController.getFWVersion() : null;
    }

    /**
     * Two overloads: this one posts Set_Live_Stream with no arguments, and the other passes
     * source, frame size and frame interval unchanged.
     */
    public void SetLvStream() {
        if(wifiThread != null && wifiThread.wifiTCP_connected) {
        	wifiThread.WifiThreadHandler.post( new Runnable() {
                @Override
                public void run() {
                    wifiThread.Set_Live_Stream();
                }
            } );
        }
    }

    public void SetLvStream(final int rtsp_source, final long rtsp_frame_size, final int rtsp_frame_interval) {
        if(wifiThread != null && wifiThread.wifiTCP_connected) {
        	wifiThread.WifiThreadHandler.post( new Runnable() {
                @Override
                public void run() {
                    wifiThread.Set_Live_Stream(rtsp_source, rtsp_frame_size, rtsp_frame_interval);
                }
            } );
        }
    }
}
