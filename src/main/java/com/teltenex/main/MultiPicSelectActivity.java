/*
 * Shows a grid of device images gathered from the media store, lets the user toggle any of them,
 * and hands the chosen file paths to a listener registered through launch. Cell 0 of the grid
 * starts the camera; the photo is written to a fixed file, then sent to the system crop screen,
 * and the cropped file's path is added after the selected grid paths. The listener is kept in a
 * static field, so launch must run before the upload button or a crop result can deliver anything.
 * The image map built in onCreate is shared by the click handler, the upload button and the crop
 * result.
 */
package com.teltenex.main;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.teltenex.adapter.MultiPicAdapter;
import com.teltenex.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从多张图片中选择图片的Activity
 *
 */
public class MultiPicSelectActivity extends BaseRightLeftTitleActivity {
	
	/**
	 * Static so that launch, which has no instance, can set it; the upload button clears it after
	 * one delivery.
	 */
	private static PicSelectListener listener = null;
	private MultiPicAdapter adapter;
	
	/**
	 * Keys are grid positions starting at 1, so a click at position n reads key n directly.
	 */
	private Map<Integer, ImagePathEntry> mAllThumbPath = new HashMap<Integer, ImagePathEntry>();
	
	private GridView gridView;
	private Button btn_upload;
	
	@Override
	public void updateTitle(ImageButton btn_left, TextView tv_center, ImageButton btn_right, TextView tv_right_divider) {
		tv_center.setText("选择图片");
		tv_right_divider.setVisibility(View.INVISIBLE);
		btn_right.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Creates the camera output file up front so imageUri exists before any capture; an
		// IOException is only printed, and the URI is still built.
		File dir = new File(FileUtil.baseDir + File.separator +"camera");   
		final File out = new File(dir, "photofromcamera.jpg");   
		try {   
			if (!dir.exists())   
				dir.mkdirs();   
			out.createNewFile();   
		} catch (IOException e) {   
			e.printStackTrace();   
		}   
		imageUri = Uri.fromFile(out);   
		/**
		 * 1. 获取所有可选图片
		 */
		mAllThumbPath = getAllThumbPath(20);
		
		/**
		 * 2. 设置缩略图
		 */
		setContentView(R.layout.activity_multipicselect);
		gridView = (GridView) findViewById(R.id.activity_multipicselect_gv);
		btn_upload = (Button) findViewById(R.id.activity_multipicselect_btn_upload);
		adapter = new MultiPicAdapter(this);
		adapter.setData(mAllThumbPath);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the camera cell and has no map entry; every other position flips
				// its entry and shows or hides the tick on the recycled row's holder.
				if(position==0){
					doTakePhoto();
				}else{
					ImagePathEntry imagePathEntry =  mAllThumbPath.get(position);
					imagePathEntry.setSelected(!imagePathEntry.isSelected());
					
					MultiPicAdapter.ViewHolder holder = (MultiPicAdapter.ViewHolder) view.getTag();
					if(imagePathEntry.isSelected()){
						holder.iv_seleted.setVisibility(View.VISIBLE);
					}else{
						holder.iv_seleted.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		
		/**
		 * 3. 处理上传
		 */
		btn_upload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null){
					// Listener is nulled after use so a second launch must register again; with no
					// listener the screen just closes.
					List<String> imagePathSelectedList = getSeletedImagePathList(mAllThumbPath);
					listener.onMultiPicSelected(imagePathSelectedList);
					listener = null;
				}
				finish();
			}
		});
	}
	
	/**
	 * 获取所有已经被选中图片的路径
	 */
	protected List<String> getSeletedImagePathList(Map<Integer, ImagePathEntry> mAllThumbPath) {
		// Order follows the HashMap's iteration, which the HashMap contract does not tie to grid
		// order.
		List<String> retVal = new ArrayList<String>();
		for (Map.Entry<Integer, ImagePathEntry> entry : mAllThumbPath.entrySet()) {
			ImagePathEntry value = entry.getValue();
			if(value.isSelected){
				retVal.add(value.getImgPath());
			}
		}
		return retVal;
	}

	/**
	 * Joins the thumbnail table to the media table by image id. An image is kept only if it has a
	 * thumbnail row, its path is an existing regular file, and it is at least imgSiz KB. Keys run
	 * 1, 2, 3 and so on in cursor order, with no gaps: cell 0 is the camera.
	 */
	private  Map<Integer, ImagePathEntry> getAllThumbPath(int imgSiz) {
		// tempMap maps image id to thumbnail path; if one image has several thumbnail rows, the
		// last one read wins.
		Map<Integer, ImagePathEntry> allThumbPath = new HashMap<Integer, ImagePathEntry>();
		Map<String, String> tempMap = new HashMap<String, String>();

		int imageIndex = 1;
		String imgPath;
		File imageFile;
		ContentResolver contentResolver = getContentResolver();
		Cursor cursor = contentResolver.query(
				MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, null, null,
				null, null);
		int count = cursor.getCount();
		cursor.moveToFirst();
		for (int i = 0; i < count; i++) {
			int data_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA);
			int image_id_Index = cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.IMAGE_ID);
			String imageThumbPath = cursor.getString(data_index);
			String image_id = cursor.getString(image_id_Index);
			
			tempMap.put(image_id, imageThumbPath);
			cursor.moveToNext();
		}
		cursor.close();

		cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);

		count = cursor.getCount();
		cursor.moveToFirst();
		for (int i = 0; i < count;i++) {
			int id_Index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
			int data_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			
			String id = cursor.getString(id_Index);
			imgPath = cursor.getString(data_index);
			if(tempMap.containsKey(id)){
				if (imgPath != null) {
					imageFile = new File(imgPath);
					if (imageFile.exists() && imageFile.isFile()) {
						long size = imageFile.length();
						// Integer division rounds down: with imgSiz 20, a 20,479-byte file gives
						// 19 and is dropped, while 20,480 bytes gives 20 and is kept.
						if(size/1024 >= imgSiz) {
							String imageThumbPath = tempMap.get(id);
							
							ImagePathEntry entry = new ImagePathEntry();
							entry.setImgPath(imgPath);
							entry.setThumbPath(imageThumbPath);
							
							// imageIndex only advances on a kept image, so the keys have no gaps
							// even when rows are skipped.
							allThumbPath.put(imageIndex, entry);
							imageIndex++;
						}					
					}
				}
			}
			cursor.moveToNext();
		}
		cursor.close();
		return allThumbPath;
	}

	/**
	 * Looks up one media row by id and returns its DATA path, or null when there is no match or no
	 * cursor.
	 */
	public String getImagePaht(String image_Id) {
		String imagePath  = null;
		ContentResolver contentResolver = getContentResolver();
		Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID+" = ?", new String[]{image_Id},null);
		if(cursor!=null && cursor.moveToFirst()){
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);   
			imagePath = cursor.getString(column_index); 
		}
		if(cursor!=null){
			cursor.close();
		}
		return imagePath;
	}
	
	/**
	 * The activity is started before the listener is stored; the field is read only later, on user
	 * clicks or results.
	 */
	public static void launch(Context context, PicSelectListener selectListener){
		context.startActivity(new Intent(context, MultiPicSelectActivity.class));
		listener = selectListener;
	}
	
	
	public class ImagePathEntry{
		String imgPath;
		String thumbPath;
		private boolean isSelected = false;
		
		public String getThumbPath() {
			return thumbPath;
		}
		public void setThumbPath(String thumbPath) {
			this.thumbPath = thumbPath;
		}
		public String getImgPath() {
			return imgPath;
		}
		public void setImgPath(String imgPath) {
			this.imgPath = imgPath;
		}
		
		public boolean isSelected() {
			return isSelected;
		}
		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}
		
	}
	
	public interface PicSelectListener{
		void onMultiPicSelected(List<String> imagePaths);
	}
	
	/**
	 * Request codes that tell the camera result apart from the crop result in onActivityResult.
	 */
	private static final int CAMERA = 1024;
	/** 裁剪照片数据 */
	private static final int IMAGECROP = 1025;
	
	/**
	 * One file URI serves as the camera output, the crop input and the crop output, so the crop
	 * overwrites the photo in place.
	 */
	private Uri imageUri;
	
	/** 启动照相机 */
	protected void doTakePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);   
		startActivityForResult(intent, CAMERA);
	}
	
	/** 开启裁剪页面 */
	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		// Uses an implicit crop action with a 3:5 aspect; the call from onActivityResult asks for
		// 120×200, which keeps that ratio.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 5);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// 是否返回数据.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}
	
	private void handCropImage(Intent picdata) {
		// The cropped photo's path goes after any grid selections, so the listener gets both in
		// one list; the activity closes even without a listener.
		List<String> imagePathSelectedList = getSeletedImagePathList(mAllThumbPath);
		if (imageUri!=null && listener!=null) {
			String path = imageUri.getPath();
			imagePathSelectedList.add(path);
			listener.onMultiPicSelected(imagePathSelectedList);
		}
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or crop screen leaves the grid open; a crop result is only handled
		// when its intent is non-null.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case CAMERA:// 拍照
				cropImageUri(imageUri, 120, 200, IMAGECROP);
				break;
			case IMAGECROP:// 裁剪
				if (data != null) {
					handCropImage(data);
				}
				break;
			default:
				break;
			}
		}
	}
	
}
