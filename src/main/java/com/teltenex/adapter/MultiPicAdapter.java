/*
 * Grid adapter that draws a fixed photo tile at position 0 and one image per map entry after it,
 * showing a mark on entries flagged as selected. setData swaps in the caller's map by reference
 * without notifying the grid, so the caller decides when to redraw. Cells are recycled through a
 * ViewHolder kept in the view's tag, and every bind resets both image views so a reused cell never
 * keeps another position's content.
 */
package com.teltenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.teltenex.main.MultiPicSelectActivity;
import com.teltenex.main.MultiPicSelectActivity.ImagePathEntry;
import com.teltenex.main.R;
import com.teltenex.util.ImageDownLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.Map;

public class MultiPicAdapter extends BaseAdapter {
	/**
	 * Keys are list positions from 1. Position 0 is drawn as a fixed photo tile without reading
	 * the map, so getCount is the map size plus one.
	 */
	private Map<Integer, ImagePathEntry> allImagePath = new HashMap<Integer, MultiPicSelectActivity.ImagePathEntry>();
	private Context context;
	private DisplayImageOptions options;

	public MultiPicAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setData(Map<Integer, ImagePathEntry> allImagePath) {
		this.allImagePath = allImagePath;
	}

	@Override
	public int getCount() {
		return allImagePath.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return allImagePath.get(position);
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

		// Row k reads map key k; with 3 entries getCount is 4 and rows 1 to 3 read keys 1 to 3,
		// and a missing key ends in a NullPointerException.
		if (position != 0) {

			ImagePathEntry imgPathEntry = allImagePath.get(position);
			String path = imgPathEntry.getImgPath();
			String uri = "file://" + path;
			ImageDownLoaderUtil.displayBitmap(uri, holder.iv);
			if (imgPathEntry.isSelected()) {
				holder.iv_seleted.setVisibility(View.VISIBLE);
			} else {
				holder.iv_seleted.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.iv.setImageResource(R.drawable.iv_selectpic_photo);
			holder.iv_seleted.setVisibility(View.GONE);
		}

		return convertView;
	}

	public static class ViewHolder {
		public ImageView iv;
		public ImageView iv_seleted;
	}
}
