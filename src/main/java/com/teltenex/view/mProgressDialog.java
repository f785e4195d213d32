/*
 * Keeps one loading dialog in a static field. createLoadingDialog builds it in code from a
 * progress bar and a message, and the show, hide and dismiss methods act on the most recently
 * built dialog. Each create replaces the reference, and until one has been created the other
 * methods do nothing.
 */
package com.teltenex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltenex.main.R;

/**
 * 等待对话框：createLoadingDialog 建立，showDialog 显示，HideDialog 隐藏，dismissDialog 关闭。
 * 同一时间只有一个，保存在静态字段中。
 */
public class mProgressDialog {

	private static Dialog loadingDialog;

	public static void createLoadingDialog(Context context, String msg) {
		// The default is not cancelable, so the back key does not close the dialog.
		createLoadingDialog(context, msg, false);
	}

	public static void createLoadingDialog(Context context, String msg, boolean cancelable) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		// A translucent backdrop behind the progress bar and the white text.
		layout.setBackgroundColor(0xcc000000);
		layout.addView(new ProgressBar(context));
		TextView tipText = new TextView(context);
		tipText.setTextColor(0xffffffff);
		tipText.setText(msg);
		layout.addView(tipText);

		loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(cancelable);
		loadingDialog.setContentView(layout);
	}

	public static void showDialog() {
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}

	public static void HideDialog() {
		if (loadingDialog != null) {
			// hide keeps the dialog so it can be shown again, whereas dismissDialog closes it.
			loadingDialog.hide();
		}
	}

	public static void dismissDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
