/*
 * Finds phone contacts who are users of the service. onResume starts an asynchronous query of the
 * contacts' phone numbers. MyAsyncQueryHandler cleans each number, keeps those
 * CommonUtils.isMobileNo accepts, and collects them in list and in a comma-joined mobiles string.
 * loadData sends that string to the server, and initDisplay shows list through LinkAdapter
 * together with the server's reply.
 */
package com.zenrivan.android.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.MobileApi3;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.LinkAdapter;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.bean.Links;
import com.zenrivan.android.util.CommonUtils;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * @ClassName: AddLinksActivity
 * @Description: 添加手机通讯录好友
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
	 * Rebuilt from scratch on each query result, so repeated onResume calls don't pile up
	 * duplicates.
	 */
	List<Links> list = null;
	String mobiles = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setAbContentView(R.layout.activity_add_links);

		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);

		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("添加通讯录好友");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);

		// Created in onCreate on the UI thread, so query results are delivered back on that thread
		// and may touch views.
		asyncQuery = new MyAsyncQueryHandler(getContentResolver());

	}

	@Override
	protected void onResume() {
		super.onResume();

		// 联系人提供者
		Uri uri = Uri.parse("content://com.android.contacts/data/phones");
		// 查询的字段
		String[] projection = { "_id",
				"display_name",
				"data1",
				"sort_key",

		};
		// 按照sort_key升序查询
		asyncQuery
				.startQuery(
						0,
						null,
						uri,
						projection,
						null,
						null,
						"sort_key"
								+ " COLLATE LOCALIZED asc");

	}

	private class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		/**
		 * Column indexes follow the projection in onResume: 1 is display_name, 2 is data1 (the
		 * number) and 3 is sort_key, which is read but not used.
		 */
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			list = new ArrayList<Links>();
			mobiles = "";
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {

						for (int i = 0; i < cursor.getCount(); i++) {

							Links links = new Links();
							cursor.moveToPosition(i);
							String name = cursor.getString(1);

							String number = cursor.getString(2);
							cursor.getString(3);
						
							// Separators are stripped before the check. For example, "+86 (138)
							// 0000 1111" becomes "+8613800001111", and the +86 branch then cuts it
							// to "13800001111".
							number = number.replace(" ", "").replace("#", "")
									.replace("*", "").replace(",", "")
									.replace(";", "").replace("(", "")
									.replace(")", "").replace("/", "")
									.replace("N", "");


							// Both branches add a contact the same way; this one only drops the
							// country prefix first.
							if (number.startsWith("+86")) {
								number = number.substring(3);

								if (CommonUtils.isMobileNo(number)) {
									links.setNumber(number);
									links.setName(name);
									mobiles = mobiles
											+ number
											+ ",";
									list.add(links);
								}

							} else {
								if (CommonUtils.isMobileNo(number)) {
									links.setNumber(number);
									links.setName(name);
									mobiles = mobiles
											+ number
											+ ",";
									list.add(links);
								}
								
							}

						}
						
						// Skipped when nothing matched, so no request is made. The character cut
						// off the end is the trailing comma.
						if(list.size()>0){
							loadData(mobiles.substring(0, mobiles.length()-1));
						}
						if (cursor != null) {
							cursor.close();
						}

					}
				} else {
					cursor.close();
				}
			}

		}
	}

	private void loadData(String mobiles) {
		MobileApi3.getInstance().addAddressListFriend(this, new DataRequestCallBack<List<String>>(this) {

			@Override
			public void onSuccess(boolean fromCache, List<String> ls) {
				removeProgressDialog();
				if(ls!=null&&ls.size()!=0){
					initDisplay( ls);
				}
				else{
					showToast("未发现联系人信息");
				}
		
			
			}

			@Override
			public void onFailure(String message) {
				removeProgressDialog();
				showToast(message);
			}
			

			@Override
			public void onStart() {
				showProgressDialog();
			}
			
		}, mobiles);
	}
	
	private void initDisplay( List<String> ls) {
		// The server's list goes into the adapter's static field before the adapter is built, so
		// this assignment must come first.
		LinkAdapter.ls = ls;
		mAdapter = new LinkAdapter(this, list);
		mListView.setAdapter(mAdapter);
		mListView.setEmptyView(mTvEmpty);
		
	}

}
