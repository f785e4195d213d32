/*
 * Dialog that lets the user pick a daily open and close time on two 24-hour pickers and a set of
 * weekday checkboxes, then hands the result back as an OpenTimeBean. onCreateView binds the views
 * and calls initTimePickers, which defaults to 8 and 18 and then restores any bean passed in
 * earlier through setOptimeBean, so that setter must run before the view is created to prefill the
 * dialog. On OK, onClick copies the picker values into the fragment's fields and builds the week
 * string. Only when a day is ticked and close is later than open does it store a new bean, pass it
 * to the listener and dismiss.
 */
package com.teltenex.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.teltenex.main.R;
import com.teltenex.util.ToastUtil;

/**
 * 选择工作时间的dialogfragment
 */
public class WorkTimeDialogFragment extends DialogFragment implements View.OnClickListener {
	private TimePicker tp_open, tp_close;
	private Button btn_cancel, btn_ok;
	private OnOKButtonClickListener listener;
	private CheckBox checkBox1,checkBox2,checkBox3,checkBox4,checkBox5,checkBox6,checkBox7;
	private OpenTimeBean optimeBean;
	/**
	 * Filled by checkSelectedTime from the pickers and read back when the new bean is built.
	 */
	private int open_hour,open_minute,close_hour,close_minute;//服务的开始和结束时间
	/**
	 * Holds getWeek's output, for example "周1,3,5", or "" when no day is ticked.
	 */
	private String week="";//星期
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_dialog_opentiemselected, container);
		tp_open = (TimePicker) v.findViewById(R.id.timepicker_timeopen);
		tp_close = (TimePicker) v.findViewById(R.id.timepicker_timeclose);
		btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
		btn_ok = (Button) v.findViewById(R.id.btn_ok);
		checkBox1=(CheckBox) v.findViewById(R.id.checkBox1);
		checkBox2=(CheckBox) v.findViewById(R.id.checkBox2);
		checkBox3=(CheckBox) v.findViewById(R.id.checkBox3);
		checkBox4=(CheckBox) v.findViewById(R.id.checkBox4);
		checkBox5=(CheckBox) v.findViewById(R.id.checkBox5);
		checkBox6=(CheckBox) v.findViewById(R.id.checkBox6);
		checkBox7=(CheckBox) v.findViewById(R.id.checkBox7);
		btn_cancel.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		getDialog().setTitle("设置工作时间");
		initTimePickers();
		return v;
	}
	
	private void initTimePickers() {
		tp_close.setIs24HourView(true);
		tp_open.setIs24HourView(true);
		//默认开启时间
		tp_open.setCurrentHour(8);
		tp_close.setCurrentHour(18);
		// A prefilled bean overrides the 8 and 18 defaults. Without one, the minutes keep whatever
		// the pickers already show.
		if (optimeBean != null) {
			tp_open.setCurrentHour(optimeBean.open_hour);
			tp_open.setCurrentMinute(optimeBean.open_minute);
			tp_close.setCurrentHour(optimeBean.close_hour);
			tp_close.setCurrentMinute(optimeBean.close_minute);
			if(!TextUtils.isEmpty(optimeBean.getWeek()))
			initWeekCheckBoxs(optimeBean.getWeek());
		}
	}

	/**
	 * 初始化星期CheckBox
	 * @param week
	 */
	private void initWeekCheckBoxs(String week) {
		// substring(1) drops the leading character that getWeek prepends, so "周1,3,7" becomes
		// "1,3,7" and boxes 1, 3 and 7 get ticked. Each piece must parse as an integer, and
		// numbers outside 1 to 7 fall to the default branch.
		String[] split = week.substring(1).split(",");
		for(String string : split){
			int i = Integer.parseInt(string);
			switch (i) {
			// Boxes are only ever set checked here, never cleared.
			case 1:checkBox1.setChecked(true);
				break;
			case 2:checkBox2.setChecked(true);
				break;
			case 3:checkBox3.setChecked(true);
				break;
			case 4:checkBox4.setChecked(true);
				break;
			case 5:checkBox5.setChecked(true);
				break;
			case 6:checkBox6.setChecked(true);
				break;
			case 7:checkBox7.setChecked(true);
				break;

			default:
				break;
			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// Also copies the picker values into the fields that the new bean is built from
			// below.
			boolean isRightTime = checkSelectedTime();
			week = getWeek();
			// The weekday check runs before the time check. With no day ticked, the user sees the
			// weekday prompt even if the times are also out of order.
			if (TextUtils.isEmpty(getWeek())) {
				ToastUtil.tip(getActivity(), "请选择星期");
				return; 
			}
			if (isRightTime) {
				// Stored on the fragment so that getOptimeBean returns the last confirmed choice.
				setOptimeBean(new OpenTimeBean(open_hour, open_minute, close_hour, close_minute,week));
				if (listener != null) {
					listener.onOKButtonClick(optimeBean);
				}
				this.dismiss();
			} else {
				ToastUtil.tip(getActivity(), "工作结束时间不能早于开始时间"); 

			}
			break;
		case R.id.btn_cancel:
			this.dismiss();
			break;
		}
	}

	/**
	 * This is a non-static inner class, so each instance needs an enclosing fragment. toString
	 * leaves out the week.
	 */
	public class OpenTimeBean {
		private int open_hour;
		private int open_minute;
		private int close_hour;
		private int close_minute;
		private String week;//星期

		public int getOpen_hour() {
			return open_hour;
		}

		public void setOpen_hour(int open_hour) {
			this.open_hour = open_hour;
		}

		public int getOpen_minute() {
			return open_minute;
		}

		public void setOpen_minute(int open_minute) {
			this.open_minute = open_minute;
		}

		public int getClose_hour() {
			return close_hour;
		}

		public void setClose_hour(int close_hour) {
			this.close_hour = close_hour;
		}

		public int getClose_minute() {
			return close_minute;
		}

		public void setClose_minute(int close_minute) {
			this.close_minute = close_minute;
		}
		
		public String getWeek() {
			return week;
		}

		public void setWeek(String week) {
			this.week = week;
		}
		public OpenTimeBean(int open_hour, int open_minute, int close_hour, int close_minute, String week) {
			this.open_hour = open_hour;
			this.open_minute = open_minute;
			this.close_hour = close_hour;
			this.close_minute = close_minute;
			this.week=week;
		}

		public OpenTimeBean() {
			super();
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			// Each part is zero-padded to two digits, so 8, 5, 18, 0 gives "08:05-18:00".
			String ohStr = open_hour < 10 ? "0" + open_hour : open_hour + "";
			String omStr = open_minute < 10 ? "0" + open_minute : open_minute + "";
			String chStr = close_hour < 10 ? "0" + close_hour : close_hour + "";
			String cmStr = close_minute < 10 ? "0" + close_minute : close_minute + "";
			sb.append(ohStr).append(":").append(omStr).append("-").append(chStr).append(":").append(cmStr);
			return sb.toString();
		}
	}
	/**
	 * 获取所选星期,返回"周1,2,3,4,5,6,7"格式,未选择时返回空字符串
	 * @return
	 */
	private String getWeek() {
		// Boxes are appended in order 1 to 7, each followed by a comma. The last comma is removed
		// and "周" is prepended, so ticking 2 and 5 gives "2,5," then "周2,5".
		StringBuilder sb=new StringBuilder();
		if (checkBox1.isChecked()) {
			sb.append("1,");
		}
		if (checkBox2.isChecked()) {
			sb.append("2,");
		}
		if (checkBox3.isChecked()) {
			sb.append("3,");
		}
		if (checkBox4.isChecked()) {
			sb.append("4,");
		}
		if (checkBox5.isChecked()) {
			sb.append("5,");
		}
		if (checkBox6.isChecked()) {
			sb.append("6,");
		}
		if (checkBox7.isChecked()) {
			sb.append("7,");
		}	
		String retval="";
		if (!TextUtils.isEmpty(sb.toString())) {
			sb.deleteCharAt(sb.toString().length()-1);
			retval= "周"+sb.toString();
		}
		return retval;
	}

	// 判断所选择工作时间是否有误
	private boolean checkSelectedTime() {
		open_hour = tp_open.getCurrentHour();
		open_minute = tp_open.getCurrentMinute();
		close_hour = tp_close.getCurrentHour();
		close_minute = tp_close.getCurrentMinute();
		// Close must be strictly later than open. An open and close of 9:30 both fail, and so does
		// an overnight span like 22:00 to 06:00.
		if (close_hour < open_hour) {
			return false;
		}
		else if (close_hour == open_hour && close_minute <= open_minute) {
			return false;
		}
		return true;
	}

	public OpenTimeBean getOptimeBean() {
		return optimeBean;
	}

	public void setOptimeBean(OpenTimeBean optimeBean) {
		this.optimeBean = optimeBean;
	}

	/**
	 * Called only after a valid OK press, with the newly built bean.
	 */
	public interface OnOKButtonClickListener {
		public void onOKButtonClick(OpenTimeBean bean);
	}
	/**
	 * @param listener  the listener to set
	 */
	public void setOnOKButtonClickListener(OnOKButtonClickListener listener) {
		this.listener = listener;
	}

}
