/*
 * Shows followed enterprises with logo, name and the first entry's title and time, loading logos
 * asynchronously through Universal Image Loader. It also drives paging: when the last row of a
 * list of at least nine items is drawn, it calls a registered refresh listener once for that last
 * position. mLastRefreshPos records the position that already triggered a refresh, and callers can
 * reset it through setmLastRefreshPos.
 */
package com.pt.tender.adapter;

import android.content.Context;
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
import com.pt.tender.bean.ProductCatalog;
import com.pt.tender.image.FadeInDisplayListener;
import com.pt.tender.util.DateUtils;

import java.util.ArrayList;

public class EnterPriseAttentionAdaper extends BaseAdapter {

	/**
	 * Called by getView when the final row of a full page is drawn, so the owner can load more
	 * items.
	 */
	public interface EnterpriseAttentionRefreshListener {
		void onRefresh();
	}

	private Context mContext;
	private ArrayList<ProductCatalog> enterpriseAttentions;
	private ImageLoader mImageLoader;
	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener animateFirstListener;
	DisplayImageOptions options;
	private final int PAGE_SIZE = 9;
	/**
	 * Last position that already triggered onRefresh; a redraw of the same last row does not call
	 * the listener again.
	 */
	private int mLastRefreshPos = 0;

	private EnterpriseAttentionRefreshListener mLastOneRefreshListener = null;

	public EnterPriseAttentionAdaper(Context context, ArrayList<ProductCatalog> enterpriseAttentions) {
		this.mContext = context;
		this.enterpriseAttentions = enterpriseAttentions;
		this.mImageLoader = ImageLoader.getInstance();
		this.animateFirstListener = new FadeInDisplayListener();
		// A missing, loading or failed logo shows the fallback drawable. Loaded images are cached
		// in memory and on disk and drawn with rounded corners of radius 20.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.enterprise_head_err)
				.showImageForEmptyUri(R.drawable.enterprise_head_err)
				.showImageOnFail(R.drawable.enterprise_head_err).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).displayer(new RoundedBitmapDisplayer(20))
				.build();
	}

	@Override
	public int getCount() {
		return enterpriseAttentions != null && enterpriseAttentions.size() > 0 ? enterpriseAttentions.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return enterpriseAttentions != null && enterpriseAttentions.size() > 0 ? enterpriseAttentions.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// With no listener registered, no paging check runs.
		if (enterpriseAttentions != null && mLastOneRefreshListener != null) {
			// 最后一项对其进行自动刷新
			int lastPos = enterpriseAttentions.size() - 1;
			// It fires only when the row being drawn is the last one, has not fired before for
			// that position, and the list holds at least PAGE_SIZE (9) items. With 9 items lastPos
			// is 8: drawing row 8 sets mLastRefreshPos to 8 and calls onRefresh once. With 18
			// items, row 17 fires again.
			if (position == lastPos && mLastRefreshPos != lastPos && lastPos >= (PAGE_SIZE - 1)) {
				mLastRefreshPos = position;
				mLastOneRefreshListener.onRefresh();
			}
		}

		// The list is used without a null check here, since getView is reached only when getCount
		// is greater than 0.
		ProductCatalog enterprise = enterpriseAttentions.get(position);
		EnterpriseAttentionHolder holder;
		// A new row is inflated and its views are bound only when there is no recycled view;
		// otherwise the cached holder is reused.
		if (convertView == null) {
			holder = new EnterpriseAttentionHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.enterprise_attention_list_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.enterprise_attention_list_item_title);
			holder.merNameView = (TextView) convertView.findViewById(R.id.enterprise_attention_list_item_mername);
			holder.subTimeView = (TextView) convertView.findViewById(R.id.enterprise_attention_list_item_subtime);
			holder.logoView = (ImageView) convertView.findViewById(R.id.enterprise_attention_list_item_logo);
			convertView.setTag(holder);
		} else {
			holder = (EnterpriseAttentionHolder) convertView.getTag();
		}

		// Only the first item feeds the time and title. With no items, both are cleared.
		if (enterprise.getItems() != null && enterprise.getItems().size() > 0) {
			holder.subTimeView.setText(DateUtils.formatDateSlash(enterprise.getItems().get(0).getSubTime()));
			holder.titleView.setText(enterprise.getItems().get(0).getTitle());
		} else {
			holder.subTimeView.setText("");
			holder.titleView.setText("");
		}
		// getMerLogo must not be null. An empty string shows the fallback image instead of loading
		// one.
		if (!enterprise.getMerLogo().equals("")) {
			mImageLoader.displayImage(enterprise.getMerLogo(), holder.logoView, options, animateFirstListener);
		} else {
			holder.logoView.setImageResource(R.drawable.enterprise_head_err);
		}

		// With an empty name, the name is cleared.
		if (enterprise.getMerName() != null && !enterprise.getMerName().equals("") && enterprise.getMerName().length() > 0) {
			holder.merNameView.setText(enterprise.getMerName());
		} else {
			holder.merNameView.setText("");
		}
		return convertView;
	}

	/**
	 * Passing null turns off auto-refresh.
	 */
	public void setAutoRefreshListener(EnterpriseAttentionRefreshListener listener) {
		mLastOneRefreshListener = listener;
	}

	/**
	 * Lets the owner reset the marker, for example after replacing the list, so the same last
	 * position can trigger a refresh again.
	 */
	public void setmLastRefreshPos(int mLastRefreshPos) {
		this.mLastRefreshPos = mLastRefreshPos;
	}

	class EnterpriseAttentionHolder {
		TextView titleView;
		TextView subTimeView;
		TextView merNameView;
		ImageView logoView;
	}
}
