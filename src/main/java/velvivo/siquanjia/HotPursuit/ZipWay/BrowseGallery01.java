/*
 * Browses the files of one folder, given by the "dirpath" and "position" extras, in a MyGallery,
 * with buttons to step through them, set the selected file as wallpaper, open a market search and
 * open Compass. The files array is shared by all listeners through two indexes: getposition
 * mirrors the gallery selection and drives the previous and next buttons, while myposition, its
 * mirror from the end of the array, picks the file to open or use as wallpaper. Setting the
 * wallpaper runs on a worker thread, which reports back through handler so toasts and progress
 * views change on the main thread. The same handler takes the network and parse messages from
 * ImageLoadTask and xmlparser, which fill CategoryActivity01.pinfolist from an XML index and open
 * LVCategoryActivity when it has entries.
 */
package velvivo.siquanjia.HotPursuit.ZipWay;

import ObviDor.Constants;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BackgroundDepot.LVCategoryActivity;
import com.MySAXParser.MySAXParser;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import velvivo.siquanjia.HotPursuit.Compass;
import velvivo.siquanjia.HotPursuit.Gallery.MyGallery;
import velvivo.siquanjia.HotPursuit.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

@SuppressWarnings("unused")
public class BrowseGallery01 extends Activity {
	private MyGallery myGallery;
	private MyAdapter01 adapter;
	private Button save_btn = null;
	private Button set_btn = null;
	private Button more_btn = null;
	private Button pre_btn = null;
	private Button next_btn = null;
	private File[] files;
	/**
	 * Index into files counted from the end, set on each selection; used by the click listener and
	 * by initialize.
	 */
	private int myposition = 0;
	/**
	 * Gallery position of the current selection; the previous and next buttons step it and the
	 * selection listener overwrites it.
	 */
	private int getposition = 0;
	private String TAG = "BrowseGallery01";
	private ProgressBar progressBar;
	private TextView txtProgress;
	private ProgressDialog setProcDialog = null;
	private AdView adView;
	/**
	 * Written by the worker thread just before SET_WALL is sent, so the handler's toast can show
	 * the size used.
	 */
	private int iWallWidth = 0;
	private int iWallHeight = 0;
	public static final int SET_WALL = 1; // 设置壁纸.
	public static final int NO_NETWORK = 2; // 没有网络
	public static final int NO_SAVED = 3; // 保存失败
	public static final int PARSER_START = 4; // 解析开始
	public static final int PARSER_FINISH = 5; // 解析完成

	/**
	 * Created during field setup on the main thread, so its messages are handled on the main
	 * looper; each message carries its code in arg1, not in what.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String string = "";

			switch (msg.arg1) {
			case SET_WALL:
				string = getResources().getString(R.string.txt_set_success)
						+ "\n" + iWallWidth + " * " + iWallHeight;
				Toast.makeText(BrowseGallery01.this, string, Toast.LENGTH_LONG)
						.show();
				break;
			case NO_NETWORK:
				Toast.makeText(BrowseGallery01.this, R.string.no_network,
						Toast.LENGTH_SHORT).show();
				break;
			case NO_SAVED:
				Toast.makeText(BrowseGallery01.this, R.string.txt_no_saved,
						Toast.LENGTH_SHORT).show();
				break;
			case PARSER_START:
				// Shows the bar and resets its text to 0%.
				showProgress();
				break;
			// Sent by xmlparser on each failure and by onPostExecute after every run, so it can
			// arrive more than once; each arrival hides the bar and checks the list again.
			case PARSER_FINISH:
				dismissProgress();
				// 跳转到LVCategoryActivity
				if (CategoryActivity01.pinfolist.size() > 0) {

					Intent intent = new Intent()
							.setClass(BrowseGallery01.this, LVCategoryActivity.class);
					// The parsed list is copied into info_list before info_list travels as the
					// intent extra.
					CategoryActivity01.info_list
							.setList(CategoryActivity01.pinfolist);
					intent.putExtra("info_list", CategoryActivity01.info_list);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);

				} else {
					Toast.makeText(BrowseGallery01.this, R.string.no_network,
							Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mybrower);
		Intent intent = this.getIntent();
		// Defaults to 0, the first gallery item, when the extra is absent.
		int position = intent.getIntExtra("position", 0);
		String dirpath = intent.getStringExtra("dirpath");

		init();

		// A missing or unreadable directory lists nothing; a null dirpath makes new File throw.
		files = getZipPath(dirpath);
		adapter = new MyAdapter01(this, files);//把图片文件数组files交给适配器
		myGallery = (MyGallery) this.findViewById(R.id.gallery);
		myGallery.setFadingEdgeLength(0);
		// Negative spacing makes neighbouring items overlap by 100 pixels.
		myGallery.setSpacing(-100);
		myGallery.setAdapter(adapter);
		myGallery.setSelection(position);

		// 选中图片的事件监听器
		myGallery
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> adapterView,
							View view, int position, long id) {
						getposition = position;
						// Mirrors the position from the end: with 5 files, position 1 gives
						// myposition 3.
						myposition = files.length - 1 - position;
						Log.v(TAG, "onItemSelected = " + position);
						// 达到最后一幅图
						if(getposition == (files.length-1))
						{
							String string = getResources().getString(
									R.string.txt_lastimage_reached);
							Toast.makeText(BrowseGallery01.this, string,
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		// 点击图片
		myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				Intent intent = new Intent().setClass(BrowseGallery01.this,
						SeeActivity01.class);
				// Uses myposition from the last selection, not the clicked position argument, so
				// the file opened is the mirrored one.
				String filepath = files[myposition].getAbsolutePath();
				intent.putExtra("filepath", filepath);
				startActivity(intent);

			}
		});

		// 添加广告
		adView = new AdView(this, Constants.ADTYPE.adsize,
				"YOUR_ADMOB_PUBLISHER_ID");
		if (adView != null) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.adlayout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		}

	}

	/*************************************************************
	 * 获得文件夹下所有图片 @param dirpath @return
	 *************************************************************/
	private File[] getZipPath(String dirpath) {
		System.out.println(dirpath);
		File file = new File(dirpath);
		File[] files = file.listFiles();
		if (files == null) files = new File[0];
		return files;

	}

	/*******************************************************************************************
	 * 初始化按钮和进度条
	 ******************************************************************************************/
	private void init() {
		int width;
		save_btn = (Button) findViewById(R.id.save_btn);
		set_btn = (Button) findViewById(R.id.set_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		pre_btn = (Button) findViewById(R.id.mybrower_previous);
		next_btn = (Button) findViewById(R.id.mybrower_next);
		// Half the screen width, e.g. 480.0 / 2.0 gives 240, applied to each of the three buttons.
		width = (int) (Constants.SCREEN.width / 2.0);

		save_btn.setWidth(width);
		set_btn.setWidth(width);
		more_btn.setWidth(width);

		save_btn.setOnClickListener(new SaveButtonListener());
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		pre_btn.setOnClickListener(new PreButtonListener());
		next_btn.setOnClickListener(new NextButtonListener());

		// 初始化进度条
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		// The bar stays hidden until a PARSER_START message arrives.
		dismissProgress();

	}

	/****************************************************************************************
	 * 隐藏进度条
	 ***************************************************************************************/
	private void dismissProgress() {
		progressBar.setVisibility(View.GONE);
		txtProgress.setVisibility(View.GONE);
	}

	/****************************************************************************************
	 * 显示进度条
	 ***************************************************************************************/
	private void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		txtProgress.setVisibility(View.VISIBLE);
		txtProgress.setText("0%");
	}

	/***************************************************************************************
	 * 以下是设置壁纸按钮的监听器的实现类
	 **************************************************************************************/
	private class SetButtonListener implements View.OnClickListener {
		public void onClick(View v) {

			// Confirmation dialog; only the positive choice starts setWallpaperFun, and the
			// negative one just closes it.
			new AlertDialog.Builder(BrowseGallery01.this)
					.setTitle(getResources().getString(R.string.notice))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(
							getResources().getString(R.string.setwpmsg))
					.setPositiveButton(
							getResources().getString(R.string.txt_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									setWallpaperFun();
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.txt_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();

		}
	}

	/************************************************************************************
	 * 设置壁纸
	 ***********************************************************************************/
	public void setWallpaperFun() {
		// 进度条
		setProcDialog = ProgressDialog.show(this, getResources().getString(
				R.string.txt_setWall_title), getResources().getString(
				R.string.txt_setWall_body), true);

		// Decoding, scaling and setWallpaper run off the main thread so the indeterminate dialog
		// keeps showing while they work.
		new Thread(new Runnable() {
			public void run() {
				initialize();
				// Runs after initialize returns, including its early returns and caught
				// IOExceptions; an unchecked exception thrown inside initialize would skip it.
				setProcDialog.dismiss();
			}
		}).start();
	}

	/*******************************************************************************************
	 * 调用setWallpaper,执行具体的壁纸设置动作. 壁纸的尺寸设置:横向尺寸取手机屏幕横向分辨率2倍,纵向尺寸取手机屏幕纵向分辨率.
	 *******************************************************************************************/
	private void initialize() {
		Bitmap bitmap;
		// 横向尺寸取手机屏幕横向分辨率2倍,纵向尺寸取手机屏幕纵向分辨率
		int width = (int) (Constants.SCREEN.width
				* Constants.SCREEN.density * 2);
		int height = (int) (Constants.SCREEN.height
				* Constants.SCREEN.density + 0.5);
		// Reads myposition at run time, so a selection made while the dialog is up changes which
		// file is used. An empty folder has none.
		if (myposition >= files.length)
			return;
		File file = files[myposition];

		// Try-with-resources closes the stream on every exit, including the early return for an
		// undecodable file.
		try (FileInputStream fis = new FileInputStream(file)) {
			bitmap = BitmapFactory.decodeStream(fis);
			// A file that is no picture sets nothing.
			if (bitmap == null)
				return;
			// Scaled to exactly width by height, ignoring the picture's aspect ratio.
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width, height,
					true);

			setWallpaper(mbitmap);
			// The success toast with the size is sent only once the wallpaper is set.
			iWallWidth = width;
			iWallHeight = height;
			// This runs on the worker thread, so the toast is left to the handler on the main
			// thread.
			sendMessge(SET_WALL);
			// 销毁bitmap和mbitmap这两个对象,释放内存
			if (bitmap != null && false == bitmap.isRecycled()) {
				bitmap.recycle();
			}
			if (mbitmap != null && false == mbitmap.isRecycled()) {
				mbitmap.recycle();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**************************************************************************************
	 * 获得增量路径 @return
	 *************************************************************************************/
	private File[] getPath() {

		// The folder tree is created when absent so the listing has a directory to read; listFiles
		// may still return null if it cannot be read.
		String dirpath = "/sdcard/jjwallpapers/images/sm/";
		File file = new File(dirpath);
		if (!file.exists()) {
			file.mkdirs();
		}
		File[] files = file.listFiles();
		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		return files;
	}

	/***********************************************************************************************
	 * 点击物理按键
	 **********************************************************************************************/
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// 按返回键退出
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**********************************************************************************************
	 * 判断是否连接网络 @return
	 *********************************************************************************************/
	private boolean JudgeNetwork() {
		// Besides returning the result, records it in Constants.StateJudge.no_network for other
		// code to read.
		boolean result = true;
		ConnectivityManager mConnectivity = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivity.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which counts as offline
		// here.
		if (mNetworkInfo == null || !mNetworkInfo.isAvailable()
				|| !mNetworkInfo.isConnected()) {

			Constants.StateJudge.no_network = true;

			result = false;
		} else {
			Constants.StateJudge.no_network = false;

		}
		return result;
	}

	/**********************************************************************************************
	 * 发送message @param arg
	 *********************************************************************************************/
	private void sendMessge(int arg) {
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}

	/***********************************************************************************************
	 * 大线程，连接网络，解析xml
	 *********************************************************************************************/
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
		// 显示进度条
		@SuppressWarnings("unused")
		protected Void doInBackground(Void... arg0) {
			if (JudgeNetwork()) {
				Log.v(TAG,
						"info_list.list.size() = "
								+ CategoryActivity01.info_list.list.size());
				// 如果以前没有请求过网络
				if (CategoryActivity01.info_list.list.size() == 0) {
					sendMessge(PARSER_START);
					xmlparser();
				}

			} else {
				// 没有连接网络，显示提示
				sendMessge(NO_NETWORK);

			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			sendMessge(PARSER_FINISH);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	/***************************************************************************************
	 * 用SAX封装类进行解析
	 **************************************************************************************/
	private void xmlparser() {
		HttpURLConnection conn = null;
		try {
			// A fixed index address; the whole result replaces CategoryActivity01.pinfolist on
			// success.
			String index_url = "http://www.wallpaper-host.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);
			URL imageUrl = new URL(index_url);

			conn = (HttpURLConnection) imageUrl
					.openConnection();

			// 6000 ms limits only connecting; no read timeout is set here.
			conn.setConnectTimeout(6 * 1000);

			// Any status other than 200 skips parsing and sends PARSER_FINISH with the old list
			// unchanged.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				System.out.println(conn.getContentLength());
				InputStream input = conn.getInputStream();

				MySAXParser saxParser = new MySAXParser();
				// 完成xml文件的解析操作
				saxParser.parse(input);
				// 然后得到解析的结果集
				CategoryActivity01.pinfolist = saxParser.getResult();
				Log.v(TAG, "" + CategoryActivity01.pinfolist.size());

				// An exception while parsing skips this close; the disconnect below ends the stream.
				input.close();
			} else
				sendMessge(PARSER_FINISH);

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			sendMessge(PARSER_FINISH);

		} catch (SAXException e) {
			e.printStackTrace();
			sendMessge(PARSER_FINISH);

		} catch (IOException e) {
			e.printStackTrace();
			sendMessge(PARSER_FINISH);

		} finally {
			// Disconnect runs on every path, success or caught failure.
			if (conn != null)
				conn.disconnect();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/***************************************************************************************
	 * 以下是设置更多按钮的监听器的实现类
	 **************************************************************************************/
	private class MoreButtonListener implements View.OnClickListener {
		public void onClick(View arg0) {
			// 打开市场,搜索该发布者的应用
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// A view intent on a market search address for one publisher; startActivity throws
			// ActivityNotFoundException if no app can handle it.
			intent.setData(Uri.parse("http://market.android.com/search?q=pub:"
					+ "Example_Publisher"));
			startActivity(intent);
		}
	}

	/***************************************************************************************
	 * 以下是下一幅按钮的监听器的实现类
	 **************************************************************************************/
	private class NextButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			// At the last index only the notice is shown; otherwise setSelection moves the gallery
			// and the selection listener then updates both indexes.
			if (getposition != files.length - 1) {
				getposition += 1;
				myGallery.setSelection(getposition);
			} else {
				Toast.makeText(BrowseGallery01.this,
						R.string.txt_lastimage_reached, Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/***************************************************************************************
	 * 以下是上一幅按钮的监听器的实现类
	 **************************************************************************************/
	private class PreButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			// At index 0 only the notice is shown; otherwise the gallery steps back one item.
			if (getposition != 0) {
				getposition -= 1;
				myGallery.setSelection(getposition);
			} else {
				Toast.makeText(BrowseGallery01.this,
						R.string.txt_firstimage_reached, Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/***************************************************************************************
	 * 以下是保存当前图按钮的监听器的实现类
	 **************************************************************************************/
	private class SaveButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			// 跳转到指南针
			Intent intent = new Intent().setClass(BrowseGallery01.this,
					Compass.class);
			startActivity(intent);
		}
	}

}
