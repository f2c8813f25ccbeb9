/*
 * Shows an enterprise's contacts in a pull-to-refresh list, loads them page by page from the
 * server, and either returns a tapped contact to the caller or opens it for editing. onCreate
 * reads the "action" extra before initViews, because initViews uses it to decide whether the add
 * bar shows and what a tap does. requestContacts posts a JSON request, and its success callback
 * hands the reply to parseContacts, which appends to the contacts list the adapter shows.
 * currentPage and totalPages drive paging: pull-to-refresh and a RESULT_OK from the editor reset
 * to page 1 and clear the list, and the adapter's listener moves to the next page.
 */
package com.pt.tender.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pt.tender.R;
import com.pt.tender.adapter.EnterpriseContactAdapter;
import com.pt.tender.bean.Contact;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.util.LogUtils;
import com.pt.tender.util.PreferenceUtils;
import com.pt.tender.util.RequestBuilder;
import com.pt.tender.view.RefreshableListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterpriseContactActivity extends BaseActivity implements View.OnClickListener {

    private static EnterpriseContactActivity instance;

    private RefreshableListView contactList;
    private ProgressBar footerProgress;
    private EnterpriseContactAdapter contactAdapter;
    /**
     * The adapter is built with this list and notified after each change; parseContacts appends to
     * it and the reset paths empty it.
     */
    private ArrayList<Contact> contacts;

    /**
     * Both are set from the reply's head by parseContacts; the body is read only when rc is "0".
     */
    private String responseCode;
    private String responseMessage;

    private Map<String, Object> requestParams;
    private Map<String, Object> bodyParams;

    private String action;
    /**
     * parseContacts reuses this as its holder for each new contact, so after a page loads it
     * refers to that page's last contact unless setSelectedContact replaces it.
     */
    private Contact selectedContact;

    /**
     * Pages are numbered from 1; totalPages comes from the reply's "totalPage" and stays 0 until
     * the first successful reply.
     */
    private int currentPage = 1;
    private int totalPages;

    public static EnterpriseContactActivity getInstance() {
        return instance;
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            case 0:

                contactAdapter = new EnterpriseContactAdapter(EnterpriseContactActivity.this, contacts);
                contactList.setAdapter(contactAdapter);
                break;
            }
        }
    };

    /**
     * Expects a head with rc and rm and, when rc is "0", a body with totalPage and a contactList
     * array; each element becomes a Contact added to the end of contacts, so pages build up rather
     * than replace each other. A missing key in any element throws JSONException, caught below,
     * after earlier elements were already added and before notifyDataSetChanged runs.
     */
    private void parseContacts(String result) {
        try {
            JSONObject object = new JSONObject(result);

            JSONObject head = object.getJSONObject("head");
            responseCode = head.getString("rc");
            responseMessage = head.getString("rm");

            if (responseCode.equals("0")) {
                JSONObject body = object.getJSONObject("body");

                // optInt yields 0 when totalPage is absent, so the next-page listener stops at
                // once because page 2 is already greater than 0.
                totalPages = body.optInt("totalPage");

                JSONArray arr = body.getJSONArray("contactList");

                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    selectedContact = new Contact();
                    selectedContact.setContactId(obj.getString("contactId"));
                    selectedContact.setSex(obj.getString("sex"));
                    selectedContact.setName(obj.getString("name"));
                    selectedContact.setRoleName(obj.getString("roleName"));
                    selectedContact.setRoleId(obj.getString("roleId"));
                    selectedContact.setAddress(obj.getString("address"));
                    selectedContact.setMobile(obj.getString("mobile"));
                    selectedContact.setOther(obj.getString("other"));
                    selectedContact.setPhone(obj.getString("phone"));
                    selectedContact.setEmail(obj.getString("email"));

                    contacts.add(selectedContact);
                }
                contactAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据企业编号查询其联系人信息
     */
    private void requestContacts(String code, String currpage, String action) {
        // Each call builds new maps: the body carries the stored merId, userId and userName with
        // the page number and action, and the outer map carries the request code, the stored
        // version values and the body.
        requestParams = new HashMap<String, Object>();
        bodyParams = new HashMap<String, Object>();

        bodyParams.put("merId", PreferenceUtils.getString(EnterpriseContactActivity.this, "merId"));
        bodyParams.put("userId", PreferenceUtils.getString(EnterpriseContactActivity.this, "userId"));
        bodyParams.put("name", PreferenceUtils.getString(EnterpriseContactActivity.this, "userName"));
        bodyParams.put("currPage", currpage);
        bodyParams.put("action", action);

        requestParams.put("code", code);
        requestParams.put("version", PreferenceUtils.getString(EnterpriseContactActivity.this, "version"));
        requestParams.put("dversion", PreferenceUtils.getString(EnterpriseContactActivity.this, "dversion"));

        requestParams.put("body", bodyParams);

        // RequestBuilder turns the nested map into the string sent below as a UTF-8 JSON entity.
        String requestString = RequestBuilder.buildRequest(requestParams);

        LogUtils.log("hahahah", "2", requestString, 0);

        try {
            // The StringEntity constructor declares UnsupportedEncodingException, hence the catch;
            // the reply arrives later through the handler's callbacks rather than as a return
            // value.
            HttpUtil.post(EnterpriseContactActivity.this, "http://front.api.example/service/termAccess", new StringEntity(requestString,
                    "utf-8"), "application/json;charset=UTF-8", new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    LogUtils.log("hahahah", "3", content, 0);
                    // Success and failure both end the refreshing state and hide the loading
                    // indicator, so the list is not left refreshing after an error; only success
                    // parses.
                    contactList.completeRefreshing();
                    parseContacts(content);
                    hideLoading();
                }

                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    contactList.completeRefreshing();
                    hideLoading();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the back and add buttons, adds the footer spinner, builds the adapter over the empty
     * contacts list, registers both refresh listeners and the tap handler, and requests page 1.
     */
    private void initViews() {
        findViewById(R.id.enterprise_contact_back).setOnClickListener(this);
        // The add bar is shown and clickable only when the action extra is "all".
        if ("all".equals(action)) {
            findViewById(R.id.add_top_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.add_top_bar).setOnClickListener(this);
        }

        contactList = (RefreshableListView) findViewById(R.id.enterprise_contact_list);

        View footerView = LayoutInflater.from(EnterpriseContactActivity.this).inflate(
                R.layout.refreshable_list_footer, null);

        footerProgress = (ProgressBar) footerView.findViewById(R.id.refreshable_footer_progress);

        // Passing false for isSelectable makes the footer a row that cannot be selected.
        contactList.addFooterView(footerView, null, false);

        contacts = new ArrayList<Contact>();
        contactAdapter = new EnterpriseContactAdapter(this, contacts);
        contactAdapter.setAutoRefreshListener(new EnterpriseContactAdapter.EnterpriseContactRefreshListener() {

            @Override
            public void onRefresh() {
                // Worked example with totalPages 3: successive calls request pages 2 and 3; the
                // next makes currentPage 4, which exceeds 3, so the footer spinner is hidden and
                // nothing is sent, while currentPage keeps growing on later calls.
                currentPage++;
                if (currentPage > totalPages) {
                    footerProgress.setVisibility(View.GONE);
                } else {
                    footerProgress.setVisibility(View.VISIBLE);
                    requestContacts("015060", currentPage + "", action);
                }
            }
        });

        contactList.setOnRefreshListener(new RefreshableListView.OnRefreshListener() {

            @Override
            public void onRefresh(RefreshableListView listView) {
                // Pull-to-refresh starts over at page 1: the list is emptied, the adapter's last
                // refresh position goes back to 0, and the spinner is hidden before the new
                // request.
                currentPage = 1;
                contacts.removeAll(contacts);
                contactAdapter.notifyDataSetChanged();
                contactAdapter.setmLastRefreshPos(0);
                footerProgress.setVisibility(View.GONE);
                requestContacts("015060", currentPage + "", action);
            }
        });

        requestContacts("015060", currentPage + "", action);
        contactList.setAdapter(contactAdapter);
        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped contact is placed in the result intent in both branches, so a caller
                // always receives it with RESULT_OK.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("contact", contacts.get(position));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);

                // With action "all" the tap opens the editor with state "1" and this screen stays
                // open; otherwise the screen finishes and returns the contact.
                if ("all".equals(action)) {
                    Intent edit = new Intent(EnterpriseContactActivity.this, AddEnterpriseContactActivity.class);
                    edit.putExtras(bundle);
                    edit.putExtra("state", "1");
                    startActivityForResult(edit, 0);
                } else {
                    finish();
                }

            }
        });

    }

    public void setSelectedContact(Contact contact) {
        this.selectedContact = contact;
    }

    public Contact getSelectedContact() {
        return this.selectedContact;
    }

	@Override
	public void onClick(View v) {
        // Back closes the screen; the add bar opens the editor with state "0", and its result
        // returns through onActivityResult.
        switch (v.getId()) {
        case R.id.enterprise_contact_back:

            finish();
            break;
        case R.id.add_top_bar:
            startActivityForResult(new Intent(this, AddEnterpriseContactActivity.class).putExtra("state", "0"), 0);
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK from the editor, whether from an add or an edit, reloads from page 1 with
        // the list cleared, as pull-to-refresh does, but leaves the footer spinner unchanged.
        if (resultCode == RESULT_OK) {
            currentPage = 1;
            contacts.removeAll(contacts);
            contactAdapter.notifyDataSetChanged();
            contactAdapter.setmLastRefreshPos(0);
            requestContacts("015060", currentPage + "", action);
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.enterprise_contact_activity);

        // action is read here, before initViews branches on it; if the extra is missing it is
        // null, and the "all".equals checks then take the non-"all" branch.
        action = getIntent().getStringExtra("action");
        initViews();
    }
}
