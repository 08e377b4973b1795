/*
 * Binds each liked-by entry (a Praise) into a row with nickname, time, avatar and a follow toggle,
 * and sends follow or unfollow requests through MobileApi3. The static isChecked list holds the
 * follow state by row position and is shared by every instance. getView reads it to style the
 * button, and the request callbacks write back to it and to the Praise's attention flag. A
 * progress dialog is shown when a request starts and removed on success or failure. Users who are
 * not logged in are sent to LoginActivity instead.
 */
package com.zenrivan.android.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.Praise;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.util.adapterutil.ViewHolder;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class MoreLikeAdapter extends MBaseAdapter {
	/**
	 * Indexed by list position, in step with datas, so it needs an entry for every position
	 * getView draws. Being static, its contents outlive any one adapter and are seen by every
	 * instance.
	 */
	public static List<Boolean> isChecked = new ArrayList<Boolean>();

	public MoreLikeAdapter(BaseActivity context, List<Praise> datas) {
		super();
		this.datas = datas;
		this.context = context;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder = ViewHolder.get(context, convertView, parent,
				R.layout.item_more_like, position);
		final Praise pd = (Praise) datas.get(position);

		holder.setText(R.id.nickname, pd.getNickName());// 昵称
		holder.setText(R.id.time, pd.getCreateDatetimeString());// 时间

		ViewUtil.bindView(holder.getView(R.id.head), pd.getHeadPhotoUrl());// 头像

		// The row's user id is turned into a string before comparing, so a row for the signed-in
		// user hides the follow button and the rest show it.
		if (Constant.getUserId().equals(pd.getUserId() + "")) {
			holder.getView(R.id.guanzhu).setVisibility(View.GONE);
		} else {
			holder.getView(R.id.guanzhu).setVisibility(View.VISIBLE);
		}
		
		// 按钮判断
		if (isChecked.get(position) != null) {
			// A true entry draws the followed style and label. A false entry draws the unfollowed
			// one.
			if (isChecked.get(position)) {
				holder.getView(R.id.guanzhu).setBackgroundResource(R.drawable.guanzhu_btn_corners_pressed);
				holder.setText(R.id.guanzhu, "已关注");
			} else {
				holder.getView(R.id.guanzhu).setBackgroundResource(R.drawable.guanzhu_btn_corners_default);
				holder.setText(R.id.guanzhu, "加关注");
			}
		}
		
		
		// 点击事件
		
		holder.getView(R.id.guanzhu).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The cached isChecked value picks the request: true sends cancelFriend,
						// false sends addFriend.
						if(MApplication.islogin){
							// 取消关注
							if (isChecked.get(position)) {
								MobileApi3.getInstance().cancelFriend(context,
										new DataRequestCallBack<Response>(context) {

											@Override
											public void onFailure(String message) {
												context.removeProgressDialog();
												context.showToast(message);
											}

											@Override
											public void onStart() {
												context.showProgressDialog();

											}

											@Override
											public void onSuccess(boolean isCache,
													Response response) {
												// On success, the bean, the shared isChecked entry
												// and the button captured in holder are all updated,
												// so the row stays the same when getView redraws it.
												context.removeProgressDialog();

												((Praise) datas.get(position))
														.setIsAttention(0);
												isChecked.set(position, false);
												holder.getView(R.id.guanzhu).setBackgroundResource(
														R.drawable.guanzhu_btn_corners_default);
												holder.setText(R.id.guanzhu, "加关注");
											}
										}, pd.getUserId() + "");

							} else {
								// 添加关注
								MobileApi3.getInstance().addFriend(context,
										new DataRequestCallBack<Response>(context) {

											@Override
											public void onFailure(String message) {
												context.removeProgressDialog();
												context.showToast(message);
											}

											@Override
											public void onStart() {
												context.showProgressDialog();

											}

											@Override
											public void onSuccess(boolean isCache,
													Response response) {
												// Mirrors the cancel branch with attention set to 1
												// and the followed style.
												context.removeProgressDialog();

												((Praise) datas.get(position))
														.setIsAttention(1);
												isChecked.set(position, true);
												holder.getView(R.id.guanzhu).setBackgroundResource(
														R.drawable.guanzhu_btn_corners_pressed);
												holder.setText(R.id.guanzhu, "已关注");
											}
										}, pd.getUserId() + "");
							}
						}else{
							// The click opens the login screen, and no follow request is sent.
							Intent intent = new Intent();
							intent.setClass(context, LoginActivity.class);
							context.startActivity(intent);
						}
					}
				});

		return holder.getConvertView();
	}
}
