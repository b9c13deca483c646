package com.tallano.location.toolkit.telephony;

import android.content.Context;
import android.telephony.CellInfo;

import java.util.List;

import telephony.cell.CdmaNetwork;
import telephony.cell.GsmNetwork;

/**
 * The interface Telephony status monitor.
 */
public interface TelephonyStatusMonitor {

	/**
	 * The constant PHONE_TYPE_NONE.
	 */
	public static final int PHONE_TYPE_NONE = 0;
	/**
	 * The constant PHONE_TYPE_GSM.
	 */
	public static final int PHONE_TYPE_GSM = 1;
	/**
	 * The constant PHONE_TYPE_CDMA.
	 */
	public static final int PHONE_TYPE_CDMA = 2;

	/**
	 * Start listen.
	 */
	void startListen();

	/**
	 * Stop.
	 */
	void stop();

	/**
	 * Gets network type.
	 *
	 * @return the network type
	 */
	int getNetworkType();

	/**
	 * Gets gsm network.
	 *
	 * @return the gsm network
	 */
	GsmNetwork getGsmNetwork();

	/**
	 * Gets cdma network.
	 *
	 * @return the cdma network
	 */
	CdmaNetwork getCdmaNetwork();

	/**
	 * Gets device number.
	 *
	 * @return the device number
	 */
	String getDeviceNumber();

	/**
	 * Gets device id.
	 *
	 * @return the device id
	 */
	String getDeviceID();

	/**
	 * Is network location allowed boolean.
	 *
	 * @return the boolean
	 */
	boolean isNetworkLocationAllowed();

	/**
	 * Gets signal strength.
	 *
	 * @return the signal strength
	 */
	int getCellTowerSignalStrength();

	/**
	 * Is on call boolean.
	 *
	 * @return the boolean
	 */
	boolean isOnCall();

	/**
	 * Clear state.
	 */
	void clearState();

	/**
	 * 获得注册网络小区
	 *
	 * @return 如果获取得到注册的小区，就返回该信息，否则返回null
	 */
	CellInfo getRegisteredCellInfo(Context context);

	/**
	 * 获得移动网络的小区列表
	 *
	 * @return 小区列表
	 */
	List<CellInfo> getAllCellInfo(Context context);

}
