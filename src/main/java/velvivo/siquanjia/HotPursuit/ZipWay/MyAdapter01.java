/*
 * Feeds a Gallery with picture files in reverse order, each turned into a view showing the picture
 * with a faded mirror image beneath it. getView decodes the file with a sample size from the
 * screen-size class, scales it to 320 by 200, draws it and a flipped copy of its bottom third into
 * a taller bitmap, and fades the copy with a gradient mask. The item is laid out at the width and
 * height set by setLayoutParams.
 */
package velvivo.siquanjia.HotPursuit.ZipWay;

import ObviDor.Constants;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MyAdapter01 extends BaseAdapter {
	int mGalleryItemBackground;
	private Context mContext;
	private File[] files;
	private int mwidth,mheight;
	private int samplesize;
	private String TAG = "MyAdapter01";
	private int number;
	
	/**
	 * files must not be null, since its length is read here; number is its last index.
	 */
	public MyAdapter01(Context c, File[] files) {
		mContext = c;
		this.files = files;
		number = files.length - 1;
	}

	private Resources getResources() {
		return null;
	}

	public int getCount() {
		return files.length;
	}

	public Object getItem(int position) {
		Log.v(TAG, "getItem  position = " + position);
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Halves the scale for each step away from the centre: offset 0 gives 1 and offset -2 gives
	 * 0.25; focused plays no part.
	 */
	public float getScale(boolean focused, int offset) {
		/*
		 * Formula: 1 / (2 ^ |offset|)
		 */                                                           
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}
	
	/**
	 * Width per screen-size class with height at 800:960, so SMALL gives 300 by 360 and LARGE or
	 * XLARGE 620 by 744; a samplesize of 2 makes the decoder keep every second pixel in each
	 * direction. Other classes leave all three values as they were, 0 before the first match.
	 */
	public void setLayoutParams()
	{
		switch(Constants.SCREEN.sizeflags)
		{
		   case Configuration.SCREENLAYOUT_SIZE_SMALL:		
			   mwidth = 300;
		       samplesize = 2;
		       break;
		       
		   case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			   mwidth = 460;
		       samplesize = 2;
		       break;
		       
		   case Configuration.SCREENLAYOUT_SIZE_LARGE:
			   mwidth = 620;
		       samplesize = 1;
		       break;
		  
		   case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			   mwidth = 620;
		       samplesize = 1;
		       break;
		   
		}
		
		mheight = mwidth * 960 / 800;
	}
	

	public View getView(int position, View convertView, ViewGroup parent) {
		// Recomputed for every item so the sizes follow Constants at the moment of drawing.
		this.setLayoutParams();
		// Positions run backwards through the array: with 5 files, position 0 shows files[4] and
		// position 4 shows files[0].
		File file = files[number - position ];
		Bitmap originalImage = null;
		Bitmap mbitmap = null;
		try (FileInputStream fileinputstream = new FileInputStream(file)) {
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inJustDecodeBounds = false;
			// The sampled decode holds fewer pixels in memory before the fixed 320 by 200 scale
			// below.
			option.inSampleSize = samplesize;
			mbitmap = BitmapFactory.decodeStream(fileinputstream, null,option);
			if (mbitmap != null)
				originalImage = Bitmap.createScaledBitmap(mbitmap, 320, 200, false);		
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		// A file that is missing or no picture shows as an empty item.
		if (originalImage == null)
			return new ImageView(mContext);
		int width = originalImage.getWidth();
		// With the 320 by 200 image, the flipped copy takes rows 133 to 198 (height*2/3 = 133,
		// height/3 = 66 rows), the output is 200 + 66 = 266 rows tall, and the copy is drawn from
		// row 204, leaving rows 200 to 203 transparent while its last four rows fall past the
		// bottom.
		int height = originalImage.getHeight();
		
		/**
		 * 初始化矩阵
		 */
        Matrix matrix = new Matrix();
        
        /**
         * 指定矩阵(x,y)缩放比例
         */
        matrix.preScale(1, -1);  
        
        /**
         * 根据矩阵中的x,y缩放比例获取该图片的倒影图片
         */
        Bitmap reflectionImage = Bitmap.createBitmap(originalImage,
                                                                                            0,
                                                                                            height * 2 / 3,
                                                                                            width,
                                                                                            height / 3, 
                                                                                            matrix,
                                                                                            false);    
        
        /**
         * 创建图虚图片,宽度与原图片相同,高度是原来的4/3,图像质量是ARGB_8888
         */
        Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height + height / 3,Bitmap.Config.ARGB_8888);
        
        /**
         * 初始化画布
         */
        Canvas canvas = new Canvas(bitmapWithReflection);

        /**
         * 画原始图像
         */
        canvas.drawBitmap(originalImage, 0, 0, null);
        
        /**
         * 初始化画笔对象
         */
        Paint deafaultPaint = new Paint();
        deafaultPaint.setAntiAlias(false);
        
        /**
         * 画倒影图像
         */
        canvas.drawBitmap(reflectionImage, 0, height + 4, null);

        //初始化画笔对象
        Paint paint = new Paint();
        paint.setAntiAlias(false);
        //创建线性渐变Shader
        LinearGradient shader = new LinearGradient(
                                                  0, 
                                                  originalImage.getHeight(), 
                                                  0,
                                                  bitmapWithReflection.getHeight() + 4,
                                                  0x70ffffff,
                                                  0x00ffffff, 
                                                  Shader.TileMode.MIRROR);
        // The gradient runs from row 200 down to row 270, from alpha 0x70 to 0.
        paint.setShader(shader);
        // DST_IN keeps what is already drawn and scales its alpha by the gradient's, so the
        // reflection fades from about 44 percent opacity to nothing, and the picture above row 200
        // is untouched because the rectangle starts at height.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
      /**
       * 把渐变层覆盖在倒影图像上
       */
        canvas.drawRect(
                0, 
                height, 
                width,
                bitmapWithReflection.getHeight() + 4, 
                paint);
         
        //要显示图片 利用ImageView
        ImageView imageView = new ImageView(mContext);
        imageView.setImageBitmap(bitmapWithReflection);
        // The item is laid out at mwidth by mheight, larger than the 320 by 266 bitmap; the
        // ImageView's default FIT_CENTER scaling fits the bitmap inside while keeping its ratio.
        imageView.setLayoutParams(new Gallery.LayoutParams(mwidth, mheight));
        
        System.out.println("" + mwidth + "  " + mheight);
        
        // Both sources have already been drawn into bitmapWithReflection, so freeing them does not
        // change what the ImageView shows.
        if(originalImage != null && !originalImage.isRecycled())
        {
           originalImage.recycle();
           originalImage = null;
        }
        
        if(reflectionImage != null && !reflectionImage.isRecycled())
        {
        	reflectionImage.recycle();
        	reflectionImage = null;
        }
               
		return imageView;
	}


}
