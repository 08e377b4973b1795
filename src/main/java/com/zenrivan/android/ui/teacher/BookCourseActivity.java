/*
 * Shows one booked course, passed in through the Intent, with three tabs (course, info, rating)
 * and a button to book a lesson time. The book button first asks the server whether booking is
 * allowed. Only a result code of 0 opens the time dialog, which then sends the booking. A success
 * dialog counts down from 5 and closes itself, then reloads the course tab. Tab switching shares
 * one pending FragmentTransaction field: helpers queue detach, attach or add steps, and
 * commitTransactions commits them and clears the field.
 */
package com.zenrivan.android.ui.teacher;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.CourseOrderDetail;
import com.zenrivan.android.fragment.BaseFragment;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.MBaseActivity;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.Timer;
import java.util.TimerTask;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ViewUtil;

public class BookCourseActivity extends MBaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	

	public static String INTENT_ID = "course_message";
	public static String INTENT_KEY = "flag";

	@InjectView(id = R.id.image)
	private ImageView mIv;
	
	@InjectView(id = R.id.course_name)
	private TextView mTxName;
	
	@InjectView(id = R.id.coach_name)
	private TextView mTxCoachName;
	
	@InjectView(id = R.id.hour)
	private TextView mTxHour;
	
	@InjectView(id = R.id.book)
	private Button mBtnBook;
	
	@InjectView(id = R.id.course_group)
	private RadioGroup mGroup;
	
	@InjectView(id = R.id.radio_courses)
	private RadioButton radio_courses;

	@InjectView(id = R.id.radio_info)
	private RadioButton radio_info;
	
	@InjectView(id = R.id.radio_rating)
	private RadioButton radio_rating;
	
	/**
	 * Static, so the tag of the visible tab is shared by all instances of this activity.
	 * switchFragment compares against it to skip reselecting the current tab.
	 */
	public static String curFragmentTag;

	private Fragment courseFragment;
	/**
	 * Pending transaction shared by the fragment helpers. A null value means a new one must be
	 * started through ensureTransaction.
	 */
	private FragmentTransaction mFragmentTransaction;
	private FragmentManager fragmentManager;

	private CourseOrderDetail mCm = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_book_course);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("课程预约");
		mGroup.setOnCheckedChangeListener(this);
		mBtnBook.setOnClickListener(this);
		fragmentManager = getSupportFragmentManager();
		init();
		setDefaultFragment();
		radio_courses.setChecked(true);
	}

	/**
	 * Reads the course and the flag from the Intent and fills the header views. The book button is
	 * enabled only when getIsAllowCourseBooking() is 1. Flag 1 opens the time dialog right away,
	 * without the server check in toCheck. A missing extra leaves flag at -1.
	 */
	private void init() {
		Intent i = getIntent();
		if (i != null) {
			mCm = (CourseOrderDetail) i.getSerializableExtra(INTENT_ID);
			flag = i.getIntExtra(INTENT_KEY, -1);
		}
		if (mCm != null) {
			ViewUtil.bindView(mIv, mCm.getCourseLogo());
			ViewUtil.bindView(mTxName, mCm.getName());
			ViewUtil.bindView(mTxCoachName, "教练："+mCm.getDrillmasterName());
			ViewUtil.bindView(mTxHour, "课时："+mCm.getHour());
			if(mCm.getIsAllowCourseBooking()==1){
				mBtnBook.setEnabled(true);
				if(flag==1){
					toShowBookDialog();
				}
			}else {
				mBtnBook.setEnabled(false);
			}
		}
	}

	/**
	 * 设置默认fragment
	 */
	private void setDefaultFragment() {
		mFragmentTransaction = fragmentManager.beginTransaction();
		// courseFragment is null only when no course fragment exists yet, so it is added at most
		// once here.
		courseFragment = fragmentManager.findFragmentByTag(getString(R.string.course_fg));
		if (courseFragment == null) {
			courseFragment = BaseFragment.newInstance(BookCourseActivity.this, getString(R.string.course_fg), null);
			Bundle b = new Bundle();
			b.putSerializable(INTENT_ID, mCm);
			courseFragment.setArguments(b);
			mFragmentTransaction.add(R.id.content, courseFragment, getString(R.string.course_fg));
			commitTransactions();
		}
		// Set even when the fragment already existed, so the first tab switch knows which fragment
		// to detach.
		curFragmentTag = getString(R.string.course_fg);
	}

	/**
	 * Commits only a non-empty transaction, then clears the field so the next change starts a
	 * fresh transaction.
	 */
	private void commitTransactions() {
		if (mFragmentTransaction != null && !mFragmentTransaction.isEmpty()) {
			mFragmentTransaction.commit();
			mFragmentTransaction = null;
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.book:
			toCheck();
			break;

		default:
			break;
		}
		
	}
	/**
	 * 判断时间是否满足预约需求
	 */
	private void toCheck() {
		// Asks the server with the course, coach and record ids whether booking is possible now.
		// Code 0 opens the time dialog, each listed code shows its own toast, and any other code
		// does nothing.
		MobileApi4.getInstance().isAllowBooking(this, new DataRequestCallBack<Integer>(this) {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(boolean isCache, Integer code) {
				switch (code) {
				case 0:
					toShowBookDialog();
					break;
				case 10:
					showToast("教练已解聘！");
					break;
				case 20:
					showToast("教练已停课！");
					break;
				case 30:
					showToast("没有对应的教练！");
					break;
				case 40:
					showToast("未启用该教练！");
					break;
				case 50:
					showToast("订单未支付！");
					break;
				case 60:
					showToast("课程已全部预约完成！");
					break;
				default:
					break;
				}
			}
			@Override
			public void onFailure(String message) {
				showToast(message);
			}
		}, mCm.getC_id(), mCm.getD_id(),mCm.getCrId());
	}
	/**
	 * 弹出预约对话框
	 */
	private void toShowBookDialog() {
		// The listener gets four strings from the dialog. The first and third are kept in dateStr
		// and timeStr for the success text. book sends the first, third and fourth strings to the
		// server.
		com.zenrivan.android.view.Dialog.showBookDialog(this,mCm.getD_id()+"", mCm.getC_id()+"",new com.zenrivan.android.view.Dialog.DialogBookListener() {
			@Override
			public void confirm(String time, String time2, String time3,String time4) {
				dateStr = time;
				timeStr = time3;
				book(time,time2,time3,time4);
			}
			@Override
			public void cancel() {
				showToast("预约时间不能为空");
			}
		});
		
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Starts a fresh transaction, which ensureTransaction then reuses, so every step of one
		// tab switch lands in one commit.
		mFragmentTransaction = fragmentManager.beginTransaction();
		switch (checkedId) {
		case R.id.radio_courses:
			switchFragment(getString(R.string.course_fg));
			break;
		case R.id.radio_info:
			switchFragment(getString(R.string.infos_fg));
			break;
		case R.id.radio_rating:
			switchFragment(getString(R.string.rating_fg));
			break;
		}
	}
	
	/**
	 * Detaches the current tab's fragment and attaches or adds the target, then commits both
	 * together. Detached fragments keep their instance, so the info and rating tabs are created
	 * only once.
	 */
	public void switchFragment(final String tag) {
			if (TextUtils.equals(tag, curFragmentTag)) {
				return;
			}
			if (curFragmentTag != null) {
				detachFragment(getFragment(curFragmentTag));
			}
			attachFragment(R.id.content, getFragment(tag), tag);
			curFragmentTag = tag;
			commitTransactions();
	}

	private void detachFragment(Fragment f) {
		if (f != null && !f.isDetached()) {
			ensureTransaction();
			mFragmentTransaction.detach(f);
		}
	}

	private FragmentTransaction ensureTransaction() {
		if (mFragmentTransaction == null) {
			mFragmentTransaction = fragmentManager.beginTransaction();
			mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		}

		return mFragmentTransaction;
	}

	/**
	 * A detached fragment is re-attached. A fragment that was never added is added under its tag,
	 * so findFragmentByTag finds it on later switches.
	 */
	private void attachFragment(int layout, Fragment f, String tag) {
		if (f != null) {
			if (f.isDetached()) {
				ensureTransaction();
				mFragmentTransaction.attach(f);
			} else if (!f.isAdded()) {
				ensureTransaction();
				mFragmentTransaction.add(layout, f, tag);
			}
		}	
	}

	/**
	 * Looks the fragment up by tag and creates a new one only if none exists. The course object
	 * goes into its arguments, and the caller still has to add it.
	 */
	private Fragment getFragment(String tag) {
			
			Fragment f = fragmentManager.findFragmentByTag(tag) ;
			if (f == null) {
				f = BaseFragment.newInstance(this.getApplicationContext(), tag, null);
				Bundle b = new Bundle();
				b.putSerializable(INTENT_ID, mCm);
				f.setArguments(b);
			}
			return f;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each finger-down, the keyboard is hidden when the touch falls outside the focused
		// EditText, and the event is still dispatched normally. Other actions go straight to the
		// window and then to onTouchEvent.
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
		return onTouchEvent(ev);
	}

	/**
	 * 判断点击位置是否在当前获得焦点的EditText之外，是则需要隐藏软键盘
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Both the view position from getLocationInWindow and the event coordinates are
		// window-relative. The comparisons are strict, so a touch exactly on the edge counts as
		// outside and hides the keyboard.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);//获取位置坐标
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();//获得view的下边界坐标
			int right = left + v.getWidth();//获得view的右边界坐标
			if ((event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom)) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			} 
		}
		return false;
	}
	private String dateStr = "";
	private String weekStr = "";
	private String timeStr = "";
	private String remarkStr ="";
	/**
	 * 预约
	 */
	private void book(String time1,String time2,String time3,String time4) {
		// Sends the booking with the course, coach and record ids, the chosen times and the
		// current user's name. Only a successful reply opens the success dialog.
		MobileApi4.getInstance().bookCouse(this, new DataRequestCallBack<String>(this) {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(boolean isCache, String msg) {
				showBookSuccessDialog(BookCourseActivity.this);
			}

			@Override
			public void onFailure(String message) {
				showToast(message);
			}
		}, mCm.getC_id() + "", mCm.getD_id() + "", mCm.getCrId(),time1,time3,time4,MApplication.user.uname);
	}
	
	Dialog dialog = null;
	
	Timer timer = null;
	
	private void showBookSuccessDialog(Context context) {
		// The dialog cannot be cancelled by Back or an outside touch. It closes only through the
		// back button or the countdown.
		dialog = new Dialog(context, R.style.DialogStyle);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(context).inflate(R.layout.reservation_success_layout, null);
		dialog.setContentView(view);
		Button mBtnBack = (Button) view.findViewById(R.id.btn_back);
		
		TextView mTvAccount = (TextView) view.findViewById(R.id.tv2);
		
		timer = new Timer();
		// The task fires at once and then every 1000 ms, sending 5, 4, 3, 2, 1, 0 as msg.what. The
		// handler runs on the main thread, so the dialog can be updated there.
		TimerTask task = new TimerTask() {
			int i = 5;
			@Override
			public void run() {
				Message msg = new Message();
				msg.what=i--;
				handler.sendMessage(msg);
			}
		};
		timer.schedule(task, 0, 1000);
		// Uses the date and time saved when the time dialog was confirmed.
		String remark = "您预约的 "+dateStr+" "+timeStr+" 的课程申请已经发出，请耐心等待教练确认。确认成功后，您会收到短信提醒。";
		mTvAccount.setText(remark);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				dialog.dismiss();
				set();
				if(timer!=null){
					timer.cancel();
					timer = null;
				}
			}
		});

		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();

		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Width is 80% of the screen dimension, with integer division first. For example, 1085
			// / 10 * 8 = 108 * 8 = 864 pixels.
			lp.width = com.zenrivan.android.view.Dialog.getScreenHeight(context) / 10 * 8;// 设置宽度
		} else {
			lp.width = com.zenrivan.android.view.Dialog.getScreenWidth(context) / 10 * 8;// 设置宽度
		}
		mWindow.setAttributes(lp);
		dialog.show();
	}

	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// A positive count rewrites the button text, and 0 closes the dialog, reloads the tab
			// and stops the timer. Span 0–4 covers the four-character label and 4–13 covers the
			// nine-character countdown part. This holds only while the count is a single digit.
			if(msg.what>0){
			Button mBtnBack = (Button) dialog.findViewById(R.id.btn_back);
			SpannableString styledText = new SpannableString("点击返回("+msg.what+"秒后自动返回)");
			styledText.setSpan(new TextAppearanceSpan(BookCourseActivity.this, R.style.styleq),0,4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			styledText.setSpan(new TextAppearanceSpan(BookCourseActivity.this, R.style.styleh),4,13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mBtnBack.setText(styledText, TextView.BufferType.SPANNABLE);
			}else{
				dialog.dismiss();
				set();
				if(timer!=null){
					timer.cancel();
					timer = null;
				}
			}
		};
	};
	private int flag =-1 ;
	
	/**
	 * Reloads the course list only when the course tab is showing. The other tabs are left as they
	 * are.
	 */
	private void set() {
		if(radio_courses.isChecked()){
			((BaseFragment)getFragment(getString(R.string.course_fg))).loadData();
		}
	}
}
