package com.pt.tender.photo;

/** A folder of local images, as a row of the folder picker. */
public class ImageFolder {

	private final String dir;
	private final String firstImagePath;
	private final int count;
	private final boolean selected;

	public ImageFolder(String dir, String firstImagePath, int count, boolean selected) {
		this.dir = dir;
		this.firstImagePath = firstImagePath;
		this.count = count;
		this.selected = selected;
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	/** The folder's own name, the last segment of its path. */
	public String getName() {
		// Without a '/' the whole dir is returned. A trailing '/' gives "".
		return dir.substring(dir.lastIndexOf('/') + 1);
	}

	public int getCount() {
		return count;
	}

	public boolean isSelected() {
		return selected;
	}
}
