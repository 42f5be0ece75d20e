package com.BackgroundDepot;

import ObviDor.Constants;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import MyAdapter.ThumbAdapter;

import velvivo.siquanjia.HotPursuit.R;

import java.io.File;
import java.util.Arrays;

/**
 * Grid of the local thumbnails, read from the thumb folder and creating it first if it is missing.
 */
public class ThumbActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythumb);
		((TextView) findViewById(R.id.txt_grid_title)).setText(R.string.app_name);
		File dir = new File(Constants.ThumbImages.ThumbSavePath + Constants.ThumbImages.thumbpath);
		// Creating the folder first means a first run shows an empty grid instead of failing.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File[] files = dir.listFiles();
		// Sorted by name, so the adapter's reversed order shows the last file first.
		Arrays.sort(files);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		// These sizes come from MainActivity and are zero if it has not run; the cast drops the
		// fraction of a dp.
		gridview.setAdapter(new ThumbAdapter(this, files, (int) Constants.SCREEN.width,
				(int) Constants.SCREEN.height));
	}
}
