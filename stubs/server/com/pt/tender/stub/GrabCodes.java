package com.pt.tender.stub;

class GrabCodes {

	static void register(final TenderServer s) {
	}
}
