/*
 * Shows the contact and location details of the school and coach behind one course order, and
 * turns taps on its rows into actions. The order comes from the fragment arguments, and its id is
 * sent to MobileApi4 once, when the view is first inflated. A successful reply is stored in
 * courseInfo and bound to the text views. Every click handler does nothing while courseInfo is
 * still null, so taps before a reply arrives, or after a failed request, are ignored. The address
 * row opens a map, the ll_xy row opens XYDetail2 for the college, and the two phone rows ask for
 * confirmation before dialing.
 */
package com.zenrivan.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.CourseInfo;
import com.zenrivan.android.bean.CourseOrderDetail;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.ground.MapActivity;
import com.zenrivan.android.ui.teacher.BookCourseActivity;
import com.zenrivan.android.ui.teacher.XYDetail2;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.control.DataRequestCallBack;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class CourseInfoFragment extends BaseFragment implements View.OnClickListener {
	private CourseOrderDetail mCm = null;
	private View mView;
	private Context mActivity;
	private LinearLayout mLayout;
	private LinearLayout mCoachTel;
	private LinearLayout mSchollTel;
	private LinearLayout mAddress;

	private TextView tvDrillmasterTel;
	private TextView tvCollegeTel;
	private TextView tvApplicablePersonnelList;
	private TextView tvAddress;
	private TextView tvCollegeName;

	private CourseInfo courseInfo = null;

	public static final BaseFragment newInstance() {
		BaseFragment fragment = new CourseInfoFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		mCm = (CourseOrderDetail) getArguments().getSerializable(BookCourseActivity.INTENT_ID);

		// A reused view keeps the data already bound, so no new request is made for it.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
			return mView;
		}

		mView = inflater.inflate(R.layout.fragment_infos_layout, null);
		initViews();
		// Must run after initViews, since a reply binds into the text views that initViews looks
		// up.
		loadData();
		return mView;
	}

	private void bindView(CourseInfo ci) {
		// A null argument changes nothing, so the last bound data and courseInfo stay in place.
		if (ci != null) {
			courseInfo = ci;
			ViewUtil.bindView(tvDrillmasterTel, ci.getDrillmasterTel());
			ViewUtil.bindView(tvCollegeTel, ci.getCollegeTel());
			ViewUtil.bindView(tvApplicablePersonnelList, ci.getApplicablePersonnelList());
			ViewUtil.bindView(tvAddress, ci.getAddress());
			ViewUtil.bindView(tvCollegeName, ci.getCollegeName());

		}
	}

	@Override
	public void loadData() {
		MobileApi4.getInstance().courseInfo(mActivity, new DataRequestCallBack<CourseInfo>(
				mActivity) {

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(String error) {
				// Failure shows no message; with null the binding step does nothing.
				bindView(null);
			}

			@Override
			public void onSuccess(boolean iscache, CourseInfo ci) {
				if (ci != null) {
					bindView(ci);
				}
			}
		}, 4, mCm.getCrId());
	}

	/**
	 * Looks up the views in the inflated layout and makes this fragment the click listener for the
	 * four clickable rows; onClick tells them apart by id.
	 */
	private void initViews() {
		tvDrillmasterTel = (TextView) mView.findViewById(R.id.tv_drillmaster_tel);
		tvCollegeTel = (TextView) mView.findViewById(R.id.tv_college_tel);
		tvApplicablePersonnelList = (TextView) mView.findViewById(R.id.tv_applicable_personnelList);
		tvAddress = (TextView) mView.findViewById(R.id.tv_address);
		tvCollegeName = (TextView) mView.findViewById(R.id.tv_college_name);
		mLayout = (LinearLayout) mView.findViewById(R.id.ll_xy);
		mAddress = (LinearLayout) mView.findViewById(R.id.ll_address);
		mSchollTel = (LinearLayout) mView.findViewById(R.id.school_tel);
		mCoachTel = (LinearLayout) mView.findViewById(R.id.coach_tel);

		mLayout.setOnClickListener(this);
		mAddress.setOnClickListener(this);
		mSchollTel.setOnClickListener(this);
		mCoachTel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_address:
			if (courseInfo != null) {
				// Both coordinates must be non-empty to open the map; if either is empty a toast
				// is shown instead.
				if (AbStrUtil.isEmpty(courseInfo.getLatitude())
						|| AbStrUtil.isEmpty(courseInfo.getLongitude())) {
					((BaseActivity) mActivity).showToast("地址信息不全，无法定位到地图");
				} else {
					Intent i = new Intent(mActivity, MapActivity.class);
					i.putExtra("name", courseInfo.getCollegeName());
					i.putExtra("Lat", courseInfo.getLatitude());
					i.putExtra("Lon", courseInfo.getLongitude());
					i.putExtra("place", courseInfo.getAddress());
					startActivity(i);
				}
			}
			break;
		case R.id.ll_xy:
			if (courseInfo != null) {
				Intent intent = new Intent();
				intent.setClass(mActivity, XYDetail2.class);
				// The college id is sent as a string together with the college name.
				intent.putExtra("id", courseInfo.getCollegeId() + "");
				intent.putExtra("name", courseInfo.getCollegeName());
				mActivity.startActivity(intent);

			}
			break;
		case R.id.school_tel: // 拨打学校电话
			if (courseInfo != null) {
				// An empty phone number shows a toast instead of the dialog.
				if (AbStrUtil.isEmpty(courseInfo.getCollegeTel())) {
					((BaseActivity) mActivity).showToast("该学校未提供联系方式");
				} else {
					Dialog.showSelectDialog(mActivity, "拨打电话", "是否拨打学校电话:" + courseInfo.getCollegeTel(),
							new Dialog.DialogClickListener() {

								@Override
								public void confirm() {
									Intent i = new Intent();
									// ACTION_CALL dials straight away without the dialer and needs
									// the CALL_PHONE permission; the number is read from
									// courseInfo when the user confirms.
									i.setAction(Intent.ACTION_CALL);
									i.setData(Uri.parse("tel:" + courseInfo.getCollegeTel()));
									mActivity.startActivity(i);
								}

								@Override
								public void cancel() {
								}
							});
				}
			}
			break;
		case R.id.coach_tel: // 拨打教练电话
			if (courseInfo != null) {
				// Same flow as the school phone row, using the coach's number.
				if (AbStrUtil.isEmpty(courseInfo.getDrillmasterTel())) {
					((BaseActivity) mActivity).showToast("该教练未提供联系方式");
				} else {
					Dialog.showSelectDialog(mActivity, "拨打电话", "是否拨打教练电话:" + courseInfo.getDrillmasterTel(),
							new Dialog.DialogClickListener() {
								@Override
								public void confirm() {
									Intent i = new Intent();
									i.setAction(Intent.ACTION_CALL);
									i.setData(Uri.parse("tel:" + courseInfo.getDrillmasterTel()));
									mActivity.startActivity(i);
								}

								@Override
								public void cancel() {
								}
							});
				}
			}
			break;
		default:
			break;
		}
	}
}
