/*
 * Robolectric tests for the company side: the company profile, its split detail screens, contacts,
 * roles and followed companies. Each test starts a fresh TenderServer stub, signs in through
 * App.login and drives the activities with clicks, typing, popups and activity results, calling
 * App.settle so that server replies arrive before anything is asserted. Tests check both the
 * screen text and the stub's JSON tables, and some change a table while a screen is open to test
 * how the app handles a server refusal. The helpers look up and build JSON rows, fill the contact
 * form, pick a role, fake a camera photo and scroll lists so they load further pages.
 */
package com.pt.tender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.pt.tender.activity.AddEnterpriseContactActivity;
import com.pt.tender.activity.ChooseIndustryActivity;
import com.pt.tender.activity.ChooseRoleActivity;
import com.pt.tender.activity.EnterpriseContactActivity;
import com.pt.tender.activity.EnterpriseInformationActivity;
import com.pt.tender.activity.EnterpriseInformationAptitudeActivity;
import com.pt.tender.activity.EnterpriseInformationContentActivity;
import com.pt.tender.activity.EnterpriseInformationProductActivity;
import com.pt.tender.activity.receipt.PtWillReceiptActivity;
import com.pt.tender.bean.Document;
import com.pt.tender.stub.TenderServer;
import com.pt.tender.util.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

	/**
	 * Fresh stub per test; corp() and the seeding loops change its db tables in place.
	 */
	private TenderServer server;

	@Before
	public void setUp() {
		server = TenderServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	// ---- jobs ----

	@Test
	public void ownProfileShowsItsStateFieldsAndProducts() throws Exception {
		// M001's profile is approved, so it is read-only: the submit button is gone and one
		// product and one qualification are listed.
		App.login("13800000001", "abc123");
		Activity profile = App.start(EnterpriseInformationActivity.class);

		String texts = App.texts(profile);
		assertTrue(texts, texts.contains("M001"));
		assertTrue(texts, texts.contains("已审核"));
		assertTrue(texts, texts.contains("华东建材有限公司"));
		assertEquals("建材", App.text(profile, R.id.enterprise_information_content_industry_spinner));
		assertEquals(View.GONE, profile.findViewById(R.id.enterprise_information_submit_btn).getVisibility());
		assertEquals(1, ((GridView) profile.findViewById(R.id.enterprise_information_product_list)).getAdapter().getCount());
		assertEquals(1, ((GridView) profile.findViewById(R.id.enterprise_information_aptitude_list)).getAdapter().getCount());
	}

	@Test
	public void ownProfileInInitialStateIsEditedAndSubmittedForReview() throws Exception {
		// M003 starts in its initial state, so the profile can be edited and the submit button
		// shows.
		App.login("13800000003", "abc123");
		Activity profile = App.start(EnterpriseInformationActivity.class);
		assertEquals(View.VISIBLE, profile.findViewById(R.id.enterprise_information_submit_btn).getVisibility());
		assertEquals("办公用品", App.text(profile, R.id.enterprise_information_content_industry_spinner));
		assertEquals("www.xinxing.example", App.text(profile, R.id.enterprise_information_content_url_et));

		// The industry field opens a chooser; the choice comes back as an activity result, so
		// App.result must hand it to the profile.
		profile.findViewById(R.id.enterprise_information_content_industry_spinner).performClick();
		Activity industries = App.next();
		assertEquals(ChooseIndustryActivity.class, industries.getClass());
		App.click((ListView) industries.findViewById(R.id.industry_list), 0);
		App.result(profile, industries);
		assertEquals("建材", App.text(profile, R.id.enterprise_information_content_industry_spinner));

		// The fax and product text are filled because submitting also checks them.
		App.type(profile, R.id.enterprise_information_content_fax_et, "0571-87654322");
		App.type(profile, R.id.enterprise_information_product_info_et, "A4 打印纸");
		// Each takePhoto uploads a picture, and a submit is refused until both the product and the
		// qualification pictures are uploaded.
		takePhoto(profile, R.id.enterprise_information_product_img);
		takePhoto(profile, R.id.enterprise_information_aptitude_img);
		// Submitting sets state 5 on the server and in the saved preferences, then closes the
		// screen.
		profile.findViewById(R.id.enterprise_information_submit_btn).performClick();
		App.settle();

		assertEquals("企业资料已提交，请等待审核", ShadowToast.getTextOfLatestToast());
		assertTrue(profile.isFinishing());
		JSONObject corp = corp("M003");
		assertEquals("5", corp.getString("state"));
		assertEquals("I01", corp.getString("industryId"));
		assertEquals("http://www.xinxing.example", corp.getString("website"));
		assertEquals("A4 打印纸", corp.getJSONArray("proList").getJSONObject(0).getString("proDesc"));
		assertTrue(corp.getJSONArray("proList").getJSONObject(0).getString("proThumb").contains("/img/"));
		assertTrue(corp.getJSONArray("qualiList").getJSONObject(0).getString("qualiThumb").contains("/img/"));
		assertEquals("5", PreferenceUtils.getString(profile, "state"));

		// Reopening reads the new state, which shows as under review and hides submit.
		Activity again = App.start(EnterpriseInformationActivity.class);
		assertTrue(App.texts(again).contains("审核中"));
		assertEquals(View.GONE, again.findViewById(R.id.enterprise_information_submit_btn).getVisibility());
	}

	@Test
	public void splitScreensShowTheProfileBodyTheyAreGiven() throws Exception {
		// Works on a copy of M001's row so changing the picture urls leaves the table untouched.
		JSONObject body = new JSONObject(corp("M001").toString());
		// Picture urls point at the stub's own base url, so they resolve within the test.
		body.getJSONArray("proList").getJSONObject(0).put("proThumb", server.base() + "/img/cement.jpg");
		body.getJSONArray("qualiList").getJSONObject(0).put("qualiThumb", server.base() + "/img/licence.jpg");

		// Each split screen takes the whole profile as a JSON string in the json extra and shows
		// only its own part.
		Activity content = App.start(intent(EnterpriseInformationContentActivity.class).putExtra("json", body.toString()));
		assertEquals("华东建材有限公司", App.text(content, R.id.enterprise_information_content_name_et));
		assertEquals("021-62345679", App.text(content, R.id.enterprise_information_content_fax_et));

		Activity product = App.start(intent(EnterpriseInformationProductActivity.class).putExtra("json", body.toString()));
		GridView products = (GridView) product.findViewById(R.id.enterprise_information_product_list);
		assertEquals(server.base() + "/img/cement.jpg", ((Document) products.getAdapter().getItem(0)).getProThumb());

		Activity aptitude = App.start(intent(EnterpriseInformationAptitudeActivity.class).putExtra("json", body.toString()));
		GridView aptitudes = (GridView) aptitude.findViewById(R.id.enterprise_information_aptitude_list);
		assertEquals(server.base() + "/img/licence.jpg", ((Document) aptitudes.getAdapter().getItem(0)).getProThumb());
	}

	@Test
	public void contactListPagesAndRefreshes() throws Exception {
		for (int i = 0; i < 10; i++) {
			// Adds 10 M001 contacts on top of the 2 seeded ones, giving 12 in all.
			server.db.getJSONArray("contacts").put(new JSONObject(contact("C9" + i, "M001")));
		}
		// The contacts screen is reached from the fourth main tab, as a user would reach it.
		Activity main = App.login("13800000001", "abc123");
		((RadioButton) main.findViewById(R.id.rb4)).performClick();
		App.settle();
		main.findViewById(R.id.pt_tender_fragment_enterprise_contact).performClick();
		Activity contacts = App.next();
		assertEquals(EnterpriseContactActivity.class, contacts.getClass());
		ListView list = (ListView) contacts.findViewById(R.id.enterprise_contact_list);
		// Page one shows 10 rows.
		assertEquals(10, App.rows(list));
		assertTrue(App.texts(contacts).contains("王芳"));

		// Scrolling to the last row loads page two, 10 + 2 = 12; shown() checks that the list view
		// itself took in the new rows too.
		scrollTo(list, 9);
		assertEquals(12, App.rows(list));
		assertEquals(12, shown(list));

		scrollTo(list, 0);
		// Pulling from the top reloads page one only, and scrolling down again brings the second
		// page back.
		App.pull(list);
		assertEquals(10, App.rows(list));
		scrollTo(list, 9);
		assertEquals(12, App.rows(list));
	}

	@Test
	public void contactIsPickedForTheInvitationBeingIssued() throws Exception {
		App.login("13800000001", "abc123");
		// Opened from the invitation screen, the contact list is started with the action extra
		// invate and returns the picked contact instead of opening it.
		Activity issue = App.start(PtWillReceiptActivity.class);
		issue.findViewById(R.id.pt_will_receipt_activity_choose_contact).performClick();
		Activity contacts = App.next();
		assertEquals("invate", contacts.getIntent().getStringExtra("action"));
		App.click((ListView) contacts.findViewById(R.id.enterprise_contact_list), 1);

		// Picking a row finishes the list; App.result then hands the contact back so its email
		// shows on the invitation.
		assertTrue(contacts.isFinishing());
		App.result(issue, contacts);
		assertTrue(App.texts(issue).contains("wangfang@huadong.example"));
	}

	@Test
	public void contactsAreAddedAndEditedFromTheFullList() throws Exception {
		App.login("13800000001", "abc123");
		// With action all, tapping a row opens the editor instead of returning a result.
		Activity contacts = App.start(intent(EnterpriseContactActivity.class).putExtra("action", "all"));
		contacts.findViewById(R.id.add_top_bar).performClick();
		Activity add = App.next();
		assertEquals(AddEnterpriseContactActivity.class, add.getClass());
		App.type(add, R.id.add_enterprise_contact_name, "赵强");
		// Role row 1 is the role stored below with its name, and the second radio button stores
		// sex M.
		pickRole(add, 1);
		((RadioButton) add.findViewById(R.id.add_enterprise_contact_rb2)).performClick();
		fillContact(add, "13900000009");
		// A new contact is saved, the form closes, and App.result tells the list to reload, so it
		// grows to 3.
		add.findViewById(R.id.add_enterprise_contact_add_btn).performClick();
		App.settle();
		assertEquals("联系人已添加", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		App.result(contacts, add);
		ListView list = (ListView) contacts.findViewById(R.id.enterprise_contact_list);
		assertEquals(3, App.rows(list));
		scrollTo(list, 2);
		assertTrue(App.texts(contacts).contains("赵强"));
		// Two seeded contacts come first, so the new one is at index 3 of the table.
		JSONObject added = server.db.getJSONArray("contacts").getJSONObject(3);
		assertEquals("M", added.getString("sex"));
		assertEquals("业务员", added.getString("roleName"));

		// A tap in the full list opens the editor with the stored fields filled in, and the list
		// stays open.
		App.click(list, 2);
		assertFalse(contacts.isFinishing());
		Activity edit = App.next();
		assertEquals("修改常用联系人", App.text(edit, R.id.add_enterprise_contact_title));
		assertEquals("业务员", App.text(edit, R.id.add_enterprise_contact_role));
		assertTrue(((RadioButton) edit.findViewById(R.id.add_enterprise_contact_rb2)).isChecked());
		// Only the mobile changes; the stored sex and role id must survive the save.
		App.type(edit, R.id.add_enterprise_contact_mobile, "13900000008");
		edit.findViewById(R.id.add_enterprise_contact_add_btn).performClick();
		App.settle();
		assertEquals("联系人已修改", ShadowToast.getTextOfLatestToast());
		JSONObject changed = server.db.getJSONArray("contacts").getJSONObject(3);
		assertEquals("13900000008", changed.getString("mobile"));
		assertEquals("M", changed.getString("sex"));
		assertEquals("R04", changed.getString("roleId"));
		App.result(contacts, edit);
		scrollTo(list, 2);
		assertTrue(App.texts(contacts).contains("13900000008"));
	}

	@Test
	public void followedCompaniesShowTheirLatestInvitationAndOpenTheirProfile() throws Exception {
		// The second main tab lists followed companies, each with its newest invitation.
		Activity main = App.login("13800000001", "abc123");
		((RadioButton) main.findViewById(R.id.rb2)).performClick();
		App.settle();
		ListView list = (ListView) main.findViewById(R.id.card_case_list);
		assertEquals(1, App.rows(list));
		String texts = App.texts(main);
		assertTrue(texts, texts.contains("远航物流有限公司"));
		assertTrue(texts, texts.contains("仓库货架及包装材料"));

		// A row opens that company's profile with merId, in its read-only detail mode.
		App.click(list, 0);
		Activity profile = App.next();
		assertEquals("M002", profile.getIntent().getStringExtra("merId"));
		texts = App.texts(profile);
		assertTrue(texts, texts.contains("企业详情"));
		assertTrue(texts, texts.contains("M002"));
		assertTrue(texts, texts.contains("远航物流有限公司"));

		// The invitation screen fills in the signed-in company's own name, not the company viewed
		// just before.
		Activity issue = App.start(PtWillReceiptActivity.class);
		assertEquals("华东建材有限公司", App.text(issue, R.id.pt_will_receipt_activity_fullName));
	}

	@Test
	public void theRoleListTakesInItsNextPageAndIsPulledToRefresh() throws Exception {
		// Adds 10 roles for M001 through server.table, so the role list spans two pages after
		// scrolling.
		for (int i = 0; i < 10; i++) {
			server.table("roles").put(new JSONObject().put("roleId", "RX" + i).put("merId", "M001").put("name", "岗位" + i)
					.put("desc", "").put("state", "0").put("funcs", new JSONArray()));
		}
		App.login("13800000001", "abc123");
		Activity roles = App.start(ChooseRoleActivity.class);
		ListView list = (ListView) roles.findViewById(R.id.role_list);
		scrollTo(list, 9);
		// 12 rows after scrolling to the last one, going by the list view's own count.
		assertEquals(12, shown(list));

		scrollTo(list, 0);
		App.pull(list);
		// A pull goes back to the 10 rows of page one.
		assertEquals(10, shown(list));
	}

	// ---- rules and error paths ----

	@Test
	public void followedCompaniesPageAndRefresh() throws Exception {
		// Adds 11 companies, each copied from M002 and followed by M001; with the seeded follow
		// that makes 12.
		for (int i = 0; i < 11; i++) {
			JSONObject corp = new JSONObject(corp("M002").toString()).put("merId", "M9" + i).put("fullName", "公司" + i);
			server.db.getJSONArray("corps").put(corp);
			server.db.getJSONArray("follows").put(new JSONObject().put("merId", "M001").put("type", "FC")
					.put("itemId", "M9" + i).put("itemName", "公司" + i));
		}
		Activity main = App.login("13800000001", "abc123");
		((RadioButton) main.findViewById(R.id.rb2)).performClick();
		App.settle();
		ListView list = (ListView) main.findViewById(R.id.card_case_list);
		// 10 on page one, 12 after scrolling to the end, and back to 10 after a pull.
		assertEquals(10, App.rows(list));
		scrollTo(list, 9);
		assertEquals(12, App.rows(list));

		scrollTo(list, 0);
		App.pull(list);
		assertEquals(10, App.rows(list));
		scrollTo(list, 9);
		assertEquals(12, App.rows(list));
	}

	@Test
	public void anotherCompanyAwaitingItsProfileIsShownReadOnly() throws Exception {
		App.login("13800000001", "abc123");
		// Opening with another company's merId shows its profile read-only even though that
		// company is still in its initial state.
		Activity profile = App.start(intent(EnterpriseInformationActivity.class).putExtra("merId", "M003"));
		String texts = App.texts(profile);
		assertTrue(texts, texts.contains("新星科技有限公司"));
		assertTrue(texts, texts.contains("待完善"));
		assertEquals(View.GONE, profile.findViewById(R.id.enterprise_information_submit_btn).getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.enterprise_information_content_name_et).getVisibility());
	}

	@Test
	public void profileFieldsThatFailTheirCheckAreRefusedAndTheLoadedIndustryIsKept() throws Exception {
		App.login("13800000003", "abc123");
		Activity profile = App.start(EnterpriseInformationActivity.class);
		App.type(profile, R.id.enterprise_information_content_fax_et, "0571-87654322");
		App.type(profile, R.id.enterprise_information_product_info_et, "A4 打印纸");

		// A seven-digit mobile is refused before the pictures are checked; the picture checks then
		// run in turn, product first.
		App.type(profile, R.id.enterprise_information_content_mobile_et, "1380000");
		profile.findViewById(R.id.enterprise_information_submit_btn).performClick();
		assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
		App.type(profile, R.id.enterprise_information_content_mobile_et, "13800000003");

		profile.findViewById(R.id.enterprise_information_submit_btn).performClick();
		assertEquals("请选择要上传的产品图片！", ShadowToast.getTextOfLatestToast());
		takePhoto(profile, R.id.enterprise_information_product_img);
		profile.findViewById(R.id.enterprise_information_submit_btn).performClick();
		assertEquals("请选择要上传的资质图片！", ShadowToast.getTextOfLatestToast());
		App.settle();
		// All these refusals happen before any request, so the server row stays in state 4.
		assertEquals("4", corp("M003").getString("state"));

		takePhoto(profile, R.id.enterprise_information_aptitude_img);
		// A website that already has a scheme is stored as typed, and the industry loaded at start
		// is kept since none was chosen.
		App.type(profile, R.id.enterprise_information_content_url_et, "https://www.xinxing.example");
		profile.findViewById(R.id.enterprise_information_submit_btn).performClick();
		App.settle();
		assertTrue(profile.isFinishing());
		assertEquals("5", corp("M003").getString("state"));
		assertEquals("I03", corp("M003").getString("industryId"));
		assertEquals("a typed scheme is kept", "https://www.xinxing.example", corp("M003").getString("website"));
	}

	@Test
	public void profileSentForReviewMeanwhileIsNotOverwritten() throws Exception {
		App.login("13800000003", "abc123");
		Activity profile = App.start(EnterpriseInformationActivity.class);
		App.type(profile, R.id.enterprise_information_content_fax_et, "0571-87654322");
		App.type(profile, R.id.enterprise_information_product_info_et, "A4 打印纸");
		takePhoto(profile, R.id.enterprise_information_product_img);
		takePhoto(profile, R.id.enterprise_information_aptitude_img);
		// The server row is moved to state 5 and renamed while the form is open; the server then
		// refuses the submit and keeps its own name.
		corp("M003").put("state", "5").put("fullName", "新星科技股份有限公司");

		profile.findViewById(R.id.enterprise_information_submit_btn).performClick();
		App.settle();
		assertEquals("企业资料审核中，不能修改", ShadowToast.getTextOfLatestToast());
		assertFalse(profile.isFinishing());
		assertEquals("新星科技股份有限公司", corp("M003").getString("fullName"));
	}

	@Test
	public void userWithoutTheProfileFunctionCannotEdit() throws Exception {
		// Adds a role for M003 with a single function code and a user who copies the third seeded
		// user but has that role.
		server.db.getJSONArray("roles").put(new JSONObject().put("roleId", "R09").put("merId", "M003").put("name", "业务员")
				.put("desc", "").put("state", "0").put("funcs", new JSONArray().put("01010100")));
		// The copy keeps the password, so the same login works under the new mobile.
		server.db.getJSONArray("users").put(new JSONObject(server.db.getJSONArray("users").getJSONObject(2).toString())
				.put("userId", "U009").put("roleId", "R09").put("mobile", "13800000009"));
		App.login("13800000009", "abc123");
		Activity profile = App.start(EnterpriseInformationActivity.class);
		// The profile still shows, with a toast and without the submit button.
		assertEquals("权限不足，请联系企业管理员", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, profile.findViewById(R.id.enterprise_information_submit_btn).getVisibility());
		assertTrue(App.texts(profile).contains("新星科技有限公司"));
	}

	@Test
	public void contactWithoutRoleIsRefusedAndTheServersRefusalIsShown() throws Exception {
		App.login("13800000001", "abc123");
		// The add form is opened directly with a state extra, and without a role it is refused
		// before any request.
		Activity add = App.start(intent(AddEnterpriseContactActivity.class).putExtra("state", "0"));
		App.type(add, R.id.add_enterprise_contact_name, "赵强");
		fillContact(add, "13900000009");
		add.findViewById(R.id.add_enterprise_contact_add_btn).performClick();
		assertEquals("职务不能为空！", ShadowToast.getTextOfLatestToast());

		Activity contacts = App.start(intent(EnterpriseContactActivity.class).putExtra("action", "all"));
		App.click((ListView) contacts.findViewById(R.id.enterprise_contact_list), 1);
		Activity edit = App.next();
		// The contact is deleted on the server after the editor opened, so the save comes back
		// with the server's refusal and the editor stays open.
		server.db.getJSONArray("contacts").remove(1);
		edit.findViewById(R.id.add_enterprise_contact_add_btn).performClick();
		App.settle();
		assertEquals("联系人不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
	}

	// ---- helpers ----

	private static Intent intent(Class<? extends Activity> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	/**
	 * Throws AssertionError when the company is missing, so a wrong id fails the test at once.
	 */
	private JSONObject corp(String merId) throws Exception {
		JSONArray corps = server.db.getJSONArray("corps");
		for (int i = 0; i < corps.length(); i++) {
			if (corps.getJSONObject(i).getString("merId").equals(merId)) {
				return corps.getJSONObject(i);
			}
		}
		throw new AssertionError(merId);
	}

	/**
	 * Builds a contact row as JSON text with sex M, role R04 and empty optional fields; the caller
	 * parses it.
	 */
	private static String contact(String id, String merId) {
		return "{\"contactId\":\"" + id + "\",\"merId\":\"" + merId + "\",\"name\":\"联系人" + id + "\",\"sex\":\"M\","
				+ "\"roleId\":\"R04\",\"roleName\":\"业务员\",\"mobile\":\"13900000000\",\"phone\":\"\",\"email\":\"\","
				+ "\"address\":\"\",\"other\":\"\"}";
	}

	/**
	 * Fills every field of the contact form except name and role, which the tests set or leave out
	 * themselves.
	 */
	private static void fillContact(Activity add, String mobile) {
		App.type(add, R.id.add_enterprise_contact_mobile, mobile);
		App.type(add, R.id.add_enterprise_contact_email, "zhao@huadong.example");
		App.type(add, R.id.add_enterprise_contact_tel, "021-62345671");
		App.type(add, R.id.add_enterprise_contact_other, "QQ 123");
		App.type(add, R.id.add_enterprise_contact_adress, "上海市浦东新区世纪大道100号");
	}

	/**
	 * Picks a role through the chooser screen and returns it as an activity result, the same path
	 * the real form uses.
	 */
	private static void pickRole(Activity add, int row) {
		add.findViewById(R.id.add_enterprise_contact_role).performClick();
		Activity roles = App.next();
		assertEquals(ChooseRoleActivity.class, roles.getClass());
		App.click((ListView) roles.findViewById(R.id.role_list), row);
		App.result(add, roles);
	}

	/** Opens the picture popup on the image, takes a photo with the camera and hands it back. */
	private static void takePhoto(Activity profile, int imageId) {
		// The popup's camera item must start an image-capture intent.
		App.popup(profile, imageId, R.id.item_popupwindows_camera);
		Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// Hands back a small bitmap in the data extra of the result, and the screen uploads it.
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		App.settle();
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
	}

	/** The rows the list view itself has taken in (it learns of rows added to its data only when told). */
	private static int shown(ListView list) {
		// ListView.getCount reflects only the rows the view has been told about, minus the footer.
		return list.getCount() - list.getFooterViewsCount();
	}

	/** Scrolls the row into view as a user would; the last row asks for the next page. */
	private static void scrollTo(ListView list, int row) {
		list.setSelection(row);
		// Measuring and laying out at a fixed size makes the list build its visible rows, so
		// reaching the last one starts the page load that settle then finishes.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		App.settle();
	}
}
