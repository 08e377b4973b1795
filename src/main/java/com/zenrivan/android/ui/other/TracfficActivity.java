/*
 * Runs the mobile data top-up screen. It prefills the phone field with the signed-in user's
 * mobile, fetches plan groups for that number and turns each group into one grid page of a
 * ViewPager. Tapping a plan stores it in mSelFd, highlights it and shows its price. Paying
 * compares that price with the G balance, which is loaded on every resume, and then either offers
 * the deposit screen or creates an order, confirms it in a dialog and pays it through GPay. Every
 * reload rebuilds mViews and the adapter and clears the selection, so getFlowTreasure's callbacks
 * own that shared state.
 */
package com.zenrivan.android.ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.GPay.AccountCallBack;
import com.zenrivan.android.GPay.GPay;
import com.zenrivan.android.GPay.PayCallBack;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.FlowOrder;
import com.zenrivan.android.bean.FollowData;
import com.zenrivan.android.bean.FollowList;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.personal.DepositActivity;
import com.zenrivan.android.util.CommonUtils;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class TracfficActivity extends MBaseActivity implements View.OnClickListener {

	@InjectView(id= R.id.tips)
	private TextView mTxTips;
	@InjectView(id= R.id.tv_money)
	private TextView mTxPayMoney;
	@InjectView(id= R.id.tv_lost)
	private TextView mTxMoney;
	@InjectView(id= R.id.btn_determine)
	private Button mBtnDetermine;
	@InjectView(id= R.id.btn_pay)
	private Button mBtnPay;
	@InjectView(id= R.id.phone)
	private EditText mEtPhone;
	@InjectView(id= R.id.view_pager)
	private ViewPager mViewPager;
	@InjectView(id= R.id.iv_left)
	private ImageView mIvLeft;
	@InjectView(id= R.id.iv_right)
	private ImageView mIvRight;
	/**
	 * These bind the same ids as mIvLeft and mIvRight, so the click listeners set on them belong
	 * to the arrow images whose visibility the page logic toggles.
	 */
	@InjectView(id= R.id.iv_left)
	private ImageView mLeft;
	@InjectView(id= R.id.iv_right)
	private ImageView mRight;
	/**
	 * Plan groups from the last successful load, one pager page each; the arrow logic reads its
	 * size.
	 */
	private List<FollowList> datas = new ArrayList<FollowList>();
	/**
	 * Holds the plans of the group currently being laid out in initViews.
	 */
	private List<FollowData> flowList = new ArrayList<FollowData>();
	/**
	 * Pages backing MyViewPagerAdapter, which keeps no list of its own, so this must be filled
	 * before the adapter is set or notified.
	 */
	private List<View> mViews = new ArrayList<View>();
	private MyViewPagerAdapter mAdapter;
	/**
	 * Set once in onCreate and used by initViews to size each grid cell and its margins.
	 */
	private int width; 
	private int height;
	private Button mRightBtn;
	/**
	 * Plan view drawn as selected; cleared with mSelFd on each reload because the old grid views
	 * are discarded.
	 */
	private View tagView = null;
	/**
	 * Chosen plan; while it is null the pay button only shows a toast.
	 */
	private FollowData mSelFd = null;
	/**
	 * Starts as the user's mobile and is re-read from the field on every click.
	 */
	private String mInputPhone = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_traffic);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("流量充值");
		// With a 1080px screen at density 3, width is (1080 - 120) / 6 = 160 and height is 720 / 4
		// = 180; initViews turns these into three cells per row that nearly fill the screen minus
		// 40dp, and rows that stack three deep into 240dp.
		this.width = (ScreenUtil.getScreenWidthPix(this)-ScreenUtil.dp2px(this, 40))/6; 
		this.height = (ScreenUtil.dp2px(this, 240))/4; 
		mInputPhone = MApplication.user.mobile;
		mEtPhone.setText(mInputPhone);
		// Puts the cursor after the prefilled number.
		mEtPhone.setSelection(mInputPhone.length());
		mTxTips.setVisibility(View.GONE);
		getFlowTreasure(mInputPhone);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mBtnDetermine.setOnClickListener(this);
		mBtnPay.setOnClickListener(this);
		mLeft.setOnClickListener(this);
		mRight.setOnClickListener(this);
		initRightBtn();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The balance is refetched on every resume, so it is current after returning from the
		// deposit screen.
		getAccount();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Rebuilds mViews from the groups. An empty or null list gives one placeholder page with both
	 * arrows hidden; otherwise each group becomes one GridLayout page. The left arrow starts
	 * hidden because the pager opens on page 0, and the right one shows only when there is a
	 * second page.
	 */
	private void  initViews(List<FollowList> datas){
		mViews.clear();
		if(datas == null || datas.size() == 0){
			mIvLeft.setVisibility(View.INVISIBLE);
			mIvRight.setVisibility(View.INVISIBLE);
			View v = LayoutInflater.from(this).inflate(R.layout.empty, null);
			mViews.add(v);
			return;
		}
		if(datas.size() == 1){
			mIvLeft.setVisibility(View.INVISIBLE);
			mIvRight.setVisibility(View.INVISIBLE);
		}else{
			mIvLeft.setVisibility(View.INVISIBLE);
			mIvRight.setVisibility(View.VISIBLE);
		}
		for(int i=0; i < datas.size(); i++){
			View v = LayoutInflater.from(this).inflate(R.layout.gridlayout, null);
			GridLayout grid = (GridLayout) v.findViewById(R.id.grid);
			if(datas.size() >= 1 && datas.size() <= 3){
				grid.setColumnCount(3);
				grid.setRowCount(1);
			}
			else if(datas.size() > 3 && datas.size() <= 6){
				grid.setColumnCount(3);
				grid.setRowCount(2);
			}else if(datas.size() > 6 && datas.size() <= 9){
				grid.setColumnCount(3);
				grid.setRowCount(3);
			}
			
			flowList = datas.get(i).getFlowList();
			// A group with no plans stops the build here, so that group and every later group get
			// no page.
			if(flowList == null || flowList.size() == 0){
				return;
			}
			for(int j = 0 ; j < flowList.size(); j++){
				FollowData fd = flowList.get(j);
				View view = LayoutInflater.from(this).inflate(R.layout.item_traffic, null);
				GridLayout.LayoutParams sparams = new GridLayout.LayoutParams();
				TextView tv = (TextView) view.findViewById(R.id.name);
				TextView gb = (TextView) view.findViewById(R.id.g);
				String name = fd.getName();
				// A slash in the plan name becomes a line break, so the name wraps at that point.
				if(name.contains("/"))
					tv.setText(name.replace("/", "\n"));
				else
					tv.setText(name);
				// The price carries a G prefix, the coin unit that the balance check in toPay
				// works in.
				gb.setText("G"+CommonUtils.doubleTrans(fd.getRetailPrice()));
				view.setOnClickListener(new MyOnick());
				// The tag carries the plan to MyOnick, which reads it back as the selection.
				view.setTag(fd);
				// Each cell is five thirds of width wide with width/6 on each side, two widths per
				// column in all; at width 160 that is 266 plus 26 on each side. The height/6
				// margins likewise make each row 4/3 of height, 240 at height 180.
				sparams.width = width*5/3;
				sparams.height = height;
				sparams.leftMargin = width/3/2;
				sparams.rightMargin = width/3/2;
				sparams.topMargin = height/3/2;
				sparams.bottomMargin = height/3/2;
				grid.addView(view,sparams);
			}
			mViews.add(v);
		}
	}
	private  void initRightBtn(){
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		mRightBtn = (Button) v.findViewById(R.id.tbtn);
		mRightBtn.setText("订单中心");
		mRightBtn.setTextSize(16.0f);
		mAbTitleBar.addRightView(v);
		mRightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TracfficActivity.this, TracfficOrdersActivity.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * Empties the pages and notifies the adapter so the old grid disappears at once, then
	 * refetches for the current phone. The fetch's onStart adds a placeholder page, and its
	 * onSuccess rebuilds everything.
	 */
	private void update(){
		if(datas != null)
			datas.clear();
		mViews.clear();
		if(mAdapter != null)
			mAdapter.notifyDataSetChanged();
		getFlowTreasure(mInputPhone);
	}
	@Override
	public void onClick(View v) {
		// Re-read and trimmed on every click, so search and pay both use whatever is typed now.
		mInputPhone = mEtPhone.getText().toString().trim();
		switch (v.getId()) {
		case R.id.iv_left:
			mViewPager.arrowScroll(View.FOCUS_BACKWARD);
			
			break;

		case R.id.btn_determine:
			if("".equals(mInputPhone)){
				showToast("请输入充值手机号");
				return;
			}
			update();
			break;
		case R.id.iv_right:
			mViewPager.arrowScroll(View.FOCUS_FORWARD);
			break;
		case R.id.btn_pay:
			if("".equals(mInputPhone)){
				showToast("请输入充值手机号");
				return;
			}
			if(mSelFd == null){
				showToast("请选择流量套餐");
				return;
			}
			toPay(mInputPhone);
			break;	
		default:
			break;
		}
	}
	private void toPay(String mInputPhone) {
		// Both amounts are parsed back from the screen: the balance text set by getAccount, and
		// the price text set by MyOnick or reset to 0 on reload. With balance 5.0 and price 10,
		// cost < pay opens the deposit prompt; equal amounts go on to the order.
		double cost = Double.parseDouble(mTxMoney.getText().toString().trim());
		double pay = Double.parseDouble(mTxPayMoney.getText().toString().trim());
		if(cost < pay){
			Dialog.showNoMoneyDialog(this, "提示消息", "对不起，您的G币不足，请充值!","充值",new Dialog.DialogClickListener() {
				
				@Override
				public void confirm() {
					Intent intent = new Intent();
					intent.setClass(TracfficActivity.this, DepositActivity.class);
					startActivity(intent);
				}
				
				@Override
				public void cancel() {
					
				}
			});
		}else{
			addOrder(mInputPhone,mSelFd.getCode());
		}
	}
	public void getAccount(){
		 // start and success both write the balance as plain double text, so 12.5 becomes "12.5",
		 // which toPay parses later.
		 GPay.getGpay().getAccount(this,new AccountCallBack() {
			@Override
			public void start(double count) {
				mTxMoney.setText(count+"");
			}
			@Override
			public void success(double count) {
				mTxMoney.setText(count+"");
			}
		});
	}
	
	private class MyViewPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return mViews==null? 0:mViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public void destroyItem(View container, int position, Object object) {  
			((ViewPager)container).removeView((View) object);  
		}  
		@Override
		public Object instantiateItem(ViewGroup container, int position) {  
			View v = mViews.get(position);
			// a page view can only have one parent, so detach it before re-adding
			ViewGroup parent = (ViewGroup) v.getParent();
			if(parent!=null){
				parent.removeAllViews();
			}
			container.addView(v);
			
			return v;  
		} 
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		/**
		 * Arrow visibility follows the page position while scrolling. Page 0 hides the left arrow
		 * and shows the right one only when there is more than one group; the last page hides the
		 * right arrow; any page in between shows both.
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
			if(arg0 == 0){
				if(datas == null ||  datas.size() == 1 || datas.size() == 0)
					mIvRight.setVisibility(View.INVISIBLE);
				else
					mIvRight.setVisibility(View.VISIBLE);
				mIvLeft.setVisibility(View.INVISIBLE);
			}else if(arg0 == (datas.size()-1)){
				mIvLeft.setVisibility(View.VISIBLE);
				mIvRight.setVisibility(View.INVISIBLE);
			}else{
				mIvLeft.setVisibility(View.VISIBLE);
				mIvRight.setVisibility(View.VISIBLE);
			}
		}
		@Override
		public void onPageSelected(int arg0) {
		}
	}

	/**
	 * Fetches plan groups for the phone; onStart puts a placeholder page up behind the progress
	 * dialog.
	 */
	private void getFlowTreasure(String phone) {
		MobileApi3.getInstance().listFlowTreasureProduct(this,
				new DataRequestCallBack<List<FollowList>>(this) {
					@Override
					public void onSuccess(boolean fromCache,
							List<FollowList> obj) {
						removeProgressDialog();
						// A successful load replaces the groups, rebuilds the pages and clears the
						// selection and price, because the old plan views are gone; the new
						// adapter makes the pager start again at page 0.
						datas = obj;
						initViews(datas);
						mTxPayMoney.setText("0");
						mSelFd = null;
						tagView = null;
						mAdapter = new MyViewPagerAdapter();
						mViewPager.setAdapter(mAdapter);
					}

					public void onStart() {
						View v = LayoutInflater.from(TracfficActivity.this).inflate(R.layout.empty, null);
						mViews.add(v);
						if(mAdapter != null)
							mAdapter.notifyDataSetChanged();
						showProgressDialog();
					}

					public void onFailure(String message) {
						removeProgressDialog();
						showToast(message);
						// On failure the pager gets a fresh adapter over whatever mViews holds,
						// which after update is only the placeholder from onStart.
						mAdapter = new MyViewPagerAdapter();
						mViewPager.setAdapter(mAdapter);
					};
				},phone);
	}
	
	private void addOrder(String phone , String code){
		MobileApi3.getInstance().addFlowTreasureOrder(this, new DataRequestCallBack<FlowOrder>(this) {
			 @Override
			 public void onSuccess(boolean fromCache, final FlowOrder fo) {
				removeProgressDialog();
				if(fo == null)
					showToast("流量套餐下单失败，请稍后重试！");
				else{
					// The order's name loses its slashes for the dialog, and its price and order
					// number feed the GPay payment on confirm.
					final String content = fo.getName().replace("/", "");
					final double money = fo.getRetailPrice();
					final String orderid = fo.getOrderNo();
					Dialog.showFlowOrderDialog(TracfficActivity.this, content, money,new Dialog.DialogClickListener() {
						@Override
						public void confirm() {
							GPay.getGpay().dopayFlowOrder(6, money, orderid, TracfficActivity.this, new PayCallBack() {
								@Override
								public void payStart() {
									super.payStart();
								}
								@Override
								public void paySuccess() {
									Dialog.showNoMoneyDialog(TracfficActivity.this, "订单已提交!", "24小时内充值到账", "确定",new Dialog.DialogClickListener() {
										
										@Override
										public void confirm() {
											Intent intent = new Intent();
											intent.setClass(TracfficActivity.this, TracfficOrdersActivity.class);
											startActivity(intent);
										}
										
										@Override
										public void cancel() {
											
										}
									});
								}
								@Override
								public void payError(String message) {
									showToast(message);
								}
							});
							
						}
						
						// Either path ends on the order list: cancel goes there directly, and
						// confirm goes there after a successful payment.
						@Override
						public void cancel() {
							Intent intent = new Intent();
							intent.setClass(TracfficActivity.this, TracfficOrdersActivity.class);
							startActivity(intent);
						}
					});
				}
			}
			 public void onStart() {
				 showProgressDialog();
			}
			@Override
			public void onFailure(String message) {
				removeProgressDialog();
				showToast(message);
			}
		}, phone, code);
	}
	
	/**
	 * Selects the tapped plan. It resets the previously highlighted view if it is a different one,
	 * highlights this one and shows its price in mTxPayMoney, which toPay compares with the
	 * balance. Tapping the same plan again keeps it selected.
	 */
	private class MyOnick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			mSelFd = (FollowData) v.getTag();
			if(tagView != null && tagView != v){
				tagView.setBackgroundResource(R.drawable.bg_before_click);
				tagView = v;
				v.setBackgroundResource(R.drawable.bg_after_click);
			}else{
				tagView = v;
				v.setBackgroundResource(R.drawable.bg_after_click);
			}
			mTxPayMoney.setText(CommonUtils.doubleTrans(mSelFd.getRetailPrice()));
		}
		
	}
}
