/*
 * Loads the device contacts on a background thread and shows them in a checkable list. The list
 * object is TellFriendFragment's static contactsData, so ticks made here land in the data that
 * class holds. onCreate clears the list, shows a loading dialog and starts the load; the result is
 * posted back through the handler and added to the list, and the adapter is told to redraw.
 */
package com.teltenex.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltenex.main.R;
import com.teltenex.util.ContactsUtil;
import com.teltenex.util.contact.util.ShowData;
import com.teltenex.view.XListView;
import com.teltenex.view.mProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class ContactFragment extends BaseFragment {

	private List<ShowData> contacts_list = new ArrayList<ShowData>();
	private XListView contact_listview;
	private Handler handler = new Handler();
	private mProgressDialog dlg;
	private ContactsAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Aliases rather than copies the shared list, then empties it so earlier contacts do not
		// pile up with the new load.
		contacts_list = TellFriendFragment.contactsData;
		contacts_list.clear();
		dlg = new mProgressDialog();
		mProgressDialog.createLoadingDialog(getActivity(), "正在加载数据");
		mProgressDialog.showDialog();
		new Thread() {
			public void run() {
				final List<ShowData> contacts = ContactsUtil
						.getContacts(getActivity());
				// The handler was created on the main thread along with this fragment, so the list
				// change and the dialog dismissal happen there, not on the loader thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A null or empty result still dismisses the dialog, leaving the list
						// empty.
						if (contacts != null && contacts.size() > 0) {
							contacts_list.addAll(contacts);
						}
						mProgressDialog.dismissDialog();
						// A fragment restored without its view yet has no adapter; its view reads the list when made.
						if (adapter != null)
							adapter.notifyDataSetChanged();

					}
				});
			};
		}.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_contact, null);
		contact_listview = (XListView) v.findViewById(R.id.contact_listview);
		// Pull to refresh and load more are both turned off; the list shows only the single load
		// from onCreate.
		contact_listview.setPullLoadEnable(false);
		contact_listview.setPullRefreshEnable(false);
		adapter = new ContactsAdapter();
		contact_listview.setAdapter(adapter);
		contact_listview.setOnItemClickListener(adapter);
		return v;
	}

	public class ContactsAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {

		@Override
		public int getCount() {
			return contacts_list.size();
		}

		@Override
		public Object getItem(int position) {
			return contacts_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are reused, and the holder stored in the tag avoids repeated view lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(),
						R.layout.item_contact, null);
				convertView.setTag(holder);
				holder.iv_photo = (ImageView) convertView
						.findViewById(R.id.iv_photo);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.cb_choose = (CheckBox) convertView
						.findViewById(R.id.cb_choose);
				holder.tv_phone = (TextView) convertView
						.findViewById(R.id.tv_phone);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ShowData contact = contacts_list.get(position);
			Bitmap photo = contact.getPhotop();
			if (photo != null) {
				holder.iv_photo.setImageBitmap(photo);
			} else {
				holder.iv_photo.setImageResource(R.drawable.lianxiren_icon);
			}
			holder.tv_phone.setText(contact.getPhoneNumber());
			holder.tv_name.setText(contact.getName());
			// Every field is reset from the contact, because a reused row still shows the previous
			// contact's photo and tick.
			holder.cb_choose.setChecked(contact.isChoosed());
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ViewHolder holder = (ViewHolder) view.getTag();
			// Click positions count header views, so they are subtracted; with one header,
			// position 1 maps to contacts_list index 0.
			ShowData contact = contacts_list.get(position
					- contact_listview.getHeaderViewsCount());
			contact.setChoosed(!contact.isChoosed());
			holder.cb_choose.setChecked(contact.isChoosed());

		}

	}

	static class ViewHolder {
		ImageView iv_photo;
		TextView tv_name, tv_phone;
		CheckBox cb_choose;
	}

}
