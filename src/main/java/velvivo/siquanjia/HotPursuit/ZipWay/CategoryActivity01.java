/*
 * Shows one album folder, named by the "part" extra, as a grid of JPG covers, each standing for a
 * sibling folder of the same name without its extension, and tapping a cover opens BrowseGallery01
 * on that folder. onCreate reads the path, builds the working folders under /sdcard/jjwallpapers
 * and empties temp, then onStart lists the covers through getZipPath into fFileList, which
 * startBrowse reuses to turn a grid position into a folder path. The back key opens a quit dialog.
 * A Handler and ImageLoadTask form a second path: the task checks the network, parses a remote XML
 * index into the static pinfolist, and posts codes that show progress and then open
 * LVCategoryActivity.
 */
package velvivo.siquanjia.HotPursuit.ZipWay;

import ObviDor.Constants;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BackgroundDepot.LVCategoryActivity;
import com.MyInfo.PictureInfo;
import com.MyInfo.PictureInfoList;
import com.MySAXParser.MySAXParser;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import velvivo.siquanjia.HotPursuit.Compass;
import velvivo.siquanjia.HotPursuit.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class CategoryActivity01 extends Activity {
	/**
	 * Static, so it is shared by every instance and by the handler; xmlparser replaces it with the
	 * parser's result, and its size decides whether LVCategoryActivity opens or a toast is shown.
	 */
	public static List<PictureInfo> pinfolist = new ArrayList<PictureInfo>();
	/**
	 * Wrapper sent to LVCategoryActivity as the "info_list" extra; ImageLoadTask downloads only
	 * while its list is empty, and the handler fills it after a parse, so later runs in the same
	 * process skip the download.
	 */
	public static PictureInfoList info_list = new PictureInfoList();
	/**
	 * Codes carried in Message.arg1 from the background task to the handler; they only need to
	 * differ from each other.
	 */
	public static final int NO_NETWORK = 2;
	public static final int PARSER_START = 3;
	public static final int PARSER_FINISH = 4; 
	// /*Private member variable*/

	private TextView tv_title;
	
	private Button save_btn = null;
	private Button more_btn = null;
	private AdView adView = null;

	private String TAG = "CategoryActivity01";
	
	/**
	 * Album folder from the intent, listed by getZipPath.
	 */
	private String strZipPath = "";
	/**
	 * Cover files as filled by getZipPath; onStart hands this same array to the adapter, so a grid
	 * position is also an index here for startBrowse.
	 */
	private File[] fFileList = null;
	private GridView gridview = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycategory); // 切换Acitvity 记得修改这里
		
		Intent intentMain = getIntent();
		// May be null if the extra is absent; new File then throws in getZipPath.
		strZipPath = intentMain.getStringExtra("part");	
		Log.v(TAG, " strZipPath = " + strZipPath);

		// The ad view is added to the layad container when the layout has one, and the ad request
		// is sent either way.
		adView = new AdView(CategoryActivity01.this, Constants.ADTYPE.adsize,
				"YOUR_AD_UNIT_ID");
		if (adView != null) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.layad);
			
			if (layout != null) 				
				layout.addView(adView);
			else
				Log.v(TAG, "layout is null" );
				
			adView.loadAd(new AdRequest());
		}

		tv_title = (TextView) findViewById(R.id.txt_grid_title);
		tv_title.setText(this.getResources().getString(R.string.app_name));		
		save_btn = (Button) findViewById(R.id.save_btn);
		more_btn = (Button) findViewById(R.id.more_btn);
		
		// Looked up before dismissProgress below, which uses both views and would throw on null.
		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		
		this.dismissProgress();         //Dismiss Progess bar and TextView
		
		save_btn.setOnClickListener(new SaveButtonListener());
		more_btn.setOnClickListener(new MoreButtonListener());
		
		// init fills progressbar from R.id.progress_bar, a separate view; the one the handler
		// shows and hides is progressBar.
		init();
		this.CreateFolder(); //创建相应的文件夹
		// With a single album, the gallery opens at once on the first file, if there is one.
		if(Constants.ThumbImages.bSingleAlbum)
			startBrowse(0);  //启动Gallery
		Log.v(TAG, "onCreate() called ! " );	
	}
	
    /**********************************************************************/
    /*					 private methods to process background Event					   */
    /*                                                                                       */
    /**********************************************************************/
    
   // dimiss the progressbar and TextView
   private void dismissProgress()
   {
  	 progressBar.setVisibility(View.GONE);
     txtProgress.setVisibility(View.GONE);
   }

   // show the progessbar and TextView
   private void showProgress() 
   {
  	 progressBar.setVisibility(View.VISIBLE);
  	 txtProgress.setVisibility(View.VISIBLE);
  	 // Each showProgress call starts the label again at 0%.
  	 txtProgress.setText("0%");
   }


	/**
	 * Creates the fixed small-image folder when missing, records it in dirpath and returns its
	 * entries; listFiles gives null when the folder could not be created or read.
	 */
	private File[] getPath() {
		dirpath = "/sdcard/jjwallpapers/images/sm/";
		File dir = new File(dirpath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File[] files = dir.listFiles();
		Log.v(TAG, "getZipPath dirpath = " + dirpath);
		return files;
	}

	@Override
	protected void onStart() {		
		Log.v(TAG, "onStart() called ! " );
		// Screen width from the shared Constants; the adapter derives each cell's height from it.
		int width = (int) Constants.SCREEN.width;
		// Rebuilt on every start, so covers added or removed while the activity was stopped appear
		// when it returns.
		File[] files = this.getZipPath();
		CategoryAdapter01 adapter = new CategoryAdapter01(this, files, width); 
		gridview = (GridView) findViewById(R.id.gridview);
		if(Constants.ThumbImages.bSingleAlbum)
	       	gridview.setNumColumns(1);                         //如果文件下没子文件，则只显示该文件下所有图片
	    
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				startBrowse(position);	
			}
		
		});
		super.onStart();
	}
	
	/**
	 * Opens the gallery on the folder behind the cover at iPos by cutting the extension from the
	 * full path, so /sdcard/x/Beach.jpg becomes /sdcard/x/Beach. iPos must be below
	 * fFileList.length; an empty list returns without opening anything.
	 */
	private void startBrowse(int iPos)
	{
		// From onCreate this runs before onStart has listed the files, so the list is built here
		// first.
		if(fFileList == null) this.getZipPath();
		if(fFileList.length == 0) return;
		
		String strFoldPath = fFileList[iPos].getAbsolutePath();
        int iLast = strFoldPath.lastIndexOf(".");
        if(iLast > -1)
        	strFoldPath = strFoldPath.substring(0, iLast);
        	
	    Intent intent = new Intent(this, BrowseGallery01.class);
	    // The gallery always starts at its first item, whichever cover was tapped.
	    intent.putExtra("position", 0);
	    intent.putExtra("dirpath", strFoldPath);
        startActivity(intent);
	}
	
	/**
	 * Keeps the direct children of strZipPath that are plain files ending in .jpg in any letter
	 * case, in two passes: the first counts them so the array is sized exactly, the second fills
	 * it. With a.jpg, B.JPG, c.png and a folder d, the count is 2 and fFileList holds a.jpg and
	 * B.JPG. The order is whatever listFiles returns, which File does not sort.
	 */
	private File[] getZipPath() {
		File dir = new File(strZipPath);
		// listFiles returns null when the path is missing or not a folder, which lists nothing.
		File[] files = dir.listFiles();
		if (files == null) files = new File[0];

		int iFileCount = 0;
		for (int index = 0; index < files.length; ++index) {
			File f = files[index];
			if (f.isFile()) {
				String strName = f.getName().toUpperCase();
				if (strName.endsWith(".JPG")) {
					iFileCount++;
				}
			}
		}

		Log.v(TAG, " iFileCount = " + iFileCount);
		fFileList = new File[iFileCount];
		iFileCount = 0;
		for (int index = 0; index < files.length; ++index) {
			File f = files[index]; 
			if (f.isFile()) {
				String strName = f.getName().toUpperCase();
				if (strName.endsWith(".JPG")) {
					fFileList[iFileCount++] = f;
				}
			}
		}
		return fFileList;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// thumb_list is static in Constants, so leaving this screen drops the shared thumbnails.
		Constants.ThumbImages.thumb_list.clear();
	}

	/**
	 * Quit dialog with a rating offer: the positive button kills the whole process at once, while
	 * the negative one opens this package's store page and finishes only this activity.
	 */
	public void quitSystem() {
		final String packagename = getPackageName();
		new AlertDialog.Builder(this)
				.setTitle(
						this.getResources()
								.getString(R.string.txt_cquit_title))
				.setMessage(
						this.getResources().getString(R.string.txt_crate))
				.setIcon(R.drawable.icon)
				.setPositiveButton(
						this.getResources().getString(
								R.string.btn_crate_quit),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								android.os.Process
										.killProcess(android.os.Process
												.myPid());
							}
						})
				.setNegativeButton(
						this.getResources().getString(
								R.string.btn_crate),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent localIntent = new Intent(
										"android.intent.action.VIEW",
										Uri.parse("http://market.android.com/details?id="
												+ packagename
												+ "&feature=search_result"));
								startActivity(localIntent);
								finish();
								
							}
						}).show();
	}

	/**
	 * Plain yes/no quit: yes kills the process, no only closes the dialog.
	 */
	public void quitSystemNoRate() {
		new AlertDialog.Builder(this)
				.setTitle(
						this.getResources()
								.getString(R.string.txt_cquit_title))
				.setMessage(
						this.getResources().getString(
								R.string.txt_cquit_body))
				.setIcon(R.drawable.icon)
				.setPositiveButton(
						this.getResources().getString(R.string.txt_yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								android.os.Process
										.killProcess(android.os.Process
												.myPid());
							}
						})
				.setNegativeButton(
						this.getResources().getString(R.string.txt_no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and never finishes the activity directly. The b_crate_on string
		// resource picks the dialog: "Y" or "y" gives the rating one, any other text the plain
		// one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String strRateYes = this.getResources().getString(
					R.string.b_crate_on);
			if (strRateYes.toUpperCase().equals("Y")) {
				quitSystem();
			} else {
				quitSystemNoRate();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Creates the image, change and temp folders when missing, then deletes the entries directly
	 * inside temp so each launch starts with it empty; a subfolder there goes only if it is
	 * already empty, since File.delete does not remove a folder with content.
	 */
	private void CreateFolder()
	{
		File sm = new File("/sdcard/jjwallpapers/images/sm/");
		File lg = new File("/sdcard/jjwallpapers/images/");	
		File cg = new File("/sdcard/jjwallpapers/images/change/");
	    File tp = new File("/sdcard/jjwallpapers/temp/");
	    if(!sm.exists())
	    	sm.mkdirs();
	    if(!lg.exists())
	    	lg.mkdirs();
	    if(!cg.exists())
	    	cg.mkdirs();
	    if(!tp.exists())
	    	tp.mkdirs();
	    
	    File temp = new File("/sdcard/jjwallpapers/temp/");
		File[] files = temp.listFiles();
		if(temp.exists())
    	{
    		for(int i = 0 ; i < files.length ; i ++)
    		{
    			files[i].delete();
    		}
    	}
	}

	/**
	 * Returns true only when an active network is both available and connected, and stores the
	 * opposite in the shared Constants.StateJudge.no_network flag.
	 */
	private boolean JudgeNetwork()
	{
		boolean bFlag = true;
	    ConnectivityManager cm=(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	    NetworkInfo netinfo = cm.getActiveNetworkInfo();
	    if (netinfo != null && netinfo.isAvailable()&&netinfo.isConnected())   
	    	Constants.StateJudge.no_network = false;
	    else
	    {  
	    	Constants.StateJudge.no_network = true;
	    	bFlag=false;
	    }
	    return bFlag;
	}
	private ProgressBar progressbar;
	/**
	 * Posts the code in arg1 to handler, which runs handleMessage on the thread that built the
	 * activity, so the background task changes views only this way.
	 */
	private void sendMessge(int arg)          //send message int the handler control UI
	{
		Message msg = handler.obtainMessage();
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}


	
		 /**
		  * Created as a field while the activity is constructed, so it is bound to that thread's
		  * looper and can touch the views.
		  */
		 Handler handler = new Handler()
		{
		   @Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
			    switch(msg.arg1)
				{
			      case PARSER_START:
			    	  showProgress();       //Show the progress bar and TextView
					  break;
				  case PARSER_FINISH:
					  dismissProgress();   //Dismiss the progress bar and TextView
			          // An empty result, from a failed request or an empty index, gets the same
			          // no-network toast as a missing connection.
			          if(pinfolist.size()>0)
		              {
				        Intent intent = new Intent().setClass(CategoryActivity01.this, com.BackgroundDepot.LVCategoryActivity.class);
				        // The list goes to the next screen through the serializable wrapper rather
				        // than the static field.
				        info_list.setList(pinfolist);
				            intent.putExtra("info_list", info_list);
					        CategoryActivity01.this.startActivity(intent);
		              }	  
			          else
			          {
			    	    Toast.makeText(CategoryActivity01.this , R.string.no_network, Toast.LENGTH_SHORT).show();
			    
			          }
					  break;
				  case NO_NETWORK:
					  Toast.makeText(CategoryActivity01.this , R.string.no_network, Toast.LENGTH_SHORT).show();
					  break;    
				}
            }
		};
	
		public class ImageLoadTask extends AsyncTask<Void, Void, Void>
		{
			@Override
			protected Void doInBackground(Void... params) {
				if(JudgeNetwork())           //if this network is okey
				    {
					  Log.v(TAG, "info_list.list.size() = " + info_list.list.size());
					  // The download runs only while the wrapper's list is empty; PARSER_START is
					  // posted first so the progress bar shows before the request.
					  if(info_list.list.size() == 0)
					  {
					       sendMessge(PARSER_START);		      
					       xmlparser();
					  }
				    }
				   else
					  sendMessge(CategoryActivity01.NO_NETWORK);
			    
				
				return null;
			}
			
			@Override
			protected void onProgressUpdate(Void... values) {
				super.onProgressUpdate(values);
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Posted even when no parse ran, so the handler hides the progress bar and acts on
				// whatever pinfolist already holds.
				sendMessge(PARSER_FINISH);
			}
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		}
		
		/**
		 * Fetches the fixed index URL with a six-second connect limit and, on HTTP 200, replaces
		 * pinfolist with what MySAXParser builds from the body. On other status codes and on
		 * parser or I/O errors it posts PARSER_FINISH and leaves pinfolist as it was.
		 */
		private void xmlparser()   //To parser the online xml file 
		{
			HttpURLConnection conn = null;
			try 
			{     
				String index_url = "http://wallpaper-server.example/wallpaperhznew/index1.xml";
		        Log.v(TAG, "index_url = " + index_url);   
	            URL imageUrl = new URL(index_url);
	            conn = (HttpURLConnection)imageUrl.openConnection();
	            conn.setConnectTimeout(6000);  //连接网络超时

	            if(conn.getResponseCode()==HttpURLConnection.HTTP_OK)
	            {
		            System.out.println(conn.getContentLength());
					InputStream input = conn.getInputStream();//到一个输入流			
					MySAXParser saxParser = new MySAXParser();
					saxParser.parse(input);//解析输入流，并且把解析得到的结果保 存在saxParser
					pinfolist = saxParser.getResult();
					
					Log.v(TAG, "" + pinfolist.size() );
					
					input.close();    
	            }
	            else
	            	sendMessge(PARSER_FINISH);  //Network is okey but can't connect with server   
			 
			} 
			catch (ParserConfigurationException e) 
			{
				e.printStackTrace();
				sendMessge(PARSER_FINISH);
			} 
			catch (SAXException e)
			{
				e.printStackTrace();
				sendMessge(PARSER_FINISH);
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				sendMessge(PARSER_FINISH);
			}
			finally
			{
				// Ends the connection and its stream on every way out.
				if (conn != null)
					conn.disconnect();
			}
		}

	
		
	/**
	 * Opens the Compass screen.
	 */
	private class SaveButtonListener implements View.OnClickListener {

		public void onClick(View v) {
			Intent intent =  new Intent().setClass(
					CategoryActivity01.this, Compass.class);
            startActivity(intent);
		}
	}
	
	private void init()
	{
	    progressbar = (ProgressBar) findViewById(R.id.progress_bar);
	}
	
	
	/**
	 * Opens a store search for the publisher through whatever app handles VIEW on that link.
	 */
	private class MoreButtonListener implements View.OnClickListener {
		public void onClick(View view) {
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setData(Uri.parse("http://market.android.com/search?q=pub:"
					+ "Sample_Publisher"));
			startActivity(intent);

		}
		
		
	}
	
 
	/**
	 * False until the first onResume, so the grid is only touched on later resumes, by which time
	 * onStart has set gridview.
	 */
	private boolean bResume = false;
	@Override
	protected void onResume() {
		if(!bResume)
			bResume = true;
		else
		{
			// In single-album mode the grid is made visible again on each later resume.
			if(Constants.ThumbImages.bSingleAlbum)
	        	gridview.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}
	
	/**
	 * dirpath is set only by getPath.
	 */
	private TextView txtProgress;
	private ProgressBar progressBar;
	private String dirpath;

}
