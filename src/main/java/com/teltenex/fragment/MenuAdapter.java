/*
 * Supplies the side menu rows: each row shows a string resource and an icon taken from two
 * parallel arrays at the same index, and the static constants name those indexes for click
 * handling.
 */
package com.teltenex.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltenex.main.R;

public class MenuAdapter extends BaseAdapter {
	/**
	 * These values must match the order of menuStr and menuIvres, because click code switches on
	 * the row position.
	 */
	public static final int  Home = 0,PersonPage = 1, TaskAccepted = 2,TaskPublished=3, 
			MyWallet = 4,TellFriend = 5, Setting= 6;
	public int [] menuStr = {R.string.home,R.string.gerenzhuye,R.string.wojieshouderenwu,R.string.wofabuderenwu,
			
			R.string.wodeqianbao,R.string.gaosuhaoyou,
			R.string.shezhi};
	
	/**
	 * Must have the same length and order as menuStr; getCount uses menuStr's length, so a shorter
	 * array here would throw in getView.
	 */
	public int [] menuIvres = {R.drawable.submeru3,R.drawable.submeru3,R.drawable.submeru7,R.drawable.submeru9,
			
			R.drawable.submeru10,R.drawable.submeru11,
			R.drawable.submeru12};
	public LayoutInflater inflater = null;

	public MenuAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return menuStr.length;
	}

	@Override
	public Object getItem(int position) {
		return menuStr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.menu_items, null);
			holder = new Holder();
			holder.items_tv = (TextView) convertView.findViewById(R.id.items_tv);
			holder.items_iv = (ImageView) convertView.findViewById(R.id.items_img);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		holder.items_tv.setText(menuStr[position]);
		holder.items_iv.setBackgroundResource(menuIvres[position]);
		return convertView;
	}
	
	/** 释放资源等清理工作. */
    public void exit() {
        // After this, getCount and getView dereference null, so call it only once the list no
        // longer uses the adapter.
        menuStr = null;
        inflater = null;
    }
	
	// 创建ViewHolder类对我们Item的视图资源进行封装
	class Holder {
		TextView items_tv;
		ImageView items_iv;
	}

}
