/*
 * Application subclass that publishes itself through a static field for getApplication(),
 * initialises the shared ImageLoader with default settings, and keeps the list of open activities
 * that exitApplication() finishes in one pass.
 */
package com.pt.tender;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class TenderAplication extends Application {

	private static TenderAplication instance;

	private final List<Activity> activityList = new ArrayList<Activity>();

	public static TenderAplication getApplication() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/** The open activities; BaseActivity adds and removes itself. */
	public List<Activity> getActivityList() {
		return activityList;
	}

	/** Finishes every open activity. */
	public void exitApplication() {
		// The loop runs over a copy, so activities that remove themselves from activityList during
		// the loop do not disturb the iteration.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
	}
}
