/*
 * Shows the service items fetched from the server in a three-column grid. The user toggles up to
 * six of them and presses save to return the selection as the "scope" extra. The starting
 * selection comes from the same "scope" extra. choice holds the selected items, and checked is a
 * per-position boolean mirror of datas that initSelect rebuilds by matching getContent text.
 * onResume refetches the data each time, so checked is rebuilt against the latest list.
 */
package com.zenrivan.android.ui.appointment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.bean.AppoimentServiceAndCityBean;
import com.zenrivan.android.bean.ServerContent;
import com.zenrivan.android.net.MobileApi7;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.ScreenUtil;
import com.isuper.icache.control.DataRequestCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class ScopeActivity extends MBaseActivity {
	@InjectView(id = R.id.gridview)
	GridView grid;
	ScopeAdapter adapter;
	/**
	 * One entry per datas item once initSelect has run; it stays empty when nothing is chosen, and
	 * getView then draws every item unselected.
	 */
	public  List<Boolean> checked = new ArrayList<Boolean>();
	/**
	 * Empty until a request succeeds, then replaced by the server list.
	 */
	List<ServerContent> datas = new ArrayList<ServerContent>();
	/**
	 * The current selection; it is edited in place and returned as a whole on save.
	 */
	List<ServerContent> choice = null;
	private Button mBtnRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_scope);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("服务范围");

		init();
		initRight();

		grid.setGravity(Gravity.CENTER);
		// The adapter starts with the empty list; onSuccess passes it the real data through
		// refresh.
		adapter = new ScopeAdapter(this, datas);
		grid.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, including returns from other screens, and shows the progress
		// dialog each time.
		initData();
	}

	private void init() {
		Intent intent = this.getIntent();
		if (intent != null) {
			choice = (List<ServerContent>) intent
					.getSerializableExtra("scope");
			if (choice == null || choice.size() == 0) {
				// An empty or missing extra becomes a new list, so the click handler can add to
				// it.
				choice = new ArrayList<ServerContent>();
			}
		}
	}

	private void initData() {
		MobileApi7.getInstance().getServiceAndCity(ScopeActivity.this,
				new DataRequestCallBack<AppoimentServiceAndCityBean>(abApplication) {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onFailure(String message) {
						removeProgressDialog();
						showToast(message);
					}

					@Override
					public void onSuccess(boolean fromCache,
							AppoimentServiceAndCityBean bean) {
						removeProgressDialog();
						// An empty response leaves datas and checked as they were.
						if (bean == null
								|| bean.getServerContent() == null
								|| bean.getServerContent().size() == 0) {
							showToast("暂无服务的相关数据");
							return;
						}
						// initSelect must run before refresh, so the rebound views read an
						// up-to-date checked list.
						datas = bean.getServerContent();
						initSelect();

						adapter.refresh(datas);
					}
				});
	}
 
	private void initRight() {
		// 让右边容器变换样式
		mAbTitleBar.clearRightView();
		// Replaces the title bar's right side with a save button; saving returns choice even if
		// the user changed nothing.
		View v = mInflater.inflate(R.layout.view_top_right, null);
		mBtnRight = (Button) v.findViewById(R.id.tbtn);
		mBtnRight.setTextSize(16);
		mBtnRight.setText("保存");
		mAbTitleBar.addRightView(v);
		mBtnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ScopeActivity.this,
						ApplySecondActivity.class);
				i.putExtra("scope", (Serializable) choice);
				setResult(Activity.RESULT_OK, i);
				finish();
			}
		});
	}

	private void initSelect() {
		checked.clear();
		// If either list is empty, checked is left empty.
		if (choice == null ||choice.size() == 0|| datas == null
				|| datas.size() == 0) {
			return;
		}
		checked.clear();
	 
		for (int i = 0; i < datas.size(); i++) {
			boolean f =false;
			for(int j = 0;j<choice.size();j++){
				// Items match by content text, not by identity, so server objects equal to earlier
				// choices count as selected.
				if(choice.get(j).getContent().equals(datas.get(i).getContent())){
					f = true;
				}
			}
			if(f){
				// Inserting at i is the same as appending, because the list is built in index
				// order.
				checked.add(i,true);
			} else {
				checked.add(i,false);
			}
		}
	}

	private class ScopeAdapter extends MBaseAdapter {
		public ScopeAdapter(BaseActivity context, List<ServerContent> datas) {
			this.context = context;
			this.datas = datas;
		}
		 
		/**
		 * These resource ids serve as keys for view tags, which setTag(int, Object) requires.
		 */
		public static final int ID = R.id.ll_popup;
		public static final int DATA = R.id.scope_tv;
	 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			viewHoder v = null;
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_scope, null);  
				TextView tv = (TextView) convertView
						.findViewById(R.id.scope_tv);
			 
				// Splits the screen width minus 36dp into three equal columns. Example: a 1080px
				// screen at density 3 loses 108px, leaving 972px, so each cell is 324px wide and
				// 40dp high.
				int metrics = ScreenUtil.getScreenWidthPix(context) - AbViewUtil.dip2px(context, 36);
				int width = metrics/3;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,  AbViewUtil.dip2px(context, 40));
				tv.setLayoutParams(params);
				v = new viewHoder();
				v.tv = tv;
				convertView.setTag(v);
		 
			} else {
				v = (viewHoder) convertView.getTag();
			}
			ServerContent item = (ServerContent) datas.get(position);
			 
			// The position and item are re-tagged on every bind, because a recycled view may now
			// show a different position.
			v.tv.setTag(ID,position);
			v.tv.setTag(DATA, item);
			v.tv.setOnClickListener(mScopeOnClick);
			v.tv.setText(item.getContent());
			// When non-empty, checked has an entry for every position, so get(position) is within
			// range.
			if(checked.size()>0){
				if(checked.get(position)){
					v.tv.setBackgroundResource(R.drawable.default_scope_bg_true);
					v.tv.setTextColor(getResources().getColor(R.color.white));
				} else {
					v.tv.setBackgroundResource(R.drawable.default_scope_bg);
					v.tv.setTextColor(getResources().getColor(R.color.main_txt));
				}
			} else {
				v.tv.setBackgroundResource(R.drawable.default_scope_bg);
				v.tv.setTextColor(getResources().getColor(R.color.main_txt));
			}
		 
			return convertView;
		}

		View.OnClickListener mScopeOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ServerContent ss = (ServerContent) v.getTag(DATA);
				int position = (Integer) v.getTag(ID);
				// Toggles the item. Every matching entry is removed, and i-- keeps the loop from
				// skipping the element that shifts into the removed slot. If nothing matched, the
				// item is added only while fewer than six are selected.
				if(choice != null && choice.size() > 0){
					boolean f = false;
					for(int i =0;i<choice.size();i++){
						if(choice.get(i).getContent().equals(ss.getContent())){
							f = true;
							choice.remove(i);
							i--;
							v.setBackgroundResource(R.drawable.default_scope_bg);
							((TextView)v).setTextColor(getResources().getColor(R.color.main_txt));
						}
					}
					if(!f){
						if(choice.size()<6){
							choice.add(ss);
							v.setBackgroundResource(R.drawable.default_scope_bg_true);
							
							((TextView)v).setTextColor(getResources().getColor(R.color.white));
						} else {
							showToast("最多可选6个");
						}
					}
					// Rebuilds checked for later binds; the tapped view is restyled directly
					// because the adapter is not refreshed.
					initSelect();
				
				} else {
					
					// With an empty selection, the first tap always adds the item, so the limit
					// check is not needed here.
					choice.add(ss);
					initSelect();
					v.setBackgroundResource(R.drawable.default_scope_bg_true);
					
					((TextView)v).setTextColor(getResources().getColor(R.color.white));
				}
			}
		}; 

		class viewHoder {
			TextView tv;
		}
	}
}
