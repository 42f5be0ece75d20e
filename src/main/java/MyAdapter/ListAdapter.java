/*
 * Binds category entries to list rows. getView reuses a recycled row or inflates a new one, and
 * keeps its child views in a ViewHolder stored as the row's tag. It then fills the name and count
 * text from the PictureInfo at that position. The row count comes from the public count field, not
 * from the list, so the list must hold at least count entries for list.get to succeed.
 */
package MyAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.WelneVia.GetUrlPicture;
import com.MyInfo.PictureInfo;

import velvivo.siquanjia.HotPursuit.R;

import java.util.List;

public class ListAdapter extends BaseAdapter {
	
	/**
	 * This is the number of rows getCount reports (3 * 2 = 6). It is public and independent of the
	 * list's size.
	 */
	public int count = 3 * 2;

	private List<PictureInfo> list;

	private GetUrlPicture gup = new GetUrlPicture();

	private Context context;

	public ListAdapter(Context context, List<PictureInfo> coll) {
		this.context = context;
		this.list = coll;
	}

	public int getCount() {
		return count;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row exists; reused rows get their holder back from
		// the tag and skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_category_item, null);
			holder.list_iv_item = (ImageView) convertView.findViewById(R.id.list_iv_item);
			holder.list_name_item = (TextView) convertView.findViewById(R.id.list_name_item);
			holder.list_count_item = (TextView) convertView.findViewById(R.id.list_count_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.list_name_item.setText(getCategoryName(position));
		// The count is a String, so setText shows it as text instead of treating it as a resource
		// id.
		holder.list_count_item.setText(getCategoryCount(position));
		return convertView;
	}

	private String getCategoryName(int iIndex) {
		PictureInfo pictureinfo = list.get(iIndex);
		return pictureinfo.getName();
	}
	private String getCategoryCount(int iIndex) {
		PictureInfo pictureinfo = list.get(iIndex);
		return pictureinfo.getCount();
	}
	private String getCategoryURL(int iIndex) {
		PictureInfo pictureinfo = list.get(iIndex);
		return pictureinfo.getUrl();
	}

	public final class ViewHolder {
		public ImageView list_iv_item;
		public TextView list_name_item;
		public TextView list_count_item;
	}
}
