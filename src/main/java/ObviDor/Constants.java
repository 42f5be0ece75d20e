/*
 * Gathers app-wide constants and mutable static state in nested classes of one interface. These
 * cover server URLs and storage paths, state flags, thumbnail settings, bitmap caches and download
 * progress, category names, ad unit ids, ad size and screen metrics. Nested classes of an
 * interface are implicitly public and static, so each static field is one value shared by every
 * class that reads it. For example, GetUrlPicture writes Image.load_process and MainAdapter reads
 * StateJudge.no_network.
 */
package ObviDor;

import android.graphics.Bitmap;

import com.google.ads.AdSize;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface Constants {
	/**
	 * Interface fields are implicitly public, static and final whether or not the modifiers are
	 * written.
	 */
	static final String URL = "http://www.wallpapers.example/wallpaperhznew/";
	static final String URLINDEX = "http://www.wallpapers.example/wallpaperhznew/index1.xml";
	static final String SavePath = "/sdcard/jjwallpapers/";
	/**
	 * The paths build on each other: Large_Dir is SavePath plus images/, and SM_Dir and Change_Dir
	 * nest under Large_Dir.
	 */
	static final String Large_Dir = SavePath + "images/";
	static final String SM_Dir = Large_Dir + "sm/";
	static final String Temp_Dir = SavePath + "temp/";
	static final String Change_Dir = Large_Dir + "change/";
	static final int sm_width = 320;
	static final int sm_height = 240;

	class StateJudge {
		public static boolean bSingleAlbum = true;
		public static boolean isloading = false;
		public static boolean isover = false;
		/**
		 * MainAdapter checks this before opening online pictures.
		 */
		public static boolean no_network = false;
	}

	class ThumbImages {
		public static final String ThumbSavePath = "/sdcard/jjwallpapers" + File.separator;
		public static String thumbpath = "com.jjwallpaper.xxx/thumb";
		public static String zippath = "com.jjwallpaper.xxx/zip";
		public static String judgepath = "com.jjwallpaper.xxx/judge";
		/**
		 * Thumbnail count of the local folder.
		 */
		public static final int number = 60;
		public static final int zipnumber = 3;
		public static List<Integer> thumb_list = new ArrayList<Integer>();
		public static boolean bSingleAlbum = true;
	}

	// class定义所有的图片的集合
	class Image {
		public static List<Bitmap> bmplist = new ArrayList<Bitmap>();
		public static Map<String, Bitmap> bmpHashlist = new HashMap<String, Bitmap>();
		public static int count = 0;

		/**
		 * GetUrlPicture.getBytes puts this in Message.arg1 to mark a progress update.
		 */
		public static int SHOW_PROCESS = 12345;
		/**
		 * GetUrlPicture.getBytes writes a percentage from 0 to 100 here; it stays 0 when the
		 * content length is unknown.
		 */
		public static double load_process;
		/**
		 * DownLoadUrl adds each written chunk's byte count here, and does not reset it itself.
		 */
		public static int load_progress = 0;
		/**
		 * This is the chunk size, 4096 bytes, used by DownLoadUrl, AsyncGetBmp and saveurlbmp.
		 */
		public static int ByteSize = 4 * 1024;
	}

	// 类别
	class Category {
		public static final String scenery = "scenery";
		public static final String character = "character";
		public static final String othe = "other";

		/**
		 * This matches the three name constants above.
		 */
		public static int count = 3;

		public static Bitmap bitmaps[];
	}

	class MyAddView {
		public static final String MY_AD_CATEGORY_MIDDLE_ID = "YOUR_AD_UNIT_ID_2";
		public static final String My_AD_DOWNLOADTHUMB_ID = "YOUR_AD_UNIT_ID_1";
		public static final String MY_AD_CATEGORY_LIST_ID = "YOUR_AD_UNIT_ID_1";
		public static final String MY_AD_DOWNLOADMIDDLE_ID = "YOUR_AD_UNIT_ID_2";
	}

	class ADTYPE {
		public static AdSize adsize = null;
	}
	
	class SCREEN {
		public static int sizeflags = 0;
		public static int size = 0;
		public static double width = 0;
		public static double height = 0;
		public static double density = 0.0;
	}

}
