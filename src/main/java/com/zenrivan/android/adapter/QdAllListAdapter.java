/*
 * Renders each BeanQdMember as a row showing name, logo, member count, introduction and province,
 * plus a join-status button driven by getIsAdmin. getView reuses recycled rows through the
 * viewHoder kept in the row's tag, then binds the item at that position. Tapping a joinable row
 * either opens LoginActivity or passes the position and getCnId to the hosting QDAllActivityNew.
 * refresh swaps in a new list and redraws.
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
import com.zenrivan.android.ui.ground.QDAllActivityNew;
import com.zenrivan.android.ui.other.LoginActivity;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class QdAllListAdapter extends MBaseAdapter {
	

	public QdAllListAdapter(BaseActivity context, List<BeanQdMember> datas) {
		this.context = context;
		this.datas = datas;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHoder v;
		// A null convertView means there is no row to recycle. The row is inflated and its child
		// views are looked up once, then cached in a viewHoder tag so later calls skip
		// findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_qd_my_list, null);
			TextView name   = (TextView)convertView.findViewById(R.id.qd_name);
			TextView content   = (TextView)convertView.findViewById(R.id.qd_content);
			TextView citys= (TextView)convertView.findViewById(R.id.qd_citys);
			TextView personNumber  = (TextView)convertView.findViewById(R.id.qd_person_number);
			ImageView imageUrl  = (ImageView)convertView.findViewById(R.id.qd_image);
			TextView is_admin = (TextView)convertView.findViewById(R.id.is_admin);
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
		final BeanQdMember item = (BeanQdMember)this.datas.get(position);
		/*0未申请，1已申请，2已加入，3被拒绝*/
		bindValue(position, v.name, item.getName());
		ViewUtil.bindView(v.imageUrl, item.getLogo());
		ViewUtil.bindView(v.personNumber, item.getNumber()+"人");
		ViewUtil.bindView(v.introduction, item.getIntroduction());
		ViewUtil.bindView(v.province, item.getProvince());
		// Only status 0 gets a click listener. Statuses 1, 2 and 3 show a disabled grey label on a
		// white background.
		switch (item.getIsAdmin()) {
		case 0:
			ViewUtil.bindView(v.is_admin, "加入");
			v.is_admin.setEnabled(true);
			v.is_admin.setTextColor(context.getResources().getColor(R.color.white));
			v.is_admin.setBackgroundResource(R.drawable.default_red_btn);
			v.is_admin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// MApplication.islogin is read when the user taps, not when the row is bound,
					// so a user who logs in after the row was drawn can join without a rebind.
					if(!MApplication.islogin){
                          Intent intent = new Intent(context,LoginActivity.class);
                          context.startActivity(intent);
					}else{
						// The cast throws ClassCastException unless the adapter was built with a
						// QDAllActivityNew. The position goes along with the id, so row 3 with
						// cnId 42 calls loadDataJoin(3, 42).
						int cnid = item.getCnId();
						((QDAllActivityNew)context).loadDataJoin(position, cnid);
					}
				}
			});
			break;
		case 1:
			ViewUtil.bindView(v.is_admin, "已申请");
			v.is_admin.setEnabled(false);
			v.is_admin.setTextColor(context.getResources().getColor(R.color.gray));
			v.is_admin.setBackgroundResource(R.color.white);
			break;
		case 2:
			ViewUtil.bindView(v.is_admin, "已加入");
			v.is_admin.setEnabled(false);
			v.is_admin.setTextColor(context.getResources().getColor(R.color.gray));
			v.is_admin.setBackgroundResource(R.color.white);
			break;
		case 3:
			ViewUtil.bindView(v.is_admin, "被拒绝");
			v.is_admin.setEnabled(false);
			v.is_admin.setTextColor(context.getResources().getColor(R.color.gray));
			v.is_admin.setBackgroundResource(R.color.white);
			break;

		default:
			break;
		}
		return convertView;
	}
	
	class viewHoder{
		View view;
		TextView name;
		TextView introduction;
		TextView province;
		TextView personNumber;
		ImageView imageUrl;
		TextView is_admin;
	}

	/**
	 * Binds a value according to the view's type. Null becomes the empty string. An ImageView
	 * takes a Drawable, a Bitmap, a resource id, or an image string through bindViewSquare, and
	 * any other value type sets nothing. A TextView takes a CharSequence as it is, or anything
	 * else through toString.
	 */
	public void bindValue(Integer position, View v, Object o) {
		if (o == null) {
			o = "";
		}
		if (v instanceof ImageView) {
			ImageView imagev = (ImageView) v;
			if (o instanceof Drawable) {
				imagev.setImageDrawable((Drawable) o);
			} else if (o instanceof Bitmap) {
				imagev.setImageBitmap((Bitmap) o);
			} else if (o instanceof Integer) {
				imagev.setImageResource((Integer) o);
			} else if (o instanceof String) {
				ViewUtil.bindViewSquare(v, (String) o);
			}
		} else if (v instanceof TextView) {
			if (o instanceof CharSequence) {
				((TextView) v).setText((CharSequence) o);
			} else {
				((TextView) v).setText(o.toString());
			}
		}
	}

	/**
	 * Keeps the passed list reference itself, not a copy. notifyDataSetChanged then makes the list
	 * view call getView again for the visible rows.
	 */
	@Override
	public void refresh(List datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}
	
	
	
	

}
