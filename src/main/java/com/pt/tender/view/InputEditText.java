/*
 * An EditText that checks its trimmed text against one of a fixed set of patterns chosen by the
 * caller.
 */
package com.pt.tender.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 带格式校验的输入框
 */
public class InputEditText extends EditText {

	public enum RegexType {
		Password("^[A-Za-z0-9]{6,20}$"),
		Phone("^1\\d{10}$"),
		Code("^[A-Za-z0-9-]+$"),
		Email("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$"),
		// 最多9位，保证 Integer.parseInt 不溢出
		Number("^\\d{1,9}$"),
		Tel("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$");

		private final String regex;

		RegexType(String regex) {
			this.regex = regex;
		}
	}

	public InputEditText(Context context) {
		super(context);
	}

	public InputEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean checkBody(RegexType type) {
		// String.matches requires the whole string to match, and surrounding spaces are dropped
		// first, so " 13800000001 " passes Phone.
		return getText().toString().trim().matches(type.regex);
	}
}
