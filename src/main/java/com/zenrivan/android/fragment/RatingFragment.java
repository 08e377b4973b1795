/*
 * Loads the existing rating for a course order, shows its three scores and text, and submits an
 * edited rating. Two CourseRating objects are kept: mCrDownLoad is the last state known from the
 * server, and mCrUpload is the editable copy. Rating-bar changes and the submitted text go into
 * mCrUpload, and submit sends a request only when equals reports a difference from the baseline.
 * After a successful edit, the uploaded values become the new baseline. The order's crId is the id
 * sent with both requests.
 */
package com.zenrivan.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ab.view.MyToast;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.CourseOrderDetail;
import com.zenrivan.android.bean.CourseRating;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.teacher.BookCourseActivity;
import com.isuper.icache.control.DataRequestCallBack;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

/***
 * 评价页面
 */

public class RatingFragment extends BaseFragment implements
		View.OnClickListener, RatingBar.OnRatingBarChangeListener {

	private View mView;
	private Context mActivity;
	private CourseOrderDetail mCm = null;
	private Button btn_submit;
	/**
	 * newInstance sets no arguments. The caller must attach the order under
	 * BookCourseActivity.INTENT_ID before the fragment is shown, because onCreateView reads
	 * getArguments().
	 */
	public static final BaseFragment newInstance() {
		BaseFragment fragment = new RatingFragment();
		return fragment;

	}

	private RatingBar rb_coach, rb_course, rb_envir;
	private TextView tv_coach, tv_course, tv_envir;

	private EditText et_lovemsg;

	/**
	 * Both start as separate empty ratings until bindView replaces them with the loaded rating and
	 * its clone.
	 */
	private CourseRating mCrDownLoad = new CourseRating();
	private CourseRating mCrUpload = new CourseRating();

	private int collegeId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();

		// 课程实体类
		mCm = (CourseOrderDetail) getArguments().getSerializable(
				BookCourseActivity.INTENT_ID);

		// collegeId stays 0 when there is no order or its crId is not positive, and that 0 is then
		// sent in both requests.
		if (mCm != null) {
			if (mCm.getCrId() > 0)
				collegeId = mCm.getCrId();
		}

		// initViews and loadData run only on first inflation. Returning to a kept view does not
		// fetch the rating again.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.fragment_rating_layout, null);
			initViews();
			loadData();
		}
		return mView;
	}

	private void initViews() {
		btn_submit = (Button) mView.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		et_lovemsg = (EditText) mView.findViewById(R.id.et_lovemsg);
		rb_coach = (RatingBar) mView.findViewById(R.id.rb_coach);
		rb_course = (RatingBar) mView.findViewById(R.id.rb_course);
		rb_envir = (RatingBar) mView.findViewById(R.id.rb_envir);

		rb_coach.setOnRatingBarChangeListener(this);
		rb_course.setOnRatingBarChangeListener(this);
		rb_envir.setOnRatingBarChangeListener(this);

		tv_coach = (TextView) mView.findViewById(R.id.tv_coach);
		tv_course = (TextView) mView.findViewById(R.id.tv_course);
		tv_envir = (TextView) mView.findViewById(R.id.tv_envir);

	}

	private void bindView(CourseRating cr) {
		if (cr != null) {
			mCrDownLoad = cr;
			try {
				// The upload copy is cloned so that edits never alter the baseline. If cloning
				// throws, mCrUpload keeps its previous value.
				mCrUpload = mCrDownLoad.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}

			// Setting the bars also fires onRatingChanged, which writes each bar's value into
			// mCrUpload.
			rb_envir.setRating(cr.getEnvironmentalScore());
			rb_course.setRating(cr.getCurriculumQualityScore());
			rb_coach.setRating(cr.getCoachAbilityScore());

			ViewUtil.bindView(tv_envir, cr.getEnvironmentalScore() + "分");
			ViewUtil.bindView(tv_course, cr.getCurriculumQualityScore() + "分");
			ViewUtil.bindView(tv_coach, cr.getCoachAbilityScore() + "分");

			ViewUtil.bindView(et_lovemsg, cr.getEvaluationContent());
		}

	}

	@Override
	public void loadData() {

		MobileApi4.getInstance().courseRating(mActivity,
				new DataRequestCallBack<CourseRating>(mActivity) {

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(String message) {
						MyToast.customToast(RatingFragment.this.getActivity(), 0, message);
					}

					@Override
					public void onSuccess(boolean fromCache, CourseRating cr) {
						if (cr == null)
							MyToast.customToast(RatingFragment.this.getActivity(), 0, "暂无评价内容");
						else
						{
							bindView(cr);
						}
						
					}
				}, 5, collegeId);

	}

	private void loadDataEditRating() {

		MobileApi4.getInstance().courseEditRating(mActivity,
				new DataRequestCallBack<String>(mActivity) {

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(String message) {
						MyToast.customToast(RatingFragment.this.getActivity(), 0, message);
					}

					@Override
					public void onSuccess(boolean fromCache, String result) {
						// Only a result of "0" counts as success; any other result shows nothing.
						if (result.equals("0")) {
							MyToast.customToast(RatingFragment.this.getActivity(), 0, "评价成功");
							// Setting the text back to itself and placing the cursor after the
							// last character leaves the field ready for further edits.
							et_lovemsg.setText(et_lovemsg.getText().toString());
							et_lovemsg.setSelection(et_lovemsg.getText()
									.toString().length());
							try {
								// The submitted values become the new baseline, so pressing submit
								// again without edits reports no change.
								mCrDownLoad = mCrUpload.clone();
							} catch (CloneNotSupportedException e) {
								e.printStackTrace();
							}
						} 
					}
				}, collegeId,
				mCrUpload.getEvaluationContent(), MApplication.user.uname,
				mCrUpload.getCurriculumQualityScore(),
				mCrUpload.getEnvironmentalScore(),
				mCrUpload.getCoachAbilityScore());

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_submit) {

			// The text is trimmed, so adding only surrounding spaces counts as no change.
			String content = et_lovemsg.getText().toString().trim();
			mCrUpload.setEvaluationContent(content);
			// The request is sent only when mCrUpload differs from the baseline according to
			// CourseRating.equals.
			if (mCrUpload.equals(mCrDownLoad)) {
				((BaseActivity) mActivity).showToast("评价失败，未做更改");
			} else {
				loadDataEditRating();
			}
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// Each bar updates its own label and the matching score in mCrUpload. For example, a
		// rating of 4.5 on rb_coach shows "4.5分" and sets the coach ability score to 4.5.
		switch (ratingBar.getId()) {
		case R.id.rb_coach:
			tv_coach.setText(rating + "分");
			mCrUpload.setCoachAbilityScore(rb_coach.getRating());
			break;

		case R.id.rb_course:
			tv_course.setText(rating + "分");
			mCrUpload.setCurriculumQualityScore(rb_course.getRating());
			break;

		case R.id.rb_envir:
			tv_envir.setText(rating + "分");
			mCrUpload.setEnvironmentalScore(rb_envir.getRating());
			break;

		default:
			break;
		}
	};

}
