/*
 * Extends the topic feed with a profile header as its first row. The constructor inserts an empty
 * Topic at index 0 of the caller's list, so later positions line up with the parent's
 * datas.get(position). getView builds the header for position 0 and hands every other position to
 * TopicAdapter. The header lets the user post a topic, open albums and change the avatar through
 * ChoiceImageUtil, and it shows a role badge and nickname taken from MApplication.user.
 */
package com.zenrivan.android.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.Topic;
import com.zenrivan.android.ui.personal.AlbumListActivity;
import com.zenrivan.android.ui.personal.ReleaseAudioTopic;
import com.zenrivan.android.ui.personal.ReleaseTopic;
import com.zenrivan.android.ui.personal.ReleaseVedioTopic;
import com.zenrivan.android.util.uploadphoto.ChoiceImageUtil;
import com.zenrivan.android.view.CircleImageView;
import com.zenrivan.android.view.Dialog;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class TopicAdapterWithHeader extends TopicAdapter {

	public TopicAdapterWithHeader(BaseActivity context, List<Topic> datas,
			ChoiceImageUtil ciutil) {
		super(context, datas);
		// placeholder item for the header row
		Topic t = new Topic();
		// The caller's list is changed in place and gains this entry at index 0.
		datas.add(0, t);
		this.ciutil = ciutil;
	}

	ChoiceImageUtil ciutil;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		// The header is inflated anew on every call, and convertView is not reused for it.
		if (position == 0) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_head_top, parent, false);
			Button say = (Button) view.findViewById(R.id.rb_say);
			say.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ReleaseTopic.class);
					context.startActivity(intent);
				}
			});
			ImageView iv_head_bg = (ImageView) view
					.findViewById(R.id.iv_head_bg);
			iv_head_bg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, AlbumListActivity.class);
					context.startActivity(intent);
				}
			});

			CircleImageView iv_head = (CircleImageView) view
					.findViewById(R.id.iv_head);

			// An empty face URL falls back to a bundled drawable URI. Any other value, including
			// null, is passed to bindView as is.
			if ("".equals(MApplication.user.face)) {
				ViewUtil.bindView(iv_head, "drawable://2130837642");
			} else {
				ViewUtil.bindView(iv_head, MApplication.user.face);
			}

			iv_head.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final String items[] = { "拍照", "本地相册" };
					// The chosen label is matched against items, so the first entry starts the
					// camera picker and the second starts the album picker, both with true. Any
					// other result does nothing.
					Dialog.showListDialog(context, "上传照片", items,
							new Dialog.DialogItemClickListener() {

								@Override
								public void confirm(String result) {
									if (items[0].equals(result)) {
										ciutil.ChoiceFromCamara(true);
									} else if (items[1].equals(result)) {
										ciutil.ChoiceFromAlbum(true);
									}
								}
							});
				}
			});

			TextView tv_roll = (TextView) view.findViewById(R.id.tv_roll);
			// The badge appears only when mtype equals the coach label text exactly.
			if (TextUtils.equals(MApplication.user.mtype, "教练")) {
				tv_roll.setVisibility(View.VISIBLE);
				tv_roll.setText("教");

			} else {
				tv_roll.setVisibility(View.GONE);
			}
			// masks the middle digits of the mobile number when no nickname is set
			TextView tv_nickname = (TextView) view
					.findViewById(R.id.tv_nickname);
			if (MApplication.user.uname != null
					&& MApplication.user.uname.equals(
							MApplication.user.mobile)) {
				// substring(3, 8) takes five characters, so the mobile must have at least eight.
				// For example, 13812345678 becomes 138*****678. replace swaps every occurrence of
				// those five characters.
				String xingxing = MApplication.user.getMobile().substring(3, 8);
				tv_nickname.setText(MApplication.user.getMobile().replace(
						xingxing, "*****"));

			} else if ("".equals(MApplication.user.uname)) {
				// An empty nickname gets the same masking, while a null one falls through to the
				// else branch.
				String xingxing = MApplication.user.getMobile().substring(3, 8);
				tv_nickname.setText(MApplication.user.getMobile().replace(
						xingxing, "*****"));
			} else {
				tv_nickname.setText(MApplication.user.uname);
			}
		} else {
			view = super.getView(position, convertView, parent);
		}

		return view;
	}

	private void showDialog() {
		final String items[] = { "发布照片", "发布语音", "发布视频" };

		Dialog.showListDialog(context, "我要发布话题", items,
				new Dialog.DialogItemClickListener() {
					@Override
					public void confirm(String result) {
						if (items[0].equals(result)) {
							Intent intent = new Intent();
							intent.setClass(context, ReleaseTopic.class);
							context.startActivity(intent);
						} else if (items[1].equals(result)) {
							Intent intent = new Intent();
							intent.setClass(context, ReleaseAudioTopic.class);
							context.startActivity(intent);
						} else if (items[2].equals(result)) {
							Intent intent = new Intent();
							intent.setClass(context, ReleaseVedioTopic.class);
							context.startActivity(intent);
						}

					}
				});
	}
}
