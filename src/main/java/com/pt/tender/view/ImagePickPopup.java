/*
 * Shows a full-screen, transparent popup offering camera, photo album or cancel for choosing an
 * image. Tapping the background or cancel dismisses it; the camera and album items call only the
 * caller's listener, and the popup does not dismiss itself for those two.
 */
package com.pt.tender.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pt.tender.R;

/**
 * 选择图片来源：拍照 / 从相册选择 / 取消
 */
public class ImagePickPopup extends PopupWindow {

	public ImagePickPopup(Context context, View.OnClickListener listener) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.item_popupwindows, null);
		View.OnClickListener dismiss = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		view.findViewById(R.id.parent).setOnClickListener(dismiss);
		view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(dismiss);
		view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(listener);
		view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(listener);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A non-null background lets PopupWindow dismiss on outside touches and the back key on
		// older Android versions.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
