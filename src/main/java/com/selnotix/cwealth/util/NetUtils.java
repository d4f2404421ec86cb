/*
 * Classifies the current connection as Wi-Fi, 3G, 2G or unavailable, asking ConnectivityManager
 * for the active network and, for any non-Wi-Fi network, TelephonyManager for the mobile network
 * type. Both services come from the App singleton. Any exception is logged and leaves the result
 * at UNAVAIL.
 */
package com.selnotix.cwealth.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.selnotix.cwealth.App;

public class NetUtils {
	private static final String TAG = NetUtils.class.getSimpleName();
	
	/** 当前的网络状况*/
	public static enum NetworkStateInfo {
		/** wifi */
		WIFI,
		/** 3g 网络 */
		ThreeG,
		/**2g网络 */
		TwoG,
		/**无连接*/
		UNAVAIL 
	}
	
	/**
	 * 网络状态检测
	 */
	public static NetworkStateInfo getNetworkState() {
		NetworkStateInfo networkStateInfo = NetworkStateInfo.UNAVAIL;
		
		try {
			ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(
					Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			// No active network, or one reported as not available, counts as UNAVAIL before its
			// type is looked at.
			if (networkInfo == null || !networkInfo.isAvailable()) {
				networkStateInfo = NetworkStateInfo.UNAVAIL;
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				networkStateInfo = NetworkStateInfo.WIFI;
			} else {
				TelephonyManager telManager = (TelephonyManager) App.getInstance().getSystemService(
						Context.TELEPHONY_SERVICE);
				// Only UMTS, EVDO_0 and EVDO_A count as 3G; unknown, the listed 2G types and every
				// type not listed all come out as TwoG.
				switch (telManager.getNetworkType()) {
					case TelephonyManager.NETWORK_TYPE_UNKNOWN: //未知网络类型按2g处理
					case TelephonyManager.NETWORK_TYPE_GPRS: //移动和联通的2g网络类型
					case TelephonyManager.NETWORK_TYPE_EDGE: //移动和联通的2g网络类型
					case TelephonyManager.NETWORK_TYPE_CDMA: //电信的2g网络类型
					case TelephonyManager.NETWORK_TYPE_1xRTT: //电信的2g网络类型
						networkStateInfo = NetworkStateInfo.TwoG;
						break;
						
					case TelephonyManager.NETWORK_TYPE_UMTS: //移动和联通的3g网络类型
					case TelephonyManager.NETWORK_TYPE_EVDO_0: //电信的3g网络类型
					case TelephonyManager.NETWORK_TYPE_EVDO_A: //电信的3g网络类型,应该指电信用的ev-do
						networkStateInfo = NetworkStateInfo.ThreeG;
						break;
						
					default:
						networkStateInfo = NetworkStateInfo.TwoG;
						break;
				}
			}
		} catch (Exception e) {
			Logger2.e(TAG, "getStatusInfo e = " + e.toString());
		}
		
		return networkStateInfo;
	}
	
	/**
	 * 网络状态检测
	 */
	public static boolean isNetworkAvailable() {
		// True for WIFI, ThreeG and TwoG alike, so a slow link still counts as available.
		return getNetworkState() != NetworkStateInfo.UNAVAIL;
	}
}
