/*
 * Robolectric tests for the bidding side of the app: browsing open invitations, following
 * industries, invitations and companies, quoting and requoting, listing the company's own bids,
 * and reviewing a finished deal. Each test starts a fresh TenderServer stub, signs in through
 * App.login and drives real activities by clicking views. After each click it calls App.settle so
 * that queued work and server replies finish before anything is asserted. Assertions read both the
 * screens and the stub's JSON tables in server.db, so each test checks what the user sees and also
 * what was stored. The helpers at the end seed invitations, look up stored bids and follows, and
 * open the detail, quote and my-bid screens.
 */
package com.pt.tender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pt.tender.activity.EnterpriseInformationActivity;
import com.pt.tender.activity.grab.GrabSuccessActivity;
import com.pt.tender.activity.grab.PtForGrabActivity;
import com.pt.tender.activity.grab.PtForGrabInfoActivity;
import com.pt.tender.activity.grab.PtGrabActivity;
import com.pt.tender.activity.grab.PtGrabListActivity;
import com.pt.tender.activity.grab.PtGrabListInfoActivity;
import com.pt.tender.activity.grab.PtGrabListInfoToGrabActivity;
import com.pt.tender.activity.question.QuestionOfPtTenderActivity;
import com.pt.tender.stub.TenderServer;
import com.pt.tender.util.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BiddingTest {

	/**
	 * Stub backend for the current test; the helpers read and seed its db tables directly, so
	 * every test sees only its own changes.
	 */
	private TenderServer server;

	/**
	 * A new server per test keeps seeded rows and follows from leaking between tests.
	 */
	@Before
	public void setUp() {
		server = TenderServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	// ---- one test per job ----

	@Test
	public void homeTabShowsTheCachedAdsAndItsTilesOpenTheirScreens() {
		// App.login returns the main screen; the seeded ad cache holds two ads, which the banner
		// adapter shows as two pages.
		Activity main = App.login("13800000001", "abc123");
		assertEquals(2, ((ViewPager) main.findViewById(R.id.banner_vp)).getAdapter().getCount());

		// Each home tile starts its screen directly for this user; App.next returns the newly
		// started activity so its class can be checked.
		main.findViewById(R.id.submission_of_tender).performClick();
		assertEquals(PtGrabActivity.class, App.next().getClass());
		main.findViewById(R.id.my_bid_layout).performClick();
		assertEquals(PtForGrabActivity.class, App.next().getClass());
	}

	@Test
	public void grabHallListsIndustriesWithOpenCountsAndWhatTheCompanyFollows() throws Exception {
		// Signing in first matters: the hall screen reads the session that login leaves behind.
		App.login("13800000001", "abc123");
		Activity hall = App.start(PtGrabActivity.class);
		AdapterView<?> grid = (AdapterView<?>) hall.findViewById(R.id.all_industry_list_grid);
		assertEquals(3, grid.getAdapter().getCount());
		// The grid text lists each industry followed by its open-invitation count; the third
		// industry shows no count, and the message prints the full text when the check fails.
		assertTrue(App.texts(hall), App.texts(hall).contains("建材\n1\n物流\n1\n办公用品\n"));
		App.click(grid, 0);
		// The local next() settles first and fails if nothing was started, so a grid click that
		// opens no screen fails here.
		Intent industry = next();
		assertEquals(PtGrabListActivity.class.getName(), industry.getComponent().getClassName());
		assertEquals("I01", industry.getStringExtra("itemId"));
		assertEquals("建材", industry.getStringExtra("itemName"));

		// Switching to the follows tab loads its list asynchronously, which is why App.settle
		// follows.
		hall.findViewById(R.id.pt_garb_activity_lay2).performClick();
		App.settle();
		// The follows list is the first child of its container and is looked up once; the later
		// switch to followed companies reuses this same view, so that switch must refill it in
		// place.
		AdapterView<?> follows = (AdapterView<?>) ((android.view.ViewGroup) hall.findViewById(R.id.attention_list_layout))
				.getChildAt(0);
		assertEquals("仓库货架及包装材料", follows.getAdapter().getItem(0));
		App.click(follows, 0);
		// A followed invitation opens with its id under the extra key invateId, spelled as the app
		// spells it.
		assertEquals("T002", next().getStringExtra("invateId"));
		// With the companies tab chosen, the same row now opens a company and passes both merId
		// and companyname.
		hall.findViewById(R.id.attention_list_enterprise_layout).performClick();
		App.settle();
		App.click(follows, 0);
		Intent company = next();
		assertEquals("M002", company.getStringExtra("merId"));
		assertEquals("远航物流有限公司", company.getStringExtra("companyname"));
	}

	@Test
	public void invitationListSortsRefreshesLoadsTheNextPageAndFollowsTheIndustry() throws Exception {
		// Adds 12 open I01 invitations, T110 to T121, with subTime 4 to 15 days before now;
		// together with the seeded rows the industry list holds 13 open rows.
		for (int i = 0; i < 12; i++) {
			invitation("T1" + (10 + i), "M002", "I01", "10", -4 - i);
		}
		App.login("13800000001", "abc123");
		Activity list = App.start(new Intent(RuntimeEnvironment.getApplication(), PtGrabListActivity.class)
				.putExtra("itemId", "I01").putExtra("itemName", "建材"));
		AbsListView rows = (AbsListView) list.findViewById(R.id.pt_grab_list_activity_list);
		// Page one holds 10 rows; count() leaves out the loading footer.
		assertEquals(10, count(rows));
		assertEquals("T001", invateId(rows, 0)); // newest first

		// Asking the adapter for row 9 acts like drawing the last row, which makes the list
		// request the next page.
		rows.getAdapter().getView(9, null, rows); // the last row comes into view
		App.settle();
		// 10 + 3 = 13 rows after page two; T121 is the oldest added row, so it comes last.
		assertEquals(13, count(rows));
		assertEquals("T001", invateId(rows, 0));
		assertEquals("T121", invateId(rows, 12));

		// The first tap sorts by time descending and the second by ascending; each tap reloads
		// from page one, and with ascending order T121 (15 days old) comes first.
		list.findViewById(R.id.gt_grab_list_top_view_time_layout).performClick(); // descending, then ascending
		App.settle();
		list.findViewById(R.id.gt_grab_list_top_view_time_layout).performClick();
		App.settle();
		// A new sort drops earlier pages, so only 10 rows remain until the last row is drawn
		// again.
		assertEquals(10, count(rows)); // page 1 again
		assertEquals("T121", invateId(rows, 0));
		rows.getAdapter().getView(9, null, rows);
		App.settle();
		assertEquals(13, count(rows)); // its next page loads as well

		// Pull to refresh also goes back to page one, taking 13 rows down to 10.
		App.pull(rows);
		assertEquals(10, count(rows));

		// The label switches between the follow and unfollow text; each tap also writes or removes
		// a follows row of type FI keyed by the industry id.
		TextView follow = (TextView) list.findViewById(R.id.pt_grab_list_activity_attention);
		assertEquals("+关注", follow.getText().toString());
		follow.performClick();
		App.settle();
		assertEquals("取消关注", follow.getText().toString());
		assertTrue(follows("M001", "FI", "I01"));
		follow.performClick();
		App.settle();
		assertEquals("+关注", follow.getText().toString());
		assertFalse(follows("M001", "FI", "I01"));
	}

	@Test
	public void invitationDetailFollowsOpensItsQuestionsAndGoesToQuote() throws Exception {
		App.login("13800000001", "abc123");
		// detail() opens the invitation screen directly with the invateId extra.
		Activity detail = detail("T002");
		assertTrue(App.texts(detail).contains("仓库货架及包装材料"));
		TextView tender = (TextView) detail.findViewById(R.id.pt_grab_list_info_bill_attion);
		TextView company = (TextView) detail.findViewById(R.id.pt_grab_list_info_mer_attion);
		// T002 is already followed in the seed data, so the first tap unfollows it and removes its
		// FT row.
		assertEquals("取消关注", tender.getText().toString());
		tender.performClick();
		App.settle();
		assertEquals("+关注", tender.getText().toString());
		assertFalse(follows("M001", "FT", "T002"));
		// The issuing company is also followed at the start: one tap removes its FC row and a
		// second tap writes it back.
		company.performClick();
		App.settle();
		assertFalse(follows("M001", "FC", "M002"));
		company.performClick();
		App.settle();
		assertEquals("取消关注", company.getText().toString());
		assertTrue(follows("M001", "FC", "M002"));

		// The questions screen gets the same invateId, so its questions belong to this invitation.
		detail.findViewById(R.id.pt_grab_list_info_question).performClick();
		Intent questions = next();
		assertEquals(QuestionOfPtTenderActivity.class.getName(), questions.getComponent().getClassName());
		assertEquals("T002", questions.getStringExtra("invateId"));
		// The quote button opens the quote screen with this invitation's products, which is why a
		// product name appears on it.
		detail.findViewById(R.id.pt_grab_list_info_btn).performClick();
		Activity quote = App.next();
		assertEquals(PtGrabListInfoToGrabActivity.class, quote.getClass());
		assertTrue(App.texts(quote).contains("Q235 角钢"));
	}

	@Test
	public void quoteWithAPickedContactSubmitsTheBidAndShowsTheSuccessScreen() throws Exception {
		// A fresh open invitation from another company, so the bid below is the only one for T100.
		invitation("T100", "M002", "I01", "10", 0);
		App.login("13800000001", "abc123");
		detail("T100").findViewById(R.id.pt_grab_list_info_btn).performClick();
		Activity quote = App.next();
		AdapterView<?> products = (AdapterView<?>) quote.findViewById(R.id.list_info_grab_activity_product_info_list);
		// Row 0 gets a whole price and row 1 a decimal; the total is recomputed from each price
		// times its quantity and shown with two decimals.
		price(products, 0, "400");
		price(products, 1, "12.5");
		assertEquals("80625.00", App.text(quote, R.id.list_info_to_garb_total_price));

		// The contact picker returns its choice through an activity result, so App.result has to
		// pass it back to the quote screen before the contact shows.
		quote.findViewById(R.id.list_info_grab_activity_choose_contact).performClick();
		Activity contacts = App.next();
		AdapterView<?> contactList = (AdapterView<?>) contacts.findViewById(R.id.enterprise_contact_list);
		App.click(contactList, 1);
		App.result(quote, contacts);
		// Tapping the contact row reveals the details and changes its own label to the hide text.
		quote.findViewById(R.id.list_info_grab_activity_contact_person).performClick();
		assertEquals("隐藏联系人", App.text(quote, R.id.list_info_grab_activity_info_about_person));
		assertTrue(App.texts(quote).contains("王芳\n"));

		// Submitting asks first; the dialog repeats the total so the user confirms the exact
		// amount.
		quote.findViewById(R.id.list_info_to_garb_submit).performClick();
		assertEquals("您的抢单总价为80625.00元,确定抢单吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		confirm();
		Activity success = App.next();
		assertEquals(GrabSuccessActivity.class, success.getClass());
		assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());
		assertTrue(App.texts(success).contains("80625.00"));
		assertTrue(App.texts(success).contains("王芳"));

		// The stored bid has the computed amount and the chosen contact's name, and the price
		// typed as 12.5 is saved as 12.50.
		JSONObject bid = bid("T100", "M001");
		assertEquals("00", bid.getString("state"));
		assertEquals("80625.00", bid.getString("amount"));
		assertEquals("王芳", bid.getString("name"));
		assertEquals("12.50", bid.getJSONArray("proList").getJSONObject(1).getJSONArray("priceList").getJSONObject(0)
				.getString("price"));
	}

	@Test
	public void myBidsHaveFourTabsSortRefreshAndLoadTheNextPage() throws Exception {
		// Adds 11 invitations, T110 to T120, plus a tender by M001 on each, so together with the
		// seeded bid on T002 this company has 12 bids.
		for (int i = 0; i < 11; i++) {
			invitation("T1" + (10 + i), "M002", "I02", "10", -i);
			// Tenders are written straight into the table, leaving the app's quote screen out of
			// this test.
			server.db.getJSONArray("tenders").put(new JSONObject().put("tenderId", "B1" + i).put("invateId", "T1" + (10 + i))
					.put("merId", "M001").put("state", "00"));
		}
		App.login("13800000001", "abc123");
		Activity mine = App.start(PtForGrabActivity.class);
		AbsListView rows = (AbsListView) mine.findViewById(R.id.pt_for_grab_activity_list);
		assertEquals(10, count(rows));
		rows.getAdapter().getView(9, null, rows);
		App.settle();
		// 10 on page one plus 2 on page two.
		assertEquals(12, count(rows)); // T110..T120 and T002
		// Sorting by deadline reloads from page one, so the count drops back to 10.
		mine.findViewById(R.id.pt_for_grab_activity_invalid_time).performClick(); // deadline, descending
		App.settle();
		assertEquals(10, count(rows));
		assertEquals("T002", grab(rows, 0)); // its deadline is 10 days away, the others' 7
		App.pull(rows);
		assertEquals(10, count(rows));

		// Only one seeded bid belongs to this tab, and its row shows the title, issuer and status;
		// tapping it opens that invitation.
		mine.findViewById(R.id.pt_for_grab_activity_lay3).performClick();
		App.settle();
		assertEquals(1, count(rows));
		assertTrue(App.texts(mine).contains("场地硬化水泥采购\n远航物流有限公司\n成单\n"));
		App.click(rows, 0);
		assertEquals("T005", next().getStringExtra("invateId"));
		// The other two tabs have no seeded bids, so their lists come back empty rather than
		// keeping the previous tab's rows.
		mine.findViewById(R.id.pt_for_grab_activity_lay2).performClick();
		App.settle();
		assertEquals(0, count(rows));
		mine.findViewById(R.id.pt_for_grab_activity_lay4).performClick();
		App.settle();
		assertEquals(0, count(rows));
	}

	@Test
	public void myOpenBidIsRequotedAndShowsEachProductsOwnPriceInTheHistory() throws Exception {
		App.login("13800000001", "abc123");
		// myBid() opens the bid detail for the signed-in company's bid on that invitation.
		Activity bid = myBid("T002");
		assertEquals("抢单中", App.text(bid, R.id.pt_for_grab_info_state));
		assertEquals("报价中", App.text(bid, R.id.pt_for_grab_info_state1));
		assertEquals(View.VISIBLE, bid.findViewById(R.id.pt_for_grab_info_activity_submit_layout).getVisibility());
		// Opens the quote history; each product's row shows its own unit price and unit instead of
		// one shared price.
		bid.findViewById(R.id.pt_for_garb_info_activity_product_select).performClick();
		String history = App.texts(bid);
		assertTrue(history, history.contains("第1次报价\n1\n钢材\n") && history.contains("单价：\n520.00\n元/吨\n")
				&& history.contains("单价：\n45.00\n元/方\n"));

		AdapterView<?> products = (AdapterView<?>) bid.findViewById(R.id.pt_for_garb_info_activity_layout);
		// The new prices go into the editable product list; the dialog numbers the quote round and
		// shows the new total.
		price(products, 0, "510");
		price(products, 1, "44");
		bid.findViewById(R.id.pt_for_grab_info_activity_submit).performClick();
		assertEquals("您当前为第2次报价，总金额为19700.00元,确定修改报价吗？",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		confirm();
		assertEquals("修改报价成功", ShadowToast.getTextOfLatestToast());
		JSONArray tiers = bid("T002", "M001").getJSONArray("proList").getJSONObject(1).getJSONArray("priceList");
		// A requote appends one entry to each product's priceList and keeps the first one, so the
		// list grows from 1 to 2.
		assertEquals(2, tiers.length());
		assertEquals("44.00", tiers.getJSONObject(1).getString("price"));
		assertEquals("19700.00", bid("T002", "M001").getString("amount"));
	}

	@Test
	public void myDoneBidShowsTheIssuersContactAndTakesAReview() throws Exception {
		// Emptying the comments table removes every review, so the review form shows for T005.
		server.db.put("comments", new JSONArray());
		App.login("13800000001", "abc123");
		Activity bid = myBid("T005");
		assertEquals("成交", App.text(bid, R.id.pt_for_grab_info_state1));
		assertEquals(View.GONE, bid.findViewById(R.id.pt_for_garb_info_activity_product).getVisibility());
		// A finished deal hides the product editor and shows the last round's prices in the
		// history.
		assertTrue(App.texts(bid).contains("第2次报价\n1\n水泥\n规格：\nP.O 32.5\n数量：\n80\n单价：\n360.00\n"));
		bid.findViewById(R.id.pt_for_grab_info_contact_person).performClick();
		assertTrue(App.texts(bid).contains("李娜\n"));

		((RatingBar) bid.findViewById(R.id.ratingBar)).setRating(4);
		((EditText) bid.findViewById(R.id.evaluate_content)).setText("付款及时");
		// The same submit button sends the review once a deal is done; the screen closes when the
		// review is stored.
		bid.findViewById(R.id.pt_for_grab_info_activity_submit).performClick();
		App.settle();
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		assertTrue(bid.isFinishing());
		JSONObject review = server.db.getJSONArray("comments").getJSONObject(0);
		assertEquals("T", review.getString("action"));
		assertEquals("4.0", review.getString("score"));

		// Reopening reads the stored review back, which hides the form and lists the new review
		// with its score.
		bid = myBid("T005");
		assertEquals(View.GONE, bid.findViewById(R.id.pt_for_grab_info_activity_evaluate).getVisibility());
		assertTrue(App.texts(bid).contains("抢单方\n+4.0分\n付款及时\n"));
	}

	// ---- rules, branches and error paths ----

	@Test
	public void homeTabTilesSayWhyTheyStayClosed() throws Exception {
		// M003's company is in state 4, so the bidding tile asks whether to open the profile
		// screen.
		Activity main = App.login("13800000003", "abc123"); // company in state 4
		main.findViewById(R.id.submission_of_tender).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("企业资料未通过审核，是否前往完善企业资料界面？", shadowOf(dialog).getMessage());
		// The positive button opens the profile screen so the missing details can be completed.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(EnterpriseInformationActivity.class.getName(), next().getComponent().getClassName());

		// The third corps row is changed and the user signs in again before the tile is tried; now
		// the tile only shows a toast and opens nothing.
		server.db.getJSONArray("corps").getJSONObject(2).put("state", "5");
		main = App.login("13800000003", "abc123");
		main.findViewById(R.id.my_bid_layout).performClick();
		assertEquals("企业资料审核中，请耐心等待！", ShadowToast.getTextOfLatestToast());

		// Adds a second M001 user with role R04: the invitation tile refuses it, while the bidding
		// tile still opens for it.
		server.db.getJSONArray("users").put(new JSONObject().put("userId", "U009").put("merId", "M001").put("roleId", "R04")
				.put("mobile", "13800000009").put("password", "e9a5b934db6905019371cfe0d9a9ede8").put("userName", "王芳"));
		main = App.login("13800000009", "abc123");
		main.findViewById(R.id.invitation_of_tender).performClick();
		assertEquals("权限不足，请联系企业管理员", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.submission_of_tender).performClick();
		assertEquals(PtGrabActivity.class, App.next().getClass());
	}

	@Test
	public void homeTabWithoutCachedAdsShowsAnEmptyBanner() {
		App.login("13800000001", "abc123");
		// Clearing the cached ad list before the main screen starts has the same effect as a
		// failed ad request.
		PreferenceUtils.setString(RuntimeEnvironment.getApplication(), "adList", null); // the ad request failed
		Activity main = App.start(MainActivity.class);
		assertEquals(0, ((ViewPager) main.findViewById(R.id.banner_vp)).getAdapter().getCount());
	}

	@Test
	public void homeTabBannerStopsTurningOnceTheMainScreenIsDestroyed() throws Exception {
		App.login("13800000001", "abc123");
		// setup() runs create, start and resume, so the banner timer is already running before the
		// screen is torn down.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ViewPager banner = (ViewPager) main.get().findViewById(R.id.banner_vp);
		// After destroy the banner must stay on its page; a timer still running would turn it.
		main.pause().stop().destroy();
		App.settle();
		int shown = banner.getCurrentItem();
		// 90 × 50 ms = 4.5 s, longer than the 4 s turn interval, so at least one turn would have
		// happened.
		for (int i = 0; i < 90; i++) { // the banner turns every 4 s
			Thread.sleep(50);
			App.settle();
			assertEquals(shown, banner.getCurrentItem());
		}
	}

	@Test
	public void aQuoteIsRefusedWithoutEveryPriceOnItsOwnOrOnAClosedInvitation() throws Exception {
		App.login("13800000001", "abc123");
		// Signing in before seeding is fine because the invitation is read only when the screen
		// opens.
		invitation("T100", "M002", "I01", "10", 0);
		Activity quote = quote("T100");
		// Only row 0 is priced, so the empty-price check refuses the quote after confirming.
		price((AdapterView<?>) quote.findViewById(R.id.list_info_grab_activity_product_info_list), 0, "400");
		quote.findViewById(R.id.list_info_to_garb_submit).performClick();
		confirm();
		assertEquals("抢单报价不能为空！", ShadowToast.getTextOfLatestToast());
		// A price of 0. counts as zero and is refused as well; no bid is ever stored.
		price((AdapterView<?>) quote.findViewById(R.id.list_info_grab_activity_product_info_list), 1, "0.");
		quote.findViewById(R.id.list_info_to_garb_submit).performClick();
		confirm();
		assertEquals("抢单报价不能为0!", ShadowToast.getTextOfLatestToast());
		assertNull(bid("T100", "M001"));

		// T001 belongs to the signed-in company and T005 is closed; both are refused after
		// confirming, and the quote screen stays open.
		for (String[] refused : new String[][] { { "T001", "不能对本企业的招标报价" }, { "T005", "该招标已停止抢单" } }) {
			quote = quote(refused[0]);
			AdapterView<?> products = (AdapterView<?>) quote.findViewById(R.id.list_info_grab_activity_product_info_list);
			for (int i = 0; i < products.getCount(); i++) {
				price(products, i, "100");
			}
			quote.findViewById(R.id.list_info_to_garb_submit).performClick();
			confirm();
			assertEquals(refused[1], ShadowToast.getTextOfLatestToast());
			assertFalse(quote.isFinishing());
		}

		// Without a products extra the screen has nothing to price, and submitting asks for a
		// price on each product.
		quote = App.start(new Intent(RuntimeEnvironment.getApplication(), PtGrabListInfoToGrabActivity.class)
				.putExtra("invateId", "T100")); // no products extra
		quote.findViewById(R.id.list_info_to_garb_submit).performClick();
		confirm();
		assertEquals("请为每个商品报价", ShadowToast.getTextOfLatestToast());
		assertFalse(quote.isFinishing());
	}

	@Test
	public void aRequoteIsRefusedOnceTheInvitationClosesAndNoFormShowsAfterIt() throws Exception {
		App.login("13800000001", "abc123");
		Activity bid = myBid("T002");
		// The invitation is closed on the server while the screen is open, so the server refuses
		// the requote and the stored priceList stays at one entry.
		server.db.getJSONArray("invitations").getJSONObject(1).put("state", "20");
		AdapterView<?> products = (AdapterView<?>) bid.findViewById(R.id.pt_for_garb_info_activity_layout);
		price(products, 0, "510");
		price(products, 1, "44");
		bid.findViewById(R.id.pt_for_grab_info_activity_submit).performClick();
		confirm();
		assertEquals("该招标已停止抢单", ShadowToast.getTextOfLatestToast());
		assertEquals(1, bid("T002", "M001").getJSONArray("proList").getJSONObject(0).getJSONArray("priceList").length());

		// Reopening shows the closed status and hides the submit area.
		bid = myBid("T002");
		assertEquals("评单中", App.text(bid, R.id.pt_for_grab_info_state));
		assertEquals(View.GONE, bid.findViewById(R.id.pt_for_grab_info_activity_submit_layout).getVisibility());
	}

	@Test
	public void reviewsNeedContentAndStarsAndTheIssuersReviewBlocksTheForm() throws Exception {
		App.login("13800000001", "abc123");
		Activity bid = myBid("T005");
		// The seeded issuer review on T005 is listed and hides the review form.
		assertTrue(App.texts(bid).contains("发单方\n+5.0分\n供货及时，质量稳定。\n"));
		assertEquals(View.GONE, bid.findViewById(R.id.pt_for_grab_info_activity_submit_layout).getVisibility());

		// With the comments cleared the form shows; empty content is checked before the star
		// rating.
		server.db.put("comments", new JSONArray());
		bid = myBid("T005");
		bid.findViewById(R.id.pt_for_grab_info_activity_submit).performClick();
		assertEquals("评价内容不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) bid.findViewById(R.id.evaluate_content)).setText("好");
		bid.findViewById(R.id.pt_for_grab_info_activity_submit).performClick();
		assertEquals("评价星级未选择！", ShadowToast.getTextOfLatestToast());
		// Neither refusal reaches the server, so the comments table stays empty.
		assertEquals(0, server.db.getJSONArray("comments").length());
	}

	@Test
	public void aFollowMadeInACompanysListShowsInTheHall() throws Exception {
		// Signed in as M002; with merId and companyname extras the list shows that company's open
		// invitations and uses its name as the title.
		App.login("13800000002", "abc123");
		Activity list = App.start(new Intent(RuntimeEnvironment.getApplication(), PtGrabListActivity.class)
				.putExtra("merId", "M001").putExtra("companyname", "华东建材有限公司"));
		assertEquals("华东建材有限公司", App.text(list, R.id.pt_grab_list_activity_title_text));
		assertEquals(1, count((AbsListView) list.findViewById(R.id.pt_grab_list_activity_list))); // T001 only is open
		// Here the follow button follows the company, and the hall's followed-companies tab lists
		// it afterwards.
		list.findViewById(R.id.pt_grab_list_activity_attention).performClick();
		App.settle();
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

		Activity hall = App.start(PtGrabActivity.class);
		hall.findViewById(R.id.pt_garb_activity_lay2).performClick();
		App.settle();
		hall.findViewById(R.id.attention_list_enterprise_layout).performClick();
		App.settle();
		assertTrue(App.texts(hall).contains("华东建材有限公司"));
		assertTrue(follows("M002", "FC", "M001"));
	}

	// ---- helpers ----

	private void invitation(String id, String merId, String cateId, String state, int days) throws JSONException {
		// Copies the first seeded invitation through a toString round trip, so the changes below
		// leave the original untouched.
		JSONObject t001 = server.db.getJSONArray("invitations").getJSONObject(0);
		// days is an int but is multiplied by a long, so the offset cannot overflow; days = -4
		// gives a subTime four days before now.
		JSONObject copy = new JSONObject(t001.toString()).put("invateId", id).put("merId", merId).put("cateId", cateId)
				.put("state", state).put("title", "标书" + id)
				.put("subTime", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(
						System.currentTimeMillis() + days * 86400000L)));
		server.db.getJSONArray("invitations").put(copy);
	}

	/**
	 * Returns the first tender by that company on that invitation, or null when none exists; tests
	 * use null to prove nothing was saved.
	 */
	private JSONObject bid(String invateId, String merId) throws JSONException {
		JSONArray tenders = server.db.getJSONArray("tenders");
		for (int i = 0; i < tenders.length(); i++) {
			JSONObject t = tenders.getJSONObject(i);
			if (t.getString("invateId").equals(invateId) && t.getString("merId").equals(merId)) {
				return t;
			}
		}
		return null;
	}

	/**
	 * True when any follows row matches all three fields; tests use FI with an industry id, FT
	 * with an invitation id and FC with a company id.
	 */
	private boolean follows(String merId, String type, String itemId) throws JSONException {
		JSONArray all = server.db.getJSONArray("follows");
		for (int i = 0; i < all.length(); i++) {
			JSONObject f = all.getJSONObject(i);
			if (f.getString("merId").equals(merId) && f.getString("type").equals(type) && f.getString("itemId").equals(itemId)) {
				return true;
			}
		}
		return false;
	}

	private static Activity detail(String invateId) {
		return App.start(new Intent(RuntimeEnvironment.getApplication(), PtGrabListInfoActivity.class).putExtra("invateId",
				invateId));
	}

	/**
	 * Goes through the detail screen so the quote screen gets the extras the detail button passes
	 * to it.
	 */
	private static Activity quote(String invateId) {
		detail(invateId).findViewById(R.id.pt_grab_list_info_btn).performClick();
		return App.next();
	}

	private static Activity myBid(String invateId) {
		return App.start(new Intent(RuntimeEnvironment.getApplication(), PtForGrabInfoActivity.class).putExtra("invateId",
				invateId));
	}

	/**
	 * Settles first so the start queued by a click is recorded; getNextStartedActivity takes it
	 * off the queue, so each call sees the next start.
	 */
	private static Intent next() {
		App.settle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(intent);
		return intent;
	}

	/** Types a unit price into a product row as the user would. */
	private static void price(AdapterView<?> products, int row, String price) {
		// Settling first lets the list lay out its rows; if the row has no child view yet, the
		// adapter builds one.
		App.settle();
		View view = products.getChildAt(row);
		((EditText) (view != null ? view : products.getAdapter().getView(row, null, products))
				.findViewById(R.id.receipt_product_info_price)).setText(price);
	}

	/**
	 * Confirms the most recent dialog and settles so the request it sends gets its answer.
	 */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.settle();
	}

	/**
	 * Subtracts footers so the loading row is not counted; rows must be a ListView or the cast
	 * fails.
	 */
	private static int count(AbsListView rows) {
		App.settle();
		return rows.getAdapter().getCount() - ((android.widget.ListView) rows).getFooterViewsCount();
	}

	/**
	 * Rows on the invitation list are TradeInfo beans; the cast fails for any other adapter.
	 */
	private static String invateId(AbsListView rows, int i) {
		return ((com.pt.tender.bean.TradeInfo) rows.getAdapter().getItem(i)).getInvateId();
	}

	/**
	 * Rows on the my-bids list are Grab beans instead.
	 */
	private static String grab(AbsListView rows, int i) {
		return ((com.pt.tender.bean.Grab) rows.getAdapter().getItem(i)).getInvateId();
	}
}
