/*
 * Receiver that reports connectivity changes to a single ActionCallback; only CONNECTIVITY_ACTION
 * broadcasts are handled, and only while a callback is set.
 */
package com.pt.tender.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pt.tender.callback.ActionCallback;

/** On a connectivity change: onConfirm() when a network is connected, onCancel() when none is. */
public class NetworkChangeBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Each setCallback call replaces it; while it is null, onReceive does nothing.
	 */
	private ActionCallback callback;

	public void setCallback(ActionCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (callback == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and that case falls to
		// onCancel like a disconnected one.
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			callback.onConfirm();
		} else {
			callback.onCancel();
		}
	}
}
