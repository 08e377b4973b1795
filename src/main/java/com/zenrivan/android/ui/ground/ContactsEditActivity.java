/*
 * Loads one Contacts row from the local database by the "id" extra, shows its name, and on submit
 * writes back only the name column.
 */
package com.zenrivan.android.ui.ground;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.Contacts;
import com.zenrivan.android.ui.MBaseActivity;
import com.isuper.icache.db.DbUtils;
import com.isuper.icache.db.exception.DbException;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 编辑打球人：按"id"读取本地联系人，保存修改后的名字
 */
public class ContactsEditActivity extends MBaseActivity {

	@InjectView(id = R.id.name)
	EditText name;
	@InjectView(id = R.id.submit)
	Button submit;
	DbUtils db;
	Contacts c;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_contacts_edit);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("编辑打球人");
		db = DbUtils.create(this);
		// A missing extra reads as 0; if no row matches or the lookup throws, c stays null and the
		// screen closes below.
		long id = getIntent().getLongExtra("id", 0);
		try {
			c = db.findById(Contacts.class, id);
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (c == null) {
			showToast("联系人载入失败");
			finish();
			return;
		}
		name.setText(c.name);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String namestr = name.getText().toString().trim();
				if ("".equals(namestr)) {
					showToast("请输入名字");
				} else if (namestr.contains(",") || namestr.contains(";")) {
					showToast("请输入正确名字");
				} else {
					c.setName(namestr);
					try {
						// Only the "name" column is updated; a failed update is logged and the
						// screen still closes.
						db.update(c, "name");
					} catch (DbException e) {
						e.printStackTrace();
					}
					finish();
				}
			}
		});
	}
}
