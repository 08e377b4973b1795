/*
 * Lists Contacts with a checkbox and an edit icon. A row click flips the contact's ischeck flag,
 * updates the checkbox and saves that column through DbUtils. The edit icon starts
 * ContactsEditActivity with the contact's id. Both listeners are set again on every getView, so a
 * recycled row always acts on the contact it now shows.
 */
package com.zenrivan.android.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.Contacts;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.ground.ContactsEditActivity;
import com.isuper.icache.db.DbUtils;
import com.isuper.icache.db.exception.DbException;

import java.util.List;

public class ContactsAdapter extends MBaseAdapter{
	DbUtils db;

	public ContactsAdapter(MBaseActivity activity, List<Contacts> names) {
		this.context = activity;
		this.datas = names;
		db = DbUtils.create(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		TextView name;
		CheckBox check;
		ImageView edit;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contacts, null);
			
			name = (TextView) convertView.findViewById(R.id.name);
			check = (CheckBox) convertView.findViewById(R.id.check);
			edit = (ImageView) convertView.findViewById(R.id.edit);
			
			ViewHoder vh = new ViewHoder();
			vh.check= check;
			vh.name = name;
			vh.edit = edit;
			convertView.setTag(vh);
		}else{
			ViewHoder vh = (ViewHoder) convertView.getTag();
			check= vh.check;
			name = vh.name;
			edit = vh.edit;
		}
		
		Contacts c = (Contacts) datas.get(position);
		// Only an ischeck value of 1 shows as checked.
		check.setChecked(c.ischeck==1);
		name.setText(c.name);
		
		edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context,ContactsEditActivity.class);
				i.putExtra("id", c.id);
				context.startActivity(i);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 1 turns to 0, and any other value turns to 1; for example, 2 becomes 1.
				if(c.ischeck==1){
					c.ischeck=0;
				}else{
					c.ischeck=1;
				}
				ViewHoder vh = (ViewHoder) v.getTag();
				vh.check.setChecked(c.ischeck==1);
				try {
					// Only the ischeck column is written. If the update throws, the error is
					// printed and the flag and checkbox stay flipped in memory.
					db.update(c, "ischeck");
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		});
		return convertView;
	}

	class ViewHoder{
		TextView name;
		CheckBox check;
		ImageView edit;
		int position;
	}
}
