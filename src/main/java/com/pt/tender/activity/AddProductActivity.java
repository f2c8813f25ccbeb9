/*
 * Collects one product entry (a commodity chosen on ChooseCommodityActivity, a specification, a
 * quantity and a unit) and hands it back to the calling screen as result extras. Tapping the
 * commodity row launches the chooser with request code 3, and onActivityResult stores the returned
 * name and id. Submit runs its checks in a fixed order and stops at the first failure with a
 * toast. Only a fully valid entry produces RESULT_OK and closes the screen. A static instance
 * field exposes the live activity to other code between onCreate and onDestroy.
 */
package com.pt.tender.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pt.tender.R;
import com.pt.tender.adapter.CommodityAdapter;
import com.pt.tender.adapter.UnitAdapter;
import com.pt.tender.bean.AddProduct;
import com.pt.tender.bean.Account;
import com.pt.tender.bean.Commodity;
import com.pt.tender.util.ToastUtils;
import com.pt.tender.view.InputEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加产品界面
 *
 */
public class AddProductActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null before creation and after the screen
     * is gone.
     */
    public static AddProductActivity instance;

    private Map<String, Object> requestParams;
    private Map<String, Object> extras;

    private Spinner unitSpinner;
    private TextView commodityText;
    private EditText specificationEdit;
    private InputEditText amountEdit;
    private EditText unitNewEdit;

    private String placeholder;
    private String labelText;

    /**
     * Set by unitSelectedListener to the entry of unitNames at the chosen spinner position.
     */
    private String selectedUnit;


    private ArrayList<Account> commodityList = new ArrayList<Account>();

    private Map<String, ArrayList<Commodity>> commodityMap = new HashMap<String, ArrayList<Commodity>>();
    private CommodityAdapter commodityAdapter;
    /**
     * Stays null until a commodity is chosen, and submit rejects a null or empty name.
     */
    private String commodityName;
    private String commodityId;
    private ArrayList<String> unitNames;
    private UnitAdapter unitAdapter;

    private ArrayList<AddProduct> products;

    public static AddProductActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_product_activity);

        instance = this;

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing only when the field still points here keeps a newer instance's reference if it
        // was created before this one is destroyed.
        if (instance == this) {
            instance = null;
        }
    }


    private void initViews() {

        unitSpinner = (Spinner) findViewById(R.id.add_product_unit);
        commodityText = (TextView) findViewById(R.id.add_product_commodity);
        specificationEdit = (EditText) findViewById(R.id.add_product_specification);
        amountEdit = (InputEditText) findViewById(R.id.add_product_amount);
        unitNewEdit = (EditText) findViewById(R.id.add_product_unit_new);

        findViewById(R.id.add_product_submit_btn).setOnClickListener(this);
        findViewById(R.id.add_product_back).setOnClickListener(this);
        findViewById(R.id.add_product_commodity_layout).setOnClickListener(this);
        unitSpinner.setOnItemSelectedListener(unitSelectedListener);
    }

    /**
     * 商品选择监听器。
     * <p/>
     * 记录所选商品的名称和编号。
     */
    private AdapterView.OnItemSelectedListener commoditySelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The Commodity is read from the tag on the row holder's nameView, so CommodityAdapter
            // must have stored the holder on each row and the Commodity on its nameView.
            Commodity commodity = (Commodity) ((CommodityAdapter.CommodityHolder) view.getTag()).nameView.getTag();

            commodityName = commodity.getName();
            commodityId = commodity.getId();


        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    private AdapterView.OnItemSelectedListener unitSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {

            // The position indexes unitNames directly, so unitNames must be the same list
            // UnitAdapter was built from.
            selectedUnit = unitNames.get(position);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    };

    /**
     * A message with what == 0 builds a UnitAdapter from the current unitNames and attaches it to
     * the spinner. Any other code is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 单位列表已就绪
                case 0:

                    unitAdapter = new UnitAdapter(unitNames, AddProductActivity.this);

                    unitSpinner.setAdapter(unitAdapter);

                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled chooser leaves the previously chosen commodity and label untouched.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {

            // 3 is the request code passed to startActivityForResult for ChooseCommodityActivity
            // in onClick.
            case 3:
                commodityName = data.getStringExtra("proName");
                commodityId = data.getStringExtra("proId");

                commodityText.setText(commodityName);

                break;

            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_product_back:

                finish();
                break;

            case R.id.add_product_submit_btn:

                // The result intent is filled only after every check below passes. Each failed
                // check shows a toast and breaks out of the switch, so the screen stays open.
                Intent data = new Intent();

                String specification = specificationEdit.getText().toString();
                String amount = amountEdit.getText().toString().trim();
                String unitNew = unitNewEdit.getText().toString().trim();

                //检查是否已选择产品

                if (commodityName == null || commodityName.length() <= 0) {
                    ToastUtils.showToast(AddProductActivity.this, "请选择产品！");

                    break;
                }

                // Besides being empty, the specification is rejected when it equals the prompt
                // literal "请填写规格".
                if (specification == null || specification.length() == 0 || specification.equals("请填写规格")) {
                    ToastUtils.showToast(AddProductActivity.this, "规格不能为空！");

                    break;
                }

                //检查是否是数字
                if (!amountEdit.checkBody(InputEditText.RegexType.Number)) {

                    ToastUtils.showToast(AddProductActivity.this, "产品数量不匹配！");

                    break;
                }

                //检查产品数量是否为0
                if (Integer.parseInt(amount) == 0) {

                    // This is reached only after checkBody accepted the amount as a number, which
                    // the parseInt relies on. "0" and "000" both parse to 0 and are rejected here.
                    ToastUtils.showToast(AddProductActivity.this, "产品数量不能为0！");

                    break;
                }


                // The unit comes from the typed field, not the spinner, and the prompt literal
                // "请填写单位" counts as empty.
                if (unitNew == null || unitNew.length() == 0 || unitNew.equals("请填写单位")) {
                    ToastUtils.showToast(AddProductActivity.this, "单位不能为空！");

                    break;
                }

                data.putExtra("proCateId", commodityId);
                data.putExtra("proCateName", commodityName);
                data.putExtra("proSpec", specification);
                // The count is re-serialised through parseInt, so leading zeros drop out, e.g.
                // "007" is returned as "7".
                data.putExtra("count", String.valueOf(Integer.parseInt(amount)));
                data.putExtra("unit", unitNew);
                setResult(RESULT_OK, data);

                finish();

                break;

            case R.id.add_product_commodity_layout:

                Intent intentCommodity = new Intent(AddProductActivity.this, ChooseCommodityActivity.class);
                // Passes on the industryName extra this screen was started with, so the chooser
                // gets the same industry.
                intentCommodity.putExtra("industryName",getIntent().getStringExtra("industryName"));

                startActivityForResult(intentCommodity, 3);
                break;

            default:
                break;
        }
    }
}
