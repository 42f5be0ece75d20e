package com.MyInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the category list so that it can travel in an Intent as the "info_list" extra.
 */
public class PictureInfoList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty.
	 */
	public List<PictureInfo> list = new ArrayList<PictureInfo>();

	/**
	 * This keeps the given list itself, not a copy, so later changes to that list show through.
	 */
	public void setList(List<PictureInfo> list) {
		this.list = list;
	}
}
