/*
 * Shows the products of one industry and returns the chosen product to the caller. onCreate first
 * rebuilds a map from industry name to product list out of the "proCateList" JSON that
 * ChooseIndustryActivity saved in preferences. initViews then looks up the list for the
 * "industryName" intent extra. Tapping a row returns that product's name and id with RESULT_OK.
 */
package com.pt.tender.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pt.tender.R;
import com.pt.tender.adapter.CommodityAdapter;
import com.pt.tender.bean.Account;
import com.pt.tender.bean.Commodity;
import com.pt.tender.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseCommodityActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView commodityListView;
	private CommodityAdapter commodityAdapter;
	
	private ArrayList<Account> industries = new ArrayList<Account>();
	/**
	 * Keyed by industry name, so if two categories share a name, only the last one's products
	 * remain.
	 */
	private Map<String, ArrayList<Commodity>> industryProducts = new HashMap<String, ArrayList<Commodity>>();
	

	private void initViews() {
		commodityListView = (ListView) findViewById(R.id.commodity_list);
		
		// loadIndustries must run before this line; otherwise the map is still empty and the
		// lookup gives the adapter no list.
		commodityAdapter = new CommodityAdapter(industryProducts.get(getIntent().getStringExtra("industryName")), this);
		commodityListView.setAdapter(commodityAdapter);
		commodityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// Position indexes the same list that was handed to the adapter, so the tapped row
				// and the returned product match.
				intent.putExtra("proName", industryProducts.get(getIntent().getStringExtra("industryName")).get(position).getName());
				intent.putExtra("proId", industryProducts.get(getIntent().getStringExtra("industryName")).get(position).getId());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		findViewById(R.id.commodity_back).setOnClickListener(this);
	}

	private void loadIndustries() {
		// Nothing is loaded when the preference is empty. A malformed entry ends parsing at that
		// point, and the industries and product lists parsed before it are kept.
		String industryString = PreferenceUtils.getString(this, "proCateList");
		if (industryString != null && industryString.length() > 0) {
			ArrayList<JSONObject> array = new ArrayList<JSONObject>();
			try {
				JSONArray proCateList = new JSONArray(industryString);
				int length = proCateList.length();
				for (int i = 0; i < length; i++) {
					array.add(proCateList.getJSONObject(i));
				}
				int len = array.size();
				for (int i = 0; i < len; i++) {
					Account account = new Account();
					JSONObject entity = array.get(i);
					String industryName = entity.getString("industryName");
					account.setIndustryId(entity.getString("industryId"));
					account.setIndustryName(industryName);
					industries.add(account);
					
					JSONArray proList = entity.getJSONArray("proList");
					ArrayList<Commodity> pros = new ArrayList<Commodity>();
					for (int j = 0; j < proList.length(); j++) {
						Commodity product = new Commodity();
						JSONObject pro = proList.getJSONObject(j);
						product.setId(pro.getString("proId"));
						product.setName(pro.getString("proName"));
						pros.add(product);
					}
					industryProducts.put(industryName, pros);
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commodity_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodity);
		loadIndustries();
		initViews();
	}

}
