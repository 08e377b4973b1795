/*
 * Keeps a local list of people to play with, stored as Contacts rows through DbUtils. onResume
 * reloads every row and binds them to ContactsAdapter. The add button checks the typed name, saves
 * a new row and reloads the list. Focus on the name field swaps the icon for the add button, and
 * touches outside a focused text field hide the soft keyboard.
 */
package com.zenrivan.android.ui.ground;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.ContactsAdapter;
import com.zenrivan.android.bean.Contacts;
import com.zenrivan.android.ui.MBaseActivity;
import com.isuper.icache.db.DbUtils;
import com.isuper.icache.db.exception.DbException;
import com.isuper.icache.utils.StrUtil;

import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class ContactsActivity extends MBaseActivity implements View.OnClickListener {

	@InjectView(id=R.id.name)
	EditText name;
	@InjectView(id=R.id.add)
	Button add;
	@InjectView(id=R.id.hint)
	TextView hint;
	@InjectView(id=R.id.icon)
	ImageView icon;
	@InjectView(id=R.id.list)
	ListView list;
	ContactsAdapter adapter;

	List<Contacts> cs;

	DbUtils db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_contacts);
		// The database handle is made here, before onResume first calls refresh, which needs it.
		db = DbUtils.create(this);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("添加打球人");

		add.setOnClickListener(this);
		// While the name field has focus the add button replaces the icon; losing focus swaps them
		// back.
		name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					icon.setVisibility(View.GONE);
					add.setVisibility(View.VISIBLE);
				}else{
					icon.setVisibility(View.VISIBLE);
					add.setVisibility(View.GONE);
				}
			}
		});
	}


	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}
	public void refresh(){
		try {
			cs = db.findAll(Contacts.class);
			if(cs!=null&&cs.size()>=0){
				hint.setVisibility(View.GONE);
				// The adapter is built on the first load only; later loads hand the new list to
				// refresh.
				if(adapter==null){
					adapter = new ContactsAdapter(this, cs);
					list.setAdapter(adapter);
				}else{
					adapter.refresh(cs);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
			showToast("联系人载入失败");
		}
	}
	
	public void addContacts(String name){
		Contacts c = new Contacts();
		// The id is the current time in milliseconds, so each add gets a new key unless two saves
		// fall in the same millisecond.
		c.setId(System.currentTimeMillis());
		c.setIscheck(1);
		c.setName(name);
		try {
			// A failed save is only printed, and refresh still runs, so the list shows whatever
			// the database holds.
			db.save(c);
		} catch (DbException e) {
			e.printStackTrace();
		}
		refresh();
	}
	@Override
	public void onClick(View v) {
		String namestr;
		switch (v.getId()) {
		case R.id.add:
			namestr = name.getText().toString();
			if(StrUtil.isEmpty(namestr)){
				showToast("请输入名字");
			}else{
				// Names holding a comma or semicolon are rejected and the field is cleared; for
				// example, "Li,Wang" is refused.
				if(namestr.contains(",")||namestr.contains(";")){
					showToast("请输入正确名字");
					name.setText("");
				}else{
					addContacts(namestr);
					name.setText("");
				}
				
			}
			break;

		default:
			break;
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The keyboard check runs only when a finger goes down, before the event reaches the
		// views.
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
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		// Other touch actions go to the window first and fall back to the activity's onTouchEvent
		// only if no view took them.
		return onTouchEvent(ev);
	}

	/**
	 * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Returns true only when the focused view is an EditText and the touch lies outside its
		// bounds. The comparisons are strict, so a touch exactly on an edge counts as outside. For
		// example, a field at left 20, top 100, width 200, height 50 keeps the keyboard for a tap
		// at (50,120) and hides it for a tap at (50,200).
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = {0, 0};
			//获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
}
