/*
 * Supplies the invitation rows of the order hall. Each row shows the merchant logo, title,
 * merchant name, and a state text and icon chosen from the grab's state code. It also drives paged
 * loading. When the last row is drawn and the list holds at least a full page, it calls the
 * registered AutoRefreshListener and remembers that last index, so redrawing the same row does not
 * fire again. Callers register the listener with setAutoRefreshListener and can reset the
 * remembered index with setmLastRefreshPos.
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
import com.pt.tender.bean.Grab;
import com.pt.tender.enums.InvateState;
import com.pt.tender.image.FadeInDisplayListener;

import java.util.ArrayList;

/**
 * 接单大厅的邀请函界面的数据配置器
 */
public class PtForGrabAdapter extends BaseAdapter {
	/**
	 * Used only as a threshold: an auto-refresh needs the last index to be at least PAGE_SIZE - 1,
	 * that is, a list of at least 9 rows.
	 */
	private final int PAGE_SIZE = 9;// 每页加载多少数据
	private ArrayList<Grab> grabs;
	private Context mContext;
	/**
	 * Holds the last-row index that already fired a refresh. getView compares it with the current
	 * last index, so each list length fires at most once.
	 */
	private int mLastRefreshPos = 0;// 最后一次自动加载时的位置
	private AutoRefreshListener mLastOneRefreshListener = null;// 接收到底自动刷新事件接口
	private ImageLoader mImageLoader;
	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener animateFirstListener;
	DisplayImageOptions options;

	public PtForGrabAdapter(Context context, ArrayList<Grab> grabs) {
		this.mContext = context;
		this.grabs = grabs;
		mImageLoader = ImageLoader.getInstance();
		animateFirstListener = new FadeInDisplayListener();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.enterprise_head_err).showImageForEmptyUri(R.drawable.enterprise_head_err)
				.showImageOnFail(R.drawable.enterprise_head_err).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(20)).build();
	}

	@Override
	public int getCount() {
		if (null != grabs && grabs.size() > 0) {
			return grabs.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (null != grabs && grabs.size() > 0) {
			return grabs.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null != grabs && null != mLastOneRefreshListener) {
			int lastItemPos = grabs.size() - 1;
			// 如果滑到底部且不是上次加载的位置才可以触发
			if (position == lastItemPos && mLastRefreshPos != lastItemPos && lastItemPos >= (PAGE_SIZE - 1)) {
				mLastRefreshPos = position;
				// Called from inside getView, so the listener runs during layout on the UI thread.
				mLastOneRefreshListener.onAutoRefresh();
			}
		}

		Grab grab = grabs.get(position);
		GrabViewHolder holder = null;
		if (null == convertView) {
			holder = new GrabViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.pt_for_grab_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.pt_for_grab_item_title);
			holder.stateText = (TextView) convertView.findViewById(R.id.pt_for_grab_item_state_text);
			holder.logo = (ImageView) convertView.findViewById(R.id.pt_for_grab_item_logo);
			holder.stateIcon = (ImageView) convertView.findViewById(R.id.pt_for_grab_item_state);
			holder.merName = (TextView) convertView.findViewById(R.id.pt_for_grab_item_merName);

			convertView.setTag(holder);
		} else {
			holder = (GrabViewHolder) convertView.getTag();
		}
		// The state text comes from the InvateState entry that matches the grab's state code. The
		// state must be non-null, because the branches below call equals on it.
		InvateState invateState = InvateState.getEnumByCode(grab.getState());
		// Resets the icon to the notice icon first, so a recycled row never keeps the previous
		// row's icon when the code matches none of the branches below.
		holder.stateIcon.setBackgroundResource(R.drawable.notice_icon);
		holder.stateText.setText(invateState.getDesc());

		// Code 10 keeps the notice icon, codes 20 and 40 show the select icon, and codes 50, 51,
		// 80 and 90 show the sorry icon.
		if (grab.getState().equals("10")) {
			holder.stateIcon.setBackgroundResource(R.drawable.notice_icon);
		} else if (grab.getState().equals("20")) {
			holder.stateIcon.setBackgroundResource(R.drawable.select);
		} else if (grab.getState().equals("40")) {
			holder.stateIcon.setBackgroundResource(R.drawable.select);
		} else if (grab.getState().equals("50")) {
			holder.stateIcon.setBackgroundResource(R.drawable.sorry);
		} else if (grab.getState().equals("51")) {
			holder.stateIcon.setBackgroundResource(R.drawable.sorry);
		} else if (grab.getState().equals("80")) {
			holder.stateIcon.setBackgroundResource(R.drawable.sorry);
		} else if (grab.getState().equals("90")) {
			holder.stateIcon.setBackgroundResource(R.drawable.sorry);
		}

		// While the logo loads, or when its URL is empty or the load fails, the configured
		// placeholder is shown instead.
		mImageLoader.displayImage(grab.getMerLogo(), holder.logo, options, animateFirstListener);
		holder.title.setText(grab.getTitle());
		holder.merName.setText(grab.getMerName());

		return convertView;
	}

	class GrabViewHolder {
		TextView title;
		TextView stateText;
		TextView merName;
		ImageView logo;
		ImageView stateIcon;
	}

	/**
	 * Implemented by whoever loads the next page. Its only call is from getView, when the last-row
	 * condition above is met.
	 */
	public interface AutoRefreshListener {
		void onAutoRefresh();
	}

	/**
	 * 设置接收到底自动刷新事件的监听器
	 */
	public void setAutoRefreshListener(AutoRefreshListener listener) {
		this.mLastOneRefreshListener = listener;
	}

	/**
	 * 设置最后一次自动加载时的位置，设为0后下一次滑到底部时才能加载
	 */
	public void setmLastRefreshPos(int mLastRefreshPos) {
		this.mLastRefreshPos = mLastRefreshPos;
	}
}
