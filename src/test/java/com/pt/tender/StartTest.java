/*
 * Drives the first run under Robolectric: the welcome screen leads to the guide, and the start
 * button on the guide's third page opens the login screen while the guide finishes.
 */
package com.pt.tender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.pt.tender.activity.GuideActivity;
import com.pt.tender.activity.LoginActivity;
import com.pt.tender.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartShowsTheGuideWhoseStartButtonOpensLogin() {
		App.start(WelcomeActivity.class);
		Activity guide = App.next();
		assertEquals(GuideActivity.class, guide.getClass());

		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// Index 2 is the third page; start_btn is then looked up among the pager's own views
		// rather than the whole screen.
		pager.setCurrentItem(2);
		App.settle();
		assertTrue(pager.findViewById(R.id.start_btn).performClick());

		assertEquals(LoginActivity.class, App.next().getClass());
		assertTrue(guide.isFinishing());
	}
}
