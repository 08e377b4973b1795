/*
 * Shows a pull-to-refresh list of sparring partners loaded from the sparringList endpoint,
 * filtered by the sex picked in a radio group, and opens a detail screen for a tapped row.
 * loadData builds an MNetAdapter whose callback fills the shared MBeanAdapter, sets the row field
 * bindings, and wires item clicks and pull refresh or load-more. It runs from onCreate and again
 * on every onResume. The type field holds the sex filter and is shared between the radio listener
 * and loadData; changing it re-sends the "sex" parameter and refreshes. The publish button opens
 * the login screen or the publish screen, depending on the stored user id.
 */
package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.zenrivan.android.Constant;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBeanAdapter;
import com.zenrivan.android.adapter.MNetAdapter;
import com.zenrivan.android.bean.Bigpicarr;
import com.zenrivan.android.bean.Mpicarr;
import com.zenrivan.android.imp.MNetCallBack;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.db.DhDB;
import net.duohuo.dhroid.net.JSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class PLFindplActivity extends MBaseActivity implements View.OnClickListener {

	DhDB db;
	MBeanAdapter listAdapter;
	AbPullListView plList;
	MNetAdapter mnet;
	/**
	 * Set to true before each full refresh and to false before a load-more; this class only writes
	 * it.
	 */
	boolean loadfirst = true;
	protected boolean isVisible;
	RadioGroup pl_type;
	boolean behandChange = false;
	private Button addPublish;
	private RelativeLayout ll_tips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_pl);

		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("个人约球");

		pl_type = (RadioGroup) findViewById(R.id.pl_type);
		plList = (AbPullListView) findViewById(R.id.pl_list);
		ll_tips = (RelativeLayout) findViewById(R.id.ll_tips);
		addPublish=(Button) findViewById(R.id.add_publish);
		init();
		loadData();
	}

	private void init() {
		addPublish.setOnClickListener(this);
		pl_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// radio_girl maps to 2 and radio_boy to 1, which matches the default type of 2;
				// any other id leaves type unchanged.
				switch (checkedId) {
				case R.id.radio_girl:
					type = 2;
					break;
				case R.id.radio_boy:
					type = 1;
					break;
				}

				// mnet stays null until loadData runs, so a check change before that only updates
				// type, and loadData sends that value later.
				if (mnet != null) {
					mnet.addparam("sex", type);
					loadfirst = true;
					mnet.refreshDialog();
				}
			}
		});
		// The adapter is created once here, and each loadData call adds its field bindings and
		// jump target to this same instance.
		listAdapter = new MBeanAdapter(this, R.layout.item_find_pl);
	}

	public void loadData() {
		ll_tips.setVisibility(View.GONE);
		// Each call replaces mnet with a new adapter; the callbacks read the mnet field, so they
		// always use the most recent adapter.
		mnet = new MNetAdapter(Constant.GetBaseUrl() + "&a=sparringList", this,
				new MNetCallBack() {

					@Override
					public void success(List<JSONObject> datas) {

						// A null or empty result shows the tips panel, but the list is still
						// cleared and addAll still receives the same value.
						if(datas==null||datas.size()==0){
							ll_tips.setVisibility(View.VISIBLE);
						}
						// On every success the list contents are replaced with datas, including
						// after showNext.
						listAdapter.clear();
						listAdapter.addAll(datas);
						plList.stopRefresh();
						plList.stopLoadMore(mnet.hasMore());
						plList.setPullLoadEnable(mnet.hasMore());
						// While the tips panel is showing, load-more is closed and disabled,
						// whatever hasMore reports.
						if (ll_tips.getVisibility() == View.VISIBLE) {
							plList.stopLoadMore(true);
							plList.setPullLoadEnable(false);
						}
					}

					@Override
					public void clear() {
						listAdapter.clear();
					}
					
					@Override
					public void backAll() {
						// backAll only shows the tips panel and leaves the list contents as they
						// are.
						ll_tips.setVisibility(View.VISIBLE);

					}
				});
		// Rows open PLFindDetail, and the row's "uid" is passed under the extra "uid".
		listAdapter.setJump(PLFindDetail.class, "uid",
				"uid");
		listAdapter.addField("username", R.id.name);
		listAdapter.addField("age", R.id.age, "age");
		listAdapter.addField("face", R.id.image, "square");
		listAdapter.addField("clubprice", R.id.price, "price");
		listAdapter.addField("practiceprice", R.id.practice_price, "price");
		listAdapter.addField("profession",R.id.job);
		listAdapter.addField("label",R.id.lable,"flag");
		listAdapter.addField("intro", R.id.pl_introduce_list);
		mnet.addparam("sex", type);
		loadfirst = true;
		mnet.refreshDialog();

		plList.setAdapter(listAdapter);
		plList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i,
					long id) {
				Intent it = new Intent(PLFindplActivity.this,
						listAdapter.getJumpClazz());
				// The test equals i >= header count, so header rows are skipped; with one header,
				// i=1 reads adapter row 0 and i=0 does nothing.
				if (i - plList.getHeaderViewsCount() + 1 > 0) {
					JSONObject jo = (JSONObject) listAdapter.getTItem(i
							- plList.getHeaderViewsCount());
					it.putExtra("sex", JSONUtil.getInt(jo, "sex"));
					it.putExtra("username", JSONUtil.getString(jo, "username"));
					it.putExtra("uid", JSONUtil.getString(jo, "uid"));
					it.putExtra("address", JSONUtil.getString(jo, "address"));
					it.putExtra("intro", JSONUtil.getString(jo, "intro"));
					it.putExtra("age", JSONUtil.getString(jo, "age"));
					it.putExtra("fid", JSONUtil.getString(jo, "mid"));

					ArrayList<String> bigList = new ArrayList<String>();
					ArrayList<String> mList = new ArrayList<String>();

					// getJSONArray throws when a key is missing, and the catch keeps whatever was
					// collected; with no "bigpicarr" key both lists stay empty, but the activity
					// still starts.
					try {
						it.putExtra(
								listAdapter.getJumpAs(),
								JSONUtil.getString(jo, listAdapter.getJumpKey()));

						JSONArray bigpic = jo.getJSONArray("bigpicarr");
						JSONArray mpic = jo.getJSONArray("mpicarr");

						// Only the "pic" string of each entry is kept, in array order.
						for (int i1 = 0; i1 < mpic.length(); i1++) {
							Mpicarr mpicarr = new Mpicarr();
							mpicarr.setPic(mpic.getJSONObject(i1).getString("pic"));
							mList.add(mpicarr.getPic());
						}

						for (int i1 = 0; i1 < bigpic.length(); i1++) {
							Bigpicarr bigpicarr = new Bigpicarr();
							bigpicarr.setPic(bigpic.getJSONObject(i1).getString(
									"pic"));
							bigList.add(bigpicarr.getPic());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					it.putStringArrayListExtra("bigList", bigList);
					it.putStringArrayListExtra("mList", mList);
					startActivity(it);
				}

			}
		});

		plList.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				// A pull-down refresh skips the first-load progress display and hides the tips
				// panel before refreshing.
				mnet.showProgressOnFrist(false);
				loadfirst = true;
				ll_tips.setVisibility(View.GONE);
				mnet.refresh();
			}

			@Override
			public void onLoadMore() {
				// A load-more asks mnet for the next page, and the success callback then redraws
				// the list.
				loadfirst = false;
				ll_tips.setVisibility(View.GONE);
				mnet.showNext();
			}
		});
	}
	@Override
    public void onResume() {
        super.onResume();
        // Running loadData on every resume rebuilds the network adapter and reloads the list, so
        // the data is fresh on return from the detail or publish screen.
        this.loadData();
        // This call is paired with onPageEnd in onPause under the same page name, which is how the
        // analytics library times the page.
        MobclickAgent.onPageStart("main-peilian");
    }
    
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("main-peilian");
	}
 

	/**
	 * Sex filter sent as "sex": 2 matches radio_girl and 1 matches radio_boy.
	 */
	private int type = 2;

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.add_publish:
			// A user id equal to NO_USER_ID means no one is logged in, so the login screen opens
			// instead of the publish screen.
			if(Constant.NO_USER_ID.equals(Constant.getUserId())){
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);
			}else{
				Intent i = new Intent(this, PLPublishActivity.class);
				startActivity(i);
			}
			break;
		}
	}
}
