/*
 * Shows a list of coaches with a filter button in the title bar. onCreate sets the title bar, the
 * layout and the right button, then fills a fixed list of sample strings and binds it to the
 * ListView through CoachAdapter. The activity itself is the item click listener, and every row
 * opens CoachDetailActivity. The filter button has its own listener and opens ChooseCoachActivity.
 */
package com.zenrivan.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.CoachAdapter;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class CoachActivity extends MBaseActivity implements
		View.OnClickListener ,AdapterView.OnItemClickListener {

	private Button mBtnRight;

	@InjectView(id = R.id.list)
	private ListView mListView;
	/**
	 * Backing list handed to the adapter. It holds only the sample strings added in onCreate and
	 * is never refreshed afterwards.
	 */
	private List<String> datas = new ArrayList<String>();
	private CoachAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("教练列表");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		setAbContentView(R.layout.activity_coach);
		// This runs after setAbContentView, so the title bar already exists when its right view is
		// replaced.
		initRightBtn();
		
		datas.add("示例省示例县样板大厦A座101");
		datas.add("示例省示例县样板大厦A座101");
		datas.add("教练3");
		datas.add("教练4");
		datas.add("教练5");
		datas.add("教练6");
		datas.add("教练7");
		// The adapter gets the same list instance and the row layout item_coach.
		mAdapter = new CoachAdapter(this, datas, R.layout.item_coach);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}
	
	/**
	 * Replaces any existing right-side view with a single button inflated from view_top_right. The
	 * title bar then holds only this filter button.
	 */
	private void initRightBtn() {
		mAbTitleBar.clearRightView();
		View rightViewr = mInflater
				.inflate(R.layout.view_top_right, null);
		mBtnRight = (Button) rightViewr
				.findViewById(R.id.tbtn);
		mBtnRight.setText("筛选");
		mBtnRight.setTextSize(16);
		mAbTitleBar.addRightView(rightViewr);
		// This anonymous listener handles the button, not the activity's own onClick.
		mBtnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CoachActivity.this, ChooseCoachActivity.class);
				CoachActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * The clicked position and id are ignored. The intent carries no extras, so every row opens
	 * the same detail screen with no coach identifier.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(CoachActivity.this, CoachDetailActivity.class);
		startActivity(intent);
	}

}
