/*
 * Backs a plain list of option strings (such as education levels or categories) with one text row
 * per item. getView reuses a recycled row when one is given and always resets its text, so a
 * reused row never shows an old value.
 */
package com.teltenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltenex.main.R;

import java.util.List;

/**
 * 选项列表（学历、类别等），每项一行文字，getItem返回该项文字
 */
public class OptionsAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> list;

	public OptionsAdapter(Context context, List<String> list) {
		this.mContext = context;
		// The list is kept by reference, not copied, so changes to it show after
		// notifyDataSetChanged.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the String itself, so callers cast the Object back to String.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.listview_common_item, null);
		}
		TextView txt_type = (TextView) convertView.findViewById(R.id.txt_type);
		txt_type.setText(list.get(position));
		return convertView;
	}
}
