/*
 * Drives the tender app's publishing and invitation-management screens end to end under
 * Robolectric, against a TenderServer started fresh for each test whose in-memory db the tests
 * both seed and inspect. Each test logs in through App, then moves between activities with tap and
 * open: these advance the clock past the double-tap guard, click, wait with App.settle and take
 * the next started activity. Picker screens hand their choice back with App.result. Assertions
 * read on-screen text and toasts, then check the server's rows through row(). The list tests
 * depend on pages of ten rows and on scrollToEnd drawing the last row to request the next page.
 */
package com.pt.tender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RatingBar;

import com.pt.tender.activity.AddProductActivity;
import com.pt.tender.activity.CancelSemifinalistActivity;
import com.pt.tender.activity.ChooseCommodityActivity;
import com.pt.tender.activity.ChooseIndustryActivity;
import com.pt.tender.activity.EnterpriseContactActivity;
import com.pt.tender.activity.question.QuestionOfPtTenderActivity;
import com.pt.tender.activity.receipt.PtForReceiptActivity;
import com.pt.tender.activity.receipt.PtForReceiptInfoActivity;
import com.pt.tender.activity.receipt.PtForReceiptInfoListActivity;
import com.pt.tender.activity.receipt.PtWillReceiptActivity;
import com.pt.tender.activity.receipt.ReceiptInfoActivity;
import com.pt.tender.activity.receipt.ReceiptSuccessActivity;
import com.pt.tender.stub.TenderServer;

import java.time.Duration;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishingTest {

	/**
	 * Recreated for every test in setUp, so rows that one test adds or changes never reach the
	 * next.
	 */
	private TenderServer server;

	@Before
	public void setUp() {
		// Starts with the seeded data, which holds five invitations; the refusal and draft tests
		// count from that figure.
		server = TenderServer.start();
		// Clears the remembered last click, so the first tap of a test is not taken for the second
		// half of a double tap left over from an earlier test.
		App.forgetLastClick();
	}

	@After
	public void tearDown() {
		// Stops this test's server before the next test starts its own.
		server.stop();
	}

	// ---- publishing (PtWillReceiptActivity and its pickers) ----

	@Test
	public void publishesAnInvitationWithDatesIndustryProductAndContact() throws JSONException {
		// Walks the whole form through the fillForm helper, picks a contact, publishes, and then
		// checks the result twice: once on the success screen and once in the stored invitation
		// row.
		Activity form = open(App.login("13800000001", "abc123"), R.id.invitation_of_tender);
		fillForm(form, "仓储货架采购");
		Activity contacts = open(form, R.id.pt_will_receipt_activity_choose_contact);
		assertEquals(EnterpriseContactActivity.class, contacts.getClass());
		App.click((ListView) contacts.findViewById(R.id.enterprise_contact_list), 1);
		// Delivers the contact list's result back to the form; the chosen name must then appear
		// among the form's texts.
		App.result(form, contacts);
		assertTrue(App.texts(form).contains("王芳"));

		Activity success = open(form, R.id.pt_receipt_activity_issue_btn);
		assertEquals(ReceiptSuccessActivity.class, success.getClass());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		JSONObject invitation = row("invitations", "title", "仓储货架采购");
		String shown = App.texts(success);
		for (String text : new String[] { invitation.getString("invateId"), "建材", "2031/03/01", "2031/03/15", "2031/04/10",
				"钢材", "HRB400", "20吨", "华东建材有限公司" }) {
			assertTrue(text, shown.contains(text));
		}
		assertEquals("10", invitation.getString("state"));
		assertEquals("I01", invitation.getString("cateId"));
		// The picked start date is stored in validTime as a compact digit string, while the
		// success screen shows it with slashes.
		assertEquals("20310301", invitation.getString("validTime"));
		assertEquals("王芳", invitation.getString("name"));
		JSONObject line = invitation.getJSONArray("proList").getJSONObject(0);
		assertEquals("P0102 钢材 HRB400 20 吨", line.getString("proCateId") + " " + line.getString("proCateName") + " "
				+ line.getString("proSpec") + " " + line.getString("count") + " " + line.getString("unit"));
	}

	/**
	 * A saved draft must come back through the list, open in the publish form and publish under
	 * the id it was saved with, rather than as a new row.
	 */
	@Test
	public void aSavedDraftReopensFromMyInvitationsAndPublishesUnderItsOwnNumber() throws JSONException {
		Activity main = App.login("13800000001", "abc123");
		Activity form = open(main, R.id.invitation_of_tender);
		fillForm(form, "草稿：仓储货架");
		tap(form, R.id.pt_receipt_activity_save_btn);
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		String draftId = row("invitations", "title", "草稿：仓储货架").getString("invateId");
		// Looks the row up again by its id, which is the same lookup that later confirms the
		// publish reused that row.
		assertEquals("70", row("invitations", "invateId", draftId).getString("state"));

		Activity mine = open(main, R.id.my_invite_bids_layout);
		ListView list = (ListView) mine.findViewById(R.id.pt_of_receipt_activity_list);
		// The draft is the newest invitation, so it is drawn in row 0 with its saved label.
		assertTrue(App.texts(list.getAdapter().getView(0, null, list)).contains("保存待发布"));
		App.click(list, 0);
		Activity draft = App.next();
		assertEquals(PtWillReceiptActivity.class, draft.getClass());
		assertTrue(mine.isFinishing());
		// The reopened draft hides its save button, so from here it can only be published.
		assertEquals(View.GONE, draft.findViewById(R.id.pt_receipt_activity_save_btn).getVisibility());
		assertEquals("草稿：仓储货架", App.text(draft, R.id.pt_will_receipt_activity_title));
		assertEquals("2031-04-10", App.text(draft, R.id.pt_will_receipt_activity_evaluate_end_date));
		assertTrue(App.texts(draft).contains("HRB400"));

		((EditText) draft.findViewById(R.id.pt_will_receipt_activity_title)).setText("仓储货架");
		Activity success = open(draft, R.id.pt_receipt_activity_issue_btn);
		assertEquals(ReceiptSuccessActivity.class, success.getClass());
		assertTrue(App.texts(success).contains(draftId));
		assertEquals("10", row("invitations", "invateId", draftId).getString("state"));
		assertEquals("仓储货架", row("invitations", "invateId", draftId).getString("title"));
		// The seed's five invitations plus this one draft make six, so publishing added no second
		// row.
		assertEquals(6, server.db.getJSONArray("invitations").length());
	}

	/**
	 * Tries to publish after each field is filled in form order and expects the refusal for the
	 * next empty field. It also checks that the industry cannot be changed once a product is
	 * added, and that nothing reaches the server.
	 */
	@Test
	public void publishingRefusesEachMissingFieldAndSendsNothing() throws JSONException {
		Activity form = open(App.login("13800000001", "abc123"), R.id.invitation_of_tender);
		assertEquals("发单标题未填写", publishToast(form));
		((EditText) form.findViewById(R.id.pt_will_receipt_activity_title)).setText("办公用品");
		assertEquals("抢单开始日期未选择", publishToast(form));
		pickDate(form, R.id.pt_will_receipt_activity_start_date, 2031, 3, 1);
		pickDate(form, R.id.pt_will_receipt_activity_end_date, 2031, 3, 15);
		assertEquals("评单截止日期未选择", publishToast(form));
		pickDate(form, R.id.pt_will_receipt_activity_evaluate_end_date, 2031, 4, 10);
		assertEquals("请先选择行业！", publishToast(form));
		// Adding a product before choosing an industry gets the same refusal as publishing does.
		tap(form, R.id.pt_will_receipt_activity_add_product_btn);
		assertEquals("请先选择行业！", ShadowToast.getTextOfLatestToast());
		chooseIndustry(form, 0);
		assertEquals("未添加需要发布的产品", publishToast(form));
		addProduct(form, 1, "HRB400", "20", "吨");
		assertEquals("发单具体要求未填写！", publishToast(form));
		tap(form, R.id.product_info_trade_layout);
		assertEquals("已经选择了该行业的商品，不能更换行业！", ShadowToast.getTextOfLatestToast());
		// The industry tap that was refused started no activity, since every earlier open already
		// took its activity with App.next.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Still the seed's five rows: none of the refused publishes created an invitation.
		assertEquals(5, server.db.getJSONArray("invitations").length());
	}

	/**
	 * Submits the add-product screen once per missing item, filling one more item before each
	 * submit. The expected toast is always refusals[step] and the screen must stay open.
	 */
	@Test
	public void aProductLineNeedsACommodityASpecANonZeroCountAndAUnit() {
		Activity form = open(App.login("13800000001", "abc123"), R.id.invitation_of_tender);
		chooseIndustry(form, 1);
		Activity add = open(form, R.id.pt_will_receipt_activity_add_product_btn);
		String[] refusals = { "请选择产品！", "规格不能为空！", "产品数量不匹配！", "产品数量不能为0！", "单位不能为空！" };
		for (int step = 0; step < refusals.length; step++) {
			// Step 0 submits with nothing filled in. Step 1 chooses a commodity, leaving the spec
			// empty. Step 2 fills the spec while the amount is still empty. Step 3 sets the amount
			// to 0 and step 4 sets it to 2, leaving only the unit missing.
			if (step == 1) {
				Activity commodities = open(add, R.id.add_product_commodity_layout);
				assertEquals(ChooseCommodityActivity.class, commodities.getClass());
				assertTrue(App.texts(commodities).contains("整车运输"));
				App.click((ListView) commodities.findViewById(R.id.commodity_list), 1);
				App.result(add, commodities);
			} else if (step == 2) {
				((EditText) add.findViewById(R.id.add_product_specification)).setText("5000平方");
			} else if (step > 2) {
				((EditText) add.findViewById(R.id.add_product_amount)).setText(step == 3 ? "0" : "2");
			}
			tap(add, R.id.add_product_submit_btn);
			assertEquals(refusals[step], ShadowToast.getTextOfLatestToast());
			assertFalse(add.isFinishing());
		}
		((EditText) add.findViewById(R.id.add_product_unit_new)).setText("间");
		tap(add, R.id.add_product_submit_btn);
		App.result(form, add);
		assertTrue(App.texts(form).contains("仓储"));
		assertTrue(App.texts(form).contains("5000平方"));
	}

	// ---- my invitations (PtForReceiptActivity) ----

	@Test
	public void myInvitationsShowTheirTabsSortRefreshAndLoadTheNextPage() throws JSONException {
		// Twelve extra invitations in the same state as the seed's two make 14 rows on the first
		// tab: 10 on the first page and 4 after one scroll.
		addInvitations(12, "10");
		Activity mine = open(App.login("13800000001", "abc123"), R.id.my_invite_bids_layout);
		ListView list = (ListView) mine.findViewById(R.id.pt_of_receipt_activity_list);
		assertEquals(10, App.rows(list));
		// The added rows are published before all seed rows, which keeps the seed draft at the
		// top.
		assertTrue(App.texts(list.getAdapter().getView(0, null, list)).contains("草稿")); // T003, the newest
		scrollToEnd(list);
		assertEquals(14, App.rows(list));
		// The addInvitations helper gives the highest index the earliest day, so row 13 is the
		// twelfth added invitation.
		assertTrue(App.texts(list.getAdapter().getView(13, null, list)).contains("测试发单12")); // the oldest

		// The other tabs hold only seed rows: one on the second tab and none on the third.
		tap(mine, R.id.pt_for_receipt_activity_lay2);
		assertEquals(1, App.rows(list));
		assertTrue(App.texts(list.getAdapter().getView(0, null, list)).contains("建材运输服务"));
		assertTrue(App.texts(list.getAdapter().getView(0, null, list)).contains("评单中"));
		tap(mine, R.id.pt_for_receipt_activity_lay3);
		assertEquals(0, App.rows(list));

		tap(mine, R.id.pt_for_receipt_activity_lay1);
		// The first tap on the time header sorts descending and the second ascending, which brings
		// the earliest row, the twelfth added one, to the top.
		tap(mine, R.id.pt_for_receipt_activity_valid_time); // desc
		tap(mine, R.id.pt_for_receipt_activity_valid_time); // asc
		assertEquals(10, App.rows(list));
		assertTrue(App.texts(list.getAdapter().getView(0, null, list)).contains("测试发单12"));
		tap(mine, R.id.pt_for_receipt_activity_invalid_time); // by end date, desc
		assertTrue(App.texts(list.getAdapter().getView(0, null, list)).contains("草稿")); // T003 ends last
		scrollToEnd(list);
		assertEquals(14, App.rows(list));

		// A pull-to-refresh reloads only the first page, dropping the 4 rows appended from page
		// two.
		App.pull(list);
		assertEquals(10, App.rows(list));
		assertTrue(App.texts(list.getAdapter().getView(0, null, list)).contains("草稿"));
	}

	/**
	 * Eight added rows plus the seed's two fill exactly one page of ten on the first tab, so
	 * scrolling there finds nothing more. The second tab has 14 added rows plus one seed row,
	 * which makes 15.
	 */
	@Test
	public void aTabStoppedAtItsLastRowStillLetsTheNextTabLoadItsSecondPage() throws JSONException {
		addInvitations(8, "10"); // process: exactly one full page
		addInvitations(14, "20"); // wait: two pages
		Activity mine = open(App.login("13800000001", "abc123"), R.id.my_invite_bids_layout);
		ListView list = (ListView) mine.findViewById(R.id.pt_of_receipt_activity_list);
		// Reaching the end of the first tab must not block paging on the next tab.
		scrollToEnd(list);
		assertEquals(10, App.rows(list));
		tap(mine, R.id.pt_for_receipt_activity_lay2);
		assertEquals(10, App.rows(list));
		scrollToEnd(list);
		assertEquals(15, App.rows(list));
	}

	/**
	 * Holding the server's monitor keeps its answers pending while tabs are switched. Only the
	 * answer to the last tab may fill the list, and an answer that arrives after the screen is
	 * destroyed must be taken without failing.
	 */
	@Test
	public void myInvitationsListOnlyTheAnswerToTheLastTabAndNoneAfterTheScreenIsLeft() {
		App.login("13800000001", "abc123");
		// The screen is built here, rather than opened by a tap, so the test holds the controller
		// it later uses to destroy it.
		ActivityController<PtForReceiptActivity> screen = Robolectric.buildActivity(PtForReceiptActivity.class).setup();
		Activity mine = screen.get();
		ListView list = (ListView) mine.findViewById(R.id.pt_of_receipt_activity_list);
		App.settle();
		assertTrue(App.texts(list).contains("办公楼建材采购"));
		// The stand-in answers under its own lock: holding it keeps the answers pending.
		synchronized (server) {
			mine.findViewById(R.id.pt_for_receipt_activity_lay2).performClick();
			// Running the main looper while answers are held shows that switching tabs empties the
			// list before its answer comes.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(App.texts(list).contains("办公楼建材采购"));
			mine.findViewById(R.id.pt_for_receipt_activity_lay3).performClick();
		}
		// The third tab is empty, so 0 rows shows that the earlier second-tab answer, which has
		// one row, was discarded.
		assertEquals(0, App.rows(list)); // none complete; the waiting 建材运输服务 is not mixed in

		synchronized (server) {
			mine.findViewById(R.id.pt_for_receipt_activity_lay2).performClick();
			// Destroys the screen while its request is still held, so the answer arrives after the
			// screen is gone.
			screen.pause().stop().destroy();
		}
		App.settle(); // the answer reaches the screen the user left
	}

	/**
	 * While requests fail, a scroll to the end keeps the rows already shown. The next scroll after
	 * requests work again loads the missing page, both in my invitations and in one invitation's
	 * bids.
	 */
	@Test
	public void aNextPageThatFailedLoadsAtTheNextScrollToTheEnd() throws JSONException {
		addInvitations(12, "10");
		for (int i = 1; i <= 11; i++) {
			// Eleven bids on T001 plus its one seeded bid make 12, which is 10 on the first page
			// and 2 on the next. Bid i has amount i*1000 and an hour field of i in its submit
			// time.
			addBid("X" + i, "T001", "M003", "00", i * 1000, "20300101" + String.format("%02d", i) + "0000");
		}
		String base = server.base();
		Activity mine = open(App.login("13800000001", "abc123"), R.id.my_invite_bids_layout);
		ListView list = (ListView) mine.findViewById(R.id.pt_of_receipt_activity_list);
		// Pointing the base URL at an extra path makes every request fail until the property is
		// set back.
		System.setProperty(TenderServer.PROPERTY, base + "/down"); // a path the stand-in does not serve: requests fail
		scrollToEnd(list);
		assertEquals(10, App.rows(list));
		System.setProperty(TenderServer.PROPERTY, base);
		scrollToEnd(list);
		assertEquals(14, App.rows(list));

		Activity bids = openBids(mine, 1, "办公楼建材采购");
		list = (ListView) bids.findViewById(R.id.pt_for_receipt_info_activity_list);
		System.setProperty(TenderServer.PROPERTY, base + "/down");
		scrollToEnd(list);
		assertEquals(10, App.rows(list));
		System.setProperty(TenderServer.PROPERTY, base);
		scrollToEnd(list);
		assertEquals(12, App.rows(list));
	}

	// ---- the bids on one invitation (PtForReceiptInfoListActivity) ----

	@Test
	public void theBidsListOnlyTheAnswerToTheLastSort() {
		// Tab 2 is the invitation with two seeded bids. While answers are held, a time sort and
		// then an amount sort are sent. The list must end with exactly those two rows, once, from
		// the last answer.
		Activity bids = openBids(App.login("13800000001", "abc123"), 2, "建材运输服务");
		ListView list = (ListView) bids.findViewById(R.id.pt_for_receipt_info_activity_list);
		assertTrue(App.texts(list).contains("新星科技有限公司"));
		synchronized (server) {
			bids.findViewById(R.id.pt_for_receipt_info_activity_time_layout).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(App.texts(list).contains("新星科技有限公司"));
			bids.findViewById(R.id.pt_for_receipt_info_activity_amount_layout).performClick();
		}
		assertEquals(2, App.rows(list));
	}

	/**
	 * Checks the first page of 12 bids (11 added plus 1 seeded), the open-question badge on a row,
	 * the two sort headers and appending the second page.
	 */
	@Test
	public void theBidsShowQuestionBadgesSortAndAppendTheNextPage() throws JSONException {
		for (int i = 1; i <= 11; i++) {
			addBid("X" + i, "T001", "M003", "00", i * 1000, "20300101" + String.format("%02d", i) + "0000");
		}
		Activity bids = openBids(App.login("13800000001", "abc123"), 1, "办公楼建材采购");
		assertEquals("办公楼建材采购", App.text(bids, R.id.pt_for_receipt_info_list_title));
		ListView list = (ListView) bids.findViewById(R.id.pt_for_receipt_info_activity_list);
		assertEquals(10, App.rows(list));
		// Row 0 is the seeded bid, whose lone line "1" is its open-question count. Row 1 must not
		// show that count line.
		assertEquals("待入围\n远航物流有限公司\n合计：109000.00元\n1\n", App.texts(list.getAdapter().getView(0, null, list))); // one open question
		assertFalse(App.texts(list.getAdapter().getView(1, null, list)).contains("\n1\n"));
		scrollToEnd(list);
		assertEquals(12, App.rows(list));
		// The last two rows of the default order are X2 and X1, whose amounts are 2000 and 1000.
		assertTrue(App.texts(list.getAdapter().getView(10, null, list)).contains("合计：2000元"));
		assertTrue(App.texts(list.getAdapter().getView(11, null, list)).contains("合计：1000元"));

		tap(bids, R.id.pt_for_receipt_info_activity_time_layout); // newest first
		assertEquals(10, App.rows(list));
		// X11 has the largest hour field and so is the newest, which puts its amount of 11000
		// first.
		assertTrue(App.texts(list.getAdapter().getView(0, null, list)).contains("合计：11000元"));
		tap(bids, R.id.pt_for_receipt_info_activity_amount_layout); // dearest first
		// The first amount tap sorts dearest first and the second cheapest first, so X1 leads with
		// 1000 and the seeded 109000.00 bid is last at row 11 once page two is appended.
		tap(bids, R.id.pt_for_receipt_info_activity_amount_layout); // cheapest first
		assertEquals(10, App.rows(list));
		assertTrue(App.texts(list.getAdapter().getView(0, null, list)).contains("合计：1000元"));
		scrollToEnd(list);
		assertEquals(12, App.rows(list));
		assertTrue(App.texts(list.getAdapter().getView(11, null, list)).contains("合计：109000.00元"));
	}

	@Test
	public void theBidsOpenTheQuestionsAndTheInvitationDetail() {
		Activity bids = openBids(App.login("13800000001", "abc123"), 1, "办公楼建材采购");
		// The questions screen is only checked through its intent extras: the invitation id, the
		// flag and the title.
		tap(bids, R.id.pt_for_receipt_info_list_question);
		Intent questions = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(QuestionOfPtTenderActivity.class.getName(), questions.getComponent().getClassName());
		assertEquals("T001", questions.getStringExtra("invateId"));
		assertEquals("I", questions.getStringExtra("flag"));
		assertEquals("办公楼建材采购", questions.getStringExtra("title"));

		Activity detail = open(bids, R.id.pt_for_receipt_info_list_invateid_layout);
		assertEquals(ReceiptInfoActivity.class, detail.getClass());
		String shown = App.texts(detail);
		for (String text : new String[] { "T001", "华东建材有限公司", "建材", "水泥", "P.O 42.5", "200吨", "HRB400 螺纹钢" }) {
			assertTrue(text, shown.contains(text));
		}
	}

	/**
	 * Cancelling must change the invitation and its bid on the server, close the bids screen and
	 * reload my invitations from page one, even after the list had paged past its end.
	 */
	@Test
	public void cancellingAnInvitationClosesItsBidsAndReloadsMyInvitationsFromTheFirstPage() throws JSONException {
		addInvitations(12, "10");
		Activity mine = open(App.login("13800000001", "abc123"), R.id.my_invite_bids_layout);
		ListView list = (ListView) mine.findViewById(R.id.pt_of_receipt_activity_list);
		scrollToEnd(list);
		// A second scroll at the end must not append any more rows, so the list stays at 14.
		scrollToEnd(list); // past the last page
		assertEquals(14, App.rows(list));
		App.click(list, 1); // T001
		Activity bids = App.next();
		assertEquals(PtForReceiptInfoListActivity.class, bids.getClass());
		tap(bids, R.id.pt_for_receipt_info_list_delete);
		assertEquals("撤单成功", ShadowToast.getTextOfLatestToast());
		assertTrue(bids.isFinishing());
		assertEquals("51", row("invitations", "invateId", "T001").getString("state"));
		assertEquals("30", row("tenders", "tenderId", "B002").getString("state"));
		// Back to a first page of 10 rows, with T001 gone from row 1.
		assertEquals(10, App.rows(list));
		assertFalse(App.texts(list.getAdapter().getView(1, null, list)).contains("办公楼建材采购"));
		tap(mine, R.id.pt_for_receipt_activity_lay4);
		assertEquals(1, App.rows(list));
		assertTrue(App.texts(list.getAdapter().getView(0, null, list)).contains("撤单"));
	}

	/**
	 * Row 0 is an added bid whose state is empty and which shows no state icon. Drawing the seeded
	 * bid into that same view as convertView must make the icon visible again, so the adapter has
	 * to reset visibility when it reuses a row.
	 */
	@Test
	public void aRecycledBidRowShowsTheStateIconOfItsNewBid() throws JSONException {
		addBid("X1", "T001", "M003", "", 200000, "20300101000000"); // a state the app does not know
		Activity bids = openBids(App.login("13800000001", "abc123"), 1, "办公楼建材采购");
		ListView list = (ListView) bids.findViewById(R.id.pt_for_receipt_info_activity_list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.pt_for_receipt_info_item_state).getVisibility());
		row = list.getAdapter().getView(1, row, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.pt_for_receipt_info_item_state).getVisibility());
	}

	// ---- one bid (PtForReceiptInfoActivity) ----

	@Test
	public void shortlistingThenClosingTheDealDecidesEveryBidOfTheInvitation() throws JSONException {
		// The first tap on a waiting bid shortlists it. Reopening it, the same button then closes
		// the deal, which decides the other bid and the invitation as well.
		Activity mine = open(App.login("13800000001", "abc123"), R.id.my_invite_bids_layout);
		Activity bids = openBids(mine, 2, "建材运输服务");
		ListView list = (ListView) bids.findViewById(R.id.pt_for_receipt_info_activity_list);
		assertTrue(App.texts(list.getAdapter().getView(0, null, list)).contains("待入围\n新星科技有限公司"));
		App.click(list, 0);
		Activity bid = App.next();
		assertEquals(PtForReceiptInfoActivity.class, bid.getClass());
		assertEquals("已报价", App.text(bid, R.id.pt_for_receipt_info_activity_semifinalist));
		tap(bid, R.id.pt_for_receipt_info_activity_semifinalist);
		assertEquals("入围成功", ShadowToast.getTextOfLatestToast());
		assertTrue(bid.isFinishing());
		assertEquals("10", row("tenders", "tenderId", "B005").getString("state"));
		// Row 0 redraws without its old label, so the bids list refreshed after the shortlist.
		assertFalse(App.texts(list.getAdapter().getView(0, null, list)).contains("待入围"));

		App.click(list, 0);
		bid = App.next();
		assertEquals(View.VISIBLE, bid.findViewById(R.id.pt_for_receipt_info_cancel).getVisibility());
		tap(bid, R.id.pt_for_receipt_info_activity_semifinalist);
		assertEquals("成交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("20", row("tenders", "tenderId", "B005").getString("state"));
		// Closing the deal on B005 also gives the other bid, B003, its own state, and moves the
		// invitation T004 to the state that the third tab lists.
		assertEquals("30", row("tenders", "tenderId", "B003").getString("state"));
		assertEquals("40", row("invitations", "invateId", "T004").getString("state"));
		tap(mine, R.id.pt_for_receipt_activity_lay3);
		ListView invitations = (ListView) mine.findViewById(R.id.pt_of_receipt_activity_list);
		assertEquals(1, App.rows(invitations));
		assertTrue(App.texts(invitations.getAdapter().getView(0, null, invitations)).contains("成单"));
	}

	/**
	 * Cancelling a shortlist is refused without a reason and leaves the bid's state unchanged.
	 * With a reason, it puts the bid back, closes both screens and leaves the invitation's state
	 * as it was.
	 */
	@Test
	public void cancellingAShortlistingNeedsAReasonAndPutsTheBidBack() throws JSONException {
		Activity bids = openBids(App.login("13800000001", "abc123"), 2, "建材运输服务");
		ListView list = (ListView) bids.findViewById(R.id.pt_for_receipt_info_activity_list);
		App.click(list, 1); // B003, shortlisted
		Activity bid = App.next();
		assertEquals("已入围", App.text(bid, R.id.pt_for_receipt_info_activity_semifinalist));
		Activity cancel = open(bid, R.id.pt_for_receipt_info_cancel);
		assertEquals(CancelSemifinalistActivity.class, cancel.getClass());
		tap(cancel, R.id.cancel_semifinalist_btn);
		assertEquals("请输入取消入围的原因！", ShadowToast.getTextOfLatestToast());
		assertEquals("10", row("tenders", "tenderId", "B003").getString("state"));
		((EditText) cancel.findViewById(R.id.cancel_semifinalist_info)).setText("报价有效期不足");
		tap(cancel, R.id.cancel_semifinalist_btn);
		assertEquals("已取消入围", ShadowToast.getTextOfLatestToast());
		assertTrue(cancel.isFinishing());
		assertTrue(bid.isFinishing());
		assertEquals("00", row("tenders", "tenderId", "B003").getString("state"));
		assertEquals("10", row("invitations", "invateId", "T004").getString("state"));
		assertTrue(App.texts(list.getAdapter().getView(1, null, list)).contains("待入围\n远航物流有限公司"));
	}

	/**
	 * Edits the live seed rows before the app loads them, which puts B003 in the winning state and
	 * T004 in the closed one. The winner's screen then shows contact details, toggles follow, and
	 * accepts one review only once a star rating is set.
	 */
	@Test
	public void theWinnerShowsItsContactCanBeFollowedAndTakesOneReview() throws JSONException {
		row("tenders", "tenderId", "B003").put("state", "20");
		row("tenders", "tenderId", "B005").put("state", "30");
		row("invitations", "invateId", "T004").put("state", "40");
		Activity bids = openBids(App.login("13800000001", "abc123"), 3, "建材运输服务");
		ListView list = (ListView) bids.findViewById(R.id.pt_for_receipt_info_activity_list);
		App.click(list, 1); // B003
		Activity bid = App.next();
		String shown = App.texts(bid);
		for (String text : new String[] { "远航物流有限公司", "李娜", "13800000002", "lina@yuanhang.example", "2400.00元/车次" }) {
			assertTrue(text, shown.contains(text));
		}
		// The seeded data already has M001 following M002, so the button starts on unfollow; two
		// taps toggle it off and back on.
		assertEquals("取消关注", App.text(bid, R.id.pt_for_receipt_info_attion)); // M001 follows M002
		tap(bid, R.id.pt_for_receipt_info_attion);
		assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
		assertEquals("+关注", App.text(bid, R.id.pt_for_receipt_info_attion));
		tap(bid, R.id.pt_for_receipt_info_attion);
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		assertEquals("取消关注", App.text(bid, R.id.pt_for_receipt_info_attion));

		((EditText) bid.findViewById(R.id.evaluate_content)).setText("运输准时，服务周到。");
		tap(bid, R.id.pt_for_receipt_info_activity_semifinalist);
		assertEquals("评价星级未选择！", ShadowToast.getTextOfLatestToast());
		((RatingBar) bid.findViewById(R.id.ratingBar)).setRating(4);
		tap(bid, R.id.pt_for_receipt_info_activity_semifinalist);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		assertTrue(bid.isFinishing());
		JSONObject comment = row("comments", "tenderId", "B003");
		assertEquals("I 4.0 运输准时，服务周到。", comment.getString("action") + " " + comment.getString("score") + " "
				+ comment.getString("content"));

		App.click(list, 1);
		bid = App.next();
		assertEquals(View.GONE, bid.findViewById(R.id.pt_for_receipt_info_activity_evaluate).getVisibility());
		assertEquals(View.GONE, bid.findViewById(R.id.pt_for_receipt_info_activity_semifinalist).getVisibility());
		// Once reviewed, the review box and the action button are hidden, and the given score is
		// shown instead.
		assertTrue(App.texts(bid).contains("发单方\n+4.0分"));
	}

	// ---- helpers ----

	/** Title, dates 2031-03-01 / 03-15 / 04-10, industry 建材 and one line of 钢材. */
	private static void fillForm(Activity form, String title) {
		((EditText) form.findViewById(R.id.pt_will_receipt_activity_title)).setText(title);
		((EditText) form.findViewById(R.id.pt_will_receipt_activity_desc)).setText("送货到仓库，含税价。");
		// Each pick opens the app's date dialog and confirms it. The three picks come before the
		// industry and product, in the same order the publish check expects them.
		pickDate(form, R.id.pt_will_receipt_activity_start_date, 2031, 3, 1);
		pickDate(form, R.id.pt_will_receipt_activity_end_date, 2031, 3, 15);
		pickDate(form, R.id.pt_will_receipt_activity_evaluate_end_date, 2031, 4, 10);
		chooseIndustry(form, 0);
		addProduct(form, 1, "HRB400", "20", "吨");
	}

	/**
	 * Expects the tap on the date field to open a dialog with three number pickers for year, month
	 * and day; month and day are set as plain numbers counted from 1.
	 */
	private static void pickDate(Activity form, int id, int year, int month, int day) {
		tap(form, id);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((NumberPicker) dialog.findViewById(R.id.registerBirthdayWheelView1)).setValue(year);
		((NumberPicker) dialog.findViewById(R.id.registerBirthdayWheelView2)).setValue(month);
		((NumberPicker) dialog.findViewById(R.id.registerBirthdayWheelView3)).setValue(day);
		dialog.findViewById(R.id.date_ok_btn).performClick();
		// Confirming the date may send or update state, so the helper waits before the next step.
		App.settle();
	}

	/**
	 * The index is a position in the industry list: 0 and 1 pick the first and second entries.
	 */
	private static void chooseIndustry(Activity form, int index) {
		Activity industries = open(form, R.id.product_info_trade_layout);
		assertEquals(ChooseIndustryActivity.class, industries.getClass());
		App.click((ListView) industries.findViewById(R.id.industry_list), index);
		App.result(form, industries);
	}

	/**
	 * Runs the add-product screen with all four fields valid and returns its line to the form. The
	 * industry has to be chosen first, or the add button only shows a toast and open finds no
	 * activity.
	 */
	private static void addProduct(Activity form, int commodity, String spec, String count, String unit) {
		Activity add = open(form, R.id.pt_will_receipt_activity_add_product_btn);
		assertEquals(AddProductActivity.class, add.getClass());
		Activity commodities = open(add, R.id.add_product_commodity_layout);
		App.click((ListView) commodities.findViewById(R.id.commodity_list), commodity);
		App.result(add, commodities);
		((EditText) add.findViewById(R.id.add_product_specification)).setText(spec);
		((EditText) add.findViewById(R.id.add_product_amount)).setText(count);
		((EditText) add.findViewById(R.id.add_product_unit_new)).setText(unit);
		tap(add, R.id.add_product_submit_btn);
		App.result(form, add);
	}

	/**
	 * Taps publish and returns the latest toast, which is the refusal when a field is missing.
	 */
	private static String publishToast(Activity form) {
		tap(form, R.id.pt_receipt_activity_issue_btn);
		return ShadowToast.getTextOfLatestToast();
	}

	/** My invitations, the tab (1..4), then the row with this title: the bids on it. */
	private static Activity openBids(Activity main, int tab, String title) {
		// A my-invitations screen passed in is reused, so opening the bids of one invitation does
		// not stack a second list screen.
		Activity mine = main instanceof PtForReceiptActivity ? main : open(main, R.id.my_invite_bids_layout);
		int[] tabs = { R.id.pt_for_receipt_activity_lay1, R.id.pt_for_receipt_activity_lay2, R.id.pt_for_receipt_activity_lay3,
				R.id.pt_for_receipt_activity_lay4 };
		tap(mine, tabs[tab - 1]);
		ListView list = (ListView) mine.findViewById(R.id.pt_of_receipt_activity_list);
		// Scans only the rows already loaded on the chosen tab, and fails the test when the title
		// is not among them.
		for (int i = 0; i < App.rows(list); i++) {
			if (App.texts(list.getAdapter().getView(i, null, list)).contains(title)) {
				App.click(list, i);
				Activity bids = App.next();
				assertEquals(PtForReceiptInfoListActivity.class, bids.getClass());
				return bids;
			}
		}
		throw new AssertionError("no invitation " + title);
	}

	/** Taps the view (past the double-tap guard) and waits for what it sent. */
	private static void tap(Activity activity, int id) {
		// Moving the clock on one second puts every tap past the double-tap window. The assert
		// fails when the view has no click listener.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		assertTrue(activity.findViewById(id).performClick());
		App.settle();
	}

	/**
	 * The activity returned is whichever one the tap started, read through App.next.
	 */
	private static Activity open(Activity activity, int id) {
		tap(activity, id);
		return App.next();
	}

	/** Draws the last row, as scrolling to the end of the list does. */
	private static void scrollToEnd(ListView list) {
		// Waits for any load still pending, draws the last row to request the next page, then
		// waits for that page. With a list of 0 rows, the position would be -1.
		App.settle();
		list.getAdapter().getView(App.rows(list) - 1, null, list);
		App.settle();
	}


	/**
	 * Returns the live JSONObject held by the server, so a put on it changes the data that later
	 * requests read. On duplicate values the first match wins.
	 */
	private JSONObject row(String table, String key, String value) throws JSONException {
		JSONArray rows = server.db.getJSONArray(table);
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).optString(key).equals(value)) {
				return rows.getJSONObject(i);
			}
		}
		throw new AssertionError("no " + key + " " + value + " in " + table);
	}

	/** n invitations of M001 in the state, published 1..n days before the seed's oldest. */
	private void addInvitations(int n, String state) throws JSONException {
		// Day-of-month is 29 - i, so i = 1 gives 28 and i = 12 gives 17. Any n above 28 makes it
		// 00 or negative. Ids of the form Z, state, i keep rows from different calls apart.
		for (int i = 1; i <= n; i++) {
			String day = String.format("202001%02d", 29 - i);
			server.db.getJSONArray("invitations").put(new JSONObject().put("invateId", "Z" + state + i).put("merId", "M001")
					.put("userId", "U001").put("type", "P").put("cateId", "I01").put("title", "测试发单" + i)
					.put("desc", "").put("subTime", day + "090000").put("validTime", day).put("invalidTime", day)
					.put("expireTime", day).put("state", state).put("proList", new JSONArray()));
		}
	}

	/**
	 * The amount is stored as a string, as the seeded rows hold it. The user is always U003 and
	 * the product list is always empty.
	 */
	private void addBid(String id, String invateId, String merId, String state, int amount, String subTime)
			throws JSONException {
		server.db.getJSONArray("tenders").put(new JSONObject().put("tenderId", id).put("invateId", invateId).put("merId", merId)
				.put("userId", "U003").put("subTime", subTime).put("state", state).put("amount", String.valueOf(amount))
				.put("proList", new JSONArray()));
	}
}
