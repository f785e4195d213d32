/*
 * Reads every phone number in the device contacts into ShowData entries. It needs permission to
 * read contacts.
 */
package com.teltenex.util.contact.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取手机通讯录
 */
public class ContactInfo {

	private Context context;

	public ContactInfo(Context context) {
		this.context = context;
	}

	/**
	 * 每个电话号码一条，按sort_key排序
	 * 
	 * @param checked 每条记录的初始勾选状态
	 */
	public List<ShowData> GetContactList(boolean checked) {
		List<ShowData> list = new ArrayList<ShowData>();
		// The getString and getInt indexes below depend on the order of this projection.
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID, Phone.SORT_KEY_PRIMARY, Phone.TYPE },
				null, null, Phone.SORT_KEY_PRIMARY);
		// A null cursor gives an empty list.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// The second field is always "". The last one is true only for numbers of type
				// mobile.
				list.add(new ShowData(cursor.getString(0), "", cursor.getString(1),
						cursor.getString(2), checked, cursor.getString(3),
						cursor.getInt(4) == Phone.TYPE_MOBILE));
			}
			cursor.close();
		}
		return list;
	}
}
