/*
 * Shows the browsing history stored in the local database. Every Ground row is read once in
 * onCreate and shown through BrowseAdapter. Tapping a row opens LXCDetailActivity with that row's
 * club id and type.
 */
package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.BrowseAdapter;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.bean.Ground;
import com.zenrivan.android.ui.MBaseActivity;

import java.util.List;

import net.duohuo.dhroid.db.DhDB;
import net.duohuo.dhroid.ioc.annotation.Inject;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class BrowseActivity extends MBaseActivity {

	@InjectView(id=R.id.blist)
	ListView list;

	MBaseAdapter adapter;

	@Inject DhDB db;
	List<Ground> datas;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_list);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("浏览历史");

		// Read only once here, so rows saved later appear only after the screen is recreated.
		datas = db.queryAll(Ground.class);

		adapter = new BrowseAdapter(this, datas);

		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
				// The tapped position indexes datas directly, so the adapter must show rows in the
				// same order as this list.
				Intent i = new Intent(BrowseActivity.this, LXCDetailActivity.class);
				i.putExtra("id",datas.get(position).getClubid());
				i.putExtra("type",datas.get(position).getType());
				startActivity(i);
			}
		});
	}

}
