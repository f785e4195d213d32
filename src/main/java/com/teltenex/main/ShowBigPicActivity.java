/*
 * Shows one picture full-screen with pinch zoom. launch passes the path through a static field.
 * Local files are decoded directly, and http paths are fetched by ImageDownLoaderUtil. A
 * PhotoViewAttacher on the ImageView supplies zooming.
 */
package com.teltenex.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.teltenex.util.ImageDownLoaderUtil;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowBigPicActivity extends BaseRightLeftTitleActivity {

	private ImageView iv;
	/**
	 * Static so launch can hand the path to the new instance. It holds only the most recent path.
	 */
	private static String imgPath;
	private PhotoViewAttacher mAttacher;

	@Override
	public void updateTitle(ImageButton btn_left, TextView tv_center,
			ImageButton btn_right, TextView tv_right_divider) {
		tv_center.setText("查看大图");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_bigpic);
		iv = (ImageView) this.findViewById(R.id.imageView1);
		// Decodes imgPath as a local file. If decoding fails, the ImageView gets no bitmap until
		// the download below replaces it.
		Bitmap bm = BitmapFactory.decodeFile(imgPath);
		
		iv.setImageBitmap(bm);
		// A picture on the server is loaded in the background.
		if (imgPath != null && imgPath.startsWith("http")) {
			ImageDownLoaderUtil.displayBitmap(imgPath, iv, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Makes the attacher recompute its zoom bounds for the newly loaded bitmap.
					mAttacher.update();
				}
			});
		}
		
		// Attach a PhotoViewAttacher, which takes care of all of the zooming
        // functionality.
        mAttacher = new PhotoViewAttacher(iv);
	}

	public static void launch(Context context, String picPath) {
		context.startActivity(new Intent(context, ShowBigPicActivity.class));
		// Assigned after startActivity, which works because onCreate of the new activity runs only
		// after this method returns.
		imgPath = picPath;
	}
}
