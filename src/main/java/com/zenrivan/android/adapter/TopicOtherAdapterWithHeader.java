/*
 * Shows a profile header above another user's topic feed by inserting an empty placeholder Topic
 * at index 0 of the caller's list, so topic rows keep indices matching their list positions and
 * are drawn by TopicOtherAdapter. The header shows the name, the avatar when a url is given, and a
 * follow button whose look follows isAttention. A tap calls addFriend when isAttention is 0 or
 * cancelFriend when it is 1, and on success flips the field and refreshes the list.
 */
package com.zenrivan.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.Topic;
import com.zenrivan.android.view.CircleImageView;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;
import com.umeng.socialize.utils.Log;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class TopicOtherAdapterWithHeader extends TopicOtherAdapter{
	String uname="";
	int isAttention=0;
	String userId;
	String url="";
	public TopicOtherAdapterWithHeader(BaseActivity context, List<Topic> datas,String uname,int isAttention,String userId,String url) {
		super(context, datas);
		this.uname=uname;
		this.isAttention=isAttention;
		this.userId = userId;
		this.url=url;
		Topic t = new Topic();
		// This mutates the caller's list; with the placeholder in place, position n > 0 maps
		// straight to datas.get(n) in the parent getView.
		datas.add(0, t);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view =null;
		if(position == 0){
			// The header is inflated fresh on every call and convertView is ignored, so a recycled
			// topic row is never reused as the header.
			view = LayoutInflater.from(context).inflate(R.layout.item_head_other_top, parent, false);
			final TextView tv_nickname = (TextView)view.findViewById(R.id.tv_nickname);
			tv_nickname.setText(uname);
			final Button btn = (Button)view.findViewById(R.id.btn_guanzhu);
			CircleImageView civ = (CircleImageView)view.findViewById(R.id.iv_head);
			if(url!=null&&!"".equals(url)){
				ViewUtil.bindView(civ, url);
			}
			btn.setBackgroundResource(isAttention == 1?R.drawable.guanzhu_cute_corners_pressed:R.drawable.guanzhu_cute_corners_default);
			btn.setText(isAttention == 1?"已关注":"+关注");
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(final View v) {
					// The field is read at click time, so after a successful change the next tap
					// does the opposite action; values other than 0 and 1 do nothing.
					switch (isAttention) {
					case 0://点击关注
						MobileApi3.getInstance().addFriend(context, new DataRequestCallBack<Response>(context) {

							@Override
							public void onFailure(String arg0) {
								context.removeProgressDialog();
								context.showToast(arg0);
							}

							@Override
							public void onStart() {
								context.showProgressDialog();
							}

							@Override
							public void onSuccess(boolean arg0, Response response) {
								Log.e("addFriend", "关注成功");
								context.removeProgressDialog();
								((Button)v).setBackgroundResource(R.drawable.guanzhu_cute_corners_pressed);
								((Button)v).setText("已关注");
								isAttention = 1;
								// Rebuilding the header from the updated isAttention keeps the
								// button consistent with the field.
								notifyDataSetChanged();
							}
						}, userId+"");
						break;
					case 1://点击取消关注
						MobileApi3.getInstance().cancelFriend(context, new DataRequestCallBack<Response>(context) {

							@Override
							public void onFailure(String arg0) {
								context.removeProgressDialog();
								context.showToast(arg0);
							}

							@Override
							public void onStart() {
								context.showProgressDialog();
							}

							@Override
							public void onSuccess(boolean arg0, Response response) {
								Log.e("cancelFriend", "取消关注成功");
								context.removeProgressDialog();
								((Button)v).setBackgroundResource(R.drawable.guanzhu_cute_corners_default);
								((Button)v).setText("+关注");
								isAttention = 0;
								notifyDataSetChanged();
							}
						}, userId+"");
						break;
					}
					
				}
			});
		}else{
			view = super.getView(position, convertView, parent);
		}
		
		return view;
	}

}
