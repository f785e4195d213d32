/*
 * Shows a grid of picture paths handed over by launch through static fields. In look-only mode,
 * tapping a cell opens it in ShowBigPicActivity. Otherwise, taps toggle a selection mark, and the
 * delete button gives the listener the selected and remaining paths. It then resets the static
 * state and closes. Entries are kept in a map keyed by grid position, so a tapped position looks
 * up its entry directly.
 */
package com.teltenex.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.teltenex.adapter.ShowPicAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片显示界面
 * 
 */
public class ShowPicsActivity extends BaseRightLeftTitleActivity {

	private Button btn_delete;
	private GridView gridView;
	private ShowPicAdapter adapter;
	/**
	 * Keys run 0 to n-1 in list order, matching the grid positions used in the click listeners.
	 */
	private Map<Integer, ShowPicEntry> mAllPath;
	private static List<String> imagePathList;
	
	
	// 保存listener
	private static PicManageListener listener;

	// 是否只是查看图片
	private static boolean mIsJustLook = true;

	@Override
	public void updateTitle(ImageButton btn_left, TextView tv_center,
			ImageButton btn_right, TextView tv_right_divider) {
		tv_center.setText("图片查看");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showpic);
		mAllPath = getAllImageList(imagePathList);
		gridView = (GridView) this.findViewById(R.id.activity_showpic_gv);
		adapter = new ShowPicAdapter(this);
		adapter.setData(mAllPath);
		gridView.setAdapter(adapter);
		btn_delete = (Button) findViewById(R.id.activity_showpic_btn_delete);
		TextView tv_rightDivider = (TextView) findViewById(R.id.activity_showpic_tv_right_divider);
		btn_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener, delete just closes the screen and nothing is reported.
				if (listener != null) {
					
					List<String> imagePathDeletedList=getImagePathList(mAllPath,true);
					List<String> imagePathLeftList=getImagePathList(mAllPath,false);
							
					listener.onMultiPicDeleted(imagePathDeletedList,imagePathLeftList);
					// Resetting the statics makes the next launch start clean: no listener,
					// look-only mode, and no paths.
					listener=null;
					mIsJustLook=true;
					imagePathList=null;
				}
				finish();
			}
		});

		if (!mIsJustLook) {
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ShowPicEntry imagePathEntry = mAllPath.get(position);
					imagePathEntry.setSelected(!imagePathEntry
							.isSelected());
					// Updates the tapped cell's check mark through its ViewHolder directly instead
					// of rebuilding the whole grid.
					ShowPicAdapter.ViewHolder holder = (ShowPicAdapter.ViewHolder) view.getTag();
					if (imagePathEntry.isSelected()) {
						holder.iv_seleted.setVisibility(View.VISIBLE);
					} else {
						holder.iv_seleted.setVisibility(View.INVISIBLE);
					}
				}
			});
			tv_rightDivider.setVisibility(View.VISIBLE);
			btn_delete.setVisibility(View.VISIBLE);
		} else {
			tv_rightDivider.setVisibility(View.INVISIBLE);
			btn_delete.setVisibility(View.INVISIBLE);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ShowPicEntry imagePathEntry = mAllPath.get(position);
					String picPath = imagePathEntry
							.getImagePath();
					ShowBigPicActivity.launch(mContext, picPath);
				}
			});
		}
	}

	/**
	 * Splits paths by selection; isDeleted true returns the selected ones. For example, with paths
	 * a, b, c and only b selected, true gives [b] and false gives [a, c]. The order follows
	 * HashMap iteration.
	 */
	protected List<String> getImagePathList(Map<Integer, ShowPicEntry> pathMap,boolean isDeleted) {
		List<String>retVal=new ArrayList<String>();
		for(Map.Entry<Integer, ShowPicEntry> entry:pathMap.entrySet()){
			ShowPicEntry picEntry=entry.getValue();
			if(isDeleted){
				if(picEntry.isSelected)
					retVal.add(picEntry.getImagePath());
			}else{
				if(!picEntry.isSelected)
					retVal.add(picEntry.getImagePath());
			}
		}
		return retVal;
	}

	private Map<Integer, ShowPicEntry> getAllImageList(
			List<String> inImagePathList) {
		Map<Integer, ShowPicEntry> map = new HashMap<Integer, ShowPicEntry>();
		// A null list yields an empty map, so the grid shows nothing.
		if (inImagePathList != null) {
			int index = 0;
			for (String imagePath : inImagePathList) {
				ShowPicEntry entry = new ShowPicEntry();
				entry.setImagePath(imagePath);
				entry.setSelected(false);
				map.put(index++, entry);
			}
			return map;
		} else {
			return map;
		}
	}

	/**
	 * 
	 * @param context
	 *            启动ShowPicActivity的context
	 * @param ImagePathList
	 *            图片路径列表
	 * @param isJustLook
	 *            是否只是查看图片
	 * @param l
	 *            图片删除接口
	 */
	public static void launch(Context context, List<String> ImagePathList,
			boolean isJustLook, PicManageListener l) {
		context.startActivity(new Intent(context, ShowPicsActivity.class));
		listener = l;
		imagePathList=ImagePathList;
		// Set after startActivity; onCreate of the new activity reads these once this method has
		// returned.
		mIsJustLook=isJustLook;
	}

	public interface PicManageListener {
		public abstract void onMultiPicDeleted(List<String> imagePathDeletedList,List<String> imagePathLeftList);
	}
	
	/**
	 * One grid cell's path and selection flag. Every entry starts unselected.
	 */
	public class ShowPicEntry {

		String imagePath;
		boolean isSelected;

		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}

		public String getImagePath() {
			return imagePath;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}
	}
}
