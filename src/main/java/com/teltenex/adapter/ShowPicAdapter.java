/*
 * Grid adapter that shows one image per map entry, row k reading key k, with a mark on entries
 * flagged as selected. Constructing it clears the shared image loader cache, and since the map
 * starts null, setData must come before the grid asks for a count. Unlike MultiPicAdapter there is
 * no fixed first tile, so keys must run from 0 to size minus one.
 */
package com.teltenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.teltenex.main.R;
import com.teltenex.main.ShowPicsActivity.ShowPicEntry;
import com.teltenex.util.ImageDownLoaderUtil;

import java.util.Map;

public class ShowPicAdapter extends BaseAdapter {
	private Context context = null;
	private Map<Integer, ShowPicEntry> mAllPath;

	public ShowPicAdapter(Context context) {
		this.context = context;
		ImageDownLoaderUtil.clearCache();
	}

	@Override
	public int getCount() {
		return mAllPath.size();
	}

	@Override
	public Object getItem(int position) {
		return mAllPath.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.grid_item_multipicselect, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.iv_seleted = (ImageView) convertView
					.findViewById(R.id.iv_seleted);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ShowPicEntry imgPathEntry = mAllPath.get(position);
		String path = imgPathEntry.getImagePath();
		String uri = path.startsWith("http") ? path : "file://" + path;
		ImageDownLoaderUtil.displayBitmap(uri, holder.iv);
		if (imgPathEntry.isSelected()) {
			holder.iv_seleted.setVisibility(View.VISIBLE);
		} else {
			holder.iv_seleted.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	public void setData(Map<Integer, ShowPicEntry> mAllPath) {
		this.mAllPath = mAllPath;
	}

	public static class ViewHolder {
		public ImageView iv;
		public ImageView iv_seleted;
	}
}
