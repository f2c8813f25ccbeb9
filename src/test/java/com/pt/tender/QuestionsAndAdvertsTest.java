/*
 * Robolectric tests that drive the question, FAQ and advert screens of the app against a stub
 * TenderServer whose JSON tables the tests read, extend and check. Each test logs in through App
 * as the publisher or a bidder, reaches a screen by clicking through, acts on it, and then checks
 * list rows, the latest toast and the server tables. App.next returns the activity most recently
 * started, and App.settle lets pending work finish before an assertion. Lists show ten rows per
 * page, and building the view of row 9 makes them load the next page. setUp starts a new server
 * for every test, so no test sees another test's changes.
 */
package com.pt.tender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pt.tender.activity.AdvertisingHistoryActivity;
import com.pt.tender.activity.AdvertisingOnLineActivity;
import com.pt.tender.activity.FrequentlyAskedQuestionActivity;
import com.pt.tender.activity.grab.PtGrabListInfoActivity;
import com.pt.tender.activity.question.AddFAQQuestionActivity;
import com.pt.tender.activity.question.AddQuestinActivity;
import com.pt.tender.activity.question.AnswerQuestionActivity;
import com.pt.tender.activity.question.QuestionInfoActivity;
import com.pt.tender.activity.question.QuestionOfPtTenderActivity;
import com.pt.tender.activity.receipt.PtForReceiptInfoListActivity;
import com.pt.tender.bean.Question;
import com.pt.tender.stub.TenderServer;
import com.pt.tender.util.DateUtils;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric supplies the Android framework, so activities, dialogs and toasts run without a
 * device.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionsAndAdvertsTest {

	/**
	 * Mobile numbers used as login names; questionsAs reaches the questions screen by a different
	 * route for each of these two accounts.
	 */
	private static final String PUBLISHER = "13800000001";
	private static final String BIDDER = "13800000002";

	/**
	 * A new server is started for every test and stopped after it.
	 */
	private TenderServer server;

	@Before
	public void setUp() {
		server = TenderServer.start();
		// Resets the double-click guard, so the first click of a test is not counted against a
		// click from an earlier test.
		App.forgetLastClick();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	// ---- jobs ----

	@Test
	public void bidderSeesItsQuestionsAndOpensAnAnsweredOne() {
		Activity questions = questionsAs(BIDDER);
		ListView list = list(questions, R.id.question_of_pt_tender_list);
		// The seeded data holds two questions on T001 for this bidder: one answered and one
		// unanswered.
		assertEquals(2, rows(list));
		assertEquals(View.VISIBLE, questions.findViewById(R.id.question_of_pt_tender_add).getVisibility());
		assertEquals("未答", rowText(list, indexOf(list, "水泥是否需要袋装？"), R.id.question_of_pt_tender_item_state));

		// Tapping an unanswered question only shows a toast; no screen opens.
		tap(list, indexOf(list, "水泥是否需要袋装？"));
		assertEquals("该问题暂时未回答！", ShadowToast.getTextOfLatestToast());

		int answered = indexOf(list, "钢材是否含税？");
		assertEquals("已答", rowText(list, answered, R.id.question_of_pt_tender_item_state));
		tap(list, answered);
		// The tap on the answered row started the detail screen, so App.next returns it.
		Activity info = App.next();
		assertEquals(QuestionInfoActivity.class, info.getClass());
		assertEquals("钢材是否含税？", text(info, R.id.question_info_content));
		assertEquals("新星科技有限公司", text(info, R.id.question_info_merName));
		assertEquals("陈刚", text(info, R.id.question_info_questUser));
		assertEquals("含13%增值税。", text(info, R.id.question_info_answer));
		assertEquals("张伟", text(info, R.id.question_info_answerUser));
		assertEquals("华东建材有限公司", text(info, R.id.question_info_answerMerName));
	}

	@Test
	public void publisherSeesAllQuestionsRefreshesAndLoadsTheNextPage() throws JSONException {
		addAnsweredQuestions(11);
		Activity questions = questionsAs(PUBLISHER);
		assertEquals(View.GONE, questions.findViewById(R.id.question_of_pt_tender_add).getVisibility());
		ListView list = list(questions, R.id.question_of_pt_tender_list);
		// Two seeded questions plus the 11 added make 13, and the first page shows 10 of them.
		assertEquals(10, rows(list));

		// Building the view of the last row on the page, index 9, loads the next page, which holds
		// the remaining 3 rows.
		list.getAdapter().getView(9, null, list);
		App.settle();
		assertEquals(13, rows(list));
		assertTrue(indexOf(list, "水泥是否需要袋装？") >= 0);

		// The time stamp is now, which makes this the newest question, so after the refresh it
		// must come first.
		server.db.getJSONArray("questions").put(new JSONObject().put("questId", "QNEW").put("invateId", "T001")
				.put("questType", "T").put("merId", "M002").put("questUser", "李娜").put("question", "新提问")
				.put("questTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())).put("answer", "")
				.put("answerTime", "").put("answerUser", "").put("state", "1"));
		App.pull(list);
		// A pull drops the loaded pages and shows the first page of 10 again, with the new
		// question at index 0.
		assertEquals(10, rows(list));
		assertEquals(0, indexOf(list, "新提问"));
		list.getAdapter().getView(9, null, list);
		App.settle();
		// The next page now brings the total to 14, which is the 13 from before plus the new
		// question.
		assertEquals(14, rows(list));
	}

	@Test
	public void bidderAsksAQuestionAndSeesItUnanswered() {
		Activity questions = questionsAs(BIDDER);
		questions.findViewById(R.id.question_of_pt_tender_add).performClick();
		Activity ask = App.next();
		assertEquals(AddQuestinActivity.class, ask.getClass());

		// Submitting with nothing typed is refused with a toast.
		ask.findViewById(R.id.add_question_submit_btn).performClick();
		assertEquals("问题不能为空！", ShadowToast.getTextOfLatestToast());
		// A question made only of spaces is refused too, so the check trims the input before
		// testing it for emptiness.
		clickLater(ask, R.id.add_question_submit_btn, R.id.add_question_answer, "   ");
		assertEquals("问题不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(ask.isFinishing());

		clickLater(ask, R.id.add_question_submit_btn, R.id.add_question_answer, "能否分两批送货？");
		assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
		assertTrue(ask.isFinishing());
		// Passes the finished ask screen's result back to the questions screen, which rebuilds its
		// list from the server.
		App.result(questions, ask);

		ListView list = list(questions, R.id.question_of_pt_tender_list);
		// The 2 seeded questions plus the new one make 3, and the new one shows as unanswered.
		assertEquals(3, rows(list));
		assertEquals("未答", rowText(list, indexOf(list, "能否分两批送货？"), R.id.question_of_pt_tender_item_state));
	}

	@Test
	public void publisherAnswersAQuestionAndTheBidderReadsTheAnswer() {
		Activity questions = questionsAs(PUBLISHER);
		ListView list = list(questions, R.id.question_of_pt_tender_list);
		// For the publisher, tapping an answered question gives a toast instead of opening a
		// screen.
		tap(list, indexOf(list, "钢材是否含税？"));
		assertEquals("已回答过该问题！", ShadowToast.getTextOfLatestToast());

		tap(list, indexOf(list, "水泥是否需要袋装？"));
		Activity answer = App.next();
		assertEquals(AnswerQuestionActivity.class, answer.getClass());
		// The answer screen shows the company name of the bidder who asked.
		assertEquals("远航物流有限公司", text(answer, R.id.answer_question_merName));
		answer.findViewById(R.id.answer_question_submit_btn).performClick();
		assertEquals("答案不能为空！", ShadowToast.getTextOfLatestToast());

		((EditText) answer.findViewById(R.id.answer_question_answer)).setText("需要袋装，每袋50公斤。");
		answer.findViewById(R.id.answer_question_submit_btn).performClick();
		App.settle();
		assertEquals("回答成功", ShadowToast.getTextOfLatestToast());
		assertTrue(answer.isFinishing());
		// The list now treats the row as answered, so a second tap is refused.
		tap(list, indexOf(list, "水泥是否需要袋装？"));
		assertEquals("已回答过该问题！", ShadowToast.getTextOfLatestToast());

		// A new login as the bidder opens a new questions screen, so this reads the answer back
		// from the server rather than from the publisher's list.
		ListView bidderList = list(questionsAs(BIDDER), R.id.question_of_pt_tender_list);
		int row = indexOf(bidderList, "水泥是否需要袋装？");
		assertEquals("已答", rowText(bidderList, row, R.id.question_of_pt_tender_item_state));
		tap(bidderList, row);
		Activity info = App.next();
		assertEquals("需要袋装，每袋50公斤。", text(info, R.id.question_info_answer));
		assertEquals("张伟", text(info, R.id.question_info_answerUser));
	}

	@Test
	public void bidderReadsTheFaq() {
		Activity questions = questionsAs(BIDDER);
		questions.findViewById(R.id.question_of_pt_tender_faq).performClick();
		Activity faq = App.next();
		assertEquals(FrequentlyAskedQuestionActivity.class, faq.getClass());
		// Bidders get no add button on the FAQ screen.
		assertEquals(View.GONE, faq.findViewById(R.id.faq_add).getVisibility());
		ExpandableListAdapter adapter = ((ExpandableListView) faq.findViewById(R.id.faq_list)).getExpandableListAdapter();
		assertEquals(1, adapter.getGroupCount());
		// Group view -1 is the question and child 0 is its answer, as faqText defines them.
		assertEquals("送货地址在哪里？", faqText(faq, 0, -1));
		assertEquals("上海市浦东新区世纪大道100号工地。", faqText(faq, 0, 0));
	}

	@Test
	public void publisherAddsAFaqEntry() {
		Activity questions = questionsAs(PUBLISHER);
		questions.findViewById(R.id.question_of_pt_tender_faq).performClick();
		Activity faq = App.next();
		assertEquals(View.VISIBLE, faq.findViewById(R.id.faq_add).getVisibility());
		faq.findViewById(R.id.faq_add).performClick();
		Activity add = App.next();
		assertEquals(AddFAQQuestionActivity.class, add.getClass());

		add.findViewById(R.id.add_faq_submit_btn).performClick();
		assertEquals("问题不能为空！", ShadowToast.getTextOfLatestToast());
		// The question is filled, so the check moves on to the missing answer.
		clickLater(add, R.id.add_faq_submit_btn, R.id.add_faq_question, "发票如何开具？");
		assertEquals("答案不能为空！", ShadowToast.getTextOfLatestToast());

		clickLater(add, R.id.add_faq_submit_btn, R.id.add_faq_answer, "成交后开具增值税专用发票。");
		assertEquals("常见问题已添加", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		// The FAQ list now holds two groups and shows the new entry first.
		assertEquals(2, ((ExpandableListView) faq.findViewById(R.id.faq_list)).getExpandableListAdapter().getGroupCount());
		assertEquals("发票如何开具？", faqText(faq, 0, -1));
		assertEquals("成交后开具增值税专用发票。", faqText(faq, 0, 0));
	}

	@Test
	public void advertHistoryShowsTheCompanysAdverts() {
		Activity history = advertHistoryAs(PUBLISHER);
		ListView list = list(history, R.id.advertising_history_list);
		assertEquals(1, rows(list));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("A001", text(row, R.id.advertising_history_item_code));
		assertEquals("首页轮播", text(row, R.id.advertising_history_item_postion));
		// The seeded advert started ten days ago and is shown in slash date form.
		assertEquals(slashDate(-10), text(row, R.id.advertising_history_item_date));
		assertEquals("30天", text(row, R.id.advertising_history_item_time));
		assertEquals("投放中", text(row, R.id.advertising_history_item_state));
	}

	@Test
	public void advertHistoryLoadsTheNextPageAndAgainAfterARefresh() throws JSONException {
		JSONArray adverts = server.db.getJSONArray("adverts");
		// Adds 11 copies of the company's seeded advert, each with its own applyId, which gives
		// the company 12 adverts.
		for (int i = 0; i < 11; i++) {
			adverts.put(new JSONObject(adverts.getJSONObject(0).toString()).put("applyId", "AX" + i));
		}
		ListView list = list(advertHistoryAs(PUBLISHER), R.id.advertising_history_list);
		assertEquals(10, rows(list));
		list.getAdapter().getView(9, null, list);
		App.settle();
		// The first page shows 10 adverts and the next page adds the last 2.
		assertEquals(12, rows(list));

		// After a refresh the list shows 10 rows again and can still load the second page, which
		// means paging starts over cleanly.
		App.pull(list);
		assertEquals(10, rows(list));
		list.getAdapter().getView(9, null, list);
		App.settle();
		assertEquals(12, rows(list));
	}

	@Test
	public void companyAppliesForAnAdvertWhichAwaitsReview() throws JSONException {
		Activity history = advertHistoryAs(PUBLISHER);
		history.findViewById(R.id.advertising_history_add).performClick();
		Activity apply = App.next();
		assertEquals(AdvertisingOnLineActivity.class, apply.getClass());
		// The placement section is shown because the server offers placement positions.
		assertEquals(View.VISIBLE, apply.findViewById(R.id.advertising_layout).getVisibility());
		assertEquals("首页轮播", text(apply, R.id.advertising_online_rb5));
		assertEquals("第1位", text(apply, R.id.advertising_online_rb));
		assertEquals("第5位", text(apply, R.id.advertising_online_rb4));

		((EditText) apply.findViewById(R.id.advertising_online_day)).setText("7");
		// Seven days gives 700, or 100 per day, for the position selected at first; after choosing
		// rb2, 420 / 7 gives 60 per day.
		assertEquals("700", text(apply, R.id.advertising_online_money_tv));
		((RadioButton) apply.findViewById(R.id.advertising_online_rb2)).performClick();
		assertEquals("420", text(apply, R.id.advertising_online_money_tv));
		pickDate(apply, R.id.advertising_online_start_date, 0);
		pickDate(apply, R.id.advertising_online_end_date, 1);
		takePicture(apply);

		// The start date, end date and picture are all set, so the request passes every check that
		// advertWithoutDaysOrPictureIsRefused covers.
		apply.findViewById(R.id.advertising_online_submit).performClick();
		App.settle();
		assertEquals("广告申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
		assertTrue(apply.isFinishing());

		ListView list = list(history, R.id.advertising_history_list);
		// Refreshes so that the new application shows as the first row.
		App.pull(list);
		assertEquals(2, rows(list));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("待审核", text(row, R.id.advertising_history_item_state));
		assertEquals(slashDate(0), text(row, R.id.advertising_history_item_date));
		JSONObject advert = latest("adverts");
		assertEquals(text(row, R.id.advertising_history_item_code), advert.getString("applyId"));
		// The stored request holds the position chosen with rb2 as seqNo 3 and the 7 days typed as
		// priod.
		assertEquals("3", advert.getString("seqNo"));
		assertEquals("7", advert.getString("priod"));
		// The camera picture was uploaded, and the advert points to it through the server's /img/
		// path.
		assertTrue(advert.getString("thumb").startsWith(server.base() + "/img/"));
	}

	// ---- rules and error paths ----

	@Test
	public void advertWithoutDaysOrPictureIsRefused() throws JSONException {
		Activity history = advertHistoryAs(PUBLISHER);
		history.findViewById(R.id.advertising_history_add).performClick();
		Activity apply = App.next();
		pickDate(apply, R.id.advertising_online_start_date, 0);
		pickDate(apply, R.id.advertising_online_end_date, 1);

		apply.findViewById(R.id.advertising_online_submit).performClick();
		// The checks run in order: days missing, then days zero, then no picture.
		assertEquals("请输入投放天数！", ShadowToast.getTextOfLatestToast());
		((EditText) apply.findViewById(R.id.advertising_online_day)).setText("0");
		apply.findViewById(R.id.advertising_online_submit).performClick();
		assertEquals("投放天数不能为0！", ShadowToast.getTextOfLatestToast());
		((EditText) apply.findViewById(R.id.advertising_online_day)).setText("3");
		apply.findViewById(R.id.advertising_online_submit).performClick();
		App.settle();
		assertEquals("请选择需要投放的图片！", ShadowToast.getTextOfLatestToast());
		assertFalse(apply.isFinishing());
		// The server still holds only its two seeded adverts, so no refused request reached it.
		assertEquals(2, server.db.getJSONArray("adverts").length());
	}

	@Test
	public void advertPlacesFewerThanFiveOrNoneAreOfferedWithoutACrash() throws JSONException {
		JSONArray places = server.db.getJSONArray("adPlaces").getJSONObject(0).getJSONArray("placeList");
		// Removes index 4 before index 3, so the first removal does not shift the index of the
		// second; three positions remain.
		places.remove(4);
		places.remove(3);
		Activity history = advertHistoryAs(PUBLISHER);
		history.findViewById(R.id.advertising_history_add).performClick();
		Activity apply = App.next();
		((EditText) apply.findViewById(R.id.advertising_online_day)).setText("2");
		((RadioButton) apply.findViewById(R.id.advertising_online_rb3)).performClick();
		// Two days at 100 per day with rb3, and at 60 per day with rb2, on the shortened list.
		assertEquals("200", text(apply, R.id.advertising_online_money_tv));
		((RadioButton) apply.findViewById(R.id.advertising_online_rb2)).performClick();
		assertEquals("120", text(apply, R.id.advertising_online_money_tv));

		// Empties the position list so that the next apply screen opens with no positions at all.
		while (places.length() > 0) {
			places.remove(0);
		}
		history.findViewById(R.id.advertising_history_add).performClick();
		// With no positions offered, the placement section is hidden rather than filled.
		assertEquals(View.GONE, App.next().findViewById(R.id.advertising_layout).getVisibility());
	}

	@Test
	public void pagingGoesOnAfterTheListIsRebuiltByAQuestionAsked() throws JSONException {
		// Two seeded questions, 10 added and the one asked below make 13 for this bidder.
		addAnsweredQuestions(10);
		Activity questions = questionsAs(BIDDER);
		questions.findViewById(R.id.question_of_pt_tender_add).performClick();
		Activity ask = App.next();
		clickLater(ask, R.id.add_question_submit_btn, R.id.add_question_answer, "能否分两批送货？");
		App.result(questions, ask);

		ListView list = list(questions, R.id.question_of_pt_tender_list);
		// Handling the returned result rebuilt the list to its first page, and paging must still
		// bring in the remaining 3 rows.
		assertEquals(10, rows(list));
		list.getAdapter().getView(9, null, list);
		App.settle();
		assertEquals(13, rows(list));
	}

	@Test
	public void pagingGoesOnAfterTheListIsRebuiltByAnAnswer() throws JSONException {
		addAnsweredQuestions(10);
		Activity questions = questionsAs(PUBLISHER);
		ListView list = list(questions, R.id.question_of_pt_tender_list);
		// Loads the second page first, because the older seeded question to be answered is not
		// among the 10 newest.
		list.getAdapter().getView(9, null, list);
		App.settle();
		tap(list, indexOf(list, "水泥是否需要袋装？"));
		Activity answer = App.next();
		((EditText) answer.findViewById(R.id.answer_question_answer)).setText("需要袋装。");
		answer.findViewById(R.id.answer_question_submit_btn).performClick();
		App.settle();

		// Answering rebuilt the list to 10 rows, and the next page still completes the 12
		// questions.
		assertEquals(10, rows(list));
		list.getAdapter().getView(9, null, list);
		App.settle();
		assertEquals(12, rows(list));
	}

	// ---- helpers ----

	/** The questions of T001 opened as the app opens them: a bidder from the invitation, the publisher from its bids. */
	private Activity questionsAs(String mobile) {
		// Both accounts share this password in the stub's data.
		App.login(mobile, "abc123");
		Intent intent;
		int button;
		// The publisher reaches the questions screen from its receipt list, which is given the
		// first invitation's time and title with state "10".
		if (mobile.equals(PUBLISHER)) {
			intent = new Intent(RuntimeEnvironment.getApplication(), PtForReceiptInfoListActivity.class)
					.putExtra("invateId", "T001").putExtra("subTime", invitation("subTime"))
					.putExtra("title", invitation("title")).putExtra("state", "10");
			button = R.id.pt_for_receipt_info_list_question;
		} else {
			intent = new Intent(RuntimeEnvironment.getApplication(), PtGrabListInfoActivity.class).putExtra("invateId", "T001");
			button = R.id.pt_grab_list_info_question;
		}
		// Opens the starting screen, clicks its questions button and checks that the questions
		// screen for T001 opened.
		App.start(intent).findViewById(button).performClick();
		Activity questions = App.next();
		assertEquals(QuestionOfPtTenderActivity.class, questions.getClass());
		assertEquals("T001", text(questions, R.id.question_of_pt_tender_invateid));
		return questions;
	}

	/**
	 * Logs in and opens the advert history screen directly.
	 */
	private Activity advertHistoryAs(String mobile) {
		App.login(mobile, "abc123");
		return App.start(AdvertisingHistoryActivity.class);
	}

	/**
	 * Reads a field of the first invitation; a JSONException becomes an AssertionError, so the
	 * chained putExtra calls need no throws clause.
	 */
	private String invitation(String key) {
		try {
			JSONArray all = server.db.getJSONArray("invitations");
			return all.getJSONObject(0).getString(key);
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
	}

	/** count answered questions of M003 on T001, asked within the last day (newer than the seeded ones). */
	private void addAnsweredQuestions(int count) throws JSONException {
		for (int i = 0; i < count; i++) {
			// Times start one day ago and go up one second per question; with count 3 they are
			// 24h, 24h-1s and 24h-2s ago. All are newer than the seeded questions.
			String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() - 86400000L + i * 1000L));
			// State "0" with an answer and answer time set marks these questions as answered.
			server.db.getJSONArray("questions").put(new JSONObject().put("questId", "QX" + i).put("invateId", "T001")
					.put("questType", "T").put("merId", "M003").put("questUser", "陈刚").put("question", "补充问题" + i)
					.put("questTime", time).put("answer", "答复" + i).put("answerTime", time).put("answerUser", "张伟")
					.put("state", "0"));
		}
	}

	/**
	 * The row put last, which is the one the app just created.
	 */
	private JSONObject latest(String table) throws JSONException {
		JSONArray rows = server.db.getJSONArray(table);
		return rows.getJSONObject(rows.length() - 1);
	}

	private static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	/** The data rows the list view knows of (its count without the footer). */
	private static int rows(ListView list) {
		// With a footer added for paging, getCount would count one row too many.
		return list.getCount() - list.getFooterViewsCount();
	}

	/**
	 * Only rows already loaded are searched; the result is -1 when the question is not among them.
	 */
	private static int indexOf(ListView list, String question) {
		for (int i = 0; i < rows(list); i++) {
			if (((Question) list.getAdapter().getItem(i)).getQuestion().equals(question)) {
				return i;
			}
		}
		return -1;
	}

	private static void tap(ListView list, int i) {
		// Fails at once if indexOf did not find the row.
		assertTrue(i >= 0);
		// Builds the row's view to use as the click target, then settles so that any toast or new
		// activity is in place.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		App.settle();
	}

	private static String rowText(ListView list, int i, int id) {
		return text(list.getAdapter().getView(i, null, list), id);
	}

	/** Types into the field and clicks, past the double-click guard's interval. */
	private static void clickLater(Activity activity, int button, int field, String input) {
		((EditText) activity.findViewById(field)).setText(input);
		// Moves the main looper's clock forward one second, so the guard does not drop this click
		// as a repeat of the previous one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		activity.findViewById(button).performClick();
		App.settle();
	}

	/** The FAQ group's question (child -1) or its answer. */
	private static String faqText(Activity faq, int group, int child) {
		ExpandableListView list = (ExpandableListView) faq.findViewById(R.id.faq_list);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// A negative child reads the group header's title; any other child reads that answer row.
		return child < 0 ? text(adapter.getGroupView(group, false, null, list), R.id.question_of_pt_tender_item_title)
				: text(adapter.getChildView(group, child, false, null, list), R.id.answer_of_pt_tender_item_answer);
	}

	/** Picks today plus years on the date wheels. */
	private static void pickDate(Activity apply, int field, int years) {
		apply.findViewById(field).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the year wheel is changed, so the expected date is today's month and day in the
		// shifted year.
		NumberPicker year = (NumberPicker) dialog.findViewById(R.id.registerBirthdayWheelView1);
		year.setValue(Calendar.getInstance().get(Calendar.YEAR) + years);
		dialog.findViewById(R.id.date_ok_btn).performClick();
		App.settle();
		// The chosen date is written to the field in yyyy-MM-dd form.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(yearsFromNow(years)), text(apply, field));
	}

	/** Takes a picture with the camera, as the picture popup offers. */
	private static void takePicture(Activity apply) {
		// Opens the picture popup from the image view and picks its camera item.
		App.popup(apply, R.id.advertising_online_img, R.id.item_popupwindows_camera);
		ShadowActivity.IntentForResult camera = shadowOf(apply).getNextStartedActivityForResult();
		// The camera is started for result with request code 6, and that code is needed to route
		// the result back.
		assertEquals(6, camera.requestCode);
		shadowOf(apply).getNextStartedActivity();
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// Returns a 40x30 bitmap under "data", the extra that a camera's thumbnail result carries.
		shadowOf(apply).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		App.settle();
	}

	private static Date yearsFromNow(int years) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.YEAR, years);
		return day.getTime();
	}

	private static String slashDate(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		// Formats the day as yyyyMMdd and then converts it with DateUtils to slash form; for
		// example, -10 gives the date ten days ago.
		return DateUtils.formatDateSlash(new SimpleDateFormat("yyyyMMdd").format(day.getTime()));
	}

	/**
	 * Reads a TextView's current text from an activity.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The same read for a view such as a list row built outside an activity.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
