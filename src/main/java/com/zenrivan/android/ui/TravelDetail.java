/*
 * Shows one travel package, loaded by the "id" extra: its header fields, its day-by-day trip and
 * its available dates, with a radio group switching between an intro panel and an itinerary panel.
 * onCreate wires the listeners, shows the intro, starts loadData and then creates the adapter. The
 * reply arrives later, so doInUI checks the adapter for null before refreshing it with the new
 * tts. What the book button does follows the checked tab: the intro tab opens TravelSchedule with
 * the loaded Travel, and the itinerary tab offers a hotline call. The phone row offers the same
 * call, and the schedule row opens TravelSchedule too.
 */
package com.zenrivan.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrivan.android.Constant;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.Travel;
import com.zenrivan.android.bean.TravelDatas;
import com.zenrivan.android.bean.TravelTime;
import com.zenrivan.android.bean.TravelTrip;
import com.zenrivan.android.util.CommonUtils;
import com.zenrivan.android.util.GsonUtils;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectExtra;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.net.cache.CachePolicy;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * 行程信息界面
 * 
 */
public class TravelDetail extends MBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * 预定按钮
	 */
	@InjectView(id = R.id.book)
	private Button mBtnBook;
	/**
	 * 班期、电话、简介与行程布局
	 */
	@InjectView(id = R.id.l_banqi)
	private LinearLayout mLayoutBanqi;
	@InjectView(id = R.id.l_phone)
	private LinearLayout mLayoutPhone;
	@InjectView(id = R.id.l_jianjie)
	private LinearLayout mLayoutJianJie;
	@InjectView(id = R.id.l_xigncheng)
	private LinearLayout mLayoutXc;
	/**
	 * 简介与行程单选框组
	 */
	@InjectView(id = R.id.jianjie_xingcheng)
	private RadioGroup mRadioGroup;
	/**
	 * 简介 、 行程
	 */
	@InjectView(id = R.id.jianjie)
	private RadioButton mRbJianJie;
	@InjectView(id = R.id.xingcheng)
	private RadioButton mRbXc;
	/**
	 * 行程列表
	 */
	@InjectView(id = R.id.list_xingcheng)
	private MyListView mListView;
	/**
	 * 标题
	 */
	@InjectView(id = R.id.tv_title)
	private TextView mTvTitle;
	/**
	 * 空
	 */
	@InjectView(id = R.id.empty)
	private TextView mTvEmpty;
	/**
	 * 价格、人数
	 */
	@InjectView(id = R.id.tv_money)
	private TextView mTvPrice;
	@InjectView(id = R.id.tv_number)
	private TextView mTvNumber;
	/**
	 * 费用包含、班期
	 */
	@InjectView(id = R.id.tv_cost)
	private TextView mTvInCost;
	@InjectView(id = R.id.tv_banqi)
	private TextView mTvBanQi;

	/**
	 * 推荐理由、预订须知
	 */
	@InjectView(id = R.id.tv_reason)
	private TextView mTvReason;
	@InjectView(id = R.id.tv_kown)
	private TextView mTvKnow;
	/**
	 * 行程列表
	 */
	private List<TravelTrip> tts;
	/**
	 * 适配器
	 */
	private MyAdapter mAdapter;
	/**
	 * 对象
	 */
	private Travel td;
	/**
	 * 传递过来的数据
	 */
	@InjectExtra(name = "id")
	private String id;
	
	@InjectView(id = R.id.iv_play)
	private ImageView mIvPlay;
	
	/**
	 * 出行日期与价格
	 */
	List<TravelTime> dateprice = new ArrayList<TravelTime>();

	/**
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_travel_detail);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		mAbTitleBar.setTitleText("套餐详情");
		mRadioGroup.setOnCheckedChangeListener(this);
		mBtnBook.setOnClickListener(this);
		mLayoutBanqi.setOnClickListener(this);
		mLayoutPhone.setOnClickListener(this);
		// 简介 显示 行程 隐藏
		mLayoutJianJie.setVisibility(View.VISIBLE);
		mLayoutXc.setVisibility(View.GONE);
		mRbJianJie.setChecked(true);
		loadData();
		// The adapter is created after the request starts. The response handler checks it for
		// null, so either order of arrival fills the list.
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);
		mAdapter.refesh();
	}

	/**
	 * 获取可用的日期
	 * 
	 * @return
	 */
	private String getbanQi() {
		// Joins every date, each with its first five characters cut off, using "、", then drops the
		// trailing separator. For a year-month-day string, the year and its dash are removed. Two
		// entries A and B give "A、B", and an empty list gives "".
		if (dateprice.size() != 0) {
			String str = "";
			for (int i = 0; i < dateprice.size(); i++) {
				str += dateprice.get(i).getTraveldate().substring(5) + "、";
			}
			return str.substring(0, str.length() - 1);
		} else {
			return "";
		}
	}

	/**
	 * 获取套餐详细信息
	 */
	private void loadData() {
		DhNet mnet = new DhNet(Constant.GetBaseUrl() + "&a=getTravelinfo");
		mnet.useCache(CachePolicy.POLICY_ON_NET_ERROR);
		mnet.addParam("id", id);
		mnet.doPost(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				// A reply that is not JSON, or JSON with no data, only shows a toast; the screen
				// stays open with empty fields.
				if (CommonUtils.isJsonFormat(response.result)) {
					TravelDatas tds = GsonUtils.getInstance().fromJson(response.result, TravelDatas.class);
					if (tds == null || tds.getData() == null || tds.getData().isEmpty()) {
						showToast("网络访问异常!");
						return;
					}
					// Only the first package in the reply is shown.
					td = tds.getData().get(0);
					mTvTitle.setText(td.getTitle());
					mTvPrice.setText(td.getPrice());
					mTvNumber.setText(td.getNumber());
					mTvInCost.setText(td.getInccost());
					mTvReason.setText(td.getReason());
					mTvKnow.setText(td.getBooking_infor());
					tts = td.getTraveltrip();
					if (mAdapter != null) {
						mAdapter.refesh();
					}
					// A missing date list becomes an empty list, so the schedule text becomes "".
					dateprice = td.getDateprice() != null ? td.getDateprice() : new ArrayList<TravelTime>();
					mTvBanQi.setText(getbanQi());
					// The empty-state text shows when the package has no trip days.
					if (tts != null && tts.size() > 0) {
						mTvEmpty.setVisibility(View.GONE);
					} else {
						mTvEmpty.setVisibility(View.VISIBLE);
					}
					ViewUtil.bindView(mIvPlay, td.getPic());
				} else {
					showToast("网络访问异常!");
				}
			}
		});
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//预约下单
		case R.id.book:
			// 开始预定
			if (mRbJianJie.isChecked()) {
				Intent intent = new Intent();
				intent.setClass(this, TravelSchedule.class);
				intent.putExtra("data", td);
				startActivity(intent);
			} else {
				if (mRbXc.isChecked()) {
					Dialog.showSelectDialog(this, "拨打免费热线", "是否拨打服务热线:400-000-0000", new Dialog.DialogClickListener() {

						@Override
						public void confirm() {
							Intent i = new Intent();
							// The CALL action dials at once without opening the dialer, and
							// Android allows that only with the CALL_PHONE permission.
							i.setAction("android.intent.action.CALL");
							i.setData(Uri.parse("tel:" + "4000000000"));
							startActivity(i);
						}

						@Override
						public void cancel() {
						}
					});
				}
			}
			break;
		case R.id.l_phone:
			Dialog.showSelectDialog(this, "拨打免费热线", "是否拨打服务热线:400-000-0000", new Dialog.DialogClickListener() {

				@Override
				public void confirm() {
					Intent i = new Intent();
					i.setAction("android.intent.action.CALL");
					i.setData(Uri.parse("tel:" + "4000000000"));
					startActivity(i);
				}

				@Override
				public void cancel() {
				}
			});
			break;
		case R.id.l_banqi:
			// The schedule row opens the booking schedule whichever tab is checked.
			Intent intent = new Intent();
			intent.setClass(this, TravelSchedule.class);
			intent.putExtra("data", td);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 监听器
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switches the panels and relabels the book button so that the label matches the branch
		// onClick takes.
		switch (checkedId) {
		case R.id.jianjie:// 简介
			mLayoutJianJie.setVisibility(View.VISIBLE);
			mLayoutXc.setVisibility(View.GONE);
			mBtnBook.setText("开始预订");
			break;
		case R.id.xingcheng:// 行程
			mLayoutJianJie.setVisibility(View.GONE);
			mLayoutXc.setVisibility(View.VISIBLE);
			mBtnBook.setText("拨打免费热线");
			break;
		default:
			break;
		}
	}

	/**
	 * Reads tts directly, so assigning tts and then calling refesh is enough to update the rows.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return tts == null ? 0 : tts.size();
		}

		@Override
		public Object getItem(int position) {
			return tts == null ? null : tts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (tts != null && !tts.isEmpty() && tts.size() >= position) {
				ViewHolder holder;
				// Inflates a row only when there is no recycled view, caches its text views in the
				// tag, and reuses them on later calls.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.item_travel_detail, parent, false);
					holder.mTvDay = (TextView) convertView.findViewById(R.id.tv_day);
					holder.mTvAddress = (TextView) convertView.findViewById(R.id.tv_address);
					holder.mTvContent = (TextView) convertView.findViewById(R.id.tv_content);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				TravelTrip tt = tts.get(position);
				// The day number is wrapped in the "第…天" label; for example, day 3 reads "第3天".
				holder.mTvDay.setText("第" + tt.getDay() + "天");
				holder.mTvAddress.setText(tt.getTitle());
				holder.mTvContent.setText(tt.getContent());
				view = convertView;
			}
			return view;
		}

		public void refesh() {
			notifyDataSetChanged();
		}

		// 辅助类
		private class ViewHolder {
			TextView mTvDay, mTvContent, mTvAddress;
		}
	}

}
