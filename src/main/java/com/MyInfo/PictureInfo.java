package com.MyInfo;

import java.io.Serializable;

/**
 * One online category as read from the index: its name, picture count and address.
 */
public class PictureInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * The count stays as the attribute's text, e.g. "12", and is never parsed; a missing attribute
	 * leaves it null.
	 */
	private String count;
	private String url;

	public PictureInfo(String name, String count, String url) {
		this.name = name;
		this.count = count;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getCount() {
		return count;
	}

	public String getUrl() {
		return url;
	}
}
