/*
 * Settings screen that shows the app version, opens feedback and logs out. Logout overwrites the
 * saved password, finishes every activity tracked by the application, then starts the login screen
 * in a new, cleared task.
 */
package com.pt.tender.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pt.tender.R;
import com.pt.tender.TenderAplication;
import com.pt.tender.util.AppUtils;
import com.pt.tender.util.PreferenceUtils;

/**
 * 设置：意见反馈、版本号、退出登录
 */
public class SettingActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		((TextView) findViewById(R.id.setting_version_text)).setText(AppUtils.getAppVersion(this));
		findViewById(R.id.setting_back).setOnClickListener(this);
		findViewById(R.id.setting_feedback_view).setOnClickListener(this);
		findViewById(R.id.setting_quit_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_back:
			finish();
			break;
		case R.id.setting_feedback_view:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.setting_quit_btn:
			PreferenceUtils.setString(this, "password", "");
			TenderAplication.getApplication().exitApplication();
			Intent intent = new Intent(this, LoginActivity.class);
			// NEW_TASK with CLEAR_TASK starts login in a task whose earlier activities are
			// removed, so Back cannot return to this screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
