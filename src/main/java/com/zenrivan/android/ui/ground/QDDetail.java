/*
 * Shows one team's details from a JSON string passed in the listTemp extra, with the team name
 * from the name extra, and then fetches the team's members to choose its picture. onCreate parses
 * the JSON and binds the name, founding date, head count, province with city, and introduction. It
 * also reads t_id, which getData sends in a signed GET request. The response's teamMemberList is
 * stored in list. The image shows the first member's pic, or a default drawable when the list is
 * empty, and tapping it opens QDPeopleActivity once list has entries.
 */
package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;

import net.duohuo.dhroid.ioc.annotation.InjectExtra;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QDDetail extends MBaseActivity {
	@InjectExtra(name = "listTemp")
	String listTemp;// 选中的球队
	@InjectExtra(name = "name")
	String name;
	
	@InjectView(id = R.id.teamname)
	TextView teamname;//名称
	@InjectView(id = R.id.peoplecount)
	TextView peoplecount;//人数
	@InjectView(id = R.id.createtime)
	TextView createtime;//成立日期
	@InjectView(id = R.id.teaminfo)
	TextView info;//简介
	@InjectView(id = R.id.city)
	TextView city;//所在城市，省份
	
	@InjectView(id = R.id.image)
	ImageView image;//图片
	JSONObject jo;//每一个球队的详细信息
	/**
	 * Stays null until getData's response arrives, so taps on the image before then do nothing.
	 */
	JSONArray list = null;
	String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_qd_detail);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText(name);
		try {
			jo = new JSONObject(listTemp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The team id read here is used both as the request parameter and as the extra passed to
		// QDPeopleActivity.
		id=JSONUtil.getString(jo, "t_id");
		
		image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(list==null||list.length()==0){
					
				}else{
				Intent intent = new Intent(QDDetail.this, QDPeopleActivity.class);
				intent.putExtra("t_id", id);
				startActivity(intent);
				}
			}
		});

		ViewUtil.bindView(teamname, name);
		ViewUtil.bindView(createtime, JSONUtil.getString(jo, "createTimeString"));
		ViewUtil.bindView(peoplecount, JSONUtil.getString(jo, "number"));
		// Province and city are joined with two spaces.
		ViewUtil.bindView(city, JSONUtil.getString(jo, "province") + "  " + JSONUtil.getString(jo, "city"));
		ViewUtil.bindView(info, JSONUtil.getString(jo, "introduction"));

		getData();
	}

	/**
	 * 获取某个球队的成员
	 */
	private void getData() {

		String url = Constant.GetOperationUrl() + "detailTeamAndMemberByIdInterface.htm";// 获取该球队的球队成员
		DhNet mnet = new DhNet(url);
		mnet.addParam("t_id", id);
		// The sign is the lowercase MD5 hex of "t_id=" plus the id plus a fixed suffix, and it is
		// sent alongside t_id.
		String str = "t_id=" + id + "YOUR_SIGN_SALT";
		String sign = AbMd5.MD5(str).toLowerCase();

		mnet.addParam("sign", sign);
		mnet.doGetInDialog(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				// An err of 0 means success; any other value shows the server's msg as a toast.
				int err = JSONUtil.getInt(response.jSON(), "err");
				if (err == 0) {
					JSONObject jo;
					try {
						jo = response.jSON();

						JSONObject jobj = jo.getJSONObject("data");
						try {
							list = jobj.getJSONArray("teamMemberList");
							try {
								// getJSONObject(0) throws on an empty array, which sends control
								// to the default team picture below.
								JSONObject jo1 = list.getJSONObject(0);
								//加载应该显示的图片
								ViewUtil.bindView(image, JSONUtil.getString(jo1, "pic"));
							} catch (JSONException e) {//默认的球队图片
								ViewUtil.bindView(image, "drawable://" + R.drawable.default_head_square);
								e.printStackTrace();
							}

						} catch (JSONException e1) {
							e1.printStackTrace();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					showToast(JSONUtil.getString(response.jSON(), "msg"));
				}
			}
		});
	}
}
