/*
 * Shows a searchable list of BeanQdMember entries: the locally saved entries at first, then remote
 * search results while the search box holds text. Every edit calls MobileApi5.plSearch. Clearing
 * the box switches back to the saved list without a request. Tapping an entry saves it locally
 * unless one with the same name was already saved, then opens QDPartnerActivity with its cnId and
 * name. Tap positions index into names, the list the adapter is currently showing.
 */
package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ab.util.AbStrUtil;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.QDSearchNameAdapter;
import com.zenrivan.android.bean.BeanQdMember;
import com.zenrivan.android.net.MobileApi5;
import com.zenrivan.android.ui.MBaseActivity;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.db.DhDB;
import net.duohuo.dhroid.ioc.annotation.Inject;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 搜索方式搜索陪练名字
 */
public class PLsearchGroundNameActivity extends MBaseActivity implements TextWatcher{
	@InjectView(id = R.id.search)
	EditText searchView;
	@InjectView(id = R.id.back)
	ImageButton back;

	@InjectView(id = R.id.listView)
	ListView list;
	/**
	 * The list currently displayed. It is reassigned, not copied, when a search result or the
	 * saved list is shown.
	 */
	List<BeanQdMember> names;
	/**
	 * The database rows loaded in onCreate. They serve both as the list shown for empty input and
	 * as the duplicate check on tap.
	 */
	List<BeanQdMember> names_history;
	@Inject
    DhDB db;
	QDSearchNameAdapter adapter;
	/**
	 * Collects every non-empty search result across searches. loadDataJoin indexes into this list,
	 * not into names.
	 */
	private List<BeanQdMember> cItems=new ArrayList<BeanQdMember>();

    private int page=1;
    private String qdName="";
    private int cnid;
    private int pagesize = 15;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_groundname);
		names = db.queryAll(BeanQdMember.class);
		// Both fields point to the same list here. Later searches reassign names, which leaves
		// names_history pointing at the saved rows.
		names_history = names;
		adapter = new QDSearchNameAdapter(this, names);
		list.setAdapter(adapter);
		searchView.addTextChangedListener(this);
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
			
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapter, View arg1,
					int position, long arg3) {
				BeanQdMember name = names.get(position);
				boolean save = true;
				// Matching is by name only, so two entries with different cnId but the same name
				// count as duplicates. For example, if the saved rows hold "A" and the tapped
				// entry is named "A", save ends false and nothing is written.
				for (int i = 0; i < names_history.size(); i++) {
					if (names_history.get(i).getName().equals(name.getName())) {
						save = false;
					}
				}
				if (save) {
					db.save(name);
				}
				
				Intent i = new Intent(PLsearchGroundNameActivity.this,QDPartnerActivity.class);
				cnid=name.getCnId();
				qdName=name.getName();
				Bundle bundle = new Bundle();
	            bundle.putInt("cnid", cnid);
	            bundle.putString("qdName", qdName);
	            i.putExtras(bundle);
				PLsearchGroundNameActivity.this.startActivity(i);
			}
			
		});
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void afterTextChanged(Editable arg0) {
		String str = arg0.toString();
		// Empty text restores the saved list at once and skips the network call.
		if (AbStrUtil.isEmpty(str)) {
			names = names_history;
			adapter.refresh(names);
			return;
		}
		MobileApi5.getInstance().plSearch(this, new DataRequestCallBack<List<BeanQdMember>>(this) {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(boolean iscache, List<BeanQdMember> object) {
				// With page at 1, a null or empty result clears the shown list, so matches from
				// the previous query disappear.
				if(object==null||object.size()==0){
					if(page!=1){
						showToast("无更多数据");
					}
					else if (page == 1) {
						names = new ArrayList<BeanQdMember>();
						adapter.refresh(names);
					}
					return;
				}
				// Page 1 replaces the displayed list with the returned one; later pages append to
				// it.
				if (page == 1) {
					names=object;
				} else {
					names.addAll(object);
				}
				cItems.addAll(object);
				adapter.refresh(names);
			}

			@Override
			public void onFailure(String msg) {
				removeProgressDialog();
				showToast(msg);
			}

		}, page, pagesize,str,"3");


	}
	public void loadDataJoin(final int position,int cnid){
		MobileApi5.getInstance().qdJoin(this, new DataRequestCallBack<Response>(this) {
			@Override
			public void onStart() {
				showProgressDialog();
			}
			@Override
			public void onSuccess(boolean iscache, Response response) {
				removeProgressDialog();
				showToast("申请成功");
				// position refers to cItems, so it must come from a list that shows cItems. On
				// success the item's isAdmin becomes 1 and the adapter switches to showing cItems.
				BeanQdMember bq=cItems.get(position);
				bq.setIsAdmin(1);//对象是参考传递。
				cItems.set(position, bq);
				adapter.refresh(cItems);
			}
			@Override
			public void onFailure(String msg) {
				removeProgressDialog();
				showToast(msg);
			}

		},cnid);
	}
}
