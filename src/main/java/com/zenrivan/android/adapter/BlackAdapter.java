/*
 * Shows the blacklist. Each row displays a blocked user's nickname, city, sex icon and head photo.
 * Its delete control asks the server through MobileApi3 to remove that user. Row views come from
 * the shared ViewHolder utility, keyed on the item_black layout and the position.
 */
package com.zenrivan.android.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.BlackFriend;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.util.adapterutil.ViewHolder;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * 黑名单adapter
 *
 */
public class BlackAdapter extends MBaseAdapter {
	/**
	 * context and datas are inherited fields used by getView and the delete callback.
	 */
	public BlackAdapter(BaseActivity context, List<BlackFriend> datas) {
		this.context = context;
		this.datas = datas;
	}


	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder = ViewHolder.get(context,
				convertView, parent, R.layout.item_black, position);
		final BlackFriend friend = (BlackFriend) datas.get(position);

		holder.setText(R.id.black_tv_nickname, friend.getNickName());
		// A null city, an empty city and the "未填写" placeholder all show as a blank city line.
		if (friend.getCity() == null || "".equals(friend.getCity())|| "未填写".equals(friend.getCity())) {
			holder.setText(R.id.black_tv_city, "");
		} else {
			holder.setText(R.id.black_tv_city, friend.getCity());
		}
		// The sex icon is shown only for "男" or "女". Any other value hides it, so a recycled row
		// does not keep the previous user's icon.
		if ("男".equals(friend.getSex())) {
			holder.getView(R.id.black_rb_sex).setVisibility(View.VISIBLE);
			holder.getView(R.id.black_rb_sex).setBackgroundResource(R.drawable.man);
		 }else if("女".equals(friend.getSex())){
			 holder.getView(R.id.black_rb_sex).setVisibility(View.VISIBLE);
			 holder.getView(R.id.black_rb_sex).setBackgroundResource(R.drawable.girl);
		 }else{
			 holder.getView(R.id.black_rb_sex).setVisibility(View.GONE);
		 }
		
		// Sends the delete request with the friend's B_id. The row is removed from datas only
		// after success, the friend captured when the row was bound.
		holder.getView(R.id.black_delete).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobileApi3.getInstance().deleteBlacklist(context, new DataRequestCallBack<Response>(context){
					@Override
					public void onSuccess(boolean isSuccess,Response response) {
						context.removeProgressDialog();
						context.showToast("删除黑名单成功");
						datas.remove(friend);
						notifyDataSetChanged();
					}
					@Override
					public void onStart() {
						context.showProgressDialog();
					}
					@Override
					public void onFailure(String message) {
						context.removeProgressDialog();
						context.showToast(message);
					}
				}, friend.getB_id());
			}
		});
		
		// The head photo URL is stored as the image view's tag and then passed to
		// ViewUtil.bindView for the same view.
		holder.getView(R.id.black_iv_head).setTag(friend.getHeadPhotoUrl());
		ViewUtil.bindView(holder.getView(R.id.black_iv_head),
				friend.getHeadPhotoUrl());
		return holder.getConvertView();
	}

}
