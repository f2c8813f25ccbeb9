/*
 * Drives a countdown on a TextView: start disables it, each tick shows the remaining whole
 * seconds, and finish restores finishText, re-enables it and calls the listener if one is set.
 */
package com.pt.tender.util;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownButton {

	public interface OnCountdownFinishListener {
		void onCountdownFinished();
	}

	private final TextView button;
	private final String finishText;
	private final CountDownTimer timer;
	private OnCountdownFinishListener listener;

	public CountDownButton(TextView button, String finishText, int seconds, int intervalSeconds) {
		this.button = button;
		this.finishText = finishText;
		this.timer = new CountDownTimer(seconds * 1000L, intervalSeconds * 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds up, so 4001 ms left shows 5 and 1 ms left shows 1, never 0.
				CountDownButton.this.button.setText((millisUntilFinished + 999) / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				CountDownButton.this.button.setText(CountDownButton.this.finishText);
				CountDownButton.this.button.setEnabled(true);
				if (listener != null) {
					listener.onCountdownFinished();
				}
			}
		};
	}

	/**
	 * The listener is read when the countdown ends, so it may be set after start.
	 */
	public void setOnCountdownFinishListener(OnCountdownFinishListener listener) {
		this.listener = listener;
	}

	public void start() {
		button.setEnabled(false);
		timer.start();
	}
}
