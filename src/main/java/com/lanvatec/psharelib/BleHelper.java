/*
 * Connects to one BLE device by MAC address, authenticates with a handshake, then sends command
 * packages and reports each reply through a callback for that operation. A public call such as
 * connectLock or openLock goes to operateLock. If a handshake has already succeeded, the command
 * runs at once. Otherwise shakeHands scans for the MAC, binds BtSmartService, waits for
 * DeviceHandler to mark the link connected, and then sends a factor request or the offline key.
 * Outgoing packages are posted after a delay on the shared static mHandler and split by
 * transmitBlePacket into 20-byte writes framed by status packets. Replies arrive on
 * BLELinkHandler, and dealResponse reads operatorStatus, set by whichever sender ran last, to pick
 * the callback, so only one operation should be outstanding at a time.
 */
package com.lanvatec.psharelib;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ParcelUuid;
import android.util.Log;
import android.widget.Toast;

import com.csr.btsmart.BtSmartService;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.UUID;

/**
 * Needs an Activity rather than a plain Context because scan results are moved onto its UI thread
 * with runOnUiThread, and the service is bound and stopped through it.
 */
public class BleHelper {

	/**
	 * Owning Activity; used for binding BtSmartService, posting scan results to the UI thread and
	 * showing toasts.
	 */
	private Activity context;
	BluetoothManager bluetoothManager;
	BluetoothAdapter mBluetoothAdapter;
	/**
	 * Device handed to BtSmartService.connectAsClient once the service binding completes; set from
	 * the MAC in connectBluetooth or from a matching scan result.
	 */
	private BluetoothDevice mDeviceToConnect = null;
	/**
	 * Non-null only between onServiceConnected and disconnectBluetooth or onServiceDisconnected;
	 * every write goes through it.
	 */
	private BtSmartService mService = null;
	/**
	 * Result of bindService, kept so disconnectBluetooth can unbind even when the service never
	 * reported back.
	 */
	private boolean mBound = false;

	/**
	 * Set true by DeviceHandler only after notifications and indications are requested;
	 * transmitBlePacket drops every packet while it is false, and shakeHands polls it before
	 * sending.
	 */
	private boolean mConnected = false;
	/**
	 * Receives characteristic values and request failures from BtSmartService, while
	 * mDeviceHandler receives link-level connect and fail events.
	 */
	private final Handler mBleLinkHandler;
	private final DeviceHandler mDeviceHandler;
	/**
	 * Sequence id for the next outgoing payload, starting at 1 and incremented after each complete
	 * transfer; only its low 16 bits reach the wire.
	 */
	private int mPacketSequence = 1;

	protected static final String TAG = "BLELink";
    private static final String 	STR_GOOWI_BLELINK_SERVICE = 	"A08F7710-C37C-11E3-99CC-0228AC012A70";
    /**
     * Service and characteristic ids used on the link: notify carries reply data, command receives
     * payload chunks, indicate carries 5-byte status packets from the device, write receives
     * status packets from this side.
     */
    protected static final UUID 	UUID_GOOWI_BLELINK_SERVICE = 	UUID.fromString(STR_GOOWI_BLELINK_SERVICE);
    
    private static final String 	STR_GOOWI_BLELINK_NOTIFY =    	"B34AE89E-C37C-11E3-940E-0228AC012A70";
    protected static final UUID 	UUID_GOOWI_BLELINK_NOTIFY = 	UUID.fromString(STR_GOOWI_BLELINK_NOTIFY);
    private static final String 	STR_GOOWI_BLELINK_COMMAND = 	"BB8A27E0-C37C-11E3-B953-0228AC012A70";
    protected static final UUID 	UUID_GOOWI_BLELINK_COMMAND = 	UUID.fromString(STR_GOOWI_BLELINK_COMMAND);
    private static final String 	STR_GOOWI_BLELINK_INDICATE = 	"BB8A27E2-C37C-11E3-B954-0228AC012A70";
    protected static final UUID 	UUID_GOOWI_BLELINK_INDICATE = 	UUID.fromString(STR_GOOWI_BLELINK_INDICATE);
    private static final String 	STR_GOOWI_BLELINK_WRITE =    	"BB8A27E3-C37C-11E3-B954-0228AC012A70";
    protected static final UUID 	UUID_GOOWI_BLELINK_WRITE = 		UUID.fromString(STR_GOOWI_BLELINK_WRITE);
    protected static final UUID 	UUID_GOOWI_BLELINK_REVISION = 	BtSmartService.BtSmartUuid.SOFTWARE_REVISION.getUuid();
    
    /**
     * Largest chunk written to the command characteristic in one call; longer payloads are split
     * into pieces of this size.
     */
    private static final int MAX_BLE_UART_PACKET_SIZE 		= 20;
    /**
     * Values for the third byte of a 5-byte status packet, marking the start or completion of a
     * transfer or acknowledging it.
     */
    protected static final byte PACKET_STATUS_START 		= (byte) 0x22;
    protected static final byte PACKET_STATUS_COMPLETE 		= (byte) 0x33;
    protected static final byte PACKET_STATUS_ACK 			= (byte) 0x55;
    protected static final byte PACKET_STATUS_NAK 			= (byte) 0x44;   

    /**
     * Receive-side bookkeeping for status packets: the START packet records the expected sequence
     * and length, and every notify chunk adds to mRecvLen so the COMPLETE packet can be checked.
     */
    private int mExpectSeq = 0;
    private int mExpectLen = 0;
    private int mRecvLen = 0;
    private boolean mRecvHex = false;
    private StringBuilder mRecvBuf = new StringBuilder();
    /**
     * Request ids passed to BtSmartService and returned in failure messages; BLELinkHandler uses
     * them to tell which registration failed.
     */
    private static final int REQUEST_SW_REV = 1;
    private static final int REQUEST_BATTERY_LEVEL = 2;
    private static final int REQUEST_BATTERY_NOTIFY = 3;

    private static final int REQUEST_DATA_FROM_SERVER = 4;
    private static final int REQUEST_DATA_TO_SERVER = 5;
    private static final int REQUEST_DATA_FROM_SERVER_IND = 6;
    private static final int REQUEST_DATA_TO_SERVER_WRITE = 7;
    /**
     * Distinct id for a retried indication registration, so a failure of the retry is logged but
     * not retried again.
     */
    private static final int REQUEST_DATA_FROM_SERVER_IND_AGAIN = 8;
    
    private final boolean     mRegisterForBatteryLevel =  true;
    
    /**
     * Static, so addresses seen by any instance accumulate for the life of the process; each
     * address is stored once.
     */
    private static HashSet<String> mScanAddreses = new HashSet<String>();

	// Handler used to timeout scans and connects
	private static Handler mHandler = new Handler();

	/* 操作步骤 */
	protected int operatorStatus = 0;
	/**
	 * True after the device accepted the handshake; operateLock only runs commands directly while
	 * it is set.
	 */
	protected boolean isshakeHands = false;/* true 握手成功 */
	/**
	 * True while a handshake exchange is in flight, so a second operateLock call does not start
	 * another one.
	 */
	protected boolean isShakingHand = false;/* 防止握手发生重发 */
	protected boolean isManual =  false;/* 标示是否手机操作 */
	protected int operateCode = 0;
	/**
	 * Polls for the connection during a handshake; kept so a new handshake can cancel the previous
	 * timer.
	 */
	protected CountDownTimer sharkHandsTimer;

	/* 离线码 */
	protected String offlineKey = null;/* 设备当前离线码 */
	/* 离线码 */
	protected String key = null;/* 待验证的离线码 */
	/* MAC - 设备 */
	protected String mac;
	/* 信号广播时间 */
	protected long mScanPeriodMillis = 15000;
	/**
	 * Delay before a posted command package is transmitted; factor requests and offline-key checks
	 * add another 500 ms on top.
	 */
	protected long delayedMillis = 250;// 控制指令间隔

	/**
	 * Silence allowed before connectTimeout fires; startConnectTimer restarts this window on every
	 * send, receive, scan start and service connect.
	 */
	protected long CONNECT_TIMEOUT_MILLIS = 15000;// 超时时间
	/* 回调 */

	private ConnectCallBack connectCallBack;
	private OpenLockCallBack openLockCallBack;
	private CloseLockCallBack closeLockCallBack;
	private ReadVersionCallBack readVersionCallBack;
	private ReadSoundCallBack readSoundCallBack;
	private OpenSoundCallBack openSoundCallBack;
	private CloseSoundCallBack closeSoundCallBack;
	private ReadUltrasonicCallBack readUltrasonicCallBack;
	private OpenUltrasonicCallBack openUltrasonicCallBack;
	private CloseUltrasonicCallBack closeUltrasonicCallBack;
	private UpdateLockCallBack updateLockCallBack;
	private ReadTestTimeCallBack readTestTimeCallBack;
	private SetTestTimeCallBack setTestTimeCallBack;
	private ReadFilterTimeCallBack readFilterTimeCallBack;
	private SetFilterTimeCallBack setFilterTimeCallBack;
	private AcceptCallBack acceptCallBack;

	/**
	 * The handlers are created before anything else because disconnectBluetooth and later service
	 * callbacks rely on them.
	 */
	public BleHelper(Activity context) {
		mConnected = false;

		mBleLinkHandler = new BLELinkHandler(this);
		mDeviceHandler = new DeviceHandler(this);
		this.context = context;
		
		bluetoothManager =(BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
	    mBluetoothAdapter = bluetoothManager.getAdapter();	   
	    // Enabling the adapter is requested at every construction; disconnectBluetooth(false) then
	    // resets the handshake flags and stops any scan or pending timeout, so a new helper starts
	    // idle.
	    openBluetooth();
	    disconnectBluetooth(false);
	}
	/**
	 * 打开蓝牙
	 */
	public void openBluetooth(){
		// Asks the adapter to turn Bluetooth on; the call returns before the radio is actually on.
		mBluetoothAdapter.enable();
	}

    /**
     * With a null MAC the link is torn down instead. Otherwise the device is resolved from the
     * formatted MAC and the service is bound, and the real connect happens in onServiceConnected.
     */
    public void connectBluetooth(String mac){
    	if(mac==null){
    		Log.e("蓝牙异常", "蓝牙mac地址为空");
    		disconnectBluetooth(false);
    	}else{    	
    		// AppUtil.markMac formats the stored MAC; the same formatting is used when comparing
    		// scan results, so both paths compare alike.
    		String s=AppUtil.markMac(mac);
    		mDeviceToConnect = mBluetoothAdapter.getRemoteDevice(s);

    		Log.i("LanvatecLib", "开始连接..."+s);
    		// Binding with BIND_AUTO_CREATE starts BtSmartService if needed; mServiceConnection
    		// then receives it asynchronously.
    		Intent bindIntent = new Intent(context, BtSmartService.class);
    		//在服务onServiceConnected中连接
    		mBound = context.bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    	}
    	
    }

    /**
     * Resets every handshake and operation flag, stops scanning and cancels the connect timeout
     * before touching the service. Pass true from the timeout path, which skips the service's own
     * disconnect.
     */
    public void disconnectBluetooth(boolean isTimeOut){
    	isShakingHand = false;
    	isshakeHands=false;
		mConnected = false;
		operatorStatus = 0;
		scanLeDevice(false);
		// Cancelling here keeps a pending timeout from firing against a link that is already
		// closed.
		mHandler.removeCallbacks(connectTimeout);
		// The registered ConnectCallBack hears onDisconnect only when a service was actually
		// connected; connectLock clears the callback first so the previous caller is not notified.
		if (mService != null) {
			if (connectCallBack != null) {
				connectCallBack.onDisconnect();
			}
			if (!isTimeOut) {
	        	mService.disconnect();
			}
			// After unbinding, the service is also stopped and dropped, so the next
			// connectBluetooth binds a fresh one.
			if(mServiceConnection!=null){
				context.unbindService(mServiceConnection);
				mBound = false;
				mConnected=false;
			}
        	context.stopService(new Intent(context, BtSmartService.class));
        	mService = null;
        } else if (mBound) {
        	context.unbindService(mServiceConnection);
        	mBound = false;
        }        
    }
    
    /**
     * Posted by scanLeDevice to end a scan after mScanPeriodMillis if the target MAC was not
     * found.
     */
    private Runnable scanTimeout=new Runnable(){
		@Override
		public void run() {
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
			
		}
    };
    
    /**
     * Fires when no send, receive or connect event restarted the timer within
     * CONNECT_TIMEOUT_MILLIS; the caller is told first, then the link is torn down without calling
     * the service's disconnect.
     */
    private Runnable connectTimeout=new Runnable(){
		@Override
		public void run() {
			Log.i("LanvatecLib", "连接超时..........");
			connectCallBack.connectTimeout();
			disconnectBluetooth(true);
		}
    };
    
    /**
     * BLE MAC 匹配
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback=new BluetoothAdapter.LeScanCallback() {
		
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The set ignores duplicates, so the contains check only skips a redundant
					// add.
					if (!mScanAddreses.contains(device.getAddress())) {
                        mScanAddreses.add(device.getAddress());
                        
                    }
					// On a match with the formatted target MAC, scanning stops before connecting,
					// so later advertisements from the same device do not start a second bind.
					if(AppUtil.markMac(mac).equals(device.getAddress())){
						scanLeDevice(false);
		   		        mDeviceToConnect = device;
		   		        connectBluetooth(mac);
					}
				}
			});

		}
	};
	// Manages the BtSmartService binding lifecycle.
	private ServiceConnection mServiceConnection = new ServiceConnection() {
	    
		// Gets the service from the local binder and starts the client connection; DeviceHandler
		// later reports success with what 2 or failure with what 4.
		@Override 
	    public void onServiceConnected(ComponentName className, IBinder rawBinder) { 
	    	mService = ((BtSmartService.LocalBinder) rawBinder).getService();
	    	if (mService != null) { 
	    		mService.enableDebug(false);
	    		mService.connectAsClient(mDeviceToConnect, mDeviceHandler);
	    		// The connect gets its own full timeout window from the moment the service is
	    		// available.
	    		startConnectTimer();
	    	} 
	    } 
	    
	    @Override 
	    public void onServiceDisconnected(ComponentName classname) {
	    	// Only the reference is dropped here; flags such as mConnected stay as they were until
	    	// disconnectBluetooth runs.
	    	Log.i("LanvatecLib", "service disconnect");
	    	mService = null; 
	    }
	};   
	
	/**
	 * Starting a scan does nothing without a target MAC. Stopping always cancels the pending scan
	 * timeout as well as the scan itself.
	 */
	protected void scanLeDevice(final boolean enable) {
	       if (enable) {
				        if(mac!=null){
				        	// A scan start also starts the connect timeout, so a device that never
				        	// advertises still ends in connectTimeout after 15 s.
				        	startConnectTimer();
				        	// Stops scanning after a pre-defined scan period.
				            mHandler.removeCallbacks(scanTimeout);
				    		// Any earlier scanTimeout is removed first so only one stop is
				    		// pending.
				    		mHandler.postDelayed(scanTimeout, mScanPeriodMillis);
				        	mBluetoothAdapter.startLeScan(mLeScanCallback);
				        }
	       } else {
        	mHandler.removeCallbacks(scanTimeout);
	           mBluetoothAdapter.stopLeScan(mLeScanCallback);
	       }
		}   
	 /**
		 * 重新开始连接超时计时
		 */
		private void startConnectTimer() {
			// Removing before posting makes each call restart the timeout rather than add a second
			// one.
			mHandler.removeCallbacks(connectTimeout);
			mHandler.postDelayed(connectTimeout, CONNECT_TIMEOUT_MILLIS);
		}
	 
	/**
	 * Sends packet, or the bytes of val when packet is null or empty. The payload is framed by a
	 * START status packet on the write characteristic, sent as 20-byte chunks on the command
	 * characteristic, and closed by a COMPLETE status packet carrying the total length. Example:
	 * 45 bytes go out as chunks of 20, 20 and 5, with START and COMPLETE both carrying length 45.
	 */
	protected void transmitBlePacket(String val, byte[] packet) {
		// Nothing is queued while disconnected; a command posted before the link is up is simply
		// dropped.
		if (!mConnected){
			return;
		}
		// At least one of val or packet must hold data, or only a warning is logged.
		if (val != null && !val.isEmpty() || packet != null && packet.length != 0) {
            if (packet == null || packet.length == 0) {
                packet = val.getBytes();
            }

            int pktLen = packet.length;
            int startIdx = 0;
            if(pktLen > 0) {
            	reportPacketStatus(mPacketSequence, pktLen, PACKET_STATUS_START);
            	// Full chunks go out first; the loop stops when fewer than 20 bytes remain, with
            	// startIdx pointing at the first unsent byte.
            	while (pktLen >= MAX_BLE_UART_PACKET_SIZE) {
            		byte[] tx_val = new byte[MAX_BLE_UART_PACKET_SIZE];
            		System.arraycopy(packet, startIdx, tx_val, 0, MAX_BLE_UART_PACKET_SIZE);
            		mService.writeCharacteristicValue(REQUEST_DATA_TO_SERVER, UUID_GOOWI_BLELINK_SERVICE, UUID_GOOWI_BLELINK_COMMAND, tx_val, mBleLinkHandler);
            		startIdx += MAX_BLE_UART_PACKET_SIZE;
            		pktLen -= MAX_BLE_UART_PACKET_SIZE;
            	}
            	
            	// Sends the remainder; for a length that is an exact multiple of 20 there is none.
            	if(pktLen > 0) {
            		byte[] tx_val = new byte[pktLen];
            		System.arraycopy(packet, startIdx, tx_val, 0, pktLen);
            		mService.writeCharacteristicValue(REQUEST_DATA_TO_SERVER, UUID_GOOWI_BLELINK_SERVICE, UUID_GOOWI_BLELINK_COMMAND, tx_val, mBleLinkHandler);
            	}
            	
            	// Uses packet.length because pktLen has been counted down to the remainder by now.
            	reportPacketStatus(mPacketSequence, packet.length, PACKET_STATUS_COMPLETE);
            	// The sequence advances only after a complete transfer, so START and COMPLETE for
            	// one payload share the same id.
            	mPacketSequence += 1;
            	Log.i("LanvatecLib", "发送数据-----"+MTextUntils.Bytes2HexString(packet));
            	// An outgoing packet counts as activity and pushes the connect timeout back.
            	startConnectTimer();
            } else {
            	Toast.makeText(context, "设备未响应，请重试", Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.w(TAG, "Invalid parameter!");
        }
		
		
	}
	/**
	 * Builds a 5-byte status packet: sequence low and high byte, flag, length low and high byte.
	 * Example: seq 258 and length 45 give 0x02 0x01 flag 0x2D 0x00. Values above 65535 lose their
	 * upper bits. Nothing is sent while no service is bound.
	 */
	private void reportPacketStatus(int seqId, int length, byte packet_flag) {
        byte packet[] = new byte[5];
        packet[0] = (byte)(seqId & 0xff);
        packet[1] = (byte)((seqId >> 8) & 0xff);
        packet[2] = packet_flag;
        packet[3] = (byte)(length & 0xff);
        packet[4] = (byte)((length >> 8) & 0xff);

        if (mService != null){
        	mService.writeCharacteristicValue(REQUEST_DATA_TO_SERVER_WRITE, UUID_GOOWI_BLELINK_SERVICE, UUID_GOOWI_BLELINK_WRITE, packet, mBleLinkHandler);
        }
    }
	/**
	 * Handles one notify chunk. Its length is added to the running count checked at COMPLETE, the
	 * bytes are passed to dealResponse as they arrive, and the connect timeout is restarted.
	 */
	private void bleUartRxHandler(byte[] value) {
	    Log.i("LanvatecLib", "接受到信息.........."+MTextUntils.Bytes2HexString(value));
	    mRecvLen += value.length;
		dealResponse(value);
		startConnectTimer();
	}
	
	/**
	 * Handles a status packet from the indicate characteristic. START resets the receive counters,
	 * COMPLETE answers with ACK or NAK, and NAK is only logged.
	 */
	private void onStatusPacketReceived(int seqId, int length, byte flag) {
        switch (flag) {
            case PACKET_STATUS_START:
                mExpectSeq = seqId;
                mExpectLen = length;
                mRecvLen = 0;
                mRecvHex = false;
                break;

            case PACKET_STATUS_COMPLETE:
                boolean ack = true;

                // All three checks must hold for an ACK: matching sequence, matching announced
                // length, and received byte count equal to that length. Example: START announced
                // 30 but 25 bytes arrived, so a NAK is sent.
                if (seqId != mExpectSeq) ack = false;
                if (length != mExpectLen) ack = false;
                if (mRecvLen != length) ack = false;

                if (ack) reportPacketStatus(seqId, length, PACKET_STATUS_ACK);
                else reportPacketStatus(seqId, length, PACKET_STATUS_NAK);

                // Counters are cleared after every COMPLETE, acknowledged or not, so the next
                // transfer starts from zero.
                mRecvBuf.delete(0, mRecvBuf.length());
                mRecvLen = 0;
                break;

            case PACKET_STATUS_NAK:
                Log.w(TAG, "NAK received with seqId = " + seqId);
                break;

            default:
                break;
        }
    }
	
	private void batteryNotificationHandler(byte read) {
			String batterylevel = String.valueOf(read)+"%";
			
	}
	private void softwareRevisionHandler(String read) {
	}
	/**
     * Returns true if every byte is printable ASCII.
     *
     * @param value data to be checked
     */
    static boolean packetIsPrintable(byte[] value) {
        for (byte b: value) {
            if (b < 0x20 || b > 0x7E) {
                return false;
            }
        }
        return true;
    }
    /**
	 * 根据当前操作步骤处理设备回复
	 * 
	 * @param value
	 *            回复数据
	 */
	private void dealResponse(byte[] value) {
		
		//自定义数据回调接口
		if (isCustomData == true) {
			// With raw data mode on, replies are handed to acceptCallBack unparsed and still run
			// through the state switch below; without a callback the reply is dropped.
			if (acceptCallBack == null) {
				return;
			}
			acceptCallBack.accept(value);
		}

		// operatorStatus names the request awaiting a reply. Each sender sets it, and a reply
		// moves it on: usually to N+1 on success (parser code 1) or N+2 on failure (code 2).
		// Commands.parserPackage leaves the payload in Commands.data. An exception is only
		// printed, leaving the status unchanged, and any other code changes nothing.
		switch (operatorStatus) {
		// First handshake step: failure ends at status 3 and reports connectFail. Success moves to
		// 2 and answers the received factor with its CRC8 sign through verificationFactory, which
		// moves the status to 4.
		case 1:

			try {
				/* 解析数据 */
				int code = Commands.parserPackage(value);
				if (code == 2) {
					isShakingHand = false;
					operatorStatus = 3;
					ToastUtil.showToast(context, "认证异常---");
					connectCallBack.connectFail("申请认证因子失败");
				} else if (code == 1) {
					operatorStatus = 2;

					/* 验证因子 */
					String sign = CRC8.getSign(
							MTextUntils.Bytes2HexString(Commands.data), 0);
					// The sign is computed over the hex string of the payload, then converted back
					// to bytes before sending.
					verificationFactory(AppUtil.toHexByte(sign));
					Commands.data = null;
				}

			} catch (Exception e) {// 数据组包异常
				e.printStackTrace();
			}
			break;

		// Reply to the signed factor: success marks the handshake done and reports the first two
		// payload bytes as status and battery strings, using signed decimal values.
		case 4:
			isShakingHand = false;
			try {
				/*解析数据*/
				int code = Commands.parserPackage(value);
				if(code == 2){
					operatorStatus = 6;
					connectCallBack.connectFail("认证异常");
				}else if(code == 1){
					operatorStatus = 5;
					isshakeHands = true;
					Byte StatusData =  Commands.data[0];
					Byte batteryData =  Commands.data[1];
					connectCallBack.connectSuccess(StatusData.toString(),batteryData.toString());
					Commands.data = null;
				}

			} catch (Exception e) {// 数据组包异常
				e.printStackTrace();
			}

			break;
		// Open-lock replies. On failure, first byte 1 means the command could not be sent. First
		// byte 2 means the open failed, and a positive second byte reports an obstacle, otherwise
		// low battery. On success, first byte 1 means the device began and a second reply is
		// awaited in status 9, while 2 means opened.
		case 7:
			try{
			int code = Commands.parserPackage(value);
			if(code == 2){
				if(Commands.data[0]  == 0x01){//指令发送失败
					operatorStatus = 8;
					openLockCallBack.openFail("开锁指令发送失败");
				}else if(Commands.data[0]  == 0x02){//开锁失败
					operatorStatus = 10;
					if(Commands.data[1] > 0){
						openLockCallBack.openFail("设备上有障碍物，请检查后再尝试");
					}else{
						openLockCallBack.openFail("设备的电量过低，请更换电池");
					}

				}
			}else if(code == 1){//结束操作
				if(Commands.data[0]  == 0x01){//表示开锁操作
					operatorStatus = 9;
				}else if(Commands.data[0]  == 0x02){//开锁成功
					operatorStatus = 11;
					openLockCallBack.openSuccess();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		   break;
		   
		// Second open-lock reply after the device reported it started; any success code finishes
		// the open.
		case 9:
			try{
				int code = Commands.parserPackage(value);
				if(code == 2){
					operatorStatus = 10;
					if(Commands.data[1] > 0){
						openLockCallBack.openFail("设备上有障碍物，请检查后再尝试");
					}else{
						openLockCallBack.openFail("设备的电量过低，请更换电池");
					}
				}else if(code == 1){//结束操作					
						operatorStatus = 11;
						openLockCallBack.openSuccess();
				}
			}catch(Exception e){
				e.printStackTrace();
			}	
			
			break;
			
		// Close-lock replies, decoded with the same byte meanings as the open case, with 14 as the
		// intermediate wait state.
		case 12:
			try{
				int code = Commands.parserPackage(value);
				if(code == 2){
					if(Commands.data[0]  == 0x01){//指令发送失败
						operatorStatus = 13;
						closeLockCallBack.closeFail("关锁指令发送失败");
					}else if(Commands.data[0]  == 0x02){//关锁失败
						operatorStatus = 15;
						if(Commands.data[1] > 0){
							closeLockCallBack.closeFail("设备上有障碍物，请检查后再尝试");
						}else{
							closeLockCallBack.closeFail("设备的电量过低，请更换电池");
						}

					}
				}else if(code == 1){//结束操作
					if(Commands.data[0]  == 0x01){//表示关锁操作
						operatorStatus = 14;
					}else if(Commands.data[0]  == 0x02){//关锁成功
						operatorStatus = 16;
						closeLockCallBack.closeSuccess();
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		// Second close-lock reply, handled like status 9.
		case 14:
			try{
				
				int code = Commands.parserPackage(value);
				if(code == 2){
					operatorStatus = 15;
					if(Commands.data[1] > 0){
						closeLockCallBack.closeFail("设备上有障碍物，请检查后再尝试");
					}else{
						closeLockCallBack.closeFail("设备的电量过低，请更换电池");
					}
				}else if(code == 1){//结束操作					
					operatorStatus = 16;
					closeLockCallBack.closeSuccess();
				}
			}catch(Exception e){
				e.printStackTrace();
			}				
			break;
			
		// Reply to an offline key update.
		case 17:
			try{
				int code = Commands.parserPackage(value);
				if(code == 2){
					operatorStatus = 19;
					updateLockCallBack.updateFail("更新失败,请重新尝试");
				}else if(code == 1){
					operatorStatus = 18;
					updateLockCallBack.updateSuccess();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		// Updates only the status and clears the payload; no callback is involved.
		case 20:
			try{
				int code = Commands.parserPackage(value);
				if(code == 2){
					operatorStatus = 22;
				}else if(code == 1){
					operatorStatus = 21;
					Commands.data = null;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		// The version number is taken from the second payload byte as a signed value.
		case 44:
			Log.i("LanvatecLib", "读取版本--返回");
			try{
				int code = Commands.parserPackage(value);
				if(code == 2){
					operatorStatus = 46;
					readVersionCallBack.readVersionFail("获取版本失败");
				}else if(code == 1){
					operatorStatus = 45;
				    int version = Commands.data[1];
					readVersionCallBack.readVersionSuccess(version);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
			
		// Sound status read: the first payload byte is passed as the status.
		case 26:
			Log.i("LanvatecLib", "读取声音状态--返回");
			try{
				int code = Commands.parserPackage(value);
				if(code == 2){
					operatorStatus = 28;
					readSoundCallBack.readSoundFail("读取声音状态失败");
				}else if(code == 1){
					operatorStatus = 27;
					readSoundCallBack.readSoundSuccess(Commands.data[0]);
				}
			}catch(Exception e){
				e.printStackTrace();
			}

			break;
			
		// Replies to sound on and off share the pattern: success N+1 with the success callback,
		// failure N+2 with the fail callback.
		case 29:
			Log.i("LanvatecLib", "开启声音--返回");
			try {
				int code = Commands.parserPackage(value);
				if (code == 2) {
					operatorStatus = 31;
					openSoundCallBack.openSoundFail("开启声音失败");
				} else if (code == 1) {
					operatorStatus = 30;
					openSoundCallBack.openSoundSuccess();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
			
		case 32:
			Log.i("LanvatecLib", "关闭声音--返回");
			try {
				int code = Commands.parserPackage(value);
				if (code == 2) {
					operatorStatus = 34;
					closeSoundCallBack.closeSoundFail("关闭声音失败");
				} else if (code == 1) {
					operatorStatus = 33;
				    closeSoundCallBack.closeSoundSuccess();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// Ultrasonic status read: the first payload byte is passed as the status.
		case 35:
			Log.i("LanvatecLib", "读取超声波--返回");
			try {
				int code = Commands.parserPackage(value);
				if (code == 2) {
					operatorStatus = 37;
					readUltrasonicCallBack.readUltrasonicFail("读取超声波失败");
				} else if (code == 1) {
					operatorStatus = 36;
					readUltrasonicCallBack.readUltrasonicSuccess(Commands.data[0]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 38:
			Log.i("LanvatecLib", "开启超声波--返回");
			try {
				int code = Commands.parserPackage(value);
				if (code == 2) {
					operatorStatus = 40;
					openUltrasonicCallBack.openUltrasonicFail("开启声音失败");
				} else if (code == 1) {
					operatorStatus = 39;
					openUltrasonicCallBack.openUltrasonicSuccess();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 41:
			Log.i("LanvatecLib", "关闭超声波--返回");
			try {
				int code = Commands.parserPackage(value);
				if (code == 2) {
					operatorStatus = 43;
					closeUltrasonicCallBack.closeUltrasonicFail("关闭超声波失败");
				} else if (code == 1) {
					operatorStatus = 42;
				    closeUltrasonicCallBack.closeUltrasonicSuccess();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// Reads the first payload byte through Utilities.oneByte2Int before handing it to the
		// callback.
		case 47:
			try{
				int code = Commands.parserPackage(value);
				if(code == 2){
					operatorStatus = 49;
					readTestTimeCallBack.readTestTimeFail("读取超声波检测时间失败");
				}else if(code == 1){
					operatorStatus = 48;
					int time = Utilities.oneByte2Int(Commands.data[0]);
					readTestTimeCallBack.readTestTimeSuccess(time);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
			
		// Replies to the two set-time commands carry no value; only success or failure is
		// reported.
		case 50:
			Log.i("LanvatecLib", "设置超声波检测时间--返回");
			try {
				int code = Commands.parserPackage(value);
				if (code == 2) {
					operatorStatus = 52;
					setTestTimeCallBack.setTestTimeFail("设置超声波检测时间失败");
				} else if (code == 1) {
					operatorStatus = 51;
					setTestTimeCallBack.setTestTimeSuccess();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		// Filter time read, decoded like the test time read.
		case 53:
			Log.i("LanvatecLib", "读取超声波滤波时间--返回");
			try {
				int code = Commands.parserPackage(value);
				if (code == 2) {
					operatorStatus = 55;
					readFilterTimeCallBack.readFilterTimeFail("读取超声波滤波时间 失败");
				} else if (code == 1) {
					operatorStatus = 54;
					int time = Utilities.oneByte2Int(Commands.data[0]);
					readFilterTimeCallBack.readFilterTimeSuccess(time);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			


			break;
		case 56:

			Log.i("LanvatecLib", "设置超声波滤波时间--返回");
			try {
				int code = Commands.parserPackage(value);
				if (code == 2) {
					operatorStatus = 58;
					setFilterTimeCallBack.setFilterTimeFail("设置超声波滤波时间 失败");
				} else if (code == 1) {
					operatorStatus = 57;
					setFilterTimeCallBack.setFilterTimeSuccess();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Offline key check: success marks the handshake done and reports status and battery only
		// when a payload came back; failure ends at status 25.
		case 23:
			isShakingHand=false;
			try {
				/* 解析数据 */
				int code = Commands.parserPackage(value);
				if (code == 2) {
					operatorStatus = 25;
					connectCallBack.connectFail( "离线码验证失败");
				} else if (code == 1) {
					operatorStatus = 24;
					isshakeHands = true;
					if(Commands.data!=null){
						Byte StatusData = Commands.data[0];
						Byte batteryData = Commands.data[1];
						connectCallBack.connectSuccess(StatusData.toString(), batteryData.toString());	
					}
					Commands.data = null;
				}

			} catch (Exception e) {// 数据组包异常
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

	}
	/**
	 * Maps a status byte to an operate code through its decimal string: "1" gives 102 and every
	 * other value gives 101. Example: byte 1 gives 102, and byte 88 or -3 gives 101.
	 */
	protected void setOperateCodeBystatus(Byte data){
		String status = data.toString();
		if(status.equals("0")){
          operateCode = 101;
		}else if(status.equals("1")){
		  operateCode = 102;
		}else if(status.equals("2")){
			 operateCode = 101;
		}else if(status.equals("3")){
			operateCode = 101;
		}else if(status.equals("88")){
			operateCode = 101;
		}else {
			  operateCode = 101;
		}
	}
	/**
	 * 握手 人工直接申请因子
	 */
	protected void shakeHands(final boolean isOnline) {
		// Scanning requires mac to be set; the scan leads to connectBluetooth once the target
		// advertises.
		scanLeDevice(true);
		// Only one handshake timer runs at a time; a new call cancels the previous one.
		if (sharkHandsTimer != null) {
			sharkHandsTimer.cancel();
		}
		// Polls every 500 ms for up to CONNECT_TIMEOUT_MILLIS. isdo lets the first tick after
		// mConnected becomes true send the handshake exactly once; if the link never comes up,
		// nothing is sent and connectTimeout ends the attempt.
		sharkHandsTimer = new CountDownTimer(CONNECT_TIMEOUT_MILLIS, 500) {
			boolean isdo = false;

			@Override
			public void onTick(long millisUntilFinished) {
				if (mConnected && !isdo) {
					isShakingHand=true;
					isdo = true;
					// Online mode requests a factor to be signed; offline mode sends the stored
					// key for the device to verify.
					if (isOnline) {
						/* 握手 */
						applayFactory();
					} else {
						offlineCheck(key);
					}
				}
			}

			@Override
			public void onFinish() {
			}
		};
		sharkHandsTimer.start();
	}
	/*握手 离线码验证*/
	protected void offlineCheck(String key) {
		// With a null key nothing is sent and operatorStatus is left as it was.
		if(key !=null){
			operatorStatus = 23;
			byte[] bs = Commands.buildPackage((byte)17,key.getBytes());//key --- 内容
			// The extra 500 ms is added on top of delayedMillis, so the key goes out 750 ms after
			// the link is marked connected.
			mHandler.postDelayed(new TransmitLater(bs), delayedMillis+500);
		}
	}
	/**
	 * 握手 申请因子
	 */
	protected void applayFactory() {
		// Status 1 is set before the post so the reply, whenever it arrives, is read as a factor
		// reply.
		operatorStatus = 1;
		byte[] bs = Commands.buildPackage((byte)15);
		mHandler.postDelayed(new TransmitLater(bs),delayedMillis+500);
	}
	
	/**
	 * 握手 验证因子
	 */
	protected void verificationFactory(byte[] o) {
		// Sent from within dealResponse after a factor reply; status 4 routes the next reply to
		// the verification branch.
		operatorStatus = 4;
		byte[] bs = Commands.buildPackage((byte)16,o);
		mHandler.postDelayed(new TransmitLater(bs),delayedMillis);
	
	}
	
	/**
	 * 控制锁
	 */
	protected void operateLock(int operateCode,boolean isOnline,String parm) {
		// Each code either runs its command when the handshake is done or starts a handshake when
		// none is running. The requested command is not queued, so after connectSuccess the
		// request has to be issued again.
		this.operateCode = operateCode;
		switch (operateCode) {
		case 101:
				if(isshakeHands){
					openLock();
				}else{
					if(!isShakingHand){
					  shakeHands(isOnline);
				   }
				}
			break;
		case 102:
			if(isshakeHands){
				closeLock();
			}else{
				if(!isShakingHand){
				   shakeHands(isOnline);
				}
			}
			break;
			
       case 103:
			
		    if(isshakeHands){
        	updateOfflineKey(parm);
		     }else{
		    	 if(!isShakingHand){
		          shakeHands(isOnline);
		        }
		     }
			break;
		// Code 104 is what connectLock uses. Right after connectLock's reset no handshake exists,
		// so this normally just starts shakeHands.
		case 104:
				if(isshakeHands){
				readLockState();
				}else{
					if(!isShakingHand){
					  shakeHands(isOnline);
					}
				}
			break;
		case 105:
				if(isshakeHands){
					actLock();
				}else{
					if(!isShakingHand){
				       shakeHands(isOnline);
					}
				}
			
			break;
		case 106://读取声音开关状态
			if (isshakeHands) {
				readSound();
			} else {
				if (!isShakingHand) {
					shakeHands(isOnline);
				}
			}
         break;
		case 107://打开声音开关
			if (isshakeHands) {
				openSound();
			} else {
				if (!isShakingHand) {
					shakeHands(isOnline);
				}
			}
         break;
		case 108://关闭声音开关
			if (isshakeHands) {
				closeSound();
			} else {
				if (!isShakingHand) {
					shakeHands(isOnline);
				}
			}
             break;
        case 109://读取超声波开关状态
        	if (isshakeHands) {
				readUltrasonic();
			} else {
				if (!isShakingHand) {
					shakeHands(isOnline);
				}
			}
             break;
        case 110://打开超声波开关
        	if (isshakeHands) {
				openUltrasonic();
			} else {
				if (!isShakingHand) {
					shakeHands(isOnline);
				}
			}
             break;
		case 111://关闭超声波开关
			if (isshakeHands) {
				closeUltrasonic();
			} else {
				if (!isShakingHand) {
					shakeHands(isOnline);
				}
			}
			break;
        case 112://板子版本信息
        	if (isshakeHands) {
				readVersion();
			} else {
				if (!isShakingHand) {
					shakeHands(isOnline);
				}
			}
             break;
        case 113://读取超声波检测时间
        	if (isshakeHands) {
				readTestTime();
			} else {
				if (!isShakingHand) {
					shakeHands(isOnline);
				}
			}
		
			break;
        case 114://设置超声波检测时间
        	if (isshakeHands) {
				// Integer.valueOf throws NumberFormatException when parm is not a decimal number,
				// and with a null parm as well; nothing catches it here.
				setTestTime(Integer.valueOf(parm));
			} else {
				if (!isShakingHand) {
					shakeHands(isOnline);
				}
			}
		
			break;
        case 115://读取超声波滤波时间
        	if (isshakeHands) {
				readFilterTime();
			} else {
				if (!isShakingHand) {
					shakeHands(isOnline);
				}
			}
          break;
		case 116://设置超声波滤波时间
			    if (isshakeHands) {
				  setFilterTime(Integer.valueOf(parm));
			   } else {
				if (!isShakingHand) {
					shakeHands(isOnline);
				}
			}
              break;			

		default:
			break;
		}
			
	}
	
	/*开锁*/
	protected void openLock() {
		// Every command sender follows this order: set the code, set the awaited status, build the
		// package, then post it so the status is already in place when the reply arrives.
		operateCode = 101;
		operatorStatus = 7;
		
		
		byte[] bs = Commands.buildPackage((byte)1);
		
		mHandler.postDelayed(new TransmitLater(bs),delayedMillis);
	}
	
	/*关锁*/
	protected void closeLock() {
		operateCode = 102;
		operatorStatus = 12;
		byte[] bs = Commands.buildPackage((byte)2);
		mHandler.postDelayed(new TransmitLater(bs),delayedMillis);

		
	}
	
	/*更新离线码*/
	protected void updateOfflineKey(String key) {
		// Key bytes use the platform default charset from String.getBytes.
		operatorStatus = 17;
		byte[] bs = Commands.buildPackage((byte)18,key.getBytes());//key --- 内容
		mHandler.postDelayed(new TransmitLater(bs),delayedMillis);
		
	}
	
	/*读锁状态*/
	protected void readLockState() {
      Log.i("LanvatecLib", "读取锁状态");
		
	}
	
	/*激活车位锁*/
	protected void actLock() {
		Log.i("LanvatecLib", "激活车位锁");
	}
	
	/*读声音状态*/
	protected void readSound() {
		operatorStatus = 26;
		// Sound read, on and off share command 21; the single argument byte selects the action (2
		// read, 1 on, 0 off). Ultrasonic uses command 27 the same way.
		byte[] bs = Commands.buildPackage((byte)21,new byte[]{0x02});
		mHandler.postDelayed(new TransmitLater(bs),delayedMillis);
	}
	
	/*打开声音*/
	protected void openSound() {
		operatorStatus = 29;
		byte[] bs = Commands.buildPackage((byte)21,new byte[]{0x01});
		mHandler.postDelayed(new TransmitLater(bs),delayedMillis);
	}
	
	/* 关闭声音*/
	protected void closeSound(){
		operatorStatus = 32;
		byte[] bs =Commands.buildPackage((byte)21,new byte[]{0x00});
		mHandler.postDelayed(new TransmitLater(bs),delayedMillis);
	}
	
	/*读声超波状态*/
	protected void readUltrasonic() {
		operatorStatus = 35;
		byte[] bs = Commands.buildPackage((byte)27,new byte[]{0x02});
		mHandler.postDelayed(new TransmitLater(bs),delayedMillis);
	}
	
	/*打开超声波*/
	protected void openUltrasonic() {
		operatorStatus = 38;
		byte[] bs = Commands.buildPackage((byte)27,new byte[]{0x01});
		mHandler.postDelayed(new TransmitLater(bs),delayedMillis);
	}
	
	/* 关闭超声波*/
	protected void closeUltrasonic(){
		operatorStatus = 41;
		byte[] bs =Commands.buildPackage((byte)27,new byte[]{0x00});
		mHandler.postDelayed(new TransmitLater(bs),delayedMillis);
	}

	/*读取板子版本信息*/
	protected void readVersion() {
		operatorStatus = 44;
		byte[] bs = Commands.buildPackage((byte)26);
		mHandler.postDelayed(new TransmitLater(bs),delayedMillis);
	}
	
	/*  读取超声波检测时间  */
	protected void readTestTime() {
		operatorStatus = 47;
		byte[] bs = Commands.buildPackage((byte)8);
		mHandler.postDelayed(new TransmitLater(bs),delayedMillis);
		
		
	}
	/* 设置超声波检测时间*/
	protected void setTestTime(int time) {
		// The int is cut to its low 8 bits. Example: 300 (0x12C) is sent as 0x2C, which is 44.
		Byte b = new Byte((byte) time);
		operatorStatus = 50;
		byte[] bs = Commands.buildPackage((byte)7,new byte[]{b});
		mHandler.postDelayed(new TransmitLater(bs),delayedMillis);
		
	}
	/* 读取超声波滤波时间 */
	protected void readFilterTime() {
		operatorStatus = 53;
		byte[] bs = Commands.buildPackage((byte)10);
		mHandler.postDelayed(new TransmitLater(bs),delayedMillis);
		
		
	}
	/* 设置超声波滤波时间*/
	protected void setFilterTime(int time) {
		operatorStatus = 56;
		Byte b = new Byte((byte) time);
		byte[] bs = Commands.buildPackage((byte)9,new byte[]{b});
		mHandler.postDelayed(new TransmitLater(bs),delayedMillis);
		
	}
	
	//-- 自定义数据发送
	private boolean isCustomData = false;
	/**
	 * Sets raw data mode so replies go to acceptCallBack; the next command posted through
	 * TransmitLater turns the mode off again.
	 */
	private void transimt(byte[] bs){	
		isCustomData  = true;
		transmitBlePacket(null,bs);
	}
	

	//-- 自定义数据回调
	private void setAcceptCallBack(AcceptCallBack acceptCallBack) {
		this.acceptCallBack = acceptCallBack;
	}
	
	/**
	 * 发送的命令根据返回结果状态发送后续命令
	 * */
	private class TransmitLater implements Runnable {
		
		/**
		 * Holds one built package until the delayed post runs.
		 */
		byte[] bs ;
		public TransmitLater(byte[] bs) {
			this.bs = bs;
		}
	
		@Override
		public void run() {
			// Built commands always leave raw data mode, so their replies are handled by the state
			// switch only.
			isCustomData=false;
			transmitBlePacket(null,bs);
		}
	   
    }
	
	/**
	 * Our Handler used to execute operations on the main thread. This is used
	 * to for operations such as requesting
	 * data to be read/written from/to characteristics after receiving callbacks
	 * on binder thread.
	 */

	private static class DeviceHandler extends Handler {
		/**
		 * Weak reference, so a message still queued on this handler does not keep the helper
		 * alive.
		 */
		private final WeakReference<BleHelper> mActivity;

		public DeviceHandler(BleHelper activity) {
			mActivity = new WeakReference<BleHelper>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			BleHelper activity = mActivity.get();
			if (activity != null) {

				BtSmartService s = activity.mService;
				switch (msg.what) {
				// Connect success: subscribes to the indicate and notify characteristics, reads
				// the software revision and battery level, subscribes to battery notifications,
				// and only then sets mConnected, which unblocks transmitBlePacket and the
				// handshake timer.
				case 2:
					Log.i("LanvatecLib", "蓝牙服务连接上");
					if (activity != null && s != null) {
						s.requestCharacteristicIndication(REQUEST_DATA_FROM_SERVER_IND, UUID_GOOWI_BLELINK_SERVICE,
								UUID_GOOWI_BLELINK_INDICATE, activity.mBleLinkHandler);
						s.requestCharacteristicNotification(REQUEST_DATA_FROM_SERVER, UUID_GOOWI_BLELINK_SERVICE,
								UUID_GOOWI_BLELINK_NOTIFY, activity.mBleLinkHandler);
						s.requestCharacteristicValue(REQUEST_SW_REV,
								UUID_GOOWI_BLELINK_SERVICE, UUID_GOOWI_BLELINK_REVISION, activity.mBleLinkHandler);
						s.requestCharacteristicValue(REQUEST_BATTERY_LEVEL,
								BtSmartService.BtSmartUuid.BATTERY_SERVICE.getUuid(), BtSmartService.BtSmartUuid.BATTERY_LEVEL.getUuid(),
								activity.mBleLinkHandler);
			        	if(activity.mRegisterForBatteryLevel){
			        		s.requestCharacteristicNotification(REQUEST_BATTERY_NOTIFY, BtSmartService.BtSmartUuid.BATTERY_SERVICE.getUuid(), BtSmartService.BtSmartUuid.BATTERY_LEVEL.getUuid(), activity.mBleLinkHandler);
			        	}
						activity.mConnected = true;
					}
					break;
				// Connect failure: clears the handshake flag and tears everything down, which also
				// reports onDisconnect if a service was bound.
				case 4:
					Log.i("LanvatecLib", "蓝牙服务连接失败");
					activity.isshakeHands=false;
					activity.disconnectBluetooth(false);
					break;
				default:
					break;
				}
			}
		}
	}


	/**
	 * Our Handler used to execute operations on the main thread. This is used
	 * to for operations such as requesting
	 * data to be read/written from/to characteristics after receiving callbacks
	 * on binder thread.
	 */

	private static class BLELinkHandler extends Handler {
		private final WeakReference<BleHelper> mActivity;

		public BLELinkHandler(BleHelper activity) {
			mActivity = new WeakReference<BleHelper>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BleHelper activity = mActivity.get();
			if (activity != null) {
				Bundle data;
				switch (msg.what) {
				// A characteristic value arrived. The service and characteristic ids in the bundle
				// choose the handler: notify data, indicate status packets, software revision or
				// battery level.
				case 3:
					data = msg.getData();
					UUID serviceUuid = ((ParcelUuid) data
							.getParcelable("SERVUUID"))
							.getUuid();
					UUID characteristicUuid = ((ParcelUuid) data
							.getParcelable("CHARUUID"))
							.getUuid();
					// If the service is the BLE link service
					if (serviceUuid.compareTo(UUID_GOOWI_BLELINK_SERVICE) == 0) {	
						// Notify data goes to the receive path and on to dealResponse.
						if (characteristicUuid.compareTo(UUID_GOOWI_BLELINK_NOTIFY) == 0)
							activity.bleUartRxHandler(data
									.getByteArray("CVALUE"));
						if (characteristicUuid.compareTo(UUID_GOOWI_BLELINK_INDICATE) == 0){
							/* Packet status */
                            byte[] packet = data.getByteArray("CVALUE");
                            // Indications that are not exactly 5 bytes are ignored. For 5 bytes,
                            // sequence and length are read little-endian. Example: 0x02 0x01 0x33
                            // 0x2D 0x00 gives seq 258, length 45 and a COMPLETE flag.
                            if (5 == packet.length) {
                                int seqId = ((packet[1] & 0xff) << 8) | (packet[0] & 0xff);
                                int length = ((packet[4] & 0xff) << 8) | (packet[3] & 0xff);

                                activity.onStatusPacketReceived(seqId, length, packet[2]);
                            }
                            // Leaves the whole message switch, skipping the text decoding below.
                            break;
						}
						// The placeholder remains only if UTF-8 decoding throws.
						String text = "--";
						try {
							text = new String(data
									.getByteArray("CVALUE"), "UTF-8");
						} catch (UnsupportedEncodingException e) {
							/* do nothing - display placeholder text */
						}
						if (characteristicUuid.compareTo(UUID_GOOWI_BLELINK_REVISION) == 0){
							activity.softwareRevisionHandler(text);
							break;
						}
					
					} else if (serviceUuid.compareTo(BtSmartService.BtSmartUuid.BATTERY_SERVICE.getUuid()) == 0) { // If the service is the Battery Service
						// Only the first byte of the battery level value is used.
						if (characteristicUuid.compareTo(BtSmartService.BtSmartUuid.BATTERY_LEVEL.getUuid()) == 0){ // If the Battery Level Characteristic
							activity.batteryNotificationHandler(data.getByteArray("CVALUE")[0]);
						}
					}
					break;
				// A request failed. Notification failures are only logged. A failed first
				// indication registration is retried once under a separate id, so a failing retry
				// is only logged.
				case 5:
					data = msg.getData();
					switch (data.getInt("CLIENTREQUESTID")) {
					   case REQUEST_DATA_FROM_SERVER:
						  Log.w(TAG, "Failed to register data notifiation: requestId = "
								+ data.getInt("CLIENTREQUESTID"));
					      break;
					default :
						Log.w(TAG, "Failed to handle request with Id = "
								+ data.getInt("CLIENTREQUESTID"));
						if(REQUEST_DATA_FROM_SERVER_IND == data.getInt("CLIENTREQUESTID")){
							activity.mService.requestCharacteristicIndication(REQUEST_DATA_FROM_SERVER_IND_AGAIN, UUID_GOOWI_BLELINK_SERVICE,
							        UUID_GOOWI_BLELINK_INDICATE, activity.mBleLinkHandler);
						}
						break;
					}
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * 
	 * 开锁
	 */
	public void openLock(OpenLockCallBack openLockCallBack){		
		// Each public operation stores its callback, then hands a fixed code to operateLock in
		// offline mode; only the most recent callback of each kind is kept.
		this.openLockCallBack = openLockCallBack;
		operateLock(101,false,null);
	}
	/**
	 * 
	 * 关锁
	 */
	public void closeLock(CloseLockCallBack closeLockCallBack){
		this.closeLockCallBack = closeLockCallBack;
		operateLock(102,false,null);
	}
	/**
	 * 
	 * 获取版本
	 */
    public void readVersion(ReadVersionCallBack mreadVersionCallBack){
			 this.readVersionCallBack = mreadVersionCallBack;
		     operateLock(112,false,null);
     }

	/**
	 * 
	 * 读取声音状态
	 */
	public void readSound(ReadSoundCallBack readSoundCallBack) {
         this.readSoundCallBack = readSoundCallBack;
          operateLock(106,false,null);
	}
	
	/**
	 * 
	 * 打开声音
	 */
	public void openSound(OpenSoundCallBack openSoundCallBack) {
         this.openSoundCallBack = openSoundCallBack;
         operateLock(107,false,null);
	}
	
     /**
	 * 
	 * 关闭声音
	 */
	public void closeSound(CloseSoundCallBack closeSoundCallBack) {
		this.closeSoundCallBack = closeSoundCallBack;
		operateLock(108,false,null);
	 }
	
	/**
	 * 
	 * 读取超声波
	 */
	public void readUltrasonic(ReadUltrasonicCallBack readUltrasonicCallBack) {
		this.readUltrasonicCallBack = readUltrasonicCallBack;
		operateLock(109,false,null);
	}
	
	/**
	 * 
	 * 打开超声波
	 */
	public void openUltrasonic(OpenUltrasonicCallBack openUltrasonicCallBack) {
		this.openUltrasonicCallBack = openUltrasonicCallBack;
		operateLock(110,false,null);
	}
	
     /**
	 * 
	 * 关闭超声波
	 */
	public void closeUltrasonic(CloseUltrasonicCallBack closeUltrasonicCallBack) {
		this.closeUltrasonicCallBack = closeUltrasonicCallBack;
		operateLock(111,false,null);
	 }
	
	/**
	 * 
	 * 读取超声波检测时间
	 */
	public void readTestTime(ReadTestTimeCallBack readTestTimeCallBack) {
		this.readTestTimeCallBack = readTestTimeCallBack;
		operateLock(113,false,null);
	}
	
	/**
	 * 
	 * 设置超声波检测时间
	 */
	public void setTestTime(SetTestTimeCallBack setTestTimeCallBack,String time) {
		this.setTestTimeCallBack = setTestTimeCallBack;
		operateLock(114,false,time);
	}
	
	/**
	 * 读取超声波滤波时间
	 */
	public void readFilterTime(ReadFilterTimeCallBack readFilterTimeCallBack) {
		this.readFilterTimeCallBack = readFilterTimeCallBack;
		operateLock(115,false,null);
	}
	
	/**
	 * 设置超声波滤波时间
	 */
	public void setFilterTime(SetFilterTimeCallBack setFilterTimeCallBack,String time) {
		this.setFilterTimeCallBack = setFilterTimeCallBack;
		operateLock(116,false,time);
	}
	/**
	 * 
	 * 更新离线码
	 */
	public void updateLock(String offlineKey,UpdateLockCallBack updateLockCallBack){
		this.updateLockCallBack = updateLockCallBack;
		operateLock(103,false,offlineKey);
	}
	/**
	 * 连接车位锁
	 * */
	public void connectLock(String mac,String key,ConnectCallBack connectCallBack) {
		 // The old callback is cleared before the reset so it does not receive onDisconnect for
		 // the link being replaced.
		 this.connectCallBack = null;
		 disconnectBluetooth(false);
		 this.mac = mac;
		 this.key = key;
		 this.connectCallBack = connectCallBack;   
		 // Code 104 starts an offline handshake: scan for mac, connect, send key. The outcome
		 // arrives through connectSuccess, connectFail or connectTimeout.
		 operateLock(104, false, null);
	}
	
	/**
	 * 蓝牙连接锁
	 */
	public  interface ConnectCallBack{
		/**
		 * status and battery are the first two reply bytes as signed decimal strings.
		 */
		public void connectSuccess(String status,String battery);
		public void connectFail(String error);
		public void onDisconnect();
		public void connectTimeout();
	}
	
	
	/**
	 * 断开连接
	 * **/
	public void disconnect(){
		disconnectBluetooth(false);
	}

	/**
	 * 开锁
	 * */
	public  interface OpenLockCallBack {
		public void openSuccess();
		public void openFail(String msg);
		
	}
	/**
	 * 更新离线码
	 */
	public  interface UpdateLockCallBack {
		public void updateSuccess();
		public void updateFail(String msg);
		
	}
	/**
	 * 关锁
	 * */
	public  interface CloseLockCallBack {
		public void closeSuccess();
		public void closeFail(String msg);	
	}
	/**
	 * 读取板子版本号
	 */
	public interface ReadVersionCallBack{
		public void readVersionSuccess(int versionCode);
		public void readVersionFail(String msg);	
	}
	/**
	 * 读取声音状态
	 */
	public interface ReadSoundCallBack{
		/**
		 * status is the first reply byte as a signed value.
		 */
		public void readSoundSuccess(int status);
		public void readSoundFail(String msg);
	}
	/**
	 * 打开声音
	 */
	public interface OpenSoundCallBack{
		public void openSoundSuccess();
		public void openSoundFail(String msg);	
	} 
	/**
	 * 关闭声音
	 */
	public interface CloseSoundCallBack{
		public void closeSoundSuccess();
		public void closeSoundFail(String msg);	
	} 
	/**
	 * 读取超声波
	 */
	public interface ReadUltrasonicCallBack{
		public void readUltrasonicSuccess(int status);
		public void readUltrasonicFail(String msg);
	}
	/**
	 * 打开超声波
	 */
	public interface OpenUltrasonicCallBack{
		public void openUltrasonicSuccess();
		public void openUltrasonicFail(String msg);	
	} 
	/**
	 * 关闭超声波
	 */
	public interface CloseUltrasonicCallBack{
		public void closeUltrasonicSuccess();
		public void closeUltrasonicFail(String msg);	
	} 
	/**
	 * 读取检测时间
	 */
	public interface ReadTestTimeCallBack{
		/**
		 * time is the first reply byte converted by Utilities.oneByte2Int.
		 */
		public void readTestTimeSuccess(long time);
		public void readTestTimeFail(String msg);	
	}
	/**
	 * 设置检测时间
	 */
	public interface SetTestTimeCallBack{
		public void setTestTimeSuccess();
		public void setTestTimeFail(String msg);	
	}
	/**
	 * 读取滤波时间
	 */
	public interface ReadFilterTimeCallBack{
		public void readFilterTimeSuccess(long time);
		public void readFilterTimeFail(String msg);	
	}
	/**
	 * 设置滤波时间
	 */
	public interface SetFilterTimeCallBack{
		public void setFilterTimeSuccess();
		public void setFilterTimeFail(String msg);	
	}
	/**
	 * 接受自定义数据回调
	 */
	public interface AcceptCallBack{
		/**
		 * Receives reply bytes unparsed while raw data mode is on.
		 */
		public void accept(byte[] bs);
	}
}
