/*
 * Base for the app's screens. It locks each one to portrait and keeps it in the application-wide
 * activity list from creation to destruction. It also listens for connectivity broadcasts while
 * the screen is alive and toasts a no-network message when the receiver calls onCancel. Subclasses
 * share a loading dialog that they show and hide around network requests.
 */
package com.pt.tender.activity;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.pt.tender.R;
import com.pt.tender.TenderAplication;
import com.pt.tender.broadcast.NetworkChangeBroadcastReceiver;
import com.pt.tender.callback.ActionCallback;
import com.pt.tender.util.ToastUtils;
import com.pt.tender.dialog.LoadingDialog;

public class BaseActivity extends Activity implements ActionCallback {

	private LoadingDialog loadingDialog;
	private NetworkChangeBroadcastReceiver networkReceiver;

	/**
	 * The dialog is created on the first call and reused on later calls.
	 */
	public void showLoading() {
		if (null == loadingDialog) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
	}

	public void hideLoading() {
		loadingDialog.dismiss();
	}

	@Override
	public void onConfirm() {
		
	}

	@Override
	public void onCancel() {
		ToastUtils.showToast(this,getResources().getString(R.string.no_network));
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (TenderAplication.getApplication().getActivityList()
				.size() == 0) {
			getApplicationContext();
		}
		// It is added here and removed in onDestroy, so the shared list holds only activities that
		// have not yet been destroyed.
		TenderAplication.getApplication().getActivityList().add(this);

		// The receiver reports back through this activity's ActionCallback methods; it is
		// registered here and unregistered in onDestroy, so each registration is paired with one
		// unregistration.
		networkReceiver = new NetworkChangeBroadcastReceiver();
		networkReceiver.setCallback(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkReceiver, filter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TenderAplication.getApplication().getActivityList()
				.remove(this);

		unregisterReceiver(networkReceiver);

	}

}
