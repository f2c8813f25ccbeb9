/*
 * Shows a product's images plus one trailing cell for adding a picture. getCount returns the image
 * count plus one, but 0 when the list is null or empty, so the add cell appears only once at least
 * one image exists. Images load through the Universal Image Loader singleton. They use rounded
 * corners, a fade-in listener, and one shared placeholder for the loading, empty-URI and failed
 * cases. Every cell is captioned 产品 followed by its one-based position.
 */
package com.pt.tender.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pt.tender.R;
import com.pt.tender.bean.Document;
import com.pt.tender.image.FadeInDisplayListener;

import java.util.ArrayList;

/**
 * 产品项目界面的产品图片适配器
 */
public class ProductImageAdapter extends BaseAdapter {
	private ArrayList<Document> images;
	private Context mContext;
	private ImageLoader mImageLoader;
	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener animateFirstListener;
	DisplayImageOptions options;

	public ProductImageAdapter(Context context, ArrayList<Document> images) {
		this.mContext = context;
		this.images = images;
		mImageLoader = ImageLoader.getInstance();
		animateFirstListener = new FadeInDisplayListener();
		// Options are built once and shared by every cell. Memory and disk caching are on, EXIF
		// orientation is respected, and 20 is the corner radius passed to the rounded displayer.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.rc_item_bg).showImageForEmptyUri(R.drawable.rc_item_bg).showImageOnFail(R.drawable.rc_item_bg).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(20)).build();
	}

	@Override
	public int getCount() {

		if (null != images && images.size() > 0) {
			// Example: three images give four cells, with positions 0 to 2 for the images and
			// position 3 for the add cell.
			return images.size() + 1;
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (null != images && images.size() > 0) {
			return images.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 最后一项是“添加图片”，没有对应的数据
		Document img = position < images.size() ? images.get(position) : null;
		ProductViewHolder holder = null;
		if (null == convertView) {
			holder = new ProductViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.enterprise_info_product_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.enterprise_info_product_item_img);
			holder.text = (TextView) convertView.findViewById(R.id.enterprise_info_product_item_text);

			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}
		// The position equal to the list size is the add cell, so its icon is decoded from
		// resources instead of loaded. Recycled cells share holders, so both branches must set the
		// image each time.
		if (position == images.size()) {
			holder.image.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.icon_addpic_unfocused));
		} else {
			// The document's getProThumb() value is what is passed here as the image source.
			mImageLoader.displayImage(img.getProThumb(), holder.image, options, animateFirstListener);
		}
		// The add cell also gets a caption: with three images it reads 产品4.
		holder.text.setText("产品" + (position + 1));
		return convertView;
	}

	class ProductViewHolder {
		ImageView image;
		TextView text;
	}

}
