package com.pt.tender.stub;

class EnterpriseCodes {

	static void register(final TenderServer s) {
	}
}
