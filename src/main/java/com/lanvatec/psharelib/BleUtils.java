/*
 * Runs one Bluetooth LE link to a lock device: it scans for the configured MAC, binds
 * BtSmartService to connect, subscribes to the indicate and notify characteristics, and exchanges
 * command packets. Commands built by Commands are posted with a delay as TransmitLater, which
 * calls transmitBlePacket to split them into 20-byte writes framed by 5-byte start and complete
 * status records. Incoming notify data goes from BLELinkHandler to bleUartRxHandler and then to
 * dealResponse, which reads each frame according to operatorStatus, so every request method sets
 * operatorStatus before it sends. A handshake (online factor request and verify, or offline key
 * check) must succeed and set isshakeHands before operateLock sends open, close or update
 * commands. One connect timeout on the static handler is pushed back on every send and receive,
 * and tears the link down when it fires.
 */
package com.lanvatec.psharelib;

import android.app.Activity;
import android.app.Application;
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

public class BleUtils {

	/**
	 * Request ids passed to BtSmartService calls; BLELinkHandler reads them back from the
	 * "CLIENTREQUESTID" of failure messages to decide whether to retry the indication
	 * subscription.
	 */
	private static final int REQUEST_SW_REV = 1;
	private static final int REQUEST_BATTERY_LEVEL = 2;
	private static final int REQUEST_BATTERY_NOTIFY = 3;
	private static final int REQUEST_DATA_FROM_SERVER = 4;
	private static final int REQUEST_DATA_TO_SERVER = 5;
	private static final int REQUEST_DATA_FROM_SERVER_IND = 6;
	private static final int REQUEST_DATA_TO_SERVER_WRITE = 7;
	private static final int REQUEST_DATA_FROM_SERVER_IND_AGAIN = 8;

	/**
	 * Always true, so DeviceHandler always subscribes to battery-level notifications after
	 * connecting.
	 */
	private final boolean mRegisterForBatteryLevel = true;
	private BluetoothDevice mDeviceToConnect = null;
	private BtSmartService mService = null;
	private boolean mBound = false;

	private boolean mConnected = false;
	/**
	 * Stamped into both status records of each outgoing packet and incremented once per packet;
	 * reportPacketStatus puts only its low 16 bits on the wire.
	 */
	private int mPacketSequence = 1;
	/**
	 * Set from the peer's START record and compared with its COMPLETE record to choose ACK or NAK.
	 */
	private int mExpectSeq = 0;
	private int mExpectLen = 0;
	/**
	 * Bytes received on the notify characteristic since the last START or COMPLETE record;
	 * bleUartRxHandler adds to it.
	 */
	private int mRecvLen = 0;
	private boolean mRecvHex = false;
	private StringBuilder mRecvBuf = new StringBuilder();

	/**
	 * State of the request in flight. The request methods set 1, 4, 7, 12, 17 or 23, dealResponse
	 * moves it to a result state (for example 7 to 9 to 11 for an open that completes), and
	 * disconnectBluetooth resets it to 0.
	 */
	public int operatorStatus = 0;
	/**
	 * True once a handshake reply succeeded (state 5 or 24); isShakingHand is true while a
	 * handshake is pending, so operateLock does not start a second one.
	 */
	public boolean isshakeHands = false;
	protected boolean isShakingHand = false;
	protected boolean isManual = false;
	public int operateCode = 0;// 101 蓝牙开锁 102 蓝牙关锁 103离线码更新 104读取状态
	public String offlineKey = null;// 离线码
	public String key = null;// 万能操作钥匙新密钥
	public long currentDeviceId;
	/**
	 * Payload of the last successful handshake reply; its first byte is reported as lock status
	 * and its second as battery.
	 */
	private byte[] status;

	private static final int MAX_BLE_UART_PACKET_SIZE = 20;

	BluetoothAdapter mBluetoothAdapter;

	protected final static String TAG = "BLELink";

	private Activity context;
	private Application mApplication;
	BluetoothManager bluetoothManager;

	public String mac;
	/**
	 * scanTimeout stops the LE scan after this period; the connect timeout also serves as the
	 * length of the handshake CountDownTimer.
	 */
	protected long mScanPeriodMillis = 15 * 1000;
	/**
	 * Delay before TransmitLater sends a built command; the handshake requests add another 500 ms,
	 * so 750 ms by default.
	 */
	protected long delayedMillis = 250;

	protected long CONNECT_TIMEOUT_MILLIS = 15 * 1000;
	private long CONNECT_TIMEOVER_MILLIS = 3000;

	/**
	 * Every address the scan callback has seen; only the comparison with the target MAC drives the
	 * connection.
	 */
	private static HashSet<String> mScanAddreses = new HashSet<String>();
	/**
	 * Created with no Looper argument, so it is bound to the Looper of the thread that first
	 * initializes this class; all timeouts and delayed sends are posted here.
	 */
	private static Handler mHandler = new Handler();

	private static final String STR_GOOWI_BLELINK_SERVICE = "A08F7710-C37C-11E3-99CC-0228AC012A70";
	private static final String STR_GOOWI_BLELINK_NOTIFY = "B34AE89E-C37C-11E3-940E-0228AC012A70";
	private static final String STR_GOOWI_BLELINK_COMMAND = "BB8A27E0-C37C-11E3-B953-0228AC012A70";
	private static final String STR_GOOWI_BLELINK_INDICATE = "BB8A27E2-C37C-11E3-B954-0228AC012A70";
	private static final String STR_GOOWI_BLELINK_WRITE = "BB8A27E3-C37C-11E3-B954-0228AC012A70";

	private static final String GETOFFLINEKEY = "getOfflineKey";
	private static final String CONFIRMOFFLINEKEY = "confirmOfflineKey";
	private static final String GETSHAKEHANDS = "getshakehands";
	protected CountDownTimer sharkHandsTimer;
	protected static final UUID UUID_GOOWI_BLELINK_SERVICE = UUID
			.fromString(STR_GOOWI_BLELINK_SERVICE);
	protected static final UUID UUID_GOOWI_BLELINK_NOTIFY = UUID
			.fromString(STR_GOOWI_BLELINK_NOTIFY);
	protected static final UUID UUID_GOOWI_BLELINK_COMMAND = UUID
			.fromString(STR_GOOWI_BLELINK_COMMAND);
	protected static final UUID UUID_GOOWI_BLELINK_INDICATE = UUID
			.fromString(STR_GOOWI_BLELINK_INDICATE);
	protected static final UUID UUID_GOOWI_BLELINK_WRITE = UUID
			.fromString(STR_GOOWI_BLELINK_WRITE);
	protected static final UUID UUID_GOOWI_BLELINK_REVISION = BtSmartService.BtSmartUuid.SOFTWARE_REVISION
			.getUuid();

	/**
	 * Flag byte stored third in each 5-byte status record, both in records written by
	 * reportPacketStatus and in those parsed from indications.
	 */
	protected static final byte PACKET_STATUS_START = 0x22;
	protected static final byte PACKET_STATUS_COMPLETE = 0x33;
	protected static final byte PACKET_STATUS_ACK = 0x55;
	protected static final byte PACKET_STATUS_NAK = 0x44;

	private static BleUtils instance;

	// 单一实例
	public static BleUtils getInstance(Activity context) {
		// The instance is created once; each later call only swaps in the given Activity, which
		// the scan callback uses to post work to the UI thread.
		if (instance == null) {
			instance = new BleUtils(context);
		}
		instance.context = context;
		return instance;

	}

	/**
	 * Turns the radio on and calls disconnectBluetooth(false), so a new instance starts with no
	 * bound service.
	 */
	private BleUtils(Activity context) {

		this.context = context;
		this.mApplication = (Application) context.getApplicationContext();
		bluetoothManager = (BluetoothManager) context
				.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();

		openBluetooth();
		disconnectBluetooth(false);// 断开之前连接的

	}

	// 打开蓝牙
	public void openBluetooth() {
		// enable() returns before the radio is actually on, so the adapter may still be off when a
		// scan starts.
		mBluetoothAdapter.enable();// 打开蓝牙
	}

	// 连接蓝牙
	public void connectBluetooth(String mac) {
		// A null MAC tears down any existing link instead of connecting.
		if (mac == null) {
			Log.e("蓝牙异常", "蓝牙mac地址为空");
			disconnectBluetooth(false);
			return;
		}
		// The scan callback applies the same conversion, so both compare the same address form.
		String address = AppUtil.markMac(mac);// 将mac反码

		mDeviceToConnect = mBluetoothAdapter.getRemoteDevice(address);

		Log.i("LanvatecLib", "开始连接..." + address);
		// Binding creates the service if needed; the connect itself happens in onServiceConnected,
		// which uses mDeviceToConnect set above.
		Intent bindIntent = new Intent(mApplication, BtSmartService.class);
		mBound = mApplication.bindService(bindIntent, mServiceConnection,
				Context.BIND_AUTO_CREATE);

	}

	// 断开蓝牙(停止服务)
	public void disconnectBluetooth(boolean isTimeOut) {
		// Clears the handshake and link flags and the request state first, so a later operateLock
		// starts a fresh handshake; isTimeOut true skips mService.disconnect() and only unbinds
		// and stops the service.
		isShakingHand = false;
		isshakeHands = false;
		mConnected = false;
		Log.i("LanvatecLib", "断开连接------" + isTimeOut);
		operatorStatus = 0;
		if (isScanning) {
			scanLeDevice(false);
		}
		if (mService != null) {

			if (!isTimeOut) {
				mService.disconnect();
			}

			{
				if (mServiceConnection != null) {
					mApplication.unbindService(mServiceConnection);
					mBound = false;
					mConnected = false;
				}
			}
			mApplication.stopService(new Intent(mApplication,
					BtSmartService.class));
			mService = null;
		} else if (mBound) {
			mApplication.unbindService(mServiceConnection);
			mBound = false;
		}
	}

	private boolean isScanning = false;
	/**
	 * Posted by scanLeDevice(true); stops the LE scan once mScanPeriodMillis passes without
	 * finding the target.
	 */
	private Runnable scanTimeout = new Runnable() {
		public void run() {
			Log.i("LanvatecLib", "扫描超时————未扫到所需蓝牙");
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	};

	/**
	 * Fires when nothing is sent or received for CONNECT_TIMEOUT_MILLIS; passes true, so
	 * mService.disconnect() is skipped.
	 */
	private Runnable connectTimeout = new Runnable() {
		public void run() {
			Log.i("LanvatecLib", "连接超时..........");
			disconnectBluetooth(true);
		}
	};

	private Runnable connectErr = new Runnable() {
		public void run() {
			ToastUtil.showToast(mApplication, "连接设备失败");
			disconnectBluetooth(true);
		}
	};

	// 扫描蓝牙(配合连接设备)
	public void scanLeDevice(final boolean enable) {
		// Requires the public mac field to be set; both starting and stopping do nothing without
		// it.
		if (mac == null) {
			Log.e("蓝牙异常", "蓝牙mac地址为空--");
			return;
		}
		if (enable) {
			isScanning = true;
			// Starting a scan also arms the connect timeout. Removing the old scan timeout first
			// keeps repeated starts from stacking timeouts.
			startConnectTimer();
			mHandler.removeCallbacks(scanTimeout);
			mHandler.postDelayed(scanTimeout, mScanPeriodMillis);
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else {
			isScanning = false;
			Log.i("LanvatecLib", "停止扫描");
			mHandler.removeCallbacks(scanTimeout);
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}

	// 扫描蓝牙的回调
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi,
				byte[] scanRecord) {
			// The scan callback may run off the UI thread, so the work is posted to the current
			// Activity's UI thread.
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mScanAddreses.contains(device.getAddress()) == false) {
						mScanAddreses.add(device.getAddress());
					}
					// On a match the scan is stopped before connecting, and connectBluetooth then
					// resolves the device again from the MAC.
					if (AppUtil.markMac(mac).equals(device.getAddress())) {
						scanLeDevice(false);
						Log.i("LanvatecLib", "扫描到所需的蓝牙");
						mDeviceToConnect = device;
						connectBluetooth(mac);
						return;
					}
				}
			});

		}
	};
	/**
	 * Once bound, the service connects to mDeviceToConnect and reports results to mDeviceHandler
	 * (what 2 for connected, 4 for failure); the connect timeout is re-armed to bound that
	 * attempt.
	 */
	private ServiceConnection mServiceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className,
				IBinder rawBinder) {
			mService = ((BtSmartService.LocalBinder) rawBinder).getService();

			if (mService != null) {

				mService.enableDebug(false);

				mService.connectAsClient(mDeviceToConnect, mDeviceHandler);
				startConnectTimer();
			}
		}

		// Only drops the service reference; the link and handshake flags keep their values.
		public void onServiceDisconnected(ComponentName classname) {
			Log.i("LanvatecLib", "service disconnect");
			mService = null;
		}
	};

	/**
	 * Removing before posting keeps only one timeout pending, so each call pushes the deadline
	 * back by CONNECT_TIMEOUT_MILLIS.
	 */
	private void startConnectTimer() {
		mHandler.removeCallbacks(connectTimeout);
		mHandler.postDelayed(connectTimeout, CONNECT_TIMEOUT_MILLIS);
	}

	public void transmitBlePacket(String val, byte[] coming) {
		// mConnected is set only after DeviceHandler has subscribed to the characteristics, so
		// packets sent before that are dropped silently.
		if (!mConnected) {
			return;
		}
		if ((val == null || val.isEmpty()) && (coming == null || coming.length == 0)) {
			Log.w(TAG, "Invalid parameter!");
			return;
		}

		byte[] packet = null;
		// A non-empty byte array takes precedence over the string; the string is encoded with the
		// platform default charset.
		if (coming == null || coming.length == 0) {
			packet = val.getBytes();
		} else {
			packet = coming;
		}

		// Example: a 45-byte packet with sequence 3 sends START(3,45), then writes of 20, 20 and 5
		// bytes to COMMAND, then COMPLETE(3,45), and the sequence becomes 4.
		int pktLen = packet.length;
		int pktOff = 0;
		if (pktLen > 0) {
			reportPacketStatus(mPacketSequence, pktLen, PACKET_STATUS_START);
			// split into chunks of at most MAX_BLE_UART_PACKET_SIZE bytes
			while (pktLen >= MAX_BLE_UART_PACKET_SIZE) {
				byte[] tx_val = new byte[MAX_BLE_UART_PACKET_SIZE];
				System.arraycopy(packet, pktOff, tx_val, 0, MAX_BLE_UART_PACKET_SIZE);
				mService.writeCharacteristicValue(REQUEST_DATA_TO_SERVER,
						UUID_GOOWI_BLELINK_SERVICE, UUID_GOOWI_BLELINK_COMMAND,
						tx_val, mBleLinkHandler);
				pktOff += MAX_BLE_UART_PACKET_SIZE;
				pktLen -= MAX_BLE_UART_PACKET_SIZE;
			}
			// Remainder after the full chunks; a length that is an exact multiple of 20, such as
			// 40, leaves none and sends no empty write.
			if (pktLen > 0){
					byte[] tx_val = new byte[pktLen];
					System.arraycopy(packet, pktOff, tx_val, 0, pktLen);
					mService.writeCharacteristicValue(REQUEST_DATA_TO_SERVER,
							UUID_GOOWI_BLELINK_SERVICE,
							UUID_GOOWI_BLELINK_COMMAND, tx_val,
							mBleLinkHandler);
			}

			// COMPLETE carries the whole packet length so the peer can check it against the bytes
			// it counted.
			reportPacketStatus(mPacketSequence, packet.length, PACKET_STATUS_COMPLETE);

			mPacketSequence += 1;
			Log.i("LanvatecLib", "发送数据-----" + packet.length + " bytes");

			// set timer to countdown..
			startConnectTimer();
		} else {
			Toast.makeText(mApplication, "设备未响应，请重试", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Builds the 5-byte record: sequence low and high byte, flag, then length low and high byte.
	 * Example: sequence 258 and length 45 with START give 02 01 22 2D 00. It is written to the
	 * WRITE characteristic, separate from the data on COMMAND.
	 */
	private void reportPacketStatus(int seqId, int length, byte packet_flag) {
		byte[] packet = new byte[5];
		packet[0] = (byte) (seqId & 0xFF);
		packet[1] = (byte) ((seqId >> 8) & 0xFF);
		packet[2] = (byte) packet_flag;
		packet[3] = (byte) (length & 0xFF);
		packet[4] = (byte) ((length >> 8) & 0xFF);
		if (mService != null) {
			mService.writeCharacteristicValue(REQUEST_DATA_TO_SERVER_WRITE,
					UUID_GOOWI_BLELINK_SERVICE, UUID_GOOWI_BLELINK_WRITE,
					packet, mBleLinkHandler);
		}
	}

	/**
	 * Each notification is parsed on its own by dealResponse; its size is also added to mRecvLen
	 * for the ACK or NAK check, and the connect timeout restarts.
	 */
	private void bleUartRxHandler(byte[] value) {
		Log.i("LanvatecLib", "接受到信息.........." + MTextUntils.Bytes2HexString(value));

		mRecvLen += value.length;

		dealResponse(value);

		startConnectTimer();

	}

	/**
	 * Example: START(7,12), then 12 notify bytes, then COMPLETE(7,12) answers ACK; 11 bytes or a
	 * different sequence answers NAK. The counters reset after COMPLETE either way. An ACK or NAK
	 * from the peer is only logged and nothing is resent.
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
			if (seqId == mExpectSeq && length == mExpectLen
					&& mRecvLen == length) {
				reportPacketStatus(seqId, length, PACKET_STATUS_ACK);
			} else {
				reportPacketStatus(seqId, length, PACKET_STATUS_NAK);
			}
			mRecvBuf.delete(0, mRecvBuf.length());
			mRecvLen = 0;
			break;
		case PACKET_STATUS_ACK:
			break;
		case PACKET_STATUS_NAK:
			Log.w("BLELink", "NAK received with seqId = " + seqId);
			break;
		default:
			break;
		}
	}

	/**
	 * Only logs the first byte of the battery-level value.
	 */
	private void batteryNotificationHandler(byte value) {
		String percent = String.valueOf(value) + "%";
		Log.i("LanvatecLib", "电量" + percent);
	}

	private void softwareRevisionHandler(String value) {
		Log.i("LanvatecLib", "版本" + value);
	}


	/**
	 * True when every byte lies in printable ASCII 0x20 to 0x7E; an empty array returns true.
	 */
	static boolean packetIsPrintable(byte[] packet) {
		for (byte ch : packet) {
			if (ch < 0x20 || ch > 0x7E) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Every active state parses the frame with Commands.parserPackage and reads its payload from
	 * the static Commands.data. Code 1 leads to the success path and 2 to the failure path; any
	 * other code or an exception leaves operatorStatus unchanged.
	 */
	private void dealResponse(byte[] value) {
		String s_err = "错误";

		switch (operatorStatus) {
		// Reply to the factor request (0x0f).
		case 1:
			Log.i("LanvatecLib", "申请认证码因子--返回");
			try {
				int code = Commands.parserPackage(value);
				if (code == 2) {

					Log.i("LanvatecLib", "申请认证码因子--返回--失败");
					isShakingHand = false;
					operatorStatus = 3;
					connectCallBack.connectFail("申请认证因子失败");
				} else if (code == 1) {
					Log.i("LanvatecLib", "申请认证码因子--返回--成功");

					operatorStatus = 2;
					// The payload is hex-encoded, signed with CRC8.getSign, and the signature is
					// turned back into bytes for the 0x10 verify command, which sets the state to
					// 4 before it is sent.
					String sign = CRC8.getSign(
							MTextUntils.Bytes2HexString(Commands.data), 0);
					verificationFactory(AppUtil.toHexByte(sign));
					Commands.data = null;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			break;

		case 3:
			break;
		// Reply to the verify command. On success, payload byte 0 (status) and byte 1 (battery)
		// are passed as signed decimal strings.
		case 4:
			isShakingHand = false;
			Log.i("LanvatecLib", "校验认证码因子--返回");
			try {
				int code = Commands.parserPackage(value);
				if (code == 2) {
					operatorStatus = 6;
					connectCallBack.connectFail("认证异常");
				} else if (code == 1) {
					operatorStatus = 5;
					isshakeHands = true;

					status = Commands.data;
					Byte StatusData = Commands.data[0];
					Byte batteryData = Commands.data[1];

					connectCallBack.connectSuccess(StatusData.toString(),
							batteryData.toString());

					Commands.data = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 5:
			break;
		case 6:
			break;
		// Open reply. Failure with data[0] 1 means the command was rejected (state 8); with
		// data[0] 2 it means the operation failed (state 10), and data[1] above 0 selects the
		// obstacle message, otherwise low battery. Success with data[0] 1 only acknowledges the
		// command (state 9); with data[0] 2 the open is done (state 11).
		case 7:
			Log.i("LanvatecLib", "开锁--返回");

			try {
				int code = Commands.parserPackage(value);
				if (code == 2) {

					if (Commands.data[0] == 0x01) {
						// 无开锁指令返回
						operatorStatus = 8;
						openLockCallBack.openFail("开锁指令发送失败");
					} else if (Commands.data[0] == 0x02) {
						Log.i("LanvatecLib", "开锁操作过程出现错误.....");

						operatorStatus = 10;
						if (Commands.data[1] > 0) {
							s_err = "设备上有障碍物，请检查后再尝试";
						} else {
							s_err = "设备的电量过低，请更换电池";
						}
						openLockCallBack.openFail(s_err);
					}
				} else if (code == 1) {
					if (Commands.data[0] == 1) {
						//开锁指令发送成功返回
						Log.i("LanvatecLib", "开锁指令成功.....");
						operatorStatus = 9;

					} else if (Commands.data[0] == 2) {
						//开锁完成返回
						Log.i("LanvatecLib", "开锁完成.....");

						operatorStatus = 11;
						openLockCallBack.openSuccess();

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 8:
			break;
		// Second frame after an acknowledged open command; any success code completes the open,
		// and a failure chooses its message from data[1].
		case 9:
			Log.i("LanvatecLib", "开锁成功后--继续返回");
			try {
				int code = Commands.parserPackage(value);
				if (code == 2) {
						Log.i("LanvatecLib", "开锁操作过程出现错误.....");
						operatorStatus = 10;
						if (Commands.data[1] > 0) {
							s_err = "设备上有障碍物，请检查后再尝试";
						} else {
							s_err = "设备的电量过低，请更换电池";
						}
					openLockCallBack.openFail(s_err);
				} else if (code == 1) {
					
						Log.i("LanvatecLib", "开锁完成.....");
						operatorStatus = 11;
						openLockCallBack.openSuccess();
					

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 10:
			break;
		case 11:
			break;
		// Close reply, handled like the open reply with states 13, 15, 14 and 16.
		case 12:
			Log.i("LanvatecLib", "关锁--返回");

			try {
				int code = Commands.parserPackage(value);
				if (code == 2) {

					if (Commands.data[0] == 0x01) {
						// 无关锁指令返回
						Log.i("LanvatecLib", "关锁指令操作失败.....");
						operatorStatus = 13;
						closeLockCallBack.closeFail("关锁指令发送失败");
					} else if (Commands.data[0] == 0x02) {
						Log.i("LanvatecLib", "关锁操作过程出现错误.....");
						operatorStatus = 15;
						if (Commands.data[1] > 0) {
							s_err = "设备上有障碍物，请检查后再尝试";
						} else {
							s_err = "设备的电量过低，请更换电池";
						}
						closeLockCallBack.closeFail(s_err);
					}
				} else if (code == 1) {
					if (Commands.data[0] == 1) {

						Log.i("LanvatecLib", "关锁指令成功.....");
						operatorStatus = 14;

					} else if (Commands.data[0] == 2) {

						Log.i("LanvatecLib", "关锁完成.....");

						operatorStatus = 16;
						closeLockCallBack.closeSuccess();

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 13:
			break;
		// Second frame after an acknowledged close command.
		case 14:
			Log.i("LanvatecLib", "关锁成功后--继续返回");
			try {
				int code = Commands.parserPackage(value);
				if (code == 2) {

						Log.i("LanvatecLib", "关锁操作过程出现错误.....");
						operatorStatus = 15;
						if (Commands.data[1] > 0) {
							s_err = "设备上有障碍物，请检查后再尝试";
						} else {
							s_err = "设备的电量过低，请更换电池";
						}
						closeLockCallBack.closeFail(s_err);
					

				} else if (code == 1) {
							Log.i("LanvatecLib", "关锁完成.....");
							operatorStatus = 16;
							closeLockCallBack.closeSuccess();
						

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 15:
			break;
		case 16:
			break;
		// Reply to the offline key update (0x12): state 18 on success, 19 on failure.
		case 17:
			Log.i("LanvatecLib", "更新万能钥匙--返回");
			try {
				int code = Commands.parserPackage(value);
				if (code == 2) {
					operatorStatus = 19;
					updateLockCallBack.updateFail("更新失败,请重新尝试");
				} else if (code == 1) {
					Log.i("LanvatecLib", "更新万能钥匙成功");
					operatorStatus = 18;
					updateLockCallBack.updateSuccess();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 18:
			break;
		case 19:
			break;
		// The read-state result is kept only in operatorStatus; no callback is made.
		case 20:
			Log.i("LanvatecLib", "读取锁状态--返回");
			try {
				int code = Commands.parserPackage(value);
				if (code == 2) {
					operatorStatus = 22;

				} else if (code == 1) {
					operatorStatus = 21;
					Commands.data = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 21:
			break;
		case 22:
			break;
		// Reply to the offline key check (0x11). Success sets the handshake flag even when there
		// is no payload, but connectSuccess is called only when a payload is present.
		case 23:
			isShakingHand = false;
			Log.i("LanvatecLib", "离线码（万能钥匙）验证--返回");

			try {
				int code = Commands.parserPackage(value);
				if (code == 2) {

					operatorStatus = 25;
					connectCallBack.connectFail("离线码验证失败");

				} else if (code == 1) {
					Log.i("LanvatecLib", "离线码（万能钥匙）验证成功.....");
					operatorStatus = 24;
					isshakeHands = true;
					Log.i("LanvatecLib", "离线方式  握手成功了.....");
					if (Commands.data != null) {
						status = Commands.data;

						Byte StatusData = Commands.data[0];
						Byte batteryData = Commands.data[1];

						connectCallBack.connectSuccess(
								StatusData.toString(),
								batteryData.toString());
					}

					Commands.data = null;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 24:
			break;
		case 25:
			break;
		default:
			break;
		}

	}

	/**
	 * Compares the byte's decimal text: only "1" selects 102 (close); every other value, including
	 * 88 and negative values, selects 101.
	 */
	protected void setOperateCodeBystatus(Byte b) {
		String status = b.toString();
		if (status.equals("0")) {
			// 0 车位锁荣归
			operateCode = 101;
		} else if (status.equals("1")) {
			// 1 车位锁无车
			operateCode = 102;
		} else if (status.equals("2")) {
			// 2 车位锁检测到车上锁
			operateCode = 101;
		} else if (status.equals("3")) {
			// 3 车位锁正在上锁
			operateCode = 101;
		} else if (status.equals("88")) {//88是在线过期时的标志，接下来要使用离线码
			operateCode = 101;
		} else {
			// 默认 车位锁分离
			operateCode = 101;
		}
	}

	/**
	 * Holds the bytes built when the command was made; mConnected is checked only when run, so a
	 * link lost during the delay drops the command.
	 */
	private class TransmitLater implements Runnable {
		byte[] data1;

		public TransmitLater(byte[] coming) {
			data1 = coming;

		}

		@Override
		public void run() {
			transmitBlePacket(null, data1);
		}
	}

	/**
	 * Holds BleUtils weakly so queued messages do not keep it alive. what 3 delivers a
	 * characteristic value and what 5 a failed request.
	 */
	private static class BLELinkHandler extends Handler {
		private final WeakReference<BleUtils> mActivity;

		public BLELinkHandler(BleUtils activity) {
			mActivity = new WeakReference<BleUtils>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BleUtils parentActivity = mActivity.get();
			if (parentActivity != null) {
				switch (msg.what) {
				case 3: {
					Bundle msgExtra = msg.getData();
					UUID servUuid = ((ParcelUuid) msgExtra
							.getParcelable("SERVUUID")).getUuid();
					UUID charUuid = ((ParcelUuid) msgExtra
							.getParcelable("CHARUUID")).getUuid();
					if (servUuid.compareTo(UUID_GOOWI_BLELINK_SERVICE) == 0) {
						if (charUuid
								.compareTo(UUID_GOOWI_BLELINK_NOTIFY) == 0) {
							parentActivity.bleUartRxHandler(msgExtra
									.getByteArray("CVALUE"));
						}
						if (charUuid.compareTo(UUID_GOOWI_BLELINK_INDICATE) == 0) {
							byte[] value = msgExtra.getByteArray("CVALUE");
							// Indications of any other length are ignored. Example: 07 00 33 0C 00
							// decodes to sequence 7, COMPLETE, length 12.
							if (5 == value.length) {
								int seqId = ((value[1] & 0xFF) << 8)
										| (value[0] & 0xFF);
								int length = ((value[4] & 0xFF) << 8)
										| (value[3] & 0xFF);
								parentActivity.onStatusPacketReceived(seqId,
										length, value[2]);
							}
						} else {
							// Other characteristics of the service are decoded as UTF-8; only the
							// software revision is used, and "--" stands in when decoding fails.
							String str_val = "--";
							try {
								str_val = new String(
										msgExtra.getByteArray("CVALUE"),
										"UTF-8");
							} catch (UnsupportedEncodingException e) {
							}
							if (charUuid
									.compareTo(UUID_GOOWI_BLELINK_REVISION) == 0) {
								parentActivity.softwareRevisionHandler(str_val);
							}
						}
					} else if (servUuid
							.compareTo(BtSmartService.BtSmartUuid.BATTERY_SERVICE.getUuid()) == 0) {
						if (charUuid
								.compareTo(BtSmartService.BtSmartUuid.BATTERY_LEVEL.getUuid()) == 0) {
							byte[] value = msgExtra.getByteArray("CVALUE");
							parentActivity.batteryNotificationHandler(value[0]);
						}
					}
					break;
				}
				case 5: {
					int requestId = msg.getData().getInt("CLIENTREQUESTID");
					switch (requestId) {
					case REQUEST_DATA_FROM_SERVER: {
						Log.w("BLELink",
								"Failed to register data notifiation: requestId = "
										+ requestId);
						break;
					}
					default: {
						Log.w("BLELink", "Failed to handle request with Id = "
								+ requestId);
						// A failed indication subscription is retried once under the _AGAIN id; a
						// failure of that retry falls into this default branch again and is only
						// logged.
						if (REQUEST_DATA_FROM_SERVER_IND == requestId) {
							parentActivity.mService
									.requestCharacteristicIndication(
											REQUEST_DATA_FROM_SERVER_IND_AGAIN,
											UUID_GOOWI_BLELINK_SERVICE,
											UUID_GOOWI_BLELINK_INDICATE,
											parentActivity.mBleLinkHandler);
						}
						break;
					}
					}
					break;
				}
				}
			}
		}
	}

	private final Handler mBleLinkHandler = new BLELinkHandler(this);

	private final DeviceHandler mDeviceHandler = new DeviceHandler(this);

	/**
	 * Receives connection results from BtSmartService.connectAsClient; what 2 means connected and
	 * what 4 means failure.
	 */
	private static class DeviceHandler extends Handler {
		private final WeakReference<BleUtils> mActivity;

		public DeviceHandler(BleUtils activity) {
			mActivity = new WeakReference<BleUtils>(activity);
		}

		public void handleMessage(Message msg) {
			BleUtils parentActivity = mActivity.get();
			if (parentActivity != null) {
				BtSmartService localService = parentActivity.mService;

				switch (msg.what) {
				case 2: {
					Log.i("LanvatecLib", "蓝牙服务连接上");
					mHandler.removeCallbacks(parentActivity.connectErr);
					if (parentActivity == null || localService == null) {
						break;
					}
					// Subscribes and reads first, then sets mConnected; both transmitBlePacket and
					// the handshake timer wait for that flag.
					localService.requestCharacteristicIndication(
							REQUEST_DATA_FROM_SERVER_IND,
							UUID_GOOWI_BLELINK_SERVICE,
							UUID_GOOWI_BLELINK_INDICATE,
							parentActivity.mBleLinkHandler);
					localService.requestCharacteristicNotification(
							REQUEST_DATA_FROM_SERVER,
							UUID_GOOWI_BLELINK_SERVICE,
							UUID_GOOWI_BLELINK_NOTIFY,
							parentActivity.mBleLinkHandler);
					localService.requestCharacteristicValue(REQUEST_SW_REV,
							UUID_GOOWI_BLELINK_SERVICE,
							UUID_GOOWI_BLELINK_REVISION,
							parentActivity.mBleLinkHandler);
					localService.requestCharacteristicValue(
							REQUEST_BATTERY_LEVEL,
							BtSmartService.BtSmartUuid.BATTERY_SERVICE
									.getUuid(),
							BtSmartService.BtSmartUuid.BATTERY_LEVEL.getUuid(),
							parentActivity.mBleLinkHandler);
					if (parentActivity.mRegisterForBatteryLevel == true) {
						localService
								.requestCharacteristicNotification(
										REQUEST_BATTERY_NOTIFY,
										BtSmartService.BtSmartUuid.BATTERY_SERVICE
												.getUuid(),
										BtSmartService.BtSmartUuid.BATTERY_LEVEL
												.getUuid(),
										parentActivity.mBleLinkHandler);
					}
					parentActivity.mConnected = true;

					break;
				}
				case 4:
					Log.i("LanvatecLib", "蓝牙服务连接失败");
					// A failed connection clears the handshake flag and tears the service down,
					// including the service-side disconnect.
					parentActivity.isshakeHands = false;
					parentActivity.disconnectBluetooth(false);

					break;
				default:
					break;
				}

			}
		}
	}

	/**
	 * dealResponse reports handshake, open, close and key-update results through these.
	 */
	private ConnectCallBack connectCallBack;
	private OpenLockCallBack openLockCallBack;
	private CloseLockCallBack closeLockCallBack;
	private UpdateLockCallBack updateLockCallBack;

	public static interface ConnectCallBack {
		public void connectSuccess(String status, String battery);

		public void connectFail(String errStr);
		
		public void onDisconnect();
		
		public void connectTimeout();

	}

	public static interface OpenLockCallBack {
		public void openSuccess();

		public void openFail(String errStr);
	}

	public static interface CloseLockCallBack {
		public void closeSuccess();

		public void closeFail(String errStr);
	}

	public static interface UpdateLockCallBack {
		public void updateSuccess();

		public void updateFail(String errStr);
	}

	/**
	 * Sends command 0x11 with the key bytes and sets state 23 first; a null key sends nothing.
	 */
	protected void offlineCheck(String offlinekey) {
		if (offlinekey != null) {
			operatorStatus = 23;
			byte[] sendData = Commands.buildPackage((byte) 0x11,
					offlinekey.getBytes());
			mHandler.postDelayed(new TransmitLater(sendData), delayedMillis + 500);
		}

	}

	/**
	 * Starts the scan, which also arms the connect timeout, then polls every 500 ms for up to
	 * CONNECT_TIMEOUT_MILLIS. On the first tick after mConnected it sends exactly one handshake
	 * request (guarded by isdo): online uses the factor request, offline checks the public field
	 * key. An earlier handshake timer is cancelled so only one polls.
	 */
	public void shakeHands(final boolean isOnline) {
		Log.i("LanvatecLib", "开始握手");
		scanLeDevice(true);

		if (sharkHandsTimer != null) {
			sharkHandsTimer.cancel();
		}
		sharkHandsTimer = new CountDownTimer(CONNECT_TIMEOUT_MILLIS, 500) {
			boolean isdo = false;

			@Override
			public void onTick(long millisUntilFinished) {
				if (mConnected && (!isdo)) {

					isShakingHand = true;

					isdo = true;

					if (isOnline) {
						applayFactory();
					} else {
						Log.i("LanvatecLib", "llllllllllllllllll");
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

	/**
	 * Sets state 1 and sends command 0x0f with no payload after delayedMillis + 500.
	 */
	public void applayFactory() {
		operatorStatus = 1;
		byte[] sendData = Commands.buildPackage((byte) 0x0f);
		mHandler.postDelayed(new TransmitLater(sendData), delayedMillis + 500);
	}

	/**
	 * The state is set before posting so that the reply is read as a verify result.
	 */
	public void verificationFactory(byte[] data) {
		operatorStatus = 4;
		byte[] sendData = Commands.buildPackage((byte) 0x10, data);
		mHandler.postDelayed(new TransmitLater(sendData), delayedMillis);
	}

	/**
	 * If the handshake is done, sends the command at once; otherwise starts a handshake unless one
	 * is pending. The requested command is not queued, so the call has to be repeated after
	 * connectSuccess. Code 105 only handshakes.
	 */
	public void operateLock(final int operateCode,boolean isOnline,String oLiecode) {
		this.operateCode = operateCode;
		switch (operateCode) {
		case 101:
			// 101 蓝牙开锁
			if (isshakeHands) {
				openLock();

			} else {
				if (!isShakingHand)
					shakeHands(isOnline);
			}
			break;
		case 102:
			// 102 蓝牙关锁
			if (isshakeHands) {
				closeLock();
			} else {
				if (!isShakingHand)
					shakeHands(isOnline);
			}
			break;
		case 103:
			// 103离线码更新
			if (isshakeHands) {
				updateOfflineKey(oLiecode);
			} else {
				if (!isShakingHand)
					shakeHands(isOnline);
			}
			break;
		case 104:
			// 104读取状态
			if (isshakeHands) {
				readLockState();
			} else {
				if (!isShakingHand)
					shakeHands(isOnline);
			}
			break;
		case 105:
			// 激活车位锁 todo
			if ((!isshakeHands) && (!isShakingHand)) {
				shakeHands(isOnline);
			}
		default:
			break;
		}

	}

	/**
	 * Only logs; no command is sent and operatorStatus is unchanged.
	 */
	protected void readLockState() {
		Log.i("LanvatecLib", "读取锁状态");
	}

	protected void actLock() {
		Log.i("LanvatecLib", "激活车位锁");
	}

	/**
	 * Sets state 7 and sends command 0x01 with no payload after delayedMillis.
	 */
	public void openLock() {
		// 开锁
		operateCode = 101;
		operatorStatus = 7;
		byte[] sendData = Commands.buildPackage((byte) 0x01);
		mHandler.postDelayed(new TransmitLater(sendData), delayedMillis);
	}



	/**
	 * Sets state 12 and sends command 0x02 with no payload after delayedMillis.
	 */
	public void closeLock() {
		// 关锁
		operateCode = 102;// 关锁
		operatorStatus = 12;
		byte[] sendData = Commands.buildPackage((byte) 0x02);
		mHandler.postDelayed(new TransmitLater(sendData), delayedMillis);
	}

	/**
	 * Sets state 17 and sends command 0x12 with the key bytes in the default charset; a null key
	 * throws NullPointerException.
	 */
	public void updateOfflineKey(String key) {
		//更新万能钥匙，更新离线码
		operatorStatus = 17;
		byte[] sendData = Commands.buildPackage((byte) 0x12, key.getBytes());
		mHandler.postDelayed(new TransmitLater(sendData), delayedMillis);
	}
}
