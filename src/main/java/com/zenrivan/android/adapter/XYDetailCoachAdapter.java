/*
 * Shows coaches two per row: each BeanXYCoachList holds a list whose entries 0 and 1 fill the left
 * and right cells with name, age, level label, photo and gender icon. The right cell is hidden
 * when its coach id is empty or "0". Each shown cell carries its BeanXYCoach as the view tag and
 * uses this adapter as click listener, so onClick reads the tag and opens CoachDetailActivity for
 * that coach's id.
 */
package com.zenrivan.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.BeanXYCoach;
import com.zenrivan.android.bean.BeanXYCoachList;
import com.zenrivan.android.ui.teacher.CoachDetailActivity;
import com.zenrivan.android.util.adapterutil.CommonAdapter;
import com.zenrivan.android.util.adapterutil.ViewHolder;

import java.util.List;

import net.duohuo.dhroid.util.ViewUtil;

/**
 * description：寻约陪练的adapter
 * 
 */
public class XYDetailCoachAdapter extends CommonAdapter<BeanXYCoachList>
		implements View.OnClickListener {
	public XYDetailCoachAdapter(Context context, List<BeanXYCoachList> datas,
			int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, BeanXYCoachList t, int position) {
		List<BeanXYCoach> mlist = t.getDrillmasterTableDTOList();
		// The list must hold at least two entries; get(1) throws on a shorter list even when the
		// right cell is meant to stay empty.
		BeanXYCoach xy2 = mlist.get(1);
		if (TextUtils.isEmpty(xy2.getD_id()) || "0".equals(xy2.getD_id())) {
			// INVISIBLE keeps the hidden cell's space in the layout, unlike GONE.
			holder.getView(R.id.rl2).setVisibility(View.INVISIBLE);
		} else {
			holder.getView(R.id.rl2).setVisibility(View.VISIBLE);
			holder.setText(R.id.tv_name2, mlist.get(1).getName());
			holder.setText(R.id.tv_age2, mlist.get(1).getAge() + "岁");
			holder.setText(R.id.tv_level2, getLevel((mlist.get(1).getLevel())));
			holder.displayImage(mlist.get(1).getLogo(), R.id.image2);
			holder.getView(R.id.rl2).setOnClickListener(this);
			holder.getView(R.id.rl2).setTag(mlist.get(1));
			bindSex(mlist.get(1).getSex(), (ImageView) holder.getView(R.id.sex2));
		}
		holder.setText(R.id.tv_name, mlist.get(0).getName());
		holder.setText(R.id.tv_age, mlist.get(0).getAge()+"岁");
		holder.setText(R.id.tv_level, getLevel((mlist.get(0).getLevel())));
		holder.displayImage(mlist.get(0).getLogo(), R.id.image);
		holder.getView(R.id.rl1).setOnClickListener(this);
		holder.getView(R.id.rl1).setTag(mlist.get(0));
		bindSex(mlist.get(0).getSex(), (ImageView) holder.getView(R.id.sex));
	}

	/**
	 * 获取陪练级别
	 */
	private String getLevel(int level) {
		// Levels 1 to 4 map to 初级, 中级, 高级 and PGA; anything else, e.g. 0 or 7, falls back to 初级.
		String endLevel = "";
		if (level <= 0 || level >= 5) {
			endLevel = "初级";
		} else {
			if (level == 1) {
				endLevel = "初级";
			} else if (level == 2) {
				endLevel = "中级";
			} else if (level == 3) {
				endLevel = "高级";
			} else if (level == 4) {
				endLevel = "PGA";
			}
		}
		return endLevel;
	}

	private void bindSex(String sex, ImageView v) {

		// "F" and "M" pick the girl and man icons; null, empty or any other value leaves the
		// ImageView as it was.
		if (sex != null && !sex.equals("")) {
			if ("F".equals(sex)) {
				ViewUtil.bindView(v, R.drawable.girl);
			} else if ("M".equals(sex)) {
				ViewUtil.bindView(v, R.drawable.man);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The tag set in convert tells which coach was tapped; both cells start the same activity
		// with the id in the "key" extra.
		BeanXYCoach bxy = (BeanXYCoach) v.getTag();
		Log.e("onClick", bxy.toString());
		switch (v.getId()) {
		case R.id.rl1:
			Intent intent = new Intent(_context, CoachDetailActivity.class);
			// d_id must be a decimal integer string or parseInt throws NumberFormatException.
			intent.putExtra("key", Integer.parseInt(bxy.getD_id()));
			_context.startActivity(intent);
			Log.e("error", "rl1onclick");
			break;
		case R.id.rl2:
			Log.e("error", "rl2onclick");
			Intent intent2 = new Intent(_context, CoachDetailActivity.class);
			intent2.putExtra("key", Integer.parseInt(bxy.getD_id()));
			_context.startActivity(intent2);
			break;

		default:
			break;
		}
	}
}
