/*
 * Shows one course's details, its coaches and the booking flow. init reads the course id from the
 * Intent and requests the detail, and bindView fills the header views and hands the coach list to
 * MasterAdapter. Tapping a row in onItemClick records the chosen coach and rewrites the isChecked
 * flags that getView reads to draw the selected mark. Booking needs a loaded detail, a chosen
 * coach and a logged-in user. It then shows the terms and calls doBook, which either offers a
 * phone call or opens payment with the returned order.
 */
package com.zenrivan.android.ui.teacher;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.bean.CourseDetail;
import com.zenrivan.android.bean.CourseMaster;
import com.zenrivan.android.bean.CourseOrder;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.ground.MapActivity;
import com.zenrivan.android.ui.order.PayCourseActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.util.Util;
import com.zenrivan.android.view.CircleImageView;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ViewUtil;

public class CourseActivity extends MBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {

	@InjectView(id = R.id.logo)
	private CircleImageView mLogoView;
	@InjectView(id = R.id.c_name)
	private TextView mTxCourse;
	@InjectView(id = R.id.hours)
	private TextView mTxHours;
	@InjectView(id = R.id.charge_price)
	private TextView mTxChargePrice;
	@InjectView(id = R.id.name)
	private TextView mTxName;
	
	@InjectView(id = R.id.pay)
	private TextView pay;
	@InjectView(id = R.id.distance)
	private TextView mTxDistance;
	
	@InjectView(id = R.id.book)
	private Button mBook;
	
	@InjectView(id = R.id.content)
	private TextView mTxContent;
	
	@InjectView(id = R.id.applicable)
	private TextView mTxApplicable;
	
	@InjectView(id = R.id.address)
	private TextView mTxAddress;
	
	@InjectView(id = R.id.ordertype)
	private RadioGroup mRg;
	
	@InjectView(id = R.id.coach_list)
	private ListView mListView;

	public static final String INTENT_ID = "C_ID";
	/**
	 * Course id from the Intent. It stays -1 when the extra is absent and is sent to the server as
	 * a string, e.g. 12 becomes "12".
	 */
	private int cid = -1;
	
	/**
	 * Set only by bindView once the detail arrives; the address and radio handlers do nothing
	 * while it is null.
	 */
	CourseDetail mcd = null;
	private List<CourseMaster> mList = new ArrayList<CourseMaster>();
	MasterAdapter mAdapter = null;
	/**
	 * Coach picked in onItemClick. It stays null until a row is tapped, and the book button stops
	 * with a toast while it is null.
	 */
	private CourseMaster mChooseCoach = null;
	
	/**
	 * Fallback phone number for the suspension dialog. doBook overwrites it with the number from
	 * the response and restores this value when that number is empty.
	 */
	private String tel = "4000000000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_xy_course);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("课程详情");
		// init reads the id and starts the request before the listeners below are attached; its
		// results arrive later through the callback.
		init();
		mBook.setOnClickListener(this);
		mTxAddress.setOnClickListener(this);
		mRg.setOnCheckedChangeListener(this);
		mListView.setOnItemClickListener(this);
	}

	private void init() {
		
		Intent intent = this.getIntent();
		if (intent != null) {
			cid = intent.getIntExtra(INTENT_ID, -1);
		}

		loadData();
	}

	/**
	 * Called from the load callback. A null detail closes the screen because nothing can be shown
	 * or booked.
	 */
	private void bindView(CourseDetail cd) {
		if (cd == null) {
			finish();
			return;
		}
		mcd = cd;
		ViewUtil.bindView(mLogoView, cd.getLogo());
		ViewUtil.bindView(mTxCourse, cd.getName());
		// Numbers are shown with units appended, e.g. 10 hours and a price of 800 show as "10课时",
		// "800元起" and, below, "800元".
		ViewUtil.bindView(mTxHours, cd.getHour() + "课时");
		ViewUtil.bindView(mTxChargePrice, cd.getTotalPrice() + "元起");
		ViewUtil.bindView(mTxName, cd.getCollegeName());
		ViewUtil.bindView(mTxDistance, cd.getDistance() + "km");
		// The content area starts on the course notes, matching the radio_know tab, and shows a
		// placeholder when the introduction is empty.
		if (TextUtils.isEmpty(cd.getIntroduction())) {
			ViewUtil.bindView(mTxContent, "暂无课程须知");
		} else {
			ViewUtil.bindView(mTxContent, cd.getIntroduction());
		}
		
		ViewUtil.bindView(mTxAddress, cd.getAddress());
		// Comma-separated audience groups are shown space-separated, e.g. "A,B" becomes "A B".
		ViewUtil.bindView(mTxApplicable, cd.getApplicablePersonnelList().replace(",", " "));
		ViewUtil.bindView(pay, cd.getTotalPrice() + "元");
		
		// The list and adapter are replaced on each bind, and the adapter constructor appends one
		// false flag per coach to isChecked.
		mList = cd.getCourseDrillmasterDTOList();
		mAdapter = new MasterAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		Util.setListViewHeightBasedOnChildren(mListView);
	}

	private void loadData() {
		// Fetches the detail for cid. onStart shows nothing, and a failure only shows the message,
		// leaving the views unfilled.
		MobileApi4.getInstance().detailCourseByCid(this, new DataRequestCallBack<CourseDetail>(this) {

			@Override
			public void onSuccess(boolean success, CourseDetail cd) {
				bindView(cd);
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(String message) {
				showToast(message);
			}
		}, cid+"");
	}
	
	/**
	 * Submits an order for the course and the chosen coach. mChooseCoach must be non-null, which
	 * onClick checks before it offers the confirm dialog.
	 */
	private void doBook() {
		MobileApi4.getInstance().addCourseOrder(this, new DataRequestCallBack<Response>(this) {

			@Override
			public void onSuccess(boolean success, Response response) {
				removeProgressDialog();
				// A true success flag means the coach is not taking classes. The response data is
				// read as a contact number, and a dialog offers to call it.
				if (success) {
					tel = response.modelFromData(String.class);
					if (TextUtils.isEmpty(tel)) {
						tel = "4000000000";
					}
					Dialog.showDialogs(CourseActivity.this, "该教练处于停课状态，详情请咨询", tel, new Dialog.DialogClickListener() {
						@Override
						public void confirm() {
							Intent i = new Intent();
							// ACTION_CALL dials directly, so confirm needs the call-phone
							// permission to be granted.
							i.setAction(Intent.ACTION_CALL);
							i.setData(Uri.parse("tel:" + tel));
							startActivity(i);
						}

						@Override
						public void cancel() {

						}

					});
					return;
				} else {
					// Otherwise the data is parsed as an order, and a null parse shows an error
					// toast instead of opening payment.
					CourseOrder co = response.modelFromData(CourseOrder.class);
					if (co == null) {
						showToast("订单异常，请稍后再试");
					} else {
						Intent i = new Intent();
						i.setClass(CourseActivity.this, PayCourseActivity.class);
						// The order is passed to PayCourseActivity under its INTENT_KEY extra.
						i.putExtra(PayCourseActivity.INTENT_KEY, co);
						startActivity(i);
					}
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
		}, cid+"", mChooseCoach.getD_id());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.book:
			// Checks run in order: an empty coach list, then no selection, then login. Each
			// failing check shows a toast or dialog and stops.
			if (mList.size() < 1) {
				showToast("该课程暂无教练");
				return;
			}
			if (mChooseCoach == null) {
				showToast("请选择教练");
				return;
			}
			if (MApplication.islogin && MApplication.user != null) {
				// Shows the notes and important terms for confirmation, and only confirm goes on
				// to doBook.
				Dialog.ShowPayCourseDialog(this, mcd.getIntroduction(), mcd.getImportantTerms(), new Dialog.DialogClickListener() {

					@Override
					public void confirm() {
						doBook();
					}

					@Override
					public void cancel() {

					}
				});
			} else {
				DialogInterface.OnClickListener mOkOnClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the dialog's positive button opens the login screen.
						Intent i = new Intent(getApplication(), LoginActivity.class);
						startActivity(i);
					}
				};
				showDialog("请先登录", "登录后才能预定，是否立即登陆？", mOkOnClickListener);
			}
			break;
		case R.id.address:
			if (mcd != null) {
				// The map opens only when both coordinates are non-empty; the college name,
				// coordinates and address go along as extras.
				if (!AbStrUtil.isEmpty(mcd.getLatitude()) && !AbStrUtil.isEmpty(mcd.getLongitude())) {
					Intent i = new Intent(this, MapActivity.class);
					i.putExtra("name", mcd.getCollegeName());
					i.putExtra("Lat", mcd.getLatitude());
					i.putExtra("Lon", mcd.getLongitude());
					i.putExtra("place", mcd.getAddress());
					this.startActivity(i);
				} else {
					showToast("地址信息不全，无法定位到地图");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switches the content view between the course notes and the important terms, each with
		// its own placeholder when empty. Before the detail loads, nothing changes.
		switch (checkedId) {
		case R.id.radio_know:
			if (mcd != null) {
				if (TextUtils.isEmpty(mcd.getIntroduction())) {
					ViewUtil.bindView(mTxContent, "暂无课程须知");
				} else {
					ViewUtil.bindView(mTxContent, mcd.getIntroduction());
				}
			}
			break;
		case R.id.radio_import:
			if (mcd != null) {
				if (TextUtils.isEmpty(mcd.getImportantTerms())) {
					ViewUtil.bindView(mTxContent, "暂无重要条款");
				} else {
					ViewUtil.bindView(mTxContent, mcd.getImportantTerms());
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Held by each instance of this activity; getView reads one flag per row position.
	 */
	public List<Boolean> isChecked = new ArrayList<Boolean>();

	/**
	 * Coach row adapter. Selection is not stored in the rows; it is read from the activity's
	 * isChecked list by position.
	 */
	private class MasterAdapter extends MBaseAdapter {
		
		public MasterAdapter(BaseActivity context, List<CourseMaster> list) {
			this.context = context;
			this.datas = list;
			// Appends a false flag per coach so getView can index isChecked by position.
			for (int i = 0; i < list.size(); i++) {
				isChecked.add(i, false);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			viewHoder v = null;
			// Rows are inflated once and their child views are cached in a viewHoder tag that
			// recycled rows reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_course_master, null);
				ImageView image = (ImageView) convertView.findViewById(R.id.img);
				TextView name = (TextView) convertView.findViewById(R.id.name);
				TextView almost = (TextView) convertView.findViewById(R.id.almost);
				TextView jiaoling = (TextView) convertView.findViewById(R.id.jiaoling);
				TextView age = (TextView) convertView.findViewById(R.id.age);
				TextView detail = (TextView) convertView.findViewById(R.id.detail);
				CheckBox choose = (CheckBox) convertView.findViewById(R.id.choose);
				v = new viewHoder();
				v.image = image;
				v.name = name;
				v.almost = almost;
				v.jiaoling = jiaoling;
				v.age = age;
				v.detail = detail;
				v.choose = choose;
				convertView.setTag(v);
			} else {
				v = (viewHoder) convertView.getTag();
			}
			CourseMaster cm = (CourseMaster) datas.get(position);
			ViewUtil.bindView(v.image, cm.getHeadPhotoUrl());
			ViewUtil.bindView(v.name, cm.getName());
			ViewUtil.bindView(v.almost, "差点"+cm.getAlmost());
			ViewUtil.bindView(v.jiaoling, "教龄"+cm.getOfSchoolAge());
			ViewUtil.bindView(v.age, "年龄"+cm.getAge());
			// The id is copied into a final local because the listener captures it. It is set
			// again on every bind so a recycled row opens the right coach.
			final int did = cm.getD_id();
			v.detail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.setClass(CourseActivity.this, CoachDetailActivity.class);
					i.putExtra("key", did);
					startActivity(i);
				}
			});
			// Selection is drawn by swapping the CheckBox background, not its checked state, using
			// this position's flag.
			if (isChecked.get(position)) {
				v.choose.setBackgroundResource(R.drawable.zhifu_checked);
			} else {
				v.choose.setBackgroundResource(R.drawable.zhifu_default);
			}
			return convertView;
		}

		class viewHoder {
			ImageView image;
			TextView name;
			TextView almost;
			TextView jiaoling;
			TextView age;
			TextView detail;
			CheckBox choose;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rebuilds isChecked so only the tapped position is true, e.g. three coaches and a tap on
		// row 1 give false, true, false. refresh then redraws the marks.
		mChooseCoach = mList.get(position);
		isChecked.clear();
		for (int i = 0; i < mList.size(); i++) {
			if (position == i) {
				isChecked.add(i, true);
			} else {
				isChecked.add(i, false);
			}
		}
		mAdapter.refresh(mList);
	}
}
