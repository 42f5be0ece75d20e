/*
 * Fills the main menu views. Each position gets a button background from buttons and a label from
 * the category_types string array, and the button's click action is chosen by position. Position 0
 * opens ThumbActivity. Position 1 opens LVCategoryActivity with the PictureInfoList, unless the
 * shared no_network flag is set. Position 2 opens a market publisher search, and position 3 offers
 * a plain-text share through a chooser. getCount follows the string array, so it may hold at most
 * as many labels as buttons has drawables.
 */
package MyAdapter;

import ObviDor.Constants;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.BackgroundDepot.LVCategoryActivity;
import com.BackgroundDepot.ThumbActivity;
import com.MyInfo.PictureInfoList;

import velvivo.siquanjia.HotPursuit.R;

public class MainAdapter extends BaseAdapter {
	/**
	 * This is indexed by position alongside strings; a fifth label would run past its four entries
	 * and throw ArrayIndexOutOfBoundsException.
	 */
	private int[] buttons = { R.drawable.local_change,
							  R.drawable.online_change,
							  R.drawable.recommend_change,
							  R.drawable.share_change };
	private String[] strings = null;
	/**
	 * The constructor replaces this default instance with its argument.
	 */
	private PictureInfoList info_list = new PictureInfoList();

	private Context context;
	
	public MainAdapter(Context context, PictureInfoList info_list) {
		this.context = context;
		this.info_list = info_list;
		// The array is loaded once; its length fixes getCount.
		strings = context.getResources().getStringArray(R.array.category_types);
	}

	public int getCount() {
		return strings.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.main_element, null);
			holder.main_btn = (ImageButton) convertView.findViewById(R.id.main_btn);
			holder.main_txt = (TextView) convertView.findViewById(R.id.main_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.main_btn.setBackgroundResource(buttons[position]);
		holder.main_txt.setText(strings[position]);

		// A new listener is set on every getView call, so a recycled button always acts for its
		// current position, not the one it was first built for.
		holder.main_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switch (position) {
				case 0:
					// 本地图片
					Intent intent1 = new Intent().setClass(context, ThumbActivity.class);
					context.startActivity(intent1);
					break;
				case 1:
					// 在线图片
					if(Constants.StateJudge.no_network) {
						// The shared flag is read at click time; when it is true, only the toast
						// shows and no activity starts.
						Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
						break;
					}
					Intent intent2 = new Intent().setClass(context, LVCategoryActivity.class);
					// The list travels as an Intent extra, so PictureInfoList must be a type
					// putExtra accepts.
					intent2.putExtra("info_list", info_list);
					context.startActivity(intent2);
					break;
				case 2:
					// 在市场中搜索发布者
					String myName = "examplepublisher";
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					installIntent.setData(Uri.parse("http://market.android.com/search?q=pub:"
							+ myName));
					context.startActivity(installIntent);
					break;
				case 3:
					// 分享
					Intent intentShare = new Intent(Intent.ACTION_SEND);
					// An empty recipient array leaves the addressee for the user to enter.
					intentShare.putExtra(Intent.EXTRA_EMAIL, new String[] {  });
					intentShare.putExtra(Intent.EXTRA_TEXT, 
							context.getResources().getString(R.string.txt_mailcontent));// 分享的内容
					intentShare.putExtra(Intent.EXTRA_SUBJECT, 
							context.getResources().getString(R.string.txt_mailsubject));// 主题
					intentShare.setType("text/plain");
					// createChooser makes the user pick the receiving app, under the txt_choice
					// title.
					context.startActivity(Intent.createChooser(
									intentShare,
									context.getResources().getString(R.string.txt_choice)));
					break;
				}

			}
		});
		return convertView;
	}

	public final class ViewHolder {
		public ImageButton main_btn;
		public TextView main_txt;
	}
}
