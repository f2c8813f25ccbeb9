/*
 * Lists message-center receipts with a title, a validity date formatted by DateUtils, and a state
 * label mapped from the receipt's numeric state code. It uses the same bottom-of-list paging rule
 * as the invitation list. Drawing the last row of a list with at least 9 entries calls the
 * registered ReceiptAutoRefreshListener once for each new last index.
 */
package com.pt.tender.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt.tender.R;
import com.pt.tender.bean.Receipt;
import com.pt.tender.util.DateUtils;

import java.util.ArrayList;

/**
 *接单大厅的消息中心列表数据配置器
 */
public class PtForReceiptAdapter extends BaseAdapter {
	private final int PAGE_SIZE = 9;// 每页加载多少数据
	private ArrayList<Receipt> receipts;
	private Context mContext;
	private int mLastRefreshPos = 0;// 最后一次自动加载时的位置
	private ReceiptAutoRefreshListener mLastOneRefreshListener = null;// 接收到底自动刷新事件接口

	public PtForReceiptAdapter(Context context, ArrayList<Receipt> receipts) {
		this.mContext = context;
		this.receipts = receipts;
	}

	/**
	 * Parses the code as an integer and maps each listed code to its label. An unlisted code
	 * returns null, and a non-numeric code makes parseInt throw NumberFormatException.
	 */
	private String selectState(String state) {
		// 10 抢单中，20 评单中，40成单 ，50 流单 ，51 撤单,52 废单,70 保存待发布,71 发单生效中,80 审核拒绝,0待审核,99 业务冻结
		String _state = null;
		switch (Integer.parseInt(state)) {
		case 10:
			_state = "抢单中";
			break;
		case 20:
			_state = "评单中";
			break;
		case 40:
			_state = "成单";
			break;
		case 50:
			_state = "流单";
			break;
		case 51:
			_state = "撤单";
			break;
		case 52:
			_state = "废单";
			break;
		case 70:
			_state = "保存待发布";
			break;
		case 71:
			_state = "发单生效中";
			break;
		case 80:
			_state = "审核拒绝";
			break;
		case 0:
			_state = "待审核";
			break;
		case 99:
			_state = "业务冻结";
			break;
		default:
			break;
		}
		return _state;
	}

	@Override
	public int getCount() {
		if (null != receipts && receipts.size() > 0) {
			return receipts.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (null != receipts && receipts.size() > 0) {
			return receipts.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null != receipts && null != mLastOneRefreshListener) {
			int lastItemPos = receipts.size() - 1;
			// 如果滑到底部且不是上次加载的位置才可以触发
			if (position == lastItemPos && mLastRefreshPos != lastItemPos && lastItemPos >= (PAGE_SIZE - 1)) {
				mLastRefreshPos = position;
				mLastOneRefreshListener.onAutoRefresh();
			}
		}

		Receipt receipt = receipts.get(position);
		ReceiptViewHolder holder = null;
		if (null == convertView) {
			holder = new ReceiptViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.pt_for_receipt_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.pt_for_receipt_item_title);
			holder.state = (TextView) convertView.findViewById(R.id.pt_for_receipt_item_state);
			holder.time = (TextView) convertView.findViewById(R.id.pt_for_receipt_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ReceiptViewHolder) convertView.getTag();
		}
		holder.title.setText(receipt.getTitle());
		holder.time.setText(DateUtils.formatDateSlash(receipt.getValidTime()));
		// A null label from selectState reaches setText unchanged.
		holder.state.setText(selectState(receipt.getState()));

		return convertView;
	}

	/**
	 * getView assigns only title, state and time from this holder.
	 */
	class ReceiptViewHolder {
		TextView title, placeholderView;
		TextView subView;
		TextView state;
		TextView time;
	}

	/**
	 * Implemented by whoever loads the next page of receipts. getView calls it only when the
	 * paging condition holds.
	 */
	public interface ReceiptAutoRefreshListener {
		void onAutoRefresh();
	}

	/**
	 * 设置接收到底自动刷新事件的监听器
	 */
	public void setAutoRefreshListener(ReceiptAutoRefreshListener listener) {
		this.mLastOneRefreshListener = listener;
	}

	/**
	 * 设置最后一次自动加载时的位置，设为0后下一次滑到底部时才能加载
	 */
	public void setmLastRefreshPos(int mLastRefreshPos) {
		this.mLastRefreshPos = mLastRefreshPos;
	}
}
