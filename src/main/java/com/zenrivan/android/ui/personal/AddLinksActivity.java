/*
 * Reads the phone's contact numbers, keeps only those that CommonUtils accepts as mobile numbers,
 * and sends them to the server as one comma-separated string. The server returns a list of
 * strings, which is passed to LinkAdapter together with the contact list. onResume starts the
 * contacts query each time the screen comes to the front, and MyAsyncQueryHandler builds list and
 * mobiles from the cursor. loadData and initDisplay run only once at least one number has passed
 * the filter.
 */
package com.zenrivan.android.ui.personal;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.LinkAdapter;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.bean.Links;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.CommonUtils;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 通讯录
 * 
 */
public class AddLinksActivity extends MBaseActivity {

	@InjectView(id = R.id.link)
	private ListView mListView;
	@InjectView(id = R.id.empty)
	private TextView mTvEmpty;

	private MBaseAdapter mAdapter;
	private AsyncQueryHandler asyncQuery;
	/**
	 * Both fields are rebuilt from scratch on every finished query, so a later onResume replaces
	 * earlier results.
	 */
	List<Links> list = null;
	String mobiles = "";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setAbContentView(R.layout.activity_add_links);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("添加通讯录好友");

		// Built once here and reused by every onResume query.
		asyncQuery = new MyAsyncQueryHandler(getContentResolver());
	}

	@Override
	protected void onResume() {
		super.onResume();

		Uri uri = Uri.parse("content://com.android.contacts/data/phones");
		// Column order matters: onQueryComplete reads name, number and sort key by indexes 1, 2
		// and 3.
		String[] projection = { ContactsContract.Contacts._ID,
				ContactsContract.Contacts.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				Phone.SORT_KEY_PRIMARY };
		asyncQuery.startQuery(0, null, uri, projection, null, null,
				"sort_key COLLATE LOCALIZED asc");
	}

	private void loadData(String mobiles) {
		MobileApi3.getInstance().addAddressListFriend(this,
				new DataRequestCallBack<List<String>>(this) {

					@Override
					public void onSuccess(boolean rel,
							List<String> ls) {
						// 删除对话框
						removeProgressDialog();
						// A null or empty reply shows a toast and leaves the list without an
						// adapter.
						if (ls == null || ls.size() == 0) {
							showToast("未发现联系人信息");
						} else{
							initDisplay(ls);
						}
					}

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onFailure(String message) {
						removeProgressDialog();
						showToast(message);
					}
				}, mobiles);
	}

	private void initDisplay(List<String> l) {
		// The server's strings go into a static field on LinkAdapter before the adapter is built
		// from the contact list, so both are in place when the adapter is constructed.
		LinkAdapter.ls = l;
		mAdapter = new LinkAdapter(this, list);
		mListView.setAdapter(mAdapter);
		mListView.setEmptyView(mTvEmpty);
	}

	private class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			list = new ArrayList<Links>();
			mobiles = "";

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					for (int i = 0; i < cursor.getCount(); i++) {
						Links addcon = new Links();
						cursor.moveToPosition(i);
						String name = cursor.getString(1);
						String number = cursor.getString(2);
						String sortKey = cursor.getString(3);
						// Strips spaces and the characters # * , ; ( ) / and N, then removes a +86
						// prefix. For example, "+86 138 1234 5678" becomes 13812345678 before
						// CommonUtils.isMobileNo checks it. Each accepted number is appended with
						// a trailing comma.
						number = number.replace(" ", "").replace("#", "")
								.replace("*", "").replace(",", "")
								.replace(";", "").replace("(", "")
								.replace(")", "").replace("/", "")
								.replace("N", "");
						if(number.startsWith("+86")){
							number=number.substring(3);
							 if(CommonUtils.isMobileNo(number)){
			                	 addcon.setNumber(number);
			                	 addcon.setName(name);
			                	mobiles+=number+",";
			                	list.add(addcon);
			                 }
						}else{
			                 if(CommonUtils.isMobileNo(number)){
			                	 addcon.setNumber(number);
			                	 addcon.setName(name);
			                	 mobiles+=number+",";
			                	list.add(addcon);
			                 }
						}
					}
					// The last character is always a trailing comma, so cutting it off turns
					// "a,b," into "a,b"; nothing is sent when no number passed the check.
					if(list.size()>0)
						loadData(mobiles.substring(0,mobiles.length()-1));
				}
			}
			// The cursor is closed whether or not any rows were read.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

}
