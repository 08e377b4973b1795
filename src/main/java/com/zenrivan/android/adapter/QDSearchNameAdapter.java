/*
 * Lists BeanQdMember search results with name, logo, member count, introduction and province, plus
 * a status view driven by getIsAdmin. Only state 0 makes it an active join button. Tapping it
 * sends a logged-out user to LoginActivity; otherwise it asks the hosting
 * QDsearchGroundNameActivity to join, passing the row position and cnId. Rows reuse views through
 * a holder in the tag, and refresh swaps the list and redraws.
 */
package com.zenrivan.android.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.BeanQdMember;
import com.zenrivan.android.ui.ground.QDsearchGroundNameActivity;
import com.zenrivan.android.ui.other.LoginActivity;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class QDSearchNameAdapter extends MBaseAdapter {

	/**
	 * The context must be a QDsearchGroundNameActivity, because the join button casts it to that
	 * type.
	 */
	public QDSearchNameAdapter(BaseActivity context, List<BeanQdMember> datas) {
		this.context = context;
		this.datas = datas;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final viewHoder v;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_qd_my_list, null);
			TextView name = (TextView) convertView.findViewById(R.id.qd_name);
			TextView content = (TextView) convertView.findViewById(R.id.qd_content);
			TextView citys = (TextView) convertView.findViewById(R.id.qd_citys);
			TextView personNumber = (TextView) convertView.findViewById(R.id.qd_person_number);
			ImageView imageUrl = (ImageView) convertView.findViewById(R.id.qd_image);
			TextView is_admin = (TextView) convertView.findViewById(R.id.is_admin);
			v = new viewHoder();
			v.name = name;
			v.introduction = content;
			v.personNumber = personNumber;
			v.province = citys;
			v.imageUrl = imageUrl;
			v.is_admin = is_admin;
			convertView.setTag(v);
		} else {
			v = (viewHoder) convertView.getTag();
		}
		// 将获得的数据绑定在view上
		final BeanQdMember item = (BeanQdMember) datas.get(position);
		// The name goes through the local bindValue, which takes its TextView branch here.
		bindValue(position, v.name, item.getName());
		ViewUtil.bindView(v.imageUrl ,item.getLogo());
		// The count gets a "人" suffix, e.g. 12 shows "12人".
		ViewUtil.bindView(v.personNumber, item.getNumber()+"人");
		ViewUtil.bindView(v.introduction, item.getIntroduction());
		ViewUtil.bindView(v.province, item .getProvince());



		// 0 gives an active join button; 1, 2 and 3 each show a disabled label in gray text on
		// white. Any other value leaves the status view exactly as the recycled row last set it.
		switch (item.getIsAdmin()) {
			case 0:

				ViewUtil.bindView(v.is_admin,"加入");
				v.is_admin.setEnabled(true);
				v.is_admin.setTextColor(context.getResources().getColor(R.color.white));
				v.is_admin.setBackgroundResource(R.drawable.default_red_btn);
				// A fresh listener is built on each bind and captures this row's position and
				// item, so a recycled row joins the entry it now shows.
				v.is_admin.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Login is checked when the button is tapped, not when the row is bound,
						// so logging in later takes effect without a rebind.
						if (!MApplication.islogin) {
							Intent intent = new Intent(context,
									LoginActivity.class);
							context.startActivity(intent);
						} else {
							int cnid = item.getCnId();
							((QDsearchGroundNameActivity)context).loadDataJoin(position,cnid);
						}
					}
				});
				break;
			case 1:
				ViewUtil.bindView(v.is_admin,"已申请");
				v.is_admin.setEnabled(false);
				v.is_admin.setTextColor(context.getResources().getColor(R.color.gray));
				v.is_admin.setBackgroundResource(R.color.white);
				break;
			case 2:
				ViewUtil.bindView(v.is_admin,"已加入");
				v.is_admin.setEnabled(false);
				v.is_admin.setTextColor(context.getResources().getColor(R.color.gray));
				v.is_admin.setBackgroundResource(R.color.white);
				break;
			case 3:
				ViewUtil.bindView(v.is_admin,"被拒绝");
				v.is_admin.setEnabled(false);
				v.is_admin.setTextColor(context.getResources().getColor(R.color.gray));
				v.is_admin.setBackgroundResource(R.color.white);
				break;
			default:
				break;
		}



		return convertView;

	}

	/**
	 * Dispatches on view type. null becomes an empty string. Image views take a Drawable, a
	 * Bitmap, a resource id, or a String for the square binder. Text views take a CharSequence
	 * directly and anything else via toString. Other combinations do nothing.
	 */
	public void bindValue(Integer position, View v, Object o) {
		if (o == null) {
			o= "";
		}
		if (v instanceof ImageView) {
			ImageView imagev = (ImageView)v;
			if (o instanceof Drawable){
				imagev.setImageDrawable((Drawable)o);
			}else if (o instanceof Bitmap){
				imagev.setImageBitmap((Bitmap)o);
			}else if(o instanceof Integer){
				imagev.setImageResource((Integer)o);
			}else if(o instanceof String){
				ViewUtil.bindViewSquare(v, (String)o);
			}
		}else if(v instanceof TextView){
			if (o instanceof CharSequence) {
				((TextView) v).setText((CharSequence) o);
			}else{
				((TextView) v).setText(o.toString());
			}
		}

	}


	class viewHoder {
		TextView name, introduction, personNumber, province,is_admin;
		ImageView imageUrl;
		View view;
	}

	/**
	 * Replaces the list reference and asks the list view to redraw. The raw List type accepts any
	 * element type, but getView casts each element to BeanQdMember.
	 */
	@Override
	public void refresh(List datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

}
