/*
 * Shows one caddie's profile and the list of bookable time slots, and starts the order screen from
 * a slot. loadData parses the JSON profile passed in the "listTemp" extra into jo and fills the
 * text views, the star rating, the title and a picture carousel. Then a NetJSONAdapter fetches the
 * slot rows for the "uid" extra with the search date and time from MApplication. Each row gets a
 * spinner that switches between the 18-hole and 9-hole price. The row's submit button either opens
 * PLOrder with fields from jo or asks the user to log in.
 */
package com.zenrivan.android.ui.ground;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ab.util.AbDateUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.sliding.AbSlidingPlayView;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.order.PLOrder;
import com.zenrivan.android.ui.other.LoginActivity;

import java.util.ArrayList;

import net.duohuo.dhroid.adapter.BeanAdapter;
import net.duohuo.dhroid.adapter.FieldMap;
import net.duohuo.dhroid.adapter.INetAdapter;
import net.duohuo.dhroid.adapter.NetJSONAdapter;
import net.duohuo.dhroid.ioc.annotation.InjectExtra;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
@SuppressLint("ShowToast")
public class QTDetail extends MBaseActivity implements View.OnClickListener {
	// 球童编号
	@InjectView(id = R.id.qt_detail_id)
	TextView qtid;
	// 工龄
	@InjectView(id = R.id.qt_detail_gage)
	TextView gage;
	// 球场
	@InjectView(id = R.id.qt_detail_ground)
	TextView qtground;
	@InjectView(id = R.id.qt_detail_level)
	RatingBar level;
	@InjectView(id = R.id.ground_detail_PlayView)
	AbSlidingPlayView playView;
	@InjectView(id = R.id.pl_detail_list)
	ListView list;
	NetJSONAdapter mAdapter;
	String url = Constant.GetBaseUrl() + "&a=caddiedetail";
	View mDateView;
	@InjectView(id = R.id.qt_detail_tel)
	TextView tel;
	@InjectView(id = R.id.rootLayout)
	LinearLayout rootLayout;
	JSONObject jo;
	@InjectExtra(name = "uid")
	String id;
	String jsonstr;
	@InjectExtra(name = "pay")
	boolean pay;
	String pic1;
	int age;
	String groundname;
	int sex;
	private String mobile;
	/**
	 * Booking type of a spinner choice: 3 for the 18-hole price and 4 for the 9-hole price. One field
	 * serves every row, so it holds the last spinner choice made in any row.
	 */
	int type = 3;

	@SuppressWarnings("static-access")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_qt_detail);
		sex = getIntent().getIntExtra("sex", 0);
		Log.v("sex", sex + "");
		// The title bar must be stored before loadData runs, because loadData sets the title text
		// on it.
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		// If the "listTemp" extra is not valid JSON, loadData returns early and groundname stays
		// null, so the submit buttons later do nothing when tapped.
		loadData();
		initView();
		mAdapter = new NetJSONAdapter(Constant.GetBaseUrl()
				+ "&a=caddiedetail&publish_weekid=" + id, this,
				R.layout.item_qtdetail);
		mAdapter.addparam("playdate", MApplication.searchDate);
		mAdapter.addparam("playtime", MApplication.searchTime);
		mAdapter.addField("week", R.id.xinqi, "xinqi");
		mAdapter.addField(new FieldMap("playdate", R.id.date) {

			@Override
			public Object fix(View itemV, Integer position, Object o, Object jo) {
				// Every row shows the searched date, whatever playdate value the row itself
				// carries.
				return MApplication.searchDate;
			}

		});
		mAdapter.addField("playstarttime", R.id.begintime, "delm");
		mAdapter.addField("playendtime", R.id.endtime, "delm");
		mAdapter.addField("price", R.id.price, "price");
		BeanAdapter.InViewClickListener inViewClickListener = new BeanAdapter.InViewClickListener() {

			@Override
			public void OnClickListener(View parentV, View v, Integer position,
					final Object values) {
				// Booking needs both the login flag and a user object; if either is missing, a
				// dialog offers to open LoginActivity.
				if (MApplication.islogin && MApplication.user != null) {
					if (groundname != null) {
						Intent i = new Intent(getApplicationContext(),
								PLOrder.class);
						i.putExtra("clubid", JSONUtil.getString(jo, "clubid"));
						i.putExtra("data", values.toString());
						i.putExtra("age", age + "");
						i.putExtra("mpic1", pic1 + "");
						i.putExtra("address", groundname);
						Spinner rowSpinner = (Spinner) parentV.findViewById(R.id.spinner);
						// The type extra is read from this row's own spinner: position 1 (9 holes)
						// gives "4", and any other position gives "3", so choosing the 9-hole
						// entry sends "4".
						i.putExtra("type", (rowSpinner.getSelectedItemPosition() == 1 ? 4 : 3) + "");
						i.putExtra("mobile", mobile + "");
						startActivity(i);
					}

				} else {
					DialogInterface.OnClickListener mOkOnClickListener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent(getApplication(),
									LoginActivity.class);
							startActivity(i);
						}
					};
					showDialog("请先登录", "登录后才能预定，是否立即登陆？", mOkOnClickListener);
				}
			}
		};
		mAdapter.setOnInViewClickListener(R.id.submit, inViewClickListener);
		QTDetail detail = this;
		mAdapter.addField(new FieldMap("status", R.id.submit) {

			@Override
			public Object fix(View itemV, Integer position, Object o, Object jo1) {
				final JSONObject joo = ((JSONObject) jo1);
				final TextView price = (TextView) itemV.findViewById(R.id.price);
				final View submit = itemV.findViewById(R.id.submit);
				// Only a status of exactly "1" makes the button clickable; any other status, such
				// as "0", leaves the row visible but not bookable.
				submit.setClickable("1".equals(o.toString()));
				final Spinner spinner = (Spinner) itemV.findViewById(R.id.spinner);
				final String price1 = JSONUtil.getString(joo, "price");
				final String price2 = JSONUtil.getString(joo, "price2");
				// The entries are built from the row's price and price2, so price 800 and price2
				// 500 give "800元/18洞" and "500元/9洞", in that order; the positions in
				// onItemSelected depend on this order.
				final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						detail, R.layout.spinner_item,
						new String[] {
								price1 + "元/18洞",
								price2 + "元/9洞" });

				spinner.setAdapter(adapter);

				// 切换18洞/9洞时更新价格和预定类型
				AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(
							android.widget.AdapterView<?> parent, View view,
							int position, long id) {
						switch (position) {
						case 0:
							try {
								// Position 0 shows the 18-hole price, tags the button 1 and sets
								// type 3; position 1 below does the same with price2, tag 2 and
								// type 4.
								ViewUtil.bindView(price, joo.getString("price"),"price");
								submit.setTag(Integer.valueOf(1));
								type = 3;
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
						case 1:
							try {
								type = 4;
								submit.setTag(Integer.valueOf(2));
								ViewUtil.bindView(price, joo.getString("price2"),"price");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
						}
					}

					// 没有选中时的处理
					public void onNothingSelected(
							android.widget.AdapterView<?> parent) {
					};
				};
				spinner.setOnItemSelectedListener(listener);
				// The status value only decides whether the button is clickable; every row returns
				// the same booking label.
				return "预定";
			}
		});

		list.setAdapter(mAdapter);
		// The adapter is attached to the list before refresh, so the rows that come back are shown
		// in this ListView.
		mAdapter.refresh();
		mAdapter.setOnLoadSuccess(new INetAdapter.LoadSuccessCallBack() {

			@Override
			public void callBack(Response response) {
			}
		});
	}

	/**
	 * 初始化
	 */
	public void initView() {
		AbDateUtil.getWeekNumber(
				AbDateUtil.getCurrentDate("yy-MM-dd"), "yy-MM-dd");
		qtid.setOnClickListener(this);
		gage.setOnClickListener(this);
		qtground.setOnClickListener(this);
		level.setOnClickListener(this);
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("unused")
	public void loadData() {
		try {
			jsonstr = getIntent().getStringExtra("listTemp");
			jo = new JSONObject(jsonstr);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		pic1 = JSONUtil.getString(jo, "pic1");
		age = JSONUtil.getInt(jo, "age");
		groundname = JSONUtil.getString(jo, "clubname");
		mobile = JSONUtil.getString(jo, "mobile");
		// When the pay extra is true the number is bound as is; otherwise it is bound with the
		// "telpass" format.
		if (pay) {
			ViewUtil.bindView(tel, mobile);
		} else {
			ViewUtil.bindView(tel, mobile, "telpass");
		}
		ViewUtil.bindView(qtground, JSONUtil.getString(jo, "clubname"));
		ViewUtil.bindView(qtid, JSONUtil.getString(jo, "number"));
		ViewUtil.bindView(gage, JSONUtil.getString(jo, "seniority"));
		int levelnum = JSONUtil.getInt(jo, "level");
		// Both the star count and the rating come from level, so a level of 3 shows three filled
		// stars out of three.
		level.setNumStars(levelnum);
		level.setRating(levelnum);

		mAbTitleBar.setTitleText(JSONUtil.getString(jo, "username"));
		ArrayList<String> srcs = new ArrayList<String>();
		srcs.add(JSONUtil.getString(jo, "pic1"));
		srcs.add(JSONUtil.getString(jo, "pic2"));
		srcs.add(JSONUtil.getString(jo, "pic3"));
		srcs.add(JSONUtil.getString(jo, "pic4"));
		srcs.add(JSONUtil.getString(jo, "pic5"));
		// Empty picture fields are skipped, so with only pic1 and pic2 set the carousel has two
		// pages.
		this.initPlayView(srcs, playView);
		View view = LayoutInflater.from(getBaseContext()).inflate(
				R.layout.view_pl_playview, null);
		ImageView img = (ImageView) view.findViewById(R.id.sex);
		TextView name = (TextView) view.findViewById(R.id.name);
		TextView age = (TextView) view.findViewById(R.id.age);
		ViewUtil.bindView(name, JSONUtil.getString(jo, "username"));
		ViewUtil.bindView(age, JSONUtil.getInt(jo, "age") + "岁");
		// This replaces the sex read from the intent in onCreate. 1 picks the man drawable, 2 the
		// girl drawable, and any other value leaves the image without a background.
		sex = JSONUtil.getInt(jo, "sex");
		switch (sex) {
		case 1:
			img.setBackgroundResource(R.drawable.man);
			break;
		case 2:
			img.setBackgroundResource(R.drawable.girl);
			break;
		default:
			break;
		}
		// The name, age and sex overlay is added as a bottom view that stays in place while the
		// pictures slide.
		playView.addBottomNotChangeView(view);
	}

	public void initPlayView(ArrayList<String> pics, AbSlidingPlayView playView) {

		for (String img : pics) {
			// A blank entry gets no ImageView, so no empty page appears in the carousel.
			if (!AbStrUtil.isEmpty(img)) {
				ImageView view = new ImageView(this);
				view.setBackgroundResource(R.drawable.imgdefault);
				view.setLayoutParams(layoutParamsFF);
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);

				ViewUtil.bindView(view, img);
				playView.addView(view);
			}
		}

		// Play starts after all pages are added, even when no page was added.
		playView.startPlay();
	}

	@Override
	public void onClick(View view) {
		if (view == qtid) {

		} else if (view == gage) {

		} else if (view == qtground) {

		}
	}

}
