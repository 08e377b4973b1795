/*
 * Lists groups with logo, name, member count, introduction and province, plus a join button whose
 * look depends on the user's status with each group. It reuses row views through a holder stored
 * as the view tag. Only status 0 makes the button clickable. A tap sends a logged-out user to the
 * login screen, and otherwise passes the row position and group id to the hosting activity's join
 * loader.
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
import com.zenrivan.android.ui.ground.PLAllActivityNew;
import com.zenrivan.android.ui.other.LoginActivity;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class PLAllListAdapter extends MBaseAdapter {

	
	public PLAllListAdapter(BaseActivity context, List<BeanQdMember> datas) {
		this.context = context;
		this.datas = datas;
		
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View v, ViewGroup p) {
		// Views are found only when inflating; a recycled view supplies the same references
		// through its tag.
		final viewHoder vH;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.item_qd_my_list, null);
			TextView name = (TextView) v.findViewById(R.id.qd_name);
			TextView content = (TextView) v.findViewById(R.id.qd_content);
			TextView citys = (TextView) v.findViewById(R.id.qd_citys);
			TextView personNumber = (TextView) v.findViewById(R.id.qd_person_number);
			ImageView imageUrl = (ImageView) v.findViewById(R.id.qd_image);
			TextView is_admin = (TextView) v.findViewById(R.id.is_admin);
			vH = new viewHoder();
			vH.name = name;
			vH.introduction = content;
			vH.personNumber = personNumber;
			vH.province = citys;
			vH.imageUrl = imageUrl;
			vH.is_admin = is_admin;
			v.setTag(vH);
		} else {
			vH = (viewHoder) v.getTag();
		}
		final BeanQdMember item = (BeanQdMember) datas.get(position);
		
		// The name goes through bindValue, so a null name shows as empty text.
		bindValue(position, vH.name, item.getName());
		ViewUtil.bindView(vH.imageUrl, item.getLogo());
		ViewUtil.bindView(vH.personNumber, item.getNumber()+"人");
		ViewUtil.bindView(vH.introduction, item.getIntroduction());
		ViewUtil.bindView(vH.province, item.getProvince());


		//按加入状态设置按钮
		switch (item.getIsAdmin()) {
		
		case 0://未申请加入
			ViewUtil.bindView(vH.is_admin, "加入");
			vH.is_admin.setEnabled(true);
			vH.is_admin.setTextColor(context.getResources().getColor(R.color.white));
			vH.is_admin.setBackgroundResource(R.drawable.default_red_btn);
			vH.is_admin.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(!MApplication.islogin){
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}else{
						int cnid = item.getCnId();
						((PLAllActivityNew) context).loadDataJoin(position, cnid);
					}
				}
			});
			break;
		case 1://申请加入
			ViewUtil.bindView(vH.is_admin, "已申请");
			vH.is_admin.setEnabled(false);
			vH.is_admin.setTextColor(context.getResources().getColor(R.color.gray));
			vH.is_admin.setBackgroundResource(R.color.white);
			
			break;
		case 2://已加入
			ViewUtil.bindView(vH.is_admin, "已加入");
			vH.is_admin.setEnabled(false);
			vH.is_admin.setTextColor(context.getResources().getColor(R.color.gray));
			vH.is_admin.setBackgroundResource(R.color.white);
			break;
		case 3://被拒绝
			ViewUtil.bindView(vH.is_admin, "被拒绝");
			vH.is_admin.setEnabled(false);
			vH.is_admin.setTextColor(context.getResources().getColor(R.color.gray));
			vH.is_admin.setBackgroundResource(R.color.white);
			
			break;

		default:
			break;
		}
		

		
		return v;
	}
	/**
	 * Chooses the setter by view type, then by value type: Drawable, Bitmap, resource id or URL
	 * string for images, and text for a TextView. A null value becomes "", which an ImageView
	 * passes to bindViewSquare as an empty URL.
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
	 * Replaces the list reference without copying it and redraws every row.
	 */
	public void refresh(List datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}
	
	class viewHoder {
		View view;
		TextView name;
		TextView introduction;
		TextView province;
		TextView personNumber;
		ImageView imageUrl;
		TextView is_admin;

	}
}
