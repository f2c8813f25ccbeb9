package com.pt.tender.stub;

class ReceiptCodes {

	static void register(final TenderServer s) {
	}
}
