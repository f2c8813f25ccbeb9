/*
 * End-to-end Robolectric tests of account flows against an in-process TenderServer started before
 * and stopped after every test. Each test drives real activities through the App helper, which
 * starts screens, types, taps and settles until the app's HTTP requests and the main looper are
 * idle. It then checks toasts, started activities, stored preferences and the server's tables.
 * waitFor polls for results that arrive on other threads, such as downloads and calendar loads.
 */
package com.pt.tender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pt.tender.activity.AddNewStaffActivity;
import com.pt.tender.activity.ChooseRoleActivity;
import com.pt.tender.activity.FeedbackActivity;
import com.pt.tender.activity.ForgetPasswordActivity;
import com.pt.tender.activity.ImprovementOfInformationActivity;
import com.pt.tender.activity.LoginActivity;
import com.pt.tender.activity.NoticeActivity;
import com.pt.tender.activity.RegisterActivity;
import com.pt.tender.activity.SettingActivity;
import com.pt.tender.activity.WelcomeActivity;
import com.pt.tender.calendar.CalendarViewActivity;
import com.pt.tender.calendar.MonthNoticeFetcher;
import com.pt.tender.stub.TenderServer;
import com.pt.tender.util.Md5Utils;
import com.pt.tender.util.PreferenceUtils;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Set anew by startServer before each test and stopped afterwards; tests read and change its
	 * tables directly.
	 */
	private TenderServer server;

	@Before
	public void startServer() {
		server = TenderServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void laterStartsLogInWithTheSavedAccountOnceOrShowTheLoginScreen() throws Exception {
		// Logs in once and closes the main screen so the saved account is in the preferences for
		// the welcome-screen starts below.
		App.login("13800000001", "abc123").finish();
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", true).commit();

		App.start(WelcomeActivity.class);
		assertEquals(MainActivity.class, App.next().getClass());
		// A null next activity shows the welcome screen started the main screen only once.
		assertNull("the main screen opens once", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// Changes the server's stored hash for this user, so the saved password no longer matches
		// and the welcome screen must fall back to login.
		server.get("users", "mobile", "13800000001", "").put("password", Md5Utils.md5("changed1"));
		App.start(WelcomeActivity.class);
		assertEquals(LoginActivity.class, App.next().getClass());

		// An empty saved password must also end at the login screen.
		PreferenceUtils.setString(RuntimeEnvironment.getApplication(), "password", "");
		App.start(WelcomeActivity.class);
		assertEquals(LoginActivity.class, App.next().getClass());

		// Port 1 on the loopback address refuses connections, so this checks that a failed request
		// still leaves the splash.
		System.setProperty(TenderServer.PROPERTY, "http://127.0.0.1:1");
		App.start(WelcomeActivity.class);
		assertEquals("no server: the login screen, not the splash for ever", LoginActivity.class, App.next().getClass());
	}

	@Test
	public void loginShowsTheServersRefusalOrOpensTheFourTabsAndBackTwiceExits() {
		Activity login = App.start(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_phone_number)).setText("13800000001");
		((EditText) login.findViewById(R.id.login_password)).setText("wrong123");
		login.findViewById(R.id.login).performClick();
		App.settle();
		// A refused login shows the server's message as a toast and starts nothing.
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		Activity main = App.login("13800000001", "abc123");
		// A successful login saves the MD5 of the password plus the merId, simpleName and function
		// list in the preferences.
		assertEquals(Md5Utils.md5("abc123"), PreferenceUtils.getString(main, "password"));
		assertEquals("M001", PreferenceUtils.getString(main, "merId"));
		assertEquals("华东建材", PreferenceUtils.getString(main, "simpleName"));
		assertTrue(PreferenceUtils.getString(main, "userFuncList").contains("04050000"));
		tab(main, R.id.rb3);
		main.findViewById(R.id.law_btn).performClick();
		assertEquals("功能建设中", ShadowToast.getTextOfLatestToast());
		tab(main, R.id.rb4);
		assertTrue(App.texts(main).contains("张伟"));
		assertTrue(App.texts(main).contains("信用分：92"));

		// onKeyDown returns false for keys it does not handle, so they pass on to the system.
		assertFalse("other keys reach the system",
				main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// The first back press only warns; a second one right after finishes the main screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(main.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void aNewerVersionIsOfferedAndItsFileDownloaded() throws Exception {
		// Raising latestVersion above the app's 1.0 makes the login screen offer the update.
		server.db.getJSONObject("meta").put("latestVersion", "1.1");
		final LoginActivity login = (LoginActivity) App.start(LoginActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前有更新版本，是否下载？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The first download is the server's short text file, which fails the package check but is
		// still written to external storage.
		waitFor(() -> "安装包校验失败！".equals(ShadowToast.getTextOfLatestToast()));
		File apk = new File(Environment.getExternalStorageDirectory(), "tender.apk");
		assertEquals("tender 1.1", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

		// 22 << 20 is 23,068,672 bytes of zeros; the wait ends only when the whole file is on disk
		// and the progress dialog has closed.
		final byte[] large = new byte[22 << 20];
		server.store("/download/tender.apk", large);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> apk.length() == large.length && !login.progressDialog.isShowing());
		// The progress bar must end at 100 even for the large download.
		assertEquals(100, login.progressDialog.getProgressBar().getProgress());
	}

	@Test
	public void registerWithTheTextedCodeThenLogIn() throws Exception {
		Activity login = App.start(LoginActivity.class);
		login.findViewById(R.id.register).performClick();
		Activity register = App.next();
		assertEquals(RegisterActivity.class, register.getClass());
		App.type(register, R.id.register_phone_number, "13800000001");
		register.findViewById(R.id.register_get_verify_code).performClick();
		App.settle();
		// A number already in the users table is refused before any code is sent.
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

		App.type(register, R.id.register_phone_number, "13911112222");
		register.findViewById(R.id.register_get_verify_code).performClick();
		App.settle();
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		// The code button stays disabled after a successful send.
		assertFalse(register.findViewById(R.id.register_get_verify_code).isEnabled());
		App.type(register, R.id.register_password, "secret88");
		// Picks a code certain to differ from the one the server texted: 111111 if it sent 000000,
		// otherwise 000000.
		App.type(register, R.id.register_verify_code, "000000".equals(server.smsCode("13911112222")) ? "111111" : "000000");
		register.findViewById(R.id.register_btn).performClick();
		App.settle();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		App.type(register, R.id.register_verify_code, server.smsCode("13911112222"));
		register.findViewById(R.id.register_btn).performClick();
		App.settle();
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// Registration finishes the screen, and the new account can log in right away.
		assertTrue(register.isFinishing());
		assertEquals(MainActivity.class, App.login("13911112222", "secret88").getClass());
	}

	@Test
	public void aForgottenPasswordIsResetWithTheTextedCode() {
		Activity login = App.start(LoginActivity.class);
		login.findViewById(R.id.forget_password).performClick();
		Activity forget = App.next();
		assertEquals(ForgetPasswordActivity.class, forget.getClass());
		App.type(forget, R.id.forget_password_mobile, "13800000002");
		forget.findViewById(R.id.forget_password_get_verify_code).performClick();
		App.settle();
		// server.smsCode reads the code the server generated for this number.
		App.type(forget, R.id.forget_password_verify_code, server.smsCode("13800000002"));
		App.type(forget, R.id.forget_password_new_password, "newpass9");
		forget.findViewById(R.id.forget_password_submit_btn).performClick();
		App.settle();
		assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
		assertTrue(forget.isFinishing());
		// A reset also saves the MD5 of the new password locally.
		assertEquals(Md5Utils.md5("newpass9"), PreferenceUtils.getString(forget, "password"));
		assertEquals(MainActivity.class, App.login("13800000002", "newpass9").getClass());
	}

	@Test
	public void theCompanyLogoIsPickedCroppedUploadedAndKept() throws Exception {
		Activity main = App.login("13800000001", "abc123");
		tab(main, R.id.rb4);
		// Taps the logo, then the photo item in the popup it opens.
		App.popup(main, R.id.pt_tender_logo, R.id.item_popupwindows_Photo);
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Answers the pick with a content URI; the app then asks for a crop of it.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries a 40 × 40 bitmap in the data extra, which the app uploads.
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
		App.settle();

		assertEquals("企业标志已更新", ShadowToast.getTextOfLatestToast());
		String logo = server.get("corps", "merId", "M001", "").getString("logo");
		// The server keeps the image under its /img/ path, and the app stores the same URL in the
		// preferences.
		assertTrue(logo.startsWith(server.base() + "/img/"));
		assertEquals(logo, PreferenceUtils.getString(main, "logo"));
	}

	@Test
	public void personalInfoIsEditedAndShownOnTheCard() throws Exception {
		Activity main = App.login("13800000001", "abc123");
		tab(main, R.id.rb4);
		main.findViewById(R.id.user_info_to_set).performClick();
		Activity edit = App.next();
		assertEquals(ImprovementOfInformationActivity.class, edit.getClass());
		App.type(edit, R.id.improvement_of_information_email, "not-an-email");
		edit.findViewById(R.id.improvement_of_information_submit).performClick();
		// The email check runs locally, so the toast shows without settling.
		assertEquals("邮箱地址不正确！", ShadowToast.getTextOfLatestToast());

		App.type(edit, R.id.improvement_of_information_email, "zw@huadong.example");
		App.type(edit, R.id.improvement_of_information_name, "张伟明");
		edit.findViewById(R.id.improvement_of_information_submit).performClick();
		App.settle();
		assertEquals("个人信息已保存", ShadowToast.getTextOfLatestToast());
		assertEquals("张伟明", server.get("users", "userId", "U001", "").getString("userName"));
		// Delivers the edit screen's result to the main screen, which then shows the new name on
		// its card.
		App.result(main, edit);
		assertEquals("张伟明", ((TextView) main.findViewById(R.id.user_info_name)).getText().toString());
		assertEquals("zw@huadong.example", PreferenceUtils.getString(main, "email"));
	}

	@Test
	public void aStaffMemberIsAddedWithARoleAndGetsOnlyItsFunctions() throws Exception {
		Activity main = App.login("13800000001", "abc123");
		tab(main, R.id.rb4);
		main.findViewById(R.id.pt_tender_fragment_enterprise_add).performClick();
		Activity staff = App.next();
		assertEquals(AddNewStaffActivity.class, staff.getClass());
		App.type(staff, R.id.add_new_staff_name, "赵敏");
		staff.findViewById(R.id.add_new_staff_add_btn).performClick();
		// Submitting without a role is refused locally.
		assertEquals("请选择员工职务！", ShadowToast.getTextOfLatestToast());

		staff.findViewById(R.id.add_new_staff_role).performClick();
		Activity roles = App.next();
		ListView list = (ListView) roles.findViewById(R.id.role_list);
		// The role list shows the account's two roles; footer views are left out of the count.
		assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
		// Row 1 is the role 业务员, which the role screen returns as its result.
		App.click(list, 1);
		App.result(staff, roles);
		assertEquals("业务员", ((TextView) staff.findViewById(R.id.add_new_staff_role)).getText().toString());
		App.type(staff, R.id.add_new_staff_mobile, "13700000007");
		App.type(staff, R.id.add_new_staff_password, "zhaomin1");
		staff.findViewById(R.id.add_new_staff_add_btn).performClick();
		App.settle();
		assertEquals("员工已添加", ShadowToast.getTextOfLatestToast());
		assertTrue(staff.isFinishing());

		Activity staffMain = App.login("13700000007", "zhaomin1");
		tab(staffMain, R.id.rb4);
		staffMain.findViewById(R.id.pt_tender_logo).performClick();
		// With only its role's functions, the new staff member's logo tap is refused.
		assertEquals("权限不足，请联系企业管理员", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theRoleListPagesAndPagesAgainAfterARefresh() throws Exception {
		for (int i = 0; i < 10; i++) {
			// Adds ten roles for M001 with no functions, twelve in all with the two already there.
			server.table("roles").put(new JSONObject().put("roleId", "RX" + i).put("merId", "M001").put("name", "岗位" + i)
					.put("desc", "").put("state", "0").put("funcs", new org.json.JSONArray()));
		}
		App.login("13800000001", "abc123");
		Activity roles = App.start(ChooseRoleActivity.class);
		ListView list = (ListView) roles.findViewById(R.id.role_list);
		// The first page holds ten rows; the one extra adapter item is the footer.
		assertEquals(10, list.getAdapter().getCount() - 1);
		// Laying out the last row loads the next page, which brings the remaining two.
		showLastRow(list);
		assertEquals(12, list.getAdapter().getCount() - 1);

		showRow(list, 0);
		// A drag from y 5 to y 400, 395 px, pulls the list to refresh; afterwards only the first
		// page is left and paging must work again.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 400, 0));
		App.settle();
		assertEquals(10, list.getAdapter().getCount() - 1);
		showLastRow(list);
		assertEquals(12, list.getAdapter().getCount() - 1);
	}

	@Test
	public void settingsSendFeedbackShowTheVersionAndQuit() throws Exception {
		Activity main = App.login("13800000001", "abc123");
		tab(main, R.id.rb4);
		App.popup(main, R.id.pt_tender_fragment_more, R.id.set_view);
		Activity settings = App.next();
		assertEquals(SettingActivity.class, settings.getClass());
		assertEquals("1.0", ((TextView) settings.findViewById(R.id.setting_version_text)).getText().toString());

		settings.findViewById(R.id.setting_feedback_view).performClick();
		Activity feedback = App.next();
		assertEquals(FeedbackActivity.class, feedback.getClass());
		feedback.findViewById(R.id.feedback_btn).performClick();
		assertEquals("请填写您的意见！", ShadowToast.getTextOfLatestToast());
		App.type(feedback, R.id.feedback_edit, "希望增加消息提醒");
		feedback.findViewById(R.id.feedback_btn).performClick();
		App.settle();
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
		// The feedback text reaches the server's feedback table.
		assertEquals("希望增加消息提醒", server.table("feedback").getJSONObject(0).getString("content"));

		// Quitting opens the login screen, clears the saved password and finishes settings.
		settings.findViewById(R.id.setting_quit_btn).performClick();
		assertEquals(LoginActivity.class, App.next().getClass());
		assertEquals("", PreferenceUtils.getString(settings, "password"));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void theNoticePageOpensFromTheMoreMenu() {
		Activity main = App.login("13800000001", "abc123");
		tab(main, R.id.rb4);
		App.popup(main, R.id.pt_tender_fragment_more, R.id.notice_view);
		Activity notice = App.next();
		assertEquals(NoticeActivity.class, notice.getClass());
		// The notice screen loads the notice list page in its WebView.
		assertEquals("http://www.bidding.example/notice/toPageNoticeList.xhtml",
				shadowOf((WebView) notice.findViewById(R.id.webview)).getLastLoadedUrl());

		// A download from the page is handed on as an ACTION_VIEW intent for the file URL.
		shadowOf((WebView) notice.findViewById(R.id.webview)).getDownloadListener()
				.onDownloadStart("https://www.bidding.example/notice/file.pdf", "", "", "application/pdf", 100);
		Intent download = shadowOf(notice).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("https://www.bidding.example/notice/file.pdf", download.getDataString());
	}

	@Test
	public void theCalendarMarksTheDaysWithNoticesAndListsADaysNotices() throws Exception {
		// Today in yyyyMMdd, used as the invitation's validTime and to find today's cell.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		server.table("invitations").put(new JSONObject().put("invateId", "T100").put("merId", "M001").put("title", "今日开标")
				.put("validTime", today).put("invalidTime", "").put("expireTime", ""));
		Activity main = App.login("13800000001", "abc123");
		tab(main, R.id.rb4);
		main.findViewById(R.id.pt_tender_fragment_schedule_management).performClick();
		final Activity calendar = App.next();
		assertEquals(CalendarViewActivity.class, calendar.getClass());
		// The month's notices arrive after the screen starts, so this waits for the text and for
		// the loading dialog to close.
		waitFor(() -> App.texts(calendar).contains("《今日开标》开始投标") && !isLoading());
		// Day cells are tagged with their Date, so today's cell is found by the parsed date.
		final View todayCell = ((ViewFlipper) calendar.findViewById(55)).getCurrentView()
				.findViewWithTag(new SimpleDateFormat("yyyyMMdd").parse(today));
		// Today's date number turns red once its notice is marked.
		waitFor(() -> ((TextView) ((ViewGroup) todayCell).getChildAt(0)).getCurrentTextColor() == Color.RED);
		// Calls the fetcher directly with today's yyyyMM to check that the month's answer lists
		// the notice.
		String month = MonthNoticeFetcher.fetchMonth("M001", "U001", today.substring(0, 6), calendar);
		assertTrue(new JSONObject(month).getJSONObject("body").getJSONArray("noticeList").toString().contains("今日开标"));

		View grid = ((ViewFlipper) calendar.findViewById(55)).getCurrentView();
		int x = todayCell.getLeft() + todayCell.getWidth() / 2, y = todayCell.getTop() + todayCell.getHeight() / 2;
		// The 300 ms sleep inside the lock gives both requests time to reach the server before the
		// lock is released.
		synchronized (server) { // the server answers both taps only once both asked
			// Event times 0 and 1000 put the two taps a second apart.
			for (long t : new long[] { 0, 1000 }) {
				grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
			}
			Thread.sleep(300);
		}
		waitFor(() -> !isLoading());
		// The day list holds its one notice once, not twice.
		assertEquals("two taps on the day list its notices once", 1, App.rows((ListView) calendar.findViewById(R.id.calendar_list)));

		// With the server unreachable, the right_img tap shows the loading dialog, and the failed
		// request must still close it.
		System.setProperty(TenderServer.PROPERTY, "http://127.0.0.1:1");
		calendar.findViewById(R.id.right_img).performClick();
		assertTrue(isLoading());
		waitFor(() -> !isLoading());
	}

	/**
	 * Loading counts as showing when the latest dialog Robolectric recorded is still showing.
	 */
	private static boolean isLoading() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing();
	}

	private static void tab(Activity main, int id) {
		// Settling lets the tab's requests be answered before the test looks at the screen.
		main.findViewById(id).performClick();
		App.settle();
	}

	private static void showLastRow(ListView list) {
		showRow(list, list.getAdapter().getCount() - 1);
	}

	private static void showRow(ListView list, int position) {
		// setSelection alone creates no rows; the measure and layout at 480 × 800 make the list
		// build the rows around the position, so the app reacts as if that row were on screen.
		list.setSelection(position);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		App.settle();
	}

	/**
	 * Polls up to 1000 times, settling and sleeping 10 ms each round, about 10 s plus settle time;
	 * the last check fails the test if the condition is still false.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			App.settle();
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}
}
