/*
 * Shows the picture files of one extracted folder as a grid of thumbnails under an ad banner, and
 * opens BrowseGallery01 at the tapped position. The folder name arrives as the "part" extra.
 * getZipPath joins it onto the shared thumbnail paths and stores dirpath for the gallery intent.
 * Back either closes the screen directly or, when a single album is shown, opens one of two quit
 * dialogs, one of which offers a store rating.
 */
package velvivo.siquanjia.HotPursuit.ZipWay;

import ObviDor.Constants;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import velvivo.siquanjia.HotPursuit.R;

import java.io.File;

public class ThumbActivity01 extends Activity { 
	private String dirpath; //ZIP用于解压缩的路径
	private TextView tv_title; //标题
	private String TAG = "ThumbActivity01";
	private String part;
	private AdView adView; //广告呈现窗口
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mythumb);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Intent intent = getIntent();
		part = intent.getStringExtra("part");
		//广告
		adView = new AdView(this, Constants.ADTYPE.adsize, "YOUR_AD_UNIT_ID");
		if(null != adView){
			RelativeLayout rLayout = (RelativeLayout)findViewById(R.id.adslayout);
			rLayout.addView(adView);
			adView.loadAd(new AdRequest());
		}
		//广告
		tv_title = (TextView)findViewById(R.id.txt_grid_title);
		// In single-album mode the app name is the title and part is not read here.
		if(Constants.ThumbImages.bSingleAlbum){
			tv_title.setText(getResources().getString(R.string.app_name));
		}
		else{
			// Underscores become spaces, so "Blue_Sky" shows as "Blue Sky"; a missing part extra
			// would throw here.
			tv_title.setText(part.replaceAll("_", " "));
		}
	}
    
	/**
	 * The adapter is rebuilt on every onStart, so coming back to this screen rereads the folder.
	 */
	@Override
	protected void onStart() {
		int width = (int) Constants.SCREEN.width;
		File[] files = getZipPath();
        ThumbAdapter01 adapter = new ThumbAdapter01(this, files,width);
        GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id){
				Intent intent = new Intent(ThumbActivity01.this,BrowseGallery01.class);
				// This is the grid index, and the adapter shows the listing in reverse, so index 0
				// is the last entry listFiles returned.
				intent.putExtra("position", position);
				intent.putExtra("dirpath", dirpath);
				startActivity(intent);
				ThumbActivity01.this.finish();
			}
		});
		super.onStart();
	}
	
	/**
	 * Builds ThumbSavePath + zippath + separator + part. A missing folder lists nothing.
	 */
	private File[] getZipPath(){
		dirpath = Constants.ThumbImages.ThumbSavePath +  
				  Constants.ThumbImages.zippath + 
				  File.separator + part;
		File file = new File(dirpath);
		// listFiles returns null when the path is not a readable directory; the empty array keeps
		// the adapter's count at zero.
		File files[] = file.listFiles();
		if (files == null) files = new File[0];
		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		return files;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the shared thumbnail list when this screen is destroyed.
		Constants.ThumbImages.thumb_list.clear();
	}
	
	//quit
	public void quitSystem()
	{
		// Final so the anonymous listener can use it. The positive button only finishes; the
		// negative one opens this app's store page and then finishes.
		final String packageName = this.getPackageName();
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.txt_cquit_title))
		.setMessage(getResources().getString(R.string.txt_crate))
		.setIcon(R.drawable.icon)
		.setPositiveButton(getResources().getString(R.string.btn_crate_quit), new DialogInterface.OnClickListener() {     
			public void onClick(DialogInterface dialog, int whichButton) {   
				ThumbActivity01.this.finish();
			}
		}).setNegativeButton(getResources().getString(R.string.btn_crate), new DialogInterface.OnClickListener() {   
			public void onClick(DialogInterface dialog, int whichButton) {   
				Intent localIntent=new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id="+packageName+"&feature=search_result"));  
				startActivity(localIntent);  
				ThumbActivity01.this.finish();   
			}   
		}).show();
	}
	
	/**
	 * Yes finishes the activity; no just closes the dialog.
	 */
	public void quitSystemNoRate(){ 
		new AlertDialog.Builder(this)     
			.setTitle(getResources().getString(R.string.txt_cquit_title))     
			.setMessage(getResources().getString(R.string.txt_cquit_body))     
			.setIcon(R.drawable.icon)     
			.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {     
				public void onClick(DialogInterface dialog, int whichButton) {   
					ThumbActivity01.this.finish();       
				}     
			})     
			.setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {   
				public void onClick(DialogInterface dialog, int whichButton) {}     
				}).show();  
		}
	/*
	 *quit 
	 */
	 @Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		boolean handled;
		// Back is always consumed. With a single album, the b_crate_on string picks the dialog:
		// "Y" or "y" picks the rating dialog and anything else the plain one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (Constants.ThumbImages.bSingleAlbum) {
				String strRateYes = getResources().getString(R.string.b_crate_on);
				if (strRateYes.toUpperCase().equals("Y")) {
					quitSystem();
				} else {
					quitSystemNoRate();
				}
			} else {
				finish();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
