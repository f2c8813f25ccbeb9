/*
 * Shows the paged list of enterprises for the current user, loaded from a JSON service.
 * onCreateView builds the list once and loads page 1 through loadPage. loadPage posts a request
 * built from stored preferences, and its success callback hands the reply to parseResponse, which
 * appends entries to enterpriseList and notifies the adapter. The adapter's auto-refresh listener
 * asks for the next page while currentPage is within totalPages, and pull-to-refresh clears the
 * list and starts again at page 1.
 */
package com.pt.tender.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pt.tender.R;
import com.pt.tender.activity.EnterpriseInformationActivity;
import com.pt.tender.adapter.EnterPriseAttentionAdaper;
import com.pt.tender.bean.ProductCatalog;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.util.AppUtils;
import com.pt.tender.util.PreferenceUtils;
import com.pt.tender.util.RequestBuilder;
import com.pt.tender.util.ToastUtils;
import com.pt.tender.view.RefreshableListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注企业列表
 * 
 */
public class EnterpriseAttentionFragment extends BaseFragment {

	private static final String TAG = EnterpriseAttentionFragment.class
			.getSimpleName();

	private String responseCode;
	private String responseMessage;
	private RefreshableListView attentionList;
	/**
	 * Page to request next, counted from 1; pull-to-refresh resets it to 1 and the adapter's
	 * auto-refresh listener raises it.
	 */
	private int currentPage = 1;
	/**
	 * Stays 0 until parseResponse reads totalPage, and optInt also gives 0 when the field is
	 * absent.
	 */
	private int totalPages; // 总页数
	private View rootView;
	private EnterPriseAttentionAdaper adapter; // 关注企业列表适配器
	private Map<String, Object> requestParams;
	private Map<String, Object> bodyParams;
	private ArrayList<ProductCatalog> enterpriseList;
	private ProductCatalog enterprise;
	private ArrayList<ProductCatalog.CatalogItem> dynamicList;
	private ProductCatalog.CatalogItem dynamicItem;
	private ProgressBar footerProgress;// 上拉加载进度图标

	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container,
			Bundle savedInstanceState) {
		// 不重复加载
		if (rootView == null) {
			rootView = inflator.inflate(R.layout.cardcase_fragment, container,
					false);
			// Without this function code only a toast is shown and the view has no list; since
			// rootView is then non-null, later calls do not check again.
			if (AppUtils.hasFunction(getActivity(), "02010000")) {
				attentionList = (RefreshableListView) rootView
						.findViewById(R.id.card_case_list);

				View footerView = LayoutInflater.from(getActivity()).inflate(
						R.layout.refreshable_list_footer, null);
				footerProgress = (ProgressBar) footerView
						.findViewById(R.id.refreshable_footer_progress);
				// Added as a non-selectable footer; its progress bar shows while a further page is
				// loading.
				attentionList.addFooterView(footerView, null, false);

				enterpriseList = new ArrayList<ProductCatalog>();
				adapter = new EnterPriseAttentionAdaper(getActivity(), enterpriseList);
				adapter.setAutoRefreshListener(new EnterPriseAttentionAdaper.EnterpriseAttentionRefreshListener() {
					@Override
					public void onRefresh() {

						currentPage++;
						// Example: with totalPages 3 and currentPage 3, the increment gives 4,
						// which exceeds 3, so the footer is hidden and no request is sent.
						if (currentPage > totalPages) {
							footerProgress.setVisibility(View.GONE);
						} else {
							footerProgress.setVisibility(View.VISIBLE);
							loadPage("" + currentPage);
						}
					}
				});
				attentionList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							private String merId;

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								Intent intent = new Intent(getActivity(),
										EnterpriseInformationActivity.class);
								// The clicked position is used directly as the index into
								// enterpriseList. getMerId gives the enterprise's merId.
								merId = enterpriseList.get(position).getMerId();
								intent.putExtra("merId", merId);
								startActivity(intent);

							}
						});
				attentionList.setOnRefreshListener(new RefreshableListView.OnRefreshListener() {
					@Override
					public void onRefresh(RefreshableListView listView) {

						currentPage = 1;
						// Clearing the list and telling the adapter before reloading makes page 1
						// replace the old entries instead of being appended to them; the adapter's
						// last refresh position goes back to 0 as well.
						enterpriseList.removeAll(enterpriseList);
						adapter.notifyDataSetChanged();
						adapter.setmLastRefreshPos(0);
						footerProgress.setVisibility(View.GONE);

						loadPage("" + currentPage);
					}

				});

				// The reply arrives asynchronously and parseResponse appends it to the list.
				loadPage("" + currentPage);

				attentionList.setAdapter(adapter);
			} else {
				ToastUtils.showToast(getActivity(), "权限不足，请联系企业管理员");
			}
		}
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 加载页数（分页）
	private void loadPage(String currentPage) {

		// Fresh maps on each call, so parameters from an earlier page never carry over.
		requestParams = new HashMap<String, Object>();
		bodyParams = new HashMap<String, Object>();

		bodyParams.put("merId",
				PreferenceUtils.getString(getActivity(), "merId"));

		bodyParams.put("userId",
				PreferenceUtils.getString(getActivity(), "userId"));

		bodyParams.put("userName",
				PreferenceUtils.getString(getActivity(),
						"userName"));
		bodyParams.put("currPage", currentPage);

		requestParams.put("code", "015110");
		requestParams.put("version",
				PreferenceUtils.getString(getActivity(), "version"));
		requestParams.put("dversion",
				PreferenceUtils.getString(getActivity(), "dversion"));
		requestParams.put("body", bodyParams);
		// RequestBuilder.buildRequest turns the map into the message string that is posted as the
		// JSON entity.
		String jsonMesasage = RequestBuilder.buildRequest(requestParams);

		try {

			StringEntity entity = new StringEntity(jsonMesasage, "utf-8");
			HttpUtil.post(getActivity(),
					"https://front.service.example/service/termAccess", entity,
					"application/json;charset=UTF-8",
					new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(int statusCode, String response) {
							// The pull-to-refresh indicator is stopped in both the success and the
							// failure callback.
							attentionList.completeRefreshing();
							Log.d(TAG, response);

							parseResponse(response);
						}

						@Override
						public void onFailure(int statusCode,
								Throwable error, String response) {
							attentionList.completeRefreshing();
						}
					});

		} catch (UnsupportedEncodingException e1) {
			// StringEntity throws this only for an unknown charset name, and the request is then
			// not sent.
			e1.printStackTrace();
		}
	}

	protected void parseResponse(String response) {
		try {
			JSONObject object = new JSONObject(response);
			JSONObject head = object.getJSONObject("head");
			responseCode = head.getString("rc");
			responseMessage = head.getString("rm");
			// Only rc "0" counts as success; any other code leaves the list unchanged.
			if (responseCode.equals("0")) {
				JSONObject body = object.getJSONObject("body");
				totalPages = body.optInt("totalPage");
				JSONArray listArray = body.getJSONArray("corpList");
				// Each corpList entry becomes one ProductCatalog appended after those already
				// loaded, so later pages extend the list.
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject listArrayObj = listArray.getJSONObject(i);
					enterprise = new ProductCatalog();
					// 添加企业名称
					enterprise.setMerName(listArrayObj.getString("merName"));
					// 添加企业编号
					enterprise.setMerId(listArrayObj.getString("merId"));
					// 添加信誉排名
					enterprise.setReputeRateSeq(listArrayObj.getString("reputeRateSeq"));
					// 添加企业图标路径
					enterprise.setMerLogo(listArrayObj.getString("merLogo"));

					// Each entry's dynamic array becomes a fresh list of CatalogItem objects
					// attached to that enterprise.
					JSONArray dynamicArray = listArrayObj
							.getJSONArray("dynamic");
					dynamicList = new ArrayList<ProductCatalog.CatalogItem>();
					for (int j = 0; j < dynamicArray.length(); j++) {
						JSONObject dynamicObj = dynamicArray.getJSONObject(j);
						dynamicItem = new ProductCatalog.CatalogItem();
						dynamicItem
								.setExpireTime(dynamicObj.getString("expireTime"));
						dynamicItem.setInvalidTime(dynamicObj
								.getString("invalidTime"));
						dynamicItem.setSubTime(dynamicObj.getString("subTime"));
						dynamicItem.setTitle(dynamicObj.getString("title"));
						dynamicItem.setInvateId(dynamicObj
								.getString("invateId"));
						dynamicList.add(dynamicItem);
					}
					enterprise.setItems(dynamicList);
					enterpriseList.add(enterprise);
				}
				adapter.notifyDataSetChanged();

			}
		} catch (JSONException ex) {
			// A missing or mistyped field throws JSONException and stops parsing at that entry;
			// entries added before it stay in enterpriseList.
			ex.printStackTrace();
		}

	}
}
