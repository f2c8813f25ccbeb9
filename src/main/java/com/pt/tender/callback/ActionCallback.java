/*
 * Callback pair for a user's choice: confirmed or cancelled.
 */
package com.pt.tender.callback;

public interface ActionCallback {

	void onConfirm();

	void onCancel();
}
