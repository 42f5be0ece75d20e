package velvivo.siquanjia.HotPursuit.Gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The gallery of BrowseGallery01, inflated from the mybrower layout.
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

	public MyGallery(Context context) {
		super(context);
	}

	/**
	 * Layout inflation calls this two-argument constructor, so removing it breaks inflating the
	 * gallery from XML.
	 */
	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
