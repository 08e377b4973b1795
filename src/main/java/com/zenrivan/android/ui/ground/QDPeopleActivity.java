/*
 * Lists the nicknames of a team's members, fetched by the "t_id" extra with a signed request. When
 * "err" is 0, the "data.teamMemberList" array fills names, which is then shown; otherwise the
 * server message appears.
 */
package com.zenrivan.android.ui.ground;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 球队成员：按"t_id"读取球队成员列表（与QDDetail同一接口）
 */
public class QDPeopleActivity extends MBaseActivity {

	@InjectView(id = R.id.listview)
	ListView listview;
	String id;
	List<String> names = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_pdpeople);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("球队成员");
		id = getIntent().getStringExtra("t_id");
		getData();
	}

	private void getData() {
		String url = Constant.GetOperationUrl() + "detailTeamAndMemberByIdInterface.htm";
		DhNet mnet = new DhNet(url);
		mnet.addParam("t_id", id);
		// sign is the lowercase MD5 hex of "t_id=" plus the id plus a fixed suffix; it must be
		// built from the same id sent above.
		mnet.addParam("sign", AbMd5.MD5("t_id=" + id + "YOUR_SIGN_SALT").toLowerCase());
		mnet.doGetInDialog(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (JSONUtil.getInt(response.jSON(), "err") == 0) {
					// If parsing fails partway through the array, the names read so far are kept
					// and still shown.
					try {
						JSONArray list = response.jSON().getJSONObject("data").getJSONArray("teamMemberList");
						for (int i = 0; i < list.length(); i++) {
							JSONObject jo = list.getJSONObject(i);
							names.add(JSONUtil.getString(jo, "nickname"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The adapter is attached only after the reply, so the list stays empty while
					// the dialog is up.
					listview.setAdapter(new ArrayAdapter<String>(QDPeopleActivity.this,
							android.R.layout.simple_list_item_1, names));
				} else {
					showToast(JSONUtil.getString(response.jSON(), "msg"));
				}
			}
		});
	}
}
