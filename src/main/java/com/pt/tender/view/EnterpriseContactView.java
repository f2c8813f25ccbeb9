/*
 * A LinearLayout subclass with only the XML-inflation constructor, adding no behavior of its own.
 */
package com.pt.tender.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class EnterpriseContactView extends LinearLayout {

	public EnterpriseContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
