package com.pt.tender;

public final class BuildFlags {
	
	public static final boolean DEBUG = true;
	
}
