/*
 * Reuses the praise grid for reward lists. It passes the reward icon for the first cell and reads
 * each head photo from Topic.FaceList.
 */
package com.zenrivan.android.adapter;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.Topic;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;

/**
 * Heads of the users who rewarded a topic, one per grid cell after the list's icon, then a "more" cell.
 */
public class GroupDetailFaceAdapter extends GroupDetailariseAdapter {

	public GroupDetailFaceAdapter(BaseActivity context, List<Topic.FaceList> datas, int numColumns) {
		super(context, datas, R.drawable.dashang_icon, numColumns);
	}

	@Override
	protected String headOf(Object item) {
		return ((Topic.FaceList) item).headPhotoUrl;
	}
}
