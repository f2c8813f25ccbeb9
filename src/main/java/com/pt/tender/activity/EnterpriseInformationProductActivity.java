/*
 * Shows a product grid parsed from the "json" extra, or a placeholder image when there are no
 * products; tapping the placeholder opens an image picker, and the chosen image then appears in
 * the placeholder. onClick starts the pick with requestCode 1, and onActivityResult matches that
 * code, decodes the returned Uri through loadBitmap and sets it on emptyImage. getPathFromUri
 * resolves a picked Uri to a file path through the media store.
 */
package com.pt.tender.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.pt.tender.R;
import com.pt.tender.adapter.ProductImageAdapter;
import com.pt.tender.bean.Document;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterpriseInformationProductActivity extends BaseActivity implements View.OnClickListener {

    private GridView gridView;
    private ArrayList<Document> items;
    private ProductImageAdapter imageAdapter;

    private ImageView emptyImage;
    private Document item;

    private Bitmap bitmap;

    private final String mimeType = "image/*";
    /**
     * This value is passed to startActivityForResult, while onActivityResult matches the literal
     * 1, so the two must change together.
     */
    private final int requestCode = 1;

    private void initViews() {
        gridView = (GridView) findViewById(R.id.enterprise_information_product_list);

        emptyImage = (ImageView) findViewById(R.id.enterprise_information_product_img);
        emptyImage.setOnClickListener(this);
    }

    /**
     * Each proList element becomes a Document with name, description and thumbnail, and items is
     * rebuilt on every call. A missing key throws before any view changes, so the layout's own
     * visibility stays as it was.
     */
    private void loadProducts(String result) {
        try {
            items = new ArrayList<Document>();

            JSONObject object = new JSONObject(result);

            JSONArray arr = object.getJSONArray("proList");

            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                item = new Document();
                item.setProDesc(obj.getString("proDesc"));
                item.setProName(obj.getString("proName"));
                item.setProThumb(obj.getString("proThumb"));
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

    /**
     * Decodes the full image behind the result's Uri through the content resolver; returns null if
     * the stream cannot be opened or read, and setImageBitmap then receives null.
     */
    private Bitmap loadBitmap(Intent data) {
        ContentResolver resolver = getContentResolver();
        Uri originalUri = data.getData();

        try {
            return MediaStore.Images.Media.getBitmap(resolver, originalUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Asks the media store for the DATA column of the picked Uri and reads the first row; the
     * cursor comes from managedQuery and is closed here only below API level 14.
     */
    public String getPathFromUri(Intent data) {
        Uri uri = data.getData();

        Cursor cursor = managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);

        int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(index);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            cursor.close();
        }

        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A non-OK result, such as a cancelled pick, is only logged.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
            case 1:
                emptyImage.setImageBitmap(loadBitmap(data));
                break;

            default:
                break;
            }

        } else {
            Log.e("tag", "ActivityResult resultCode error");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.enterprise_information_product_img:
            Intent intent = new Intent(Intent.ACTION_PICK);
            // 指定获取图片
            intent.setType(mimeType);
            startActivityForResult(intent, requestCode);

            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.enterprise_information_product);
        initViews();

        if (getIntent() != null) {
            loadProducts(getIntent().getStringExtra("json"));
        }

    }
}
