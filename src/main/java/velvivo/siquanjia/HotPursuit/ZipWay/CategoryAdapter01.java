/*
 * Feeds the category grid one cell per cover JPG, showing the picture scaled to a size picked from
 * the screen-size class and a label taken from the folder that shares the cover's name. getView
 * reuses a cell's cached ViewHolder when the grid recycles a view, then decodes and labels the
 * file at that position.
 */
package velvivo.siquanjia.HotPursuit.ZipWay;

import ObviDor.Constants;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import velvivo.siquanjia.HotPursuit.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CategoryAdapter01 extends BaseAdapter {
	private Context context;
	private File[] files;
	private int mwidth,mheight;
	private int samplesize = 0;
	private String TAG = "CategoryAdapter01";
	private int width,height;
	private int number;

	/**
	 * files must not be null, since its length is read here and by getCount; height keeps a
	 * 240:320 ratio, so a width of 480 gives 640.
	 */
	public CategoryAdapter01(Context context, File[] files, int width) {
		this.files = files;
		this.context = context;
		this.width = width;
		this.height = width * 320 / 240;
		number = files.length - 1;
	}

	public int getCount() {
		return files.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Picks the thumbnail width from the screen-size class in Constants and derives the height at
	 * 240:320, so NORMAL gives 150 by 200 and XLARGE 400 by 533 after integer division. Any other
	 * class leaves both as they were, 0 before the first match.
	 */
	public void setLayoutParams()
	{
		switch(Constants.SCREEN.sizeflags)
		{
		   case Configuration.SCREENLAYOUT_SIZE_SMALL:		
			
			   mwidth = 120;
		       samplesize = 10;
		       break;
		       
		   case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			   mwidth = 150;
		       samplesize = 9;
		       break;
		       
		   case Configuration.SCREENLAYOUT_SIZE_LARGE:
			   mwidth = 240; 
		       samplesize = 8;
		       break;
		  
		   case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			   mwidth = 400;
		       samplesize = 6;
		       break;
		   
		}
		
		mheight = mwidth * 320 / 240;

	}


	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new cell is inflated once and its child views cached in the tag; a recycled cell
		// reuses them, so findViewById runs only on creation.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mycategory_element, null);
			holder.iv_img_cat = (ImageView) convertView.findViewById(R.id.iv_img_cat);
			holder.tv_txt_cat = (TextView) convertView.findViewById(R.id.tv_txt_cat);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Bitmap bitmap = getElement(position);
		// A null bitmap clears the image, so a recycled cell does not keep the previous picture.
		holder.iv_img_cat.setImageBitmap(bitmap);
		if(Constants.ThumbImages.bSingleAlbum)
			holder.iv_img_cat.setBackgroundColor(Color.BLACK); //如果只有单个album则给图片一个黑色的背景
		holder.tv_txt_cat.setText(getCategoryInfo(position));
		
		Log.v(TAG, "getView position = " + position + "  getCategoryInfo(position) = " + getCategoryInfo(position));
		
		return convertView;
	}
	
    /**
     * Label for a cell: the position as text by default, or, when the cover's path minus its
     * extension is a folder, that folder's name with underscores turned to spaces plus its entry
     * count. /x/Sea_Views.jpg beside a folder /x/Sea_Views with 12 entries gives "Sea Views (12)";
     * the count includes every entry, not only pictures.
     */
    private String getCategoryInfo(int iIndex)
    {
 		String strCateInfo = "" + iIndex;
 		File file = this.files[iIndex];
 		String strFilePath = file.getAbsolutePath();
 		int iLast = strFilePath.lastIndexOf(".");
 		if(iLast != -1)
 		{
 			strFilePath = strFilePath.substring(0, iLast);
 			File fFolder = new File(strFilePath);
 			if(fFolder.isDirectory())
 			{
 				File[] fList = fFolder.listFiles();
 				strCateInfo = fFolder.getName().replaceAll("_"," ") + " (" + fList.length + ")";
 			}
 		} 
 		return strCateInfo;
    }
    
	/**
	 * Calls setLayoutParams first so the size follows the current screen-size class, then scales
	 * the whole decoded picture to exactly mwidth by mheight, ignoring its own aspect ratio; the
	 * stream is closed by the try block.
	 */
	private Bitmap getElement(int iIndex)
	{
		setLayoutParams();
		File file = files[iIndex];
		Bitmap bitmap = null;
		try (FileInputStream fileinputstream = new FileInputStream(file)) {
			// The full-size decode happens on the UI thread for every getView call. decodeStream
			// returns null for unreadable files, whose cell shows no picture.
			Bitmap mbitmap = BitmapFactory.decodeStream(fileinputstream, null,
					null);
			if (mbitmap == null)
				return null;
			bitmap = Bitmap.createScaledBitmap(mbitmap, mwidth, mheight, false);

			System.out.println("aaa" + bitmap.getHeight());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return bitmap;
		
	}
	
	   public final class ViewHolder
	   {  
	    public ImageView iv_img_cat;
	    public TextView tv_txt_cat;
	   }
}
