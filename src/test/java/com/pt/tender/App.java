package com.pt.tender;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pt.tender.http.HttpUtil;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app as Android would under Robolectric: starts what it asks for and waits for its requests. */
public final class App {

	private App() {
	}

	/** Builds and resumes the activity that the intent names. */
	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			settle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static Activity start(Class<? extends Activity> type) {
		return start(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Waits (up to 10 s) until the app starts another activity, and starts it. */
	public static Activity next() {
		for (int i = 0; i < 1000; i++) {
			settle();
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null) {
				return start(intent);
			}
			sleep();
		}
		throw new AssertionError("no activity was started");
	}

	/** Runs the main looper until every request the app sent is answered and handled. */
	public static void settle() {
		ThreadPoolExecutor pool = requestPool();
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (pool.getTaskCount() == pool.getCompletedTaskCount()) {
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			sleep();
		}
		throw new AssertionError("a request is still running");
	}

	/** The texts the activity shows, in view order, one a line. */
	public static String texts(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() == 0) {
				text = ((TextView) view).getHint();
			}
			if (text != null && text.length() > 0) {
				out.append(text).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private static ThreadPoolExecutor requestPool() {
		try {
			Field client = HttpUtil.class.getDeclaredField("client");
			client.setAccessible(true);
			Object asyncClient = client.get(null);
			Field pool = asyncClient.getClass().getDeclaredField("threadPool");
			pool.setAccessible(true);
			return (ThreadPoolExecutor) pool.get(asyncClient);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void sleep() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
