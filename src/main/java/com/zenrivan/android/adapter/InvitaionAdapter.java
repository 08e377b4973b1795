/*
 * Lists Invitation records in item_invitation rows and keeps the four TextViews in a holder stored
 * as the row's tag so recycled rows skip the lookups. Each row shows the registered phone after
 * StringUtils.telPass, the registration time followed by "注册成功", the user id labelled "（用户ID）",
 * and inviterReturnPresentVc.
 */
package com.zenrivan.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.Invitation;
import com.zenrivan.android.util.StringUtils;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

/** 我的邀请列表 */
public class InvitaionAdapter extends MBaseAdapter {

	public InvitaionAdapter(BaseActivity context, List<Invitation> datas) {
		this.context = context;
		this.datas = datas;
	}

	class viewHoder {
		TextView phone;
		TextView time;
		TextView userid;
		TextView count;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHoder v;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_invitation, null);
			TextView phone = (TextView) convertView
					.findViewById(R.id.phone);
			TextView time = (TextView) convertView
					.findViewById(R.id.time);
			TextView userid = (TextView) convertView
					.findViewById(R.id.userid);
			TextView count = (TextView) convertView.findViewById(R.id.count);
			
			v = new viewHoder();
			v.phone = phone;
			v.time = time;
			v.userid = userid;
			v.count = count;
			convertView.setTag(v);
		} else {
			// This cast relies on every recycled row having been inflated above, where the holder
			// is stored as the tag.
			v = (viewHoder) convertView.getTag();
		}
		Invitation i = (Invitation) datas.get(position);

		ViewUtil.bindView(v.phone, StringUtils.telPass(i.registerUserTel));
		// Concatenating with "" makes a null field appear as the text "null" instead of throwing.
		ViewUtil.bindView(v.time, ""+i.createDatetimeString+" 注册成功");
		ViewUtil.bindView(v.userid, ""+i.registerUserId+"（用户ID）");
		ViewUtil.bindView(v.count, i.inviterReturnPresentVc);
		

		return convertView;
	}


}
