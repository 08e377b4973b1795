/*
 * Lists the courses of one teacher, filtered by a customer type chosen from three radio buttons.
 * It works the same way as the school course list: the id comes from the intent extra "d_id",
 * every radio change sets customerType and reloads without the cache, and a title header is added
 * once for non-empty results and removed for empty ones. Unlike the school list, the request also
 * passes the fixed integers 1 and 20.
 */
package com.zenrivan.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.zenrivan.android.net.MobileApi;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.CourseTeacherAdapter;
import com.zenrivan.android.bean.Course;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.NetCachePolicy;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class CourseTeacherActivity extends MBaseActivity {

	/**
	 * Always empty. It is both the adapter's initial data and the list shown when the server
	 * returns no courses.
	 */
	private List<Course> datas = new ArrayList<Course>();
	@InjectView(id = R.id.list)
	public ListView list;
	CourseTeacherAdapter adapter;
	View v;
	@InjectView(id=R.id.type)
	RadioGroup type;
	/**
	 * Maps radio_1 to "1", radio_2 to "2" and radio_3 to "3". It defaults to "1" before any radio
	 * change.
	 */
	String customerType = "1";
	String d_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("课程介绍");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);

		// May be null if the launching intent did not set "d_id". It is forwarded unchanged.
		d_id=getIntent().getStringExtra("d_id");
		setAbContentView(R.layout.activity_course);
		adapter = new CourseTeacherAdapter(this, datas);
		init();
		loadData();
	}
	

	private void init(){
		type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_1:
					customerType = "1";
					break;
				case R.id.radio_2:
					customerType = "2";
					break;
				case R.id.radio_3:
					customerType = "3";
					break;
				}
				loadData();
			}
		});
	}
	
	public void loadData(){
		MobileApi.getInstance().getCourseListOfTeacher(this,NetCachePolicy.POLICY_NOCACHE,new DataRequestCallBack<List<Course>>(this){

			@Override
			public void onStart() {
				
			}

			@Override
			public void onSuccess(boolean isCache, List<Course> data) {
				if (data!=null&&data.size()>0) {
					// The header view is kept in v so the empty-result branch can remove exactly
					// the view that was added.
					if (list.getHeaderViewsCount()==0) {
						v=LayoutInflater.from(CourseTeacherActivity.this).inflate(R.layout.item_course_teacher_title, null);
						list.addHeaderView(v);
					}
					// The adapter is attached only after the header on the first non-empty load,
					// which keeps the header-before-adapter order older ListViews need.
					if (list.getAdapter() == null) {
						list.setAdapter(adapter);
					}
					adapter.refresh(data);
				}else{
					if (list.getHeaderViewsCount()!=0) {
						list.removeHeaderView(v);
					}
					adapter.refresh(datas);
				}
			}

			@Override
			public void onFailure(String strMsg) {
				showToast(strMsg);
			}
			
		},d_id,customerType,1,20);
	}

}
