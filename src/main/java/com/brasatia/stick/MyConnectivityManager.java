/*
 * Calls requestQcFull and requestBannerAds on the shared AdmobHelper when a broadcast arrives
 * while connected; any exception from those calls is ignored.
 */
package com.brasatia.stick;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyConnectivityManager extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (AdmobHelper.adHelper != null) {
			if (Connectivity.isConnected(context)) {
				try {
					AdmobHelper.adHelper.requestQcFull();
					AdmobHelper.adHelper.requestBannerAds();
				} catch (Exception ex) {
				}
			}
		}
	}
}
