/*
 * Shows a grid of qualification thumbnails parsed from a JSON string in the "json" extra, or an
 * empty-state image when the list has none. onCreate sets the layout and finds both views before
 * loadAptitudes decides which one is visible.
 */
package com.pt.tender.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.pt.tender.R;
import com.pt.tender.adapter.ProductImageAdapter;
import com.pt.tender.bean.Document;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterpriseInformationAptitudeActivity extends BaseActivity implements View.OnClickListener {

    private GridView gridView;
    private ArrayList<Document> items;
    private ProductImageAdapter imageAdapter;

    private ImageView emptyImage;
    private Document item;

    private Bitmap bitmap;

    private final String mimeType = "image/*";
    private final int requestCode = 1;

    private void initViews() {
        gridView = (GridView) findViewById(R.id.enterprise_information_aptitude_list);

        emptyImage = (ImageView) findViewById(R.id.enterprise_information_aptitude_img);
        emptyImage.setOnClickListener(this);
    }

    /**
     * Reads the qualiList array and keeps only each element's qualiThumb, stored in a Document;
     * items is rebuilt on every call. A non-empty list hides the placeholder and shows the grid,
     * an empty one does the reverse, and a JSON error leaves both views as the layout set them.
     */
    private void loadAptitudes(String result) {
        try {
            items = new ArrayList<Document>();

            JSONObject object = new JSONObject(result);

            JSONArray arr = object.getJSONArray("qualiList");

            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                item = new Document();
                item.setProThumb(obj.getString("qualiThumb"));
                items.add(item);
            }

            if (items != null && items.size() > 0) {
                emptyImage.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);

                imageAdapter = new ProductImageAdapter(this, items);
                gridView.setAdapter(imageAdapter);
            } else {
                emptyImage.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // A tap on the empty-state image reaches this case, which does nothing.
        case R.id.enterprise_information_aptitude_img:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.enterprise_information_aptitude);
        initViews();

        if (getIntent() != null) {
            // The whole list comes in the intent extra; this screen sends no network request.
            loadAptitudes(getIntent().getStringExtra("json"));
        }

    }
}
