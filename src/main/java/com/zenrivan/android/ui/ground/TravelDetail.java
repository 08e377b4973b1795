/*
 * Shows one travel package: it loads the package by its id, fills the detail views and a per-day
 * itinerary list, and offers booking, a hotline call and sharing. On create it sizes the itinerary
 * images from the screen width, wires the listeners and starts the network load; the response
 * fills the shared state (the loaded Travel, the trip list and the date list) that the adapter,
 * share button and book button read later. The radio group switches between the intro pane and the
 * itinerary pane and changes what the bottom button does. Tapping an itinerary photo opens an
 * album screen at that photo.
 */
package com.zenrivan.android.ui.ground;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.Photo;
import com.zenrivan.android.bean.Travel;
import com.zenrivan.android.bean.TravelDatas;
import com.zenrivan.android.bean.TravelTime;
import com.zenrivan.android.bean.TravelTrip;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.order.TravelOrder;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.util.CommonUtils;
import com.zenrivan.android.util.GsonUtils;
import com.zenrivan.android.util.ScreenUtil;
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

public class TravelDetail extends MBaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	@InjectView(id = R.id.tv_title)
	private TextView mTvTitle;
	@InjectView(id = R.id.tv_money)
	private TextView mTvPrice;
	@InjectView(id = R.id.tv_number)
	private TextView mTvNumber;
	@InjectView(id = R.id.deadline)
	private TextView mTvDeadLine;
	@InjectView(id = R.id.tv_cost)
	private TextView mTvInCost;
	@InjectView(id = R.id.tv_reason)
	private TextView mTvReason;
	@InjectView(id = R.id.tv_kown)
	private TextView mTvKnow;
	@InjectView(id = R.id.iv_play)
	private ImageView mIvPlay;
	@InjectView(id = R.id.book)
	private Button mBtnBook;
	private Button mRightBtn;
	@InjectView(id = R.id.jianjie_xingcheng)
	private RadioGroup mRadioGroup;
	@InjectView(id = R.id.jianjie)
	private RadioButton mRbJianJie;
	@InjectView(id = R.id.xingcheng)
	private RadioButton mRbXc;
	@InjectView(id = R.id.l_jianjie)
	private LinearLayout mLayoutJianJie;
	@InjectView(id = R.id.l_xigncheng)
	private LinearLayout mLayoutXc;
	@InjectView(id = R.id.l_phone)
	private LinearLayout mLayoutPhone;
	@InjectView(id = R.id.list_xingcheng)
	private MyListView mListView;
	/**
	 * Package id taken from the launching intent and posted to the server.
	 */
	@InjectExtra(name = "id")
	private String id;

	private MyAdapter mAdapter;
	private List<TravelTrip> tts;
	@InjectView(id = R.id.empty)
	private TextView mTvEmpty;
	private Travel td;
	private TravelTrip tt;
	public String url;

	int bigImageWidth;
	int bigImageHeight;
	int smallImageWidth;
	int padding;
	int screenWidth;
	/**
	 * Starts empty so getDeadLine has a list before the response arrives; the response replaces
	 * it.
	 */
	List<TravelTime> dateprice = new ArrayList<TravelTime>();
	public static final int IMAGELIST = R.id.imgs;
	public static final int TID = R.id.head;

	private String travelTitle ="";
	private String shareContent="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_travel_detail);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("套餐详情");

		// Image sizes are derived from the content width, which is the screen minus 15dp on each
		// side. Example: a 1080px screen at density 3 gives 1080 - 90 = 990, so the big image is
		// 440 by 495 and each small tile is (990 - 30) / 3 = 320. The 30 matches three tiles with
		// 5px padding on both sides.
		screenWidth = ScreenUtil.getScreenWidthPix(this)
				- ScreenUtil.dp2px(this, 15) * 2;
		bigImageWidth = screenWidth * 4 / 9;
		bigImageHeight = screenWidth * 1 / 2;
		smallImageWidth = (screenWidth - 30) / 3;
		padding = 5;
		mRadioGroup.setOnCheckedChangeListener(this);
		mBtnBook.setOnClickListener(this);
		mLayoutPhone.setOnClickListener(this);
		mLayoutJianJie.setVisibility(View.VISIBLE);
		mLayoutXc.setVisibility(View.GONE);
		mRbJianJie.setChecked(true);
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);
		// The load runs before the share button exists, but nothing reads the button until a
		// click, so the order does not matter.
		loadData();
		initRightBtn();
	}
	
	private void initRightBtn() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right_order_detail, null);
		mRightBtn = (Button) v.findViewById(R.id.tbtn);
		mRightBtn.setBackgroundResource(R.drawable.fenxiang_icon);
		mAbTitleBar.addRightView(v);
		mRightBtn.setOnClickListener(new View.OnClickListener() {
			// The link is rebuilt on every click so it picks up the package once loaded. Before
			// the load ends it has no id, and the title and text keep their empty defaults.
			@Override
			public void onClick(View v) {
			    // Build the share link for the H5 detail page
			    url = "http://www.travel.example/usercenter/?c=travel&a=travelDetailH5";
			    if(td != null)
			    {
			    	if(td.getId() != null )
			    	{
			    		url += "&id="+td.getId();
			    	}
			    	if(td.getTitle() != null)
			    	{
			    		travelTitle = td.getTitle();
			    	}
			    	if(td.getReason() != null)
			    	{
			    		shareContent = td.getReason();
			    	}
			    }
			    url +="&pp=234";
			    Log.e("travel_url", url);
				show(travelTitle,shareContent,url,"");
			}
		});
	}
	
	private void show(String name, String shareContent, String staticUrl,
			String imageurl) {
		com.zenrivan.android.view.Dialog.showShareDialog(this, name,
				shareContent, staticUrl, "",
				new com.zenrivan.android.view.Dialog.DialogClickListener() {
					@Override
					public void confirm() {
					}

					@Override
					public void cancel() {
					}
				}, null);
	}

	/**
	 * Uses the first and last entries as given, not the earliest and latest dates. With dates A, B
	 * and C this shows "A~C"; with one date it shows that date; with none, a fixed placeholder.
	 */
	private String getDeadLine() {
		int size = dateprice.size();
		String str = "";
		if (size == 0) {
			str = "暂无具体期限";
		} else if (size == 1) {
			str = dateprice.get(0).getTraveldate();
		} else if (size > 1) {
			str = dateprice.get(0).getTraveldate() + "~"
					+ dateprice.get(size - 1).getTraveldate();
		}
		return str;
	}

	private void loadData() {
		DhNet mnet = new DhNet(Constant.GetBaseUrl() + "&a=getTravelinfo");
		// Cached data is used only when the network request fails.
		mnet.useCache(CachePolicy.POLICY_ON_NET_ERROR);
		mnet.addParam("id", id);
		mnet.doPost(new NetTask(TravelDetail.this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				// Non-JSON or empty data shows the error toast and leaves the views as they were.
				if (CommonUtils.isJsonFormat(response.result)) {
					TravelDatas tds = GsonUtils.getInstance().fromJson(
							response.result, TravelDatas.class);
					if (tds.getData() == null || tds.getData().isEmpty()) {
						showToast("网络访问异常!");
						return;
					}
					td = tds.getData().get(0);
					mTvTitle.setText(td.getTitle());
					// The price must be a numeric string; it is truncated, so "199.9" shows as
					// "199".
					mTvPrice.setText((int) Double.parseDouble(td.getPrice())
							+ "");
					mTvNumber.setText(td.getNumber());
					mTvInCost.setText(td.getInccost());
					mTvReason.setText(td.getReason());
					mTvKnow.setText(td.getBooking_infor());
					tts = td.getTraveltrip();
					// The null check keeps getDeadLine working when the server sends no dates.
					dateprice = td.getDateprice() != null ? td.getDateprice() : new ArrayList<TravelTime>();
					mTvDeadLine.setText(getDeadLine());
					if ((tts != null) && (tts.size() > 0)) {
						mTvEmpty.setVisibility(View.GONE);
					} else {
						mTvEmpty.setVisibility(View.VISIBLE);
					}
					ViewUtil.bindView(mIvPlay, td.getPic());
					// Refreshed after tts is set, because the adapter reads that field directly.
					mAdapter.refesh();
				} else {
					showToast("网络访问异常!");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.book:
			// The button's action follows the checked tab: on the intro tab it books, on the
			// itinerary tab it offers the hotline.
			if (mRbJianJie.isChecked()) {
				// Booking needs both the login flag and a user object; otherwise a dialog offers
				// the login screen instead of the order screen.
				if(MApplication.islogin && MApplication.user !=null)
				{
					Intent intent_order = new Intent();
					intent_order.setClass(TravelDetail.this,
							TravelOrder.class);
					// Passes the whole loaded Travel to the order screen.
					intent_order.putExtra("data", td);
					startActivity(intent_order);
				}else{
					DialogInterface.OnClickListener mOkOnClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							Intent i = new Intent(getApplication(),
									LoginActivity.class);
							startActivity(i);
						}
					};
					showDialog("请先登录", "登录后才能预定，是否立即登陆？",
							mOkOnClickListener);
				}
			} else if (mRbXc.isChecked()) {
				// The call only starts after the user confirms in the dialog.
				Dialog.showSelectDialog(this, "拨打免费热线", "是否拨打服务热线:400-000-0000", new Dialog.DialogClickListener() {
					@Override
					public void confirm() {
						Intent i = new Intent();
						i.setAction(Intent.ACTION_CALL);
						i.setData(Uri.parse("tel:4000000000"));
						startActivity(i);
					}
					@Override
					public void cancel() {
					}
				});
			}
			break;
		// The phone row always offers the hotline, whichever tab is checked.
		case R.id.l_phone:
			Dialog.showSelectDialog(this, "拨打免费热线", "是否拨打服务热线:400-000-0000", new Dialog.DialogClickListener() {
				@Override
				public void confirm() {
					Intent i = new Intent();
					i.setAction(Intent.ACTION_CALL);
					i.setData(Uri.parse("tel:4000000000"));
					startActivity(i);
				}
				@Override
				public void cancel() {
				}
			});
			break;
		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.jianjie:
			mLayoutJianJie.setVisibility(View.VISIBLE);
			mLayoutXc.setVisibility(View.GONE);
			mBtnBook.setText("立即预订");
			break;
		case R.id.xingcheng:
			mLayoutJianJie.setVisibility(View.GONE);
			mLayoutXc.setVisibility(View.VISIBLE);
			mBtnBook.setText("拨打免费热线");
			mListView.setFocusable(false);
			break;

		default:
			break;
		}
	}

	/**
	 * Has no data of its own; it reads the activity's tts field, so count and items follow
	 * whatever the last load set.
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
			if ((tts == null) || tts.isEmpty()) {
				return null;
			}
			if (tts.size() < position) {
				return null;
			}
			ViewHolder holder;
			// Rows are recycled through the ViewHolder kept in the view tag, so each field is set
			// again on every call.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_travel_detail,
						parent, false);
				holder.mTvDay = (TextView) convertView.findViewById(R.id.tv_day);
				holder.mTvAddress = (TextView) convertView
						.findViewById(R.id.tv_address);
				holder.mTvContent = (TextView) convertView
						.findViewById(R.id.tv_content);

				holder.imgs = (GridLayout) convertView.findViewById(R.id.imgs);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TravelTrip tt = tts.get(position);
			holder.mTvDay.setText("第" + tt.getDay() + "天");
			holder.mTvAddress.setText(tt.getTitle());
			holder.mTvContent.setText(tt.getContent());
			List<Photo> pathList = tt.getPicarr();
			// A recycled row still holds the images of its earlier row, so they are cleared before
			// new ones are added.
			holder.imgs.removeAllViewsInLayout();
			// Starts at zero size, so a day with no pictures collapses to an empty grid.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);

			// Size the image grid by the number of pictures
			if (pathList.size() == 1) {
				holder.imgs.setColumnCount(1);
				holder.imgs.setRowCount(1);
				params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						bigImageHeight);
			} else if (pathList.size() > 1 && pathList.size() <= 3) {
				holder.imgs.setColumnCount(3);
				holder.imgs.setRowCount(1);
				params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						smallImageWidth + padding * 2);
			} else if (pathList.size() > 3 && pathList.size() <= 6) {
				holder.imgs.setColumnCount(3);
				holder.imgs.setRowCount(2);
				params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						smallImageWidth * 2 + padding * 4);
			} else if (pathList.size() > 6 && pathList.size() <= 9) {
				Log.e("imgs", "9zhuangtu");
				holder.imgs.setColumnCount(3);
				holder.imgs.setRowCount(3);
				params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						smallImageWidth * 3 + padding * 6);
			}
			if (params != null) {
				// Side margins match the 15dp subtracted from the screen width in onCreate.
				params.setMargins(ScreenUtil.dp2px(TravelDetail.this, 15), 10,
						ScreenUtil.dp2px(TravelDetail.this, 15), 10);
				holder.imgs.setLayoutParams(params);
			}
			for (int i = 0; i < pathList.size(); i++) {
				ImageView v = new ImageView(getBaseContext());
				// The plain tag holds the photo's index and the keyed tag holds the whole list;
				// imageClick reads both.
				v.setTag(i);
				v.setTag(R.id.imgs, pathList);
				v.setOnClickListener(imageClick);
				// A single picture keeps its aspect ratio at the top left of the big area; several
				// pictures are cropped into square tiles with padding on each side.
				if (pathList.size() == 1) {
					v.setScaleType(ImageView.ScaleType.FIT_START);
					holder.imgs.addView(v, bigImageWidth,
							bigImageHeight);
				} else {
					v.setScaleType(ImageView.ScaleType.CENTER_CROP);
					Log.e("imgs", "3");

					GridLayout.LayoutParams sparams = new GridLayout.LayoutParams();
					sparams.width = smallImageWidth;
					sparams.height = smallImageWidth;
					sparams.leftMargin = padding;
					sparams.rightMargin = padding;
					sparams.topMargin = padding;
					sparams.bottomMargin = padding;
					holder.imgs.addView(v, sparams);

				}
				// Starts loading the picture into the view after it is added to the grid.
				ViewUtil.bindViewSquare(v, pathList.get(i).getPic());
			}

			return convertView;
		}

		/**
		 * Called after a load so the list re-reads tts.
		 */
		public void refesh() {
			notifyDataSetChanged();
		}

		private class ViewHolder {
			TextView mTvDay;
			TextView mTvAddress;
			TextView mTvContent;
			GridLayout imgs;
		}
	}

	/**
	 * Opens the album at the tapped photo. The photo list goes through the album activity's static
	 * field rather than the intent, with the total and index as extras.
	 */
	View.OnClickListener imageClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int i = (Integer) v.getTag();
			List<Photo> images = (List<Photo>) v.getTag(R.id.imgs);
			int total = images.size();
			Intent intent = new Intent();
			intent.setClass(TravelDetail.this,AlbumTravelDetailActivity.class);
			AlbumTravelDetailActivity.datas = images;
			intent.putExtra("total", total);
			intent.putExtra("index", i);
			startActivity(intent);
		}
	};
}
