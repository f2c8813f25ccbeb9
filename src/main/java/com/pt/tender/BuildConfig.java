package com.pt.tender;

public final class BuildConfig {
	
	public static final boolean DEBUG = true;
	
}
