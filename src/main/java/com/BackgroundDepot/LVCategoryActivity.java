package com.BackgroundDepot;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.MyInfo.PictureInfoList;

import MyAdapter.ListAdapter;

/**
 * The online categories of the "info_list" extra, one row each with its name and count.
 */
public class LVCategoryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be present, or info_list is null and the next line throws.
		PictureInfoList info_list = (PictureInfoList) getIntent().getSerializableExtra("info_list");
		ListAdapter adapter = new ListAdapter(this, info_list.list);
		// The count is set explicitly, so the adapter shows exactly one row per category.
		adapter.count = info_list.list.size();
		ListView listview = new ListView(this);
		listview.setAdapter(adapter);
		setContentView(listview);
	}
}
