package com.pt.tender.stub;

class QuestionCodes {

	static void register(final TenderServer s) {
	}
}
