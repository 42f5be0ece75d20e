/*
 * Adapts a folder listing to a grid of square thumbnails in reverse order, so position 0 shows the
 * last array entry. Each getView decodes its file at a sample rate chosen from the screen-size
 * flag. It then scales the bitmap to a fixed square side chosen from the same flag and sizes the
 * cell to a third of the given width.
 */
package velvivo.siquanjia.HotPursuit.ZipWay;

import ObviDor.Constants;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import velvivo.siquanjia.HotPursuit.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThumbAdapter01 extends BaseAdapter {
	private File[] files;
	private Context context;
	/**
	 * Stays 0 for an unrecognized size flag, which the decoder treats as 1.
	 */
	private int samplesize = 0;
	private int width;
	private int mwidth;
	private int mheight;
	private int number;
	private String TAG = "ThumbAdapter01";
	public ThumbAdapter01(Context _context, File[] _files, int _width){
		files = _files;
		context = _context;
		width = _width;
		// The last index, used to read files back to front; an empty array gives -1, while
		// getCount returns 0.
		number = files.length -1;
		setLayoutParams();
	}

	public int getCount(){
		return files.length;
	}

	public Object getItem(int position){
		return position;
	}

	public long getItemId(int position){
		return position;
	}
	
	public void setLayoutParams(){
		int sizeflgs = Constants.SCREEN.sizeflags;
		switch(sizeflgs){
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				mwidth = 75;
				samplesize = 10;
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				mwidth = 100;
				samplesize = 9;
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				mwidth = 150;
				samplesize = 8;
				break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				mwidth = 600;
				samplesize = 6;
				break;
			default: 
				break;
		}	
		// Cells are square, so mheight always equals mwidth.
		mheight = mwidth;
		Log.v(TAG, "setLayoutParams mwidth = " + mwidth);
	}

	public View getView(int position, View convertView, ViewGroup parent){
		// With five files, position 0 reads files[4] and position 4 reads files[0].
		File file = files[number - position];
		// A new ImageView is made on each call; convertView is not reused.
		ImageView imageView = new ImageView(context);
		try (FileInputStream fileinputstream = new FileInputStream(file)) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			// The decoder rounds this down to a power of two, so 9 and 10 both act as 8.
			opts.inSampleSize = samplesize;
			Bitmap bitmap = BitmapFactory.decodeStream(fileinputstream,null,opts);
			// A file that is no picture leaves its cell empty.
			if (bitmap == null)
				return imageView;
			setLayoutParams();
			Log.v(TAG, "file.getName() = " + position +  " "  + file.getName() + " " + mwidth + " " + mheight);
			Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, mwidth, mheight, true);
			Log.v(TAG, "mbitmap.getWidth() = " + mbitmap.getWidth());
			imageView.setImageBitmap(mbitmap);
			// The cell is a third of the passed width (480 gives 160 x 160), and CENTER_CROP fills
			// it from the mwidth-square bitmap.
			imageView.setLayoutParams(new AbsListView.LayoutParams(width/3,width/3));//布局内容使用填充
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.drawable.paper_bg);
			imageView.setPadding(2, 2, 2, 2);
			// The decoded source is recycled after scaling; mbitmap stays with the view.
			if(!bitmap.isRecycled()){
				bitmap.recycle();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.v(TAG, "error = " + e.toString());
			e.printStackTrace();
		}
		return imageView;
	}
}
