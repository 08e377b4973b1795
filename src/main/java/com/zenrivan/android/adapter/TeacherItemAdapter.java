/*
 * Fills rows of item_teacher from a list of Drillmaster records, using the same holder-in-tag
 * recycling as the college list. Numeric fields are turned into text with a unit suffix appended,
 * the level is mapped through Util.getTeacherLeve, and the sex icon is picked from the record's
 * sex string.
 */
package com.zenrivan.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.Drillmaster;
import com.zenrivan.android.util.Util;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class TeacherItemAdapter extends MBaseAdapter {

	public TeacherItemAdapter(BaseActivity context, List<Drillmaster> datas) {

		this.context = context;
		this.datas = datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHoder v = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_teacher, null);

			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			ImageView sex = (ImageView) convertView.findViewById(R.id.sex);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView age = (TextView) convertView.findViewById(R.id.age);
			TextView agree = (TextView) convertView.findViewById(R.id.agree);
			TextView jage = (TextView) convertView.findViewById(R.id.jage);
			TextView bestcj = (TextView) convertView.findViewById(R.id.bestcj);
			TextView leve = (TextView) convertView.findViewById(R.id.leve);
			v = new viewHoder();
			v.image = image;
			v.sex = sex;
			v.name = name;
			v.age = age;
			v.agree = agree;
			v.jage = jage;
			v.bestcj = bestcj;
			v.leve = leve;

			convertView.setTag(v);
		} else {
			v = (viewHoder) convertView.getTag();
		}

		Drillmaster d = (Drillmaster) datas.get(position);
		
		ViewUtil.bindView(v.image, d.getPic1());
		ViewUtil.bindView(v.name, d.getName());
		// Each value is joined with a suffix, so an age of 30 is shown as "30岁"; popularity gets
		// an empty suffix only so that it becomes a String.
		ViewUtil.bindView(v.age, d.getAge()+"岁");
		ViewUtil.bindView(v.agree, d.getPopularity()+"");
		ViewUtil.bindView(v.jage, d.getOfSchoolAge()+"年");
		ViewUtil.bindView(v.bestcj, d.getAchievement()+"杆");
		ViewUtil.bindView(v.leve, Util.getTeacherLeve(d.getLevel()));

		// The comparison ignores case: "F" or "f" selects the girl icon and any other value
		// selects the man icon; both branches set the image, so a recycled row never keeps the
		// previous row's icon.
		String val = d.getSex().toLowerCase();
		if ("f".equals(val)) {
			
			v.sex.setImageResource(R.drawable.girl);

		} else {
			v.sex.setImageResource(R.drawable.man);

		}

		return convertView;
	}

	class viewHoder {
		ImageView image;
		ImageView sex;
		TextView name;
		TextView age;
		TextView agree;
		TextView jage;
		TextView bestcj;
		TextView leve;

	}

}
