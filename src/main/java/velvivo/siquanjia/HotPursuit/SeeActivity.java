/*
 * Shows one drawable resource, chosen by the "imageid" intent extra, at its own pixel size in an
 * ImageView that the user can drag, and offers to make it the wallpaper. onCreate reads the id,
 * init sizes the two buttons and wires them, and setImageLayout decodes the picture into the
 * bitmap field, which onBackPressed later recycles. Finger moves reach picMove through
 * onTouchEvent; picMove keeps the last position and time in fields between events and turns each
 * short step into a scrollBy call on the view. The wallpaper button asks for confirmation first,
 * and only then does initialize decode and scale a separate copy of the image.
 */
package velvivo.siquanjia.HotPursuit;

import ObviDor.Constants;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/*******************************************************************************************
 *  显示大图的Activity
 * ---------------------------------------------------------------------------------------*/
public class SeeActivity extends Activity
{
	private float iLastX; 		//最后点击的X轴坐标	
	private float iLastY; 		//最后点击的Y轴坐标
	/**
	 * Stays null until the first move; picMove treats null, like a gap over 200 ms, as the start
	 * of a new drag rather than a step to scroll.
	 */
	private Long lLastTime=null;			//最后一次onTouch的时间
	private ImageView imageview;	//显示大图的ImageView控件
	private int imageid;			//大图的ID
	private Bitmap bitmap;			//大图的Bitmap对象
	private Button set_btn;			//设为壁纸的按钮
	private Button more_btn;		//更多的按钮
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mymain01); 
        // A missing extra gives 0, which setImageLayout passes straight to decodeResource.
        this.imageid = getIntent().getIntExtra("imageid",0);
        init();
    }   
    
    /***********************************************************************************
     * 数据初始化
     * ---------------------------------------------------------------------------------*/
    private void init()
    {
    	//按钮的布局设置
    	int btnwidth = (int)Constants.SCREEN.width;
    	set_btn = (Button)findViewById(R.id.set_btn01);
    	more_btn = (Button)findViewById(R.id.more_btn01);
    	// Each button gets half of Constants.SCREEN.width, e.g. 480 gives 240 each, so the pair
    	// together takes the full width value.
    	set_btn.setWidth(btnwidth/2);
    	more_btn.setWidth(btnwidth/2);
    	//按钮的监听器
    	set_btn.setOnClickListener(new SetButtonListener());
    	more_btn.setOnClickListener(new MoreButtonListener());
    	//初始化ImageView和图片
    	imageview = (ImageView)findViewById(R.id.see_image);
    	setImageLayout();
    }
    
    /******************************************************************************
     * 获得图片,并设置布局。
     ******************************************************************************/
    private void setImageLayout(){
 		// Kept in the field rather than a local so onBackPressed can recycle it; the layout params
 		// below use the bitmap's own pixel size, not the screen's.
 		this.bitmap = BitmapFactory.decodeResource(getResources(), this.imageid);
 		//初始化图片布局,图片的宽高均设为自身宽高
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
 		(bitmap.getWidth(), bitmap.getHeight() );
        //设置imageView.并把图片添加进imageView中
        imageview.setLayoutParams(params);
        imageview.setImageBitmap(this.bitmap);
 	}
    
    /**********************************************************************************************
     * 按下 退出 按键时,释放图片的资源。并执行原有的按键功能
     **********************************************************************************************/
    @Override
	public void onBackPressed()
    {
    	// Frees the pixel memory before leaving; the isRecycled check avoids recycling a bitmap a
    	// second time.
    	if(bitmap!=null && false==bitmap.isRecycled()){
    		//bitmap.isRecycled()为false,才执行bitmap.recycle();
    		bitmap.recycle();
    	}
    	super.onBackPressed();
	}
    
    
    /*****************************************************************************************
	 * 触摸屏事件监听
     * @param event 手指触摸的事件对象
     * @return 是否响应此事件
     *****************************************************************************************/
	@Override
	public boolean onTouchEvent(MotionEvent event){
		float iX = event.getX();
		float iY = event.getY();

		try {
			// Only ACTION_MOVE is acted on, so a drag begins through picMove's time check rather
			// than on ACTION_DOWN.
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				picMove(iX,iY);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		// Returns true for every event, so all touches count as consumed, even those ignored
		// above.
		return true;
	}
	
	/*****************************************************************************************
     * 图片移动
     * @param iX 触摸屏的坐标,X轴
     * @param iY 触摸屏的坐标,Y轴
     *****************************************************************************************/
    private void picMove(float iX,float iY){
    	// maxMove caps one step at 50 pixels per axis; rateMove 1 maps finger pixels to scroll
    	// pixels one to one.
    	int maxMove=50;		    //单次最大滚动距离	
    	float rateMove=1;		//移动比例系数
    	//获得时间
    	Calendar cal = Calendar.getInstance();		
    	Date mydate = cal.getTime();
    	Long lTime = mydate.getTime();
    	// After a pause over 200 ms only the position and time are recorded, so a new drag does
    	// not jump by the distance from where the last drag ended.
    	if(lLastTime==null || lTime - lLastTime > 200){
    		//间隔时间大于200ms
    		lLastTime=lTime;
    		
    		iLastX=iX;
    		iLastY=iY;
    		return;
    	}
    	// Negated because scrollBy shifts the view's window over its content: a finger moving from
    	// x 100 to 110 gives -10, and the picture appears to follow the finger to the right.
    	float fdX=-(iX-iLastX);
    	float fdY=-(iY-iLastY);
    	
    	// Updated before the limit check, so a rejected jump still becomes the new reference
    	// point.
    	iLastX=iX;
    	iLastY=iY;
    	lLastTime=lTime;
    	
    	// The cast truncates toward zero, e.g. 3.7 becomes 3 and -3.7 becomes -3.
    	int idX=(int)(rateMove*fdX);
    	int idY=(int)(rateMove*fdY);
    	
    	// One axis over the limit drops the whole step, e.g. dX 60 with dY 5 scrolls nothing.
    	if(idX>maxMove || idX<-maxMove || idY>maxMove || idY<-maxMove){
    		//当移动距离超过最大滚动距离
    		return;
    	}
    	
    	imageview.scrollBy(idX, idY);
    }
    
    /*******************************************************************************************
	 * 调用setWallpaper,执行具体的壁纸设置动作.
     * 壁纸的尺寸设置:横向尺寸取手机屏幕横向分辨率2倍,纵向尺寸取手机屏幕纵向分辨率.
	 *******************************************************************************************/
	private void initialize()
	{
		//横向尺寸取手机屏幕横向分辨率2倍,纵向尺寸取手机屏幕纵向分辨率
		int width=(int)(Constants.SCREEN.width*Constants.SCREEN.density*2);
		// Width is doubled and height rounded by adding 0.5 before truncation, e.g. 320×480 at
		// density 1.5 gives 960 * 720.
		int height=(int)(Constants.SCREEN.height*Constants.SCREEN.density + 0.5);
		
		// A bitmap of its own, not the one in the resource cache, so recycling it below leaves the
		// drawable usable for the next time.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageid);
		// Scaled to exactly width by height whatever the picture's aspect ratio; true turns on
		// filtering.
		Bitmap mbitmap = Bitmap.createScaledBitmap(bmp, width, height, true);
			
		// The text ends with a newline and the size, e.g. 960 * 720.
		String string = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n"+width+" * "+height;
		try {
				setWallpaper(mbitmap);
				// Shown only once the wallpaper is set.
				Toast.makeText(this, string,Toast.LENGTH_LONG).show();
			} catch (IOException e) {
			e.printStackTrace();
		}
		finally
		{	//销毁bmp和mbitmap这两个对象,释放内存
			// The finally block recycles both bitmaps whether setWallpaper succeeded or threw; the
			// isRecycled checks also cover createScaledBitmap handing back the same object when no
			// resize is needed.
			if(bmp!=null && false==bmp.isRecycled())
				bmp.recycle();
			if(mbitmap!=null && false==mbitmap.isRecycled())
				mbitmap.recycle();
		}
	}
    
	/*********************************************************************************
	 * 以下是设置壁纸按钮的监听器的实现类
	 ********************************************************************************/
    private class SetButtonListener implements View.OnClickListener
    {
		public void onClick(View v) 
		{
			// The positive choice runs initialize on the UI thread; the negative one does nothing
			// more than let the dialog close.
			new AlertDialog.Builder(SeeActivity.this)
			.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
			.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() 
			{
                public void onClick(DialogInterface dialog, int whichButton) 
                {
                	initialize();                
                }
            })
            .setNegativeButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() 
            {
                public void onClick(DialogInterface dialog, int whichButton) 
                {
                	;
                }
            })
            .show();

		}
    	
    }
    /**********************************************************************************
     * 以下是更多按钮的监听器的实现类
     *********************************************************************************/
    private class MoreButtonListener implements View.OnClickListener
    {
		public void onClick(View v) 
		{
			// Shows only a short toast and starts nothing.
			Toast.makeText(SeeActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", Toast.LENGTH_SHORT).show();
		}
    	
    }

}
