package com.pt.tender;

import android.app.Activity;
import android.content.Intent;

import com.pt.tender.stub.TenderServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app: the manifest's launcher activity, then each screen it opens, printed with its texts. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		// The launch intent is the manifest's launcher activity; the package manager gives null if
		// the package declares none.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The server is started before the first screen opens.
		TenderServer.start();
		Activity screen = App.start(launch);
		print(screen);
		print(App.next());
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName() + "\n" + App.texts(screen));
	}
}
