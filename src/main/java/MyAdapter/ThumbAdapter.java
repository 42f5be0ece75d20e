/*
 * Shows image files as square thumbnails in reverse array order, so position 0 maps to the last
 * entry. Each getView call builds a new ImageView and decodes the whole file, without using
 * convertView.
 */
package MyAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import velvivo.siquanjia.HotPursuit.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ThumbAdapter extends BaseAdapter {
	
	private File[] files;
	private Context context;
	private int width;
	private int height;
	/**
	 * Last index for the reversed order; position 0 reads the last file.
	 */
	private int number;
	
	public ThumbAdapter(Context context, File[] itemlist, int screenwidth, int screenheight) {
		this.files = itemlist;
		this.context = context;
		this.width = screenwidth;
		this.height = screenheight;
		// With an empty array, number is -1 and getCount is 0, so no position is valid.
		this.number = itemlist.length - 1;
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

	public View getView(int position, View convertView, ViewGroup parent) {
		// thumbnails are shown in reverse order
		File file = files[number - position];
		ImageView imageview = new ImageView(context);
		try (FileInputStream fis = new FileInputStream(file)) {
		    Bitmap bitmap = BitmapFactory.decodeStream(fis);
		    imageview.setImageBitmap(bitmap);
		    // Each cell is a square one third of the width wide; for example, 720 gives 240 by
		    // 240.
		    imageview.setLayoutParams(new AbsListView.LayoutParams(width / 3, width / 3));
		    imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
		    imageview.setBackgroundResource(R.drawable.paper_bg);
		    imageview.setPadding(2, 2, 2, 2);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imageview;
	}
}
