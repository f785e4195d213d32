/*
 * Builds the shared dialogs: a date picker, a reward entry and a share-or-complain choice. They
 * return results through listener callbacks, or by changing the Date and TextView the caller
 * passes in.
 */
package com.teltenex.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.teltenex.main.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 公用对话框：日期选择、设置赏金、分享与投诉
 */
public class DialogUtil {

	/**
	 * Gets the trimmed text typed into the reward field.
	 */
	public interface DialogChickedListener {
		public void onDialogConfirmedListener(String editText);
	}

	public interface ShareAndcomplaintListener {
		public void onShareButtonClick(View sharebtn);

		public void onComplaintButtonClick(View complaintBtn);
	}

	/**
	 * 日期选择对话框
	 * 
	 * @param date
	 *            ：初始显示的日期（时分秒沿用此日期）
	 * @param minDate
	 *            ：最早可选日期，null不限
	 * @param maxDate
	 *            ：最晚可选日期，null不限
	 * @param setDate
	 *            ：选中的时间写入此对象
	 * @param tv
	 *            ：按format显示选中的日期
	 */
	public static void ShowTimeSetDialog(Context context, Date date, Date minDate, Date maxDate,
			final Date setDate, final TextView tv, final String format) {
		// c starts from date and keeps its time of day, because onDateSet replaces only the year,
		// month and day.
		final Calendar c = Calendar.getInstance();
		c.setTime(date);
		DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear is zero-based, the same as Calendar.MONTH, so it goes straight in.
				c.set(year, monthOfYear, dayOfMonth);
				// The caller's Date object is changed in place, so the caller reads the choice
				// from its own reference.
				setDate.setTime(c.getTimeInMillis());
				tv.setText(getDateText(c.getTimeInMillis(), format));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		if (minDate != null) {
			dialog.getDatePicker().setMinDate(dayStart(minDate));
		}
		if (maxDate != null) {
			// Unlike minDate, the max is not moved to the start of its day.
			dialog.getDatePicker().setMaxDate(maxDate.getTime());
		}
		dialog.show();
	}

	/** 当天零点：选择器的当前日期从零点算起，最早日期不能晚于它 */
	private static long dayStart(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** 毫秒时间按format格式化，如"yyyy-MM-dd HH:mm:ss" */
	public static String getDateText(long timeInMillis, String format) {
		// A new formatter is made on each call, using the default locale and time zone.
		return new SimpleDateFormat(format).format(new Date(timeInMillis));
	}

	/** 生日最晚可选日期：18年前的今天 */
	public static Date getMaxDate() {
		Calendar c = Calendar.getInstance();
		// For example, the current date minus 18 years, at the current time of day.
		c.add(Calendar.YEAR, -18);
		return c.getTime();
	}

	/**
	 * 设置赏金对话框，确定后把输入的文字（已去空格）交给listener
	 */
	public static void shiowSetMoneyRewardDialog(Context context, String title,
			final DialogChickedListener listener) {
		final Dialog dlg = new Dialog(context);
		dlg.setTitle(title);
		View v = View.inflate(context, R.layout.dialog_seek_relationship_setmoney, null);
		final EditText et_money = (EditText) v.findViewById(R.id.et_money);
		Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons close the dialog first, and only OK passes the text on.
				dlg.dismiss();
				if (v.getId() == R.id.btn_ok && listener != null) {
					listener.onDialogConfirmedListener(et_money.getText().toString().trim());
				}
			}
		};
		btn_ok.setOnClickListener(l);
		btn_cancel.setOnClickListener(l);
		dlg.setContentView(v);
		dlg.show();
	}

	/**
	 * 分享与投诉窗口
	 */
	public static void showRaisingWindow(Context context, final ShareAndcomplaintListener listener) {
		final Dialog dlg = new Dialog(context);
		dlg.setTitle("分享与投诉");
		View v = View.inflate(context, R.layout.dialog_alert, null);
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// Any view other than left_button counts as a complaint. The listener must not be
				// null.
				if (v.getId() == R.id.left_button) {
					listener.onShareButtonClick(v);
				} else {
					listener.onComplaintButtonClick(v);
				}
			}
		};
		v.findViewById(R.id.left_button).setOnClickListener(l);
		v.findViewById(R.id.right_button).setOnClickListener(l);
		dlg.setContentView(v);
		dlg.show();
	}
}
