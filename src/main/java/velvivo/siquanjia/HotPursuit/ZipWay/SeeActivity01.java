/*
 * Shows one picture file, named by the "filepath" intent extra, lets the user drag it around, and
 * can set it as wallpaper or fetch a remote XML list of wallpaper categories. The preview is
 * decoded once, at a downsampling rate chosen from the shared screen-size flag, and drags scroll
 * the ImageView. Setting the wallpaper runs on a worker thread behind a progress dialog. That
 * thread and ImageLoadTask report back through sendMessge, which posts an int code to the
 * activity's Handler. The parsed list lives in static fields of CategoryActivity01, which
 * PARSER_FINISH passes on to LVCategoryActivity.
 */
package velvivo.siquanjia.HotPursuit.ZipWay;

import ObviDor.Constants;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.BackgroundDepot.LVCategoryActivity;
import com.MySAXParser.MySAXParser;

import velvivo.siquanjia.HotPursuit.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class SeeActivity01 extends Activity {
	// 定义Handler的消息
	public static final int SET_WALL = 1;
	public static final int NO_NETWORK = 2;
	public static final int NO_SAVED = 3;
	public static final int PARSER_START = 4; // 开始解析
	public static final int PARSER_FINISH = 5; // 结束
	/**
	 * Time in ms of the last handled move; null until the first move, so picMove only records a
	 * starting point then.
	 */
	private Long lLastTime = null; // 上次触摸时间
	private float iLastX; // 上次触摸点的X坐标
	private float iLastY; // 上次触摸点的Y坐标
	private String filepath; // 当前显示照片的路径地址
	private ImageView imageview; // ImageView显示图片
	/**
	 * Used as inSampleSize; it stays 0 when the size flag matches none of the four cases, and
	 * BitmapFactory treats values of 1 or less as 1.
	 */
	private int samplesize; // 加载图片时的压缩倍率
	private File file;
	private Button set_btn;
	private Button more_btn; // 获取更多墙纸
	private ProgressDialog setProcDialog = null;
	private Bitmap bitmap;
	private ProgressBar progressBar; // 加载壁纸进度条
	private TextView txtProgress; // 文本显示加载进度
	/**
	 * Size last given to the wallpaper, kept only so the SET_WALL toast can show it; written on
	 * the worker thread before the message is sent.
	 */
	private int iWallWidth = 0;
	private int iWallHeight = 0;
	private String TAG = "SeeActivity01";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymain01);
		Intent intent = getIntent();
		// The extra must be present, since new File(null) throws NullPointerException.
		filepath = intent.getStringExtra("filepath");
		file = new File(filepath);
		init();
	}

	private void init() {
		// Must run before setImageLayout, which reads samplesize.
		setLayoutParams(); // 设置图片加载时的缩放比例
		set_btn = (Button) findViewById(R.id.set_btn01);
		more_btn = (Button) findViewById(R.id.more_btn01);
		set_btn.setOnClickListener(new SetButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		imageview = (ImageView) findViewById(R.id.see_image);
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		// The progress widgets start hidden; only PARSER_START shows them.
		dismissProgress();
		setImageLayout(); // 设置ImageView加载图片参数,避免过大的图像
	}

	private void dismissProgress() {
		progressBar.setVisibility(View.GONE);
		txtProgress.setVisibility(View.GONE);
	}

	private void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		txtProgress.setVisibility(View.VISIBLE);
		txtProgress.setText("0%");
	}

	// listener of the set button
	private class SetButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Asks for confirmation first; only the positive button starts setWallpaperFun, and
			// the negative one just closes the dialog.
			new AlertDialog.Builder(SeeActivity01.this)
					.setTitle(
							SeeActivity01.this.getResources().getString(
									R.string.notice))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(
							SeeActivity01.this.getResources().getString(
									R.string.setwpmsg))
					.setPositiveButton(
							SeeActivity01.this.getResources().getString(
									R.string.txt_yes),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									setWallpaperFun();
								}
							})
					.setNegativeButton(
							SeeActivity01.this.getResources().getString(
									R.string.txt_no),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 用户选择不进行操作
								}
							}).show();
		}
	}

	// listener of the more button
	private class MoreButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// Opens the market search for the publisher's other apps through ACTION_VIEW.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://market.android.com/search?q=pub:"
					+ "Demo_Studio"));
			startActivity(intent);
		}

	}

	/**
	 * Decodes the file downsampled by samplesize. If the decode fails, bitmap stays null and no
	 * picture is shown.
	 */
	private void setImageLayout() {
		try (FileInputStream fileinputstream = new FileInputStream(file)) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			// With samplesize 2, a 2000 x 1500 file decodes as 1000 x 750, a quarter of the
			// pixels.
			opts.inSampleSize = samplesize;
			bitmap = BitmapFactory.decodeStream(fileinputstream, null, opts);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap == null)
			return;
		Log.v(TAG, "bitmap.getWidth() = " + bitmap.getWidth());
		Log.v(TAG, "bitmap.getHeight() = " + bitmap.getHeight());
		imageview.setImageBitmap(bitmap);
	}

	/**
	 * Consumes every touch event by returning true; only ACTION_MOVE moves the picture, and
	 * exceptions from picMove are printed and swallowed.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		try {
			switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					picMove(x, y);
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Scrolls the image opposite to the finger. For example, last point (100,100) and new point
	 * (130,90) within 200 ms give scrollBy(-30, 10). A move more than 200 ms after the previous
	 * one only resets the reference point, so a new drag does not jump.
	 */
	private void picMove(float x, float y) {
		float rateMove = 1f;
		Calendar cal = Calendar.getInstance();
		Date mydate = cal.getTime();
		Long lTime = mydate.getTime();
		if (lLastTime == null || (lTime - lLastTime > 200)) {
			lLastTime = lTime;
			iLastX = x;
			iLastY = y;
			return;
		}
		float movex = -(x - iLastX);
		float movey = -(y - iLastY);
		iLastX = x;
		iLastY = y;
		lLastTime = lTime;
		int scrollx = (int) (rateMove * movex);
		int scrolly = (int) (rateMove * movey);
		// A step over 50 px on either axis scrolls nothing, though the reference point has already
		// moved on.
		if (scrollx <= 50 && scrollx >= -50 && scrolly <= 50 && scrolly >= -50) {
			imageview.scrollBy(scrollx, scrolly);
		}
	}

	// 设置墙纸
	private void initialize() {
		// Target size is width times density times 2 by height times density, rounded; for
		// example, width 320, height 480 and density 1.5 give 960 x 720.
		int width = (int) (Constants.SCREEN.width
				* Constants.SCREEN.density * 2.0);
		int height = (int) (Constants.SCREEN.height
				* Constants.SCREEN.density + 0.5);
		try (FileInputStream fileinputstream = new FileInputStream(file)) {
			// Decoded at full resolution, unlike the downsampled preview.
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream);
			// A file that is no picture sets nothing.
			if (bitmap == null)
				return;
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, width,
					height, true);
			// An IOException from setWallpaper jumps to the catch, so the size fields stay
			// unchanged and SET_WALL is not sent.
			setWallpaper(mbitmap);
			// Success is told only once the wallpaper is set.
			iWallWidth = width;
			iWallHeight = height;
			sendMessge(SET_WALL);
			// Both bitmaps are recycled once the wallpaper is set, to free their pixel memory.
			if (null != bitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			if (null != mbitmap && !mbitmap.isRecycled()) {
				mbitmap.recycle();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 设置墙纸
	public void setWallpaperFun() {
		// 首先对线程进行定义，传递消息，启动线程进行相应的参数的传递
		setProcDialog = ProgressDialog.show(SeeActivity01.this, getResources()
				.getString(R.string.txt_setWall_title),
				getResources().getString(R.string.txt_setWall_body), true);
		// initialize decodes and scales on this worker thread while the dialog spins; the dialog
		// is dismissed whether initialize succeeded or returned early.
		new Thread(new Runnable() {
			@Override
			public void run() {
				SeeActivity01.this.initialize();
				setProcDialog.dismiss();
			}
		}).start();
	}

	/**
	 * Small and normal screens decode the preview at half width and height (samplesize 2), and
	 * large and xlarge at full size; any other flag leaves samplesize unchanged.
	 */
	public void setLayoutParams() {
		int sizeflgs = Constants.SCREEN.sizeflags;
		System.out.println(sizeflgs);
		switch (sizeflgs) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				samplesize = 2;
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				samplesize = 2;
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				samplesize = 1;
				break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				samplesize = 1;
				break;
			default:
				break;
		}
	}

	/**
	 * Returns true only when an active network exists and is both available and connected; a null
	 * active network counts as none.
	 */
	private boolean JudgeNetwork() {
		// Also records the result in the shared Constants.StateJudge.no_network flag.
		boolean network = true;
		ConnectivityManager connectivity = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = connectivity.getActiveNetworkInfo();
		if (null != netinfo && netinfo.isAvailable() && netinfo.isConnected()) {
			Constants.StateJudge.no_network = false;
		} else {
			Constants.StateJudge.no_network = true;
			network = false;
		}
		return network;
	}// end boolean JudgeNetwork()

	/**
	 * The code goes in arg1, not what, because handleMessage switches on arg1.
	 */
	private void sendMessge(int arg) {
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}

	/**
	 * Built with the no-argument constructor while the activity is created, so handleMessage runs
	 * on the main looper and worker threads can reach the UI through it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String str;
			switch (msg.arg1) {
				case SET_WALL:
					str = SeeActivity01.this.getResources().getString(
							R.string.txt_set_success)
							+ "\n" + iWallWidth + " * " + iWallHeight;
					Toast.makeText(SeeActivity01.this, str, Toast.LENGTH_LONG)
							.show();
					break;
				case NO_NETWORK:
					Toast.makeText(SeeActivity01.this, R.string.no_network,
							Toast.LENGTH_SHORT).show();
					break;
				case NO_SAVED:
					Toast.makeText(SeeActivity01.this, R.string.txt_no_saved,
							Toast.LENGTH_SHORT).show();
					break;
				case PARSER_START:
					showProgress();
					break;
				case PARSER_FINISH:
					dismissProgress();
					// A non-empty list opens LVCategoryActivity with info_list filled from
					// pinfolist; an empty one shows the no-network toast, then falls through to
					// default.
					if (CategoryActivity01.pinfolist.size() > 0) {
						Intent intent = new Intent().setClass(SeeActivity01.this,
								LVCategoryActivity.class);
						CategoryActivity01.info_list
								.setList(CategoryActivity01.pinfolist);
						intent.putExtra("info_list", CategoryActivity01.info_list);
						startActivity(intent);
						SeeActivity01.this.overridePendingTransition(
								android.R.anim.fade_in, android.R.anim.fade_out);
						break;
					} else {
						Toast.makeText(SeeActivity01.this, R.string.no_network,
								Toast.LENGTH_SHORT).show();
					}
				default:
					break;
			}
		}
	};

	/**
	 * Parses only when info_list.list is empty, so a list that is already loaded is reused. In
	 * that case no PARSER_START is sent, and the PARSER_FINISH from onPostExecute goes straight to
	 * the category screen if pinfolist is non-empty.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			if (JudgeNetwork()) {
				Log.v(TAG, "info_list.list.size() = "
						+ CategoryActivity01.info_list.list.size());
				if (CategoryActivity01.info_list.list.size() == 0) {
					// Shows the progress widgets through the UI thread before the blocking
					// download.
					sendMessge(PARSER_START);
					xmlparser();
				}
			} else {
				sendMessge(NO_NETWORK);
			}
			return null;
		}

		// 在开始执行后台任务前被调用
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		// 在后台任务调用结束后被调用
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			sendMessge(PARSER_FINISH);
		}
	}

	// 根据xml来解析
	private void xmlparser() {
		// Downloads the index XML with a 6 s connect timeout and stores the SAX result in the
		// static CategoryActivity01.pinfolist. A non-200 reply or a parse or I/O error sends
		// PARSER_FINISH, which hides the progress widgets.
		HttpURLConnection connURL = null;
		try {
			String index_url = "http://wallpaper.example/wallpaperhznew/index1.xml";
			Log.v(TAG, "index_url = " + index_url);
			URL url = new URL(index_url);
			connURL = (HttpURLConnection) url
					.openConnection();
			connURL.setConnectTimeout(6000);
			if (connURL.getResponseCode() == HttpURLConnection.HTTP_OK) {
				System.out.println(connURL.getContentLength());
				InputStream in = connURL.getInputStream();
				MySAXParser saxParser = new MySAXParser();
				saxParser.parse(in);
				// Replaces the shared list, which the handler reads on PARSER_FINISH.
				CategoryActivity01.pinfolist = saxParser.getResult();
				Log.v(TAG, CategoryActivity01.pinfolist.size() + "");
				in.close();
			} else {
				sendMessge(PARSER_FINISH);
			}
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
			// Ends the connection and its stream on every way out.
			if (connURL != null)
				connURL.disconnect();
		}
	}
}
