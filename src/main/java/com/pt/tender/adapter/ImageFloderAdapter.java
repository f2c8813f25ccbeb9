/*
 * Supplies a list widget with one row per image folder. Each row shows a thumbnail of the folder's
 * first image, the folder name, the image count followed by a fixed suffix, and a mark when the
 * folder is selected. The folder list is held by reference and swapped as a whole through
 * changeData, which then asks the widget to redraw. getView keeps a holder in each row's tag, so
 * views are looked up only once per inflated row.
 */
package com.pt.tender.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pt.tender.R;
import com.pt.tender.photo.ImageFolder;
import com.pt.tender.photo.ImageLoader;

import java.util.List;

/**
 * 图片文件夹列表的数据配置器，每一个item都表示一个文件夹。
 */
public class ImageFloderAdapter extends BaseAdapter {

	private Context context;
	private List<ImageFolder> list;

	public ImageFloderAdapter(Context context, List<ImageFolder> folders) {
		this.context = context;
		this.list = folders;
	}

	/**
	 * Replaces the backing list and calls notifyDataSetChanged, so the widget queries getCount and
	 * getView again. The new list must not be null, because getCount calls size on it.
	 */
	public void changeData(List<ImageFolder> folders) {
		this.list = folders;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ImageFolder getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class FolderViewHolder {
		ImageView image;
		TextView name;
		TextView count;
		ImageView chooseMark;
		RelativeLayout layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_dir_item, null);
			holder = new FolderViewHolder();
			holder.chooseMark = (ImageView) convertView.findViewById(R.id.id_dir_choose);
			holder.image = (ImageView) convertView.findViewById(R.id.id_dir_item_image);
			holder.name = (TextView) convertView.findViewById(R.id.id_dir_item_name);
			holder.count = (TextView) convertView.findViewById(R.id.id_dir_item_count);
			convertView.setTag(holder);
		} else {
			holder = (FolderViewHolder) convertView.getTag();
		}

		// Passes the folder's first image path to the shared loader, obtained with the arguments 3
		// and LIFO, which fills the row's thumbnail view.
		ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(list.get(position).getFirstImagePath(), holder.image);
		holder.name.setText(list.get(position).getName());
		holder.count.setText(new StringBuilder(String.valueOf(list.get(position).getCount()))
				.append("\u95bf\u71b8\u67bb\u93b7\ufffd").toString());
		// Both branches set visibility because a recycled row may still show the mark from a
		// selected folder. INVISIBLE keeps the mark's space, so the row layout does not shift.
		if (list.get(position).isSelected()) {
			holder.chooseMark.setVisibility(View.VISIBLE);
		} else {
			holder.chooseMark.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
}
