/*
 * Lets the user pick a yacht name and hands it back to WebYachtActivity as an activity result,
 * finishing this screen through back(). Typing sends each non-empty text to
 * MobileApi7.getSearchCities, and the results fill a second list (yachtlist) that covers the
 * screen until it is cleared. Past picks stored per user in DhDB fill the history list through
 * loadHistory. Hot names from the server become tappable tags. Names chosen by typing or from a
 * tag go through save() into history first; picks from the history list or the search results are
 * returned without saving.
 */
package com.zenrivan.android.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.adapter.SearchYachtAdapter;
import com.zenrivan.android.adapter.SearchYachtAdapter2;
import com.zenrivan.android.bean.SearchYacht;
import com.zenrivan.android.net.MobileApi7;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.ScreenUtil;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.db.DhDB;
import net.duohuo.dhroid.ioc.annotation.Inject;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class YachtSearchActivity extends MBaseActivity implements OnClickListener,TextWatcher{

	/**
	 * History list; item clicks return names.get(position), so its rows must stay in step with the
	 * names field.
	 */
	@InjectView(id = R.id.listView)
	ListView list;
	/**热门游轮*/
	@InjectView(id = R.id.intro)
	LinearLayout intros;
	
	@InjectView(id = R.id.search)
    EditText searchView;
	
	@InjectView(id = R.id.choice)
	TextView choice;
	
	@InjectView(id = R.id.clear)
	TextView clear;
	MBaseAdapter adapter;
	
	@Inject
	DhDB db;
	/**
	 * Backs the history adapter; loadHistory replaces it with the database query, and it stays
	 * empty when no user is logged in.
	 */
	List<SearchYacht> names=new ArrayList<SearchYacht>();
	/**
	 * Created anew by showSearchResult for each non-empty response, so it is null until the first
	 * result arrives.
	 */
	MBaseAdapter adapter2;//搜索游轮的adapter
	@InjectView(id = R.id.yachtlist)
	ListView yachtlist;//搜索的游轮
	// 删除自动填充搜索内容的按钮"X"
	@InjectView(id = R.id.iv_del)
	ImageView mIvDel;
	
	@InjectView(id = R.id.line)
	View line;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("游艇搜索");
		setAbContentView(R.layout.activity_yacht_search);
		initEvents();
		getHotYacht();
		loadHistory();
	}

	private void initEvents(){
		searchView.addTextChangedListener(this);
		clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes every SearchYacht row, not only the current user's, then reloads the now
				// empty history.
				db.deleteAll(SearchYacht.class);
				loadHistory();
			}
		});
		
		mIvDel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text also fires afterTextChanged, which hides the result list.
				searchView.setText("");
				mIvDel.setVisibility(View.INVISIBLE);
			}
		});
		
		choice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is trimmed, so input of only spaces returns an empty name and is not
				// saved.
				String name=searchView.getText().toString().trim();
				if(TextUtils.isEmpty(name)){
					back("");
				}else{
					save(name);
					back(name);
				}
			}
		});
		adapter=new SearchYachtAdapter(this, names);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				back(names.get(position).name);
			}
		});
	}
	
	private void search(String condition){
		// Only onSuccess acts; start and failure are ignored, so a failed lookup leaves the last
		// results on screen.
		MobileApi7.getInstance().getSearchCities(this, new DataRequestCallBack<List<String>>(YachtSearchActivity.this){
			
			@Override
			public void onStart() {}
			
			@Override
			public void onSuccess(boolean fromCache, List<String> list) {
				if(list != null && list.size() > 0){
					showSearchResult(list);
				}else if(adapter2 != null){
					adapter2.refresh(new ArrayList<String>());
				}
			}
			@Override
			public void onFailure(String strMsg) {}
			
		}, condition);
	}
	
	private void loadHistory(){
		// History is shown only for a logged-in user; otherwise the list keeps whatever it held
		// before.
		if(MApplication.user != null && MApplication.islogin){
			names=db.queryList(SearchYacht.class, "userId = ?", MApplication.user.mid);
			adapter.refresh(names);
		}
	}
	
	private void getHotYacht(){
		if(MApplication.user != null && MApplication.islogin){
			MobileApi7.getInstance().getHotYacht(this, new DataRequestCallBack<List<String>>(this){

				@Override
				public void onStart() {}
				
				@Override
				public void onSuccess(boolean fromCache, List<String> cities) {
					if(cities != null && cities.size() > 0){
						bindViews(cities);
					}
				}

				@Override
				public void onFailure(String strMsg) {
					showToast(strMsg);
				}
			});
		}
	}
	
	private void bindViews(List<String> cities){
		// One LayoutParams object is shared by every tag; each tag keeps its name as its view tag,
		// which onClick reads back.
		int w8 = ScreenUtil.dp2px(this, 8);
		int w10= ScreenUtil.dp2px(this, 10);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.rightMargin = w8;
		params.gravity = Gravity.CENTER;
		for(int i = 0; i < cities.size(); i++){
			TextView tv = new TextView(this);
			tv.setBackgroundResource(R.drawable.bg_radius);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv.setText(cities.get(i));
			tv.setPadding(w10, w8, w10, w8);
			tv.setLayoutParams(params);
			tv.setTag(cities.get(i));
			tv.setOnClickListener(this);
			intros.addView(tv);
		}
	}

	@Override
	public void onClick(View v) {
		String tg = (String) v.getTag();
		save(tg);
		back(tg);
	}

	/**
	 * The name goes back in the "name" extra with WebYachtActivity.SEARCHCODE as the result code;
	 * an empty string means no choice.
	 */
	private void back( String name){
		Intent in=new Intent(this,WebYachtActivity.class);
		in.putExtra("name",name);
		setResult(WebYachtActivity.SEARCHCODE, in);
		finish();
	}
	
	private void save(String name){
		// Empty names are skipped. A name already in names for the same user is not saved again.
		// Nothing is saved when there is no user.
		if(!TextUtils.isEmpty(name) && MApplication.user != null){
			boolean save=true;
			SearchYacht sy=new SearchYacht();
			sy.setUserId(MApplication.user.mid);
			sy.setName(name);
			// The duplicate check scans only the names loaded by the last loadHistory, so a user
			// with no loaded history always gets a new row.
			for(int i=0;i<names.size();i++){
				if(names.get(i).name.equals(sy.name)&&names.get(i).userId.equals(sy.userId)){
					save=false;
				}
			}
			if(save){
				db.save(sy);
			}
		}
	}
	
	private void showSearchResult(final List<String> list) {
		adapter2 = new SearchYachtAdapter2(this,list);
		yachtlist.setAdapter(adapter2);
		yachtlist.setVisibility(View.VISIBLE);
		yachtlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				back(list.get(position));
			}
		});
	}

	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// The untrimmed text is sent, so "a " and "a" make separate requests; every change starts
		// a new lookup.
		String str = s.toString();
		if (!AbStrUtil.isEmpty(str) && s.length() != 0) {
			mIvDel.setVisibility(View.VISIBLE);
			search(str);
		} else {
			yachtlist.setVisibility(View.GONE);
			mIvDel.setVisibility(View.INVISIBLE);
		}
	}
	
	 // 输入框失去焦点后键盘回收
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN can hide the keyboard; other actions go straight to the window and then
        // onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside it. For
     * example, a field at (20,100) sized 300x48 spans x 20..320 and y 100..148, so a touch at
     * (150,200) hides the keyboard and one at (150,120) does not. Because the tests are strict, a
     * touch exactly on an edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
        
    }
    
    @Override
    public void onBackPressed() {
    	// A first back press closes the search results and clears the text; only the next press
    	// leaves the screen.
    	if (yachtlist.getVisibility() == View.VISIBLE) {
        	yachtlist.setVisibility(View.GONE);
        	searchView.setText("");
        	mIvDel.setVisibility(View.INVISIBLE);
        } else {
        	super.onBackPressed();
		}
    }
	
}
