package com.pt.tender;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.pt.tender.activity.LoginActivity;

import com.pt.tender.http.HttpUtil;
import com.pt.tender.util.AppUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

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
			// Installs the counting pool on the HTTP client before the activity is built, so
			// requests sent from onCreate or onResume are already counted by settle().
			requestPool();
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			// Waits for the requests the activity sent while starting, so callers see the screen
			// filled with their answers.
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
		// Polls 1000 times, sleeping 10 ms each time, which gives about 10 s.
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

	/** Logs in through the login screen as a user would and returns the main screen it opens. */
	public static Activity login(String mobile, String password) {
		Activity login = start(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_phone_number)).setText(mobile);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login).performClick();
		return next();
	}

	/** Hands the result the finished callee set back to the caller that started it for a result. */
	public static void result(Activity caller, Activity callee) {
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(),
				shadowOf(callee).getResultIntent());
		settle();
	}

	/** Runs the main looper until every request the app sent is answered and handled. */
	public static void settle() {
		RequestPool pool = requestPool();
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// A request posts its answer to the main looper before afterExecute lowers the count,
			// so answers that arrive after the first idle still need the second one.
			if (pool.running.get() == 0) {
				shadowOf(Looper.getMainLooper()).idle();
				// The requests can only be released once their answers have run, because until
				// then the handlers they hold are reachable only through this list.
				pool.held.clear();
				return;
			}
			sleep();
		}
		throw new AssertionError("a request is still running");
	}

	/** The texts the activity shows, in view order, one a line. */
	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The texts the view shows, in view order, one a line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Taps the opener view, then the item in the popup window it shows. */
	public static void popup(Activity activity, int opener, int item) {
		activity.findViewById(opener).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		popup.getContentView().findViewById(item).performClick();
	}

	/** Clears the double-click guard's last tap: it is kept across tests, whose clocks start over. */
	public static void forgetLastClick() {
		try {
			Field last = AppUtils.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, 0);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps row i of the list. */
	public static void click(AdapterView<?> list, int i) {
		settle();
		// Builds a fresh row view for position i and passes i as both position and id, so the list
		// need not have been laid out.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		settle();
	}

	/** Drags the list down from its top, as a pull to refresh does. */
	public static void pull(View list) {
		// The drag starts 10 px from the top and moves 290 px down, to y 300, over 100 ms.
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 300, 0));
		settle();
	}

	/** The rows the list holds (its footer left out). */
	public static int rows(ListView list) {
		settle();
		// Once footers are added, the list wraps its adapter and counts them as rows, so they are
		// subtracted here. Header views are not subtracted.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/**
	 * Hidden views are skipped together with their children. An empty text falls back to the hint,
	 * and a view whose text and hint are both empty adds no line.
	 */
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

	/**
	 * The app's request threads, counted from the moment a request is handed to them to its end. The
	 * library reaches a response handler through a weak reference only, so the requests (which hold
	 * their handlers) are held here until the main looper has handled their answers.
	 */
	private static class RequestPool extends ThreadPoolExecutor {
		final AtomicInteger running = new AtomicInteger();
		final List<Runnable> held = Collections.synchronizedList(new ArrayList<Runnable>());

		RequestPool() {
			super(4, 4, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		}

		@Override
		protected <T> RunnableFuture<T> newTaskFor(Runnable task, T value) {
			// submit() comes here and then calls execute(), so requests sent with submit are both
			// held and counted.
			held.add(task);
			return super.newTaskFor(task, value);
		}

		@Override
		public void execute(Runnable task) {
			// The count rises before the task is handed over, so settle() never sees 0 while a
			// request is queued but not yet started.
			running.incrementAndGet();
			super.execute(task);
		}

		@Override
		protected void afterExecute(Runnable task, Throwable error) {
			// Called after every task, including one that threw, so the count cannot stay raised
			// after a failed request.
			running.decrementAndGet();
		}
	}

	private static RequestPool pool;

	/**
	 * One pool is installed on the static client on the first call and kept for the rest of the
	 * run. Synchronized so two callers cannot install two pools.
	 */
	private static synchronized RequestPool requestPool() {
		if (pool == null) {
			try {
				Field client = HttpUtil.class.getDeclaredField("client");
				client.setAccessible(true);
				pool = new RequestPool();
				((AsyncHttpClient) client.get(null)).setThreadPool(pool);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		return pool;
	}

	private static void sleep() {
		try {
			// The poll interval used by next() and settle().
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
