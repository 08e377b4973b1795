/*
 * Shows a provider's profile page for the list item passed in as the serialized "itemData" extra.
 * onCreate sizes the picture banner square, takes pauId from that item, binds the evaluation list
 * and the service-tag grid to their initially empty lists, and then calls getInfos. The success
 * callback fills the text fields, tags, evaluations and pictures from the response. Tapping an
 * evaluation opens the full evaluation list, tapping a banner picture opens PLDetailPic at that
 * index, and the booking button opens either the login screen or AppointmentSubmitOrder with the
 * same item.
 */
package com.zenrivan.android.ui.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.util.AbViewUtil;
import com.ab.view.listener.AbOnItemClickListener;
import com.ab.view.sliding.AbSlidingPlayViewCustom;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.AppointmentDetailEvaluationAdapter;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.bean.AppointmentList;
import com.zenrivan.android.bean.AppointmentPersonal;
import com.zenrivan.android.net.MobileApi7;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.ground.PLDetailPic;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.util.Util;
import com.zenrivan.android.view.MyListView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * 约ta主页.
 */
public class AppointmentDetail extends MBaseActivity implements
	 
View.OnClickListener {

	/**
	 * Passed to the evaluation adapter as its tag.
	 */
	public static final String Tag = "APPOINTMENTDETAIL";
    ViewGroup.LayoutParams para;
    AppointmentDetailEvaluationAdapter mEvaAdapter;//评价的适配器

	@InjectView(id = R.id.iv_image_head)
	ImageView iv_image_head;

	@InjectView(id = R.id.tv_username)
	TextView tv_username;

	@InjectView(id = R.id.tv_price)
	TextView tv_price;

	@InjectView(id = R.id.tv_sex)
	TextView tv_sex;

	@InjectView(id = R.id.tv_age)
	TextView tv_age;

	@InjectView(id = R.id.ground_evaluation)
	MyListView evaluation_list;
	
	 @InjectView(id = R.id.ll_empty)
	 private View empty;

	@InjectView(id = R.id.all_evas)
	private TextView all_evas;

	// 所有评论
	@InjectView(id = R.id.to_evalute)
	private LinearLayout to_evalute;


	@InjectView(id = R.id.tv_job)
	TextView tv_job;//职业

	@InjectView(id = R.id.tv_height)
	TextView tv_height;

	@InjectView(id = R.id.tv_weight)
	TextView tv_weight;

	@InjectView(id = R.id.tv_city)
	TextView tv_city;

	@InjectView(id = R.id.tv_jiedan)
	TextView tv_jiedan;


	@InjectView(id = R.id.gridview)
	GridView grid;

	@InjectView(id = R.id.tv_server_disc)
	TextView tv_server_disc;

	@InjectView(id = R.id.btn_appointment_yueta)
	Button btn_appointment_yueta;

	@InjectView(id = R.id.ground_detail_PlayView)
	AbSlidingPlayViewCustom playView;
	
	ScopeAdapter adapter;
	
	private int page = 1;
	/**
	 * page and pagesize are sent unchanged to getInfos; nothing here changes them.
	 */
	private int pagesize = 1;
	/**
	 * Holds the server's evaluation count as text and is forwarded to the full evaluation screen;
	 * it stays "0" until a response arrives.
	 */
	private String total = "0";
	/**
	 * mscr feeds the banner slides, while bscr holds the same URLs and is handed to the picture
	 * viewer.
	 */
	private ArrayList<String> mscr = new ArrayList<String>();
	private ArrayList<String> bscr = new ArrayList<String>();
	
	ListView list;


	/**
	 * Overwritten first from the intent item and again from the response, so later taps use the
	 * server's id.
	 */
	String pauId="-1";
	
	int screenWidth;
	
	AppointmentList appointmentList;
	
	private List<AppointmentPersonal.ServeEvalucation> datas = new ArrayList<AppointmentPersonal.ServeEvalucation>();
	List<String> titleDatas = new ArrayList<String>();

	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setAbContentView(R.layout.acitvity_appointment_detail);

		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar
				.setTitleText("个人详情");
		
		initView();
		Intent it = this.getIntent();
		if(it == null)
			finish();
		else{
			
			appointmentList = (AppointmentList)it.getSerializableExtra("itemData");
			// The request below depends on this pauId, so the extra has to be read before initData
			// runs.
			pauId = appointmentList.pauId;
			
			// The adapter starts on the empty datas list; onSuccess later hands it the response
			// list through refresh.
			mEvaAdapter = new AppointmentDetailEvaluationAdapter(AppointmentDetail.this, datas, Tag);
			evaluation_list.setAdapter(mEvaAdapter);
			
			initData();
			grid.setGravity(Gravity.CENTER);
			// The grid adapter shares titleDatas, which onSuccess fills before calling refresh and
			// recomputing the grid height.
			adapter = new ScopeAdapter(AppointmentDetail.this,titleDatas);
			grid.setAdapter(adapter);
			 Util.setGridViewHeightBasedChildren(AppointmentDetail.this,grid,8);
		}
		
	 

	}

	/**
	 * Adds one center-cropped ImageView per non-empty URL and then starts autoplay; it runs once
	 * per successful response, even with no URLs.
	 */
	public void initPlayView(ArrayList<String> srcs,
			AbSlidingPlayViewCustom playView) {

		for (String string : srcs) {
			if (!AbStrUtil.isEmpty(string)) {
				ImageView mImageView = new ImageView(this);
				mImageView.setScaleType(ScaleType.CENTER_CROP);
				ViewUtil.bindViewBanner(mImageView, string);
				playView.addView(mImageView);
			}
		}

		playView.startPlay();
	}

	private void initData() {
		MobileApi7.getInstance().getInfos(this, new DataRequestCallBack<AppointmentPersonal>(this) {

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onFailure(String err) {
				removeProgressDialog();
				empty.setVisibility(View.VISIBLE);
				showToast(err);
			}

			@Override
			public void onSuccess(boolean fromCache, AppointmentPersonal data) {
				removeProgressDialog();
 
				if (data != null) {
					 
					pauId = data.pauId;
					
				  
						ViewUtil.bindView(iv_image_head, data.face);
						ViewUtil.bindView(tv_username, data.name);
						ViewUtil.bindView(tv_price,"¥" +  data.hourlyWage);
						// "M" maps to 男 and "F" to 女; any other value, including null, shows 保密.
						if("M".equals(data.sex)){
							ViewUtil.bindView(tv_sex, "男");
						}else if("F".equals(data.sex)){
							ViewUtil.bindView(tv_sex, "女");
						}else{
							ViewUtil.bindView(tv_sex, "保密");
						}
						
						
						ViewUtil.bindView(tv_age, data.age+"岁");
						ViewUtil.bindView(tv_job,data.occupation);//职业
						ViewUtil.bindView(tv_height, data.height+"cm");
						ViewUtil.bindView(tv_weight, data.weight+"kg");
						ViewUtil.bindView(tv_city,data.residence);
						ViewUtil.bindView(tv_jiedan,
								"接单" + data.ordersNum + "次");
						ViewUtil.bindView(tv_server_disc,data.serverDescription);
						
							
						// Each service content string is copied into titleDatas at position i; an
						// empty list clears it instead.
						if(data.userServerContent.size()>0){
							for(int i=0;i<data.userServerContent.size();i++){
								titleDatas.add(i, data.userServerContent.get(i).getContent());
							}
						}else {
							titleDatas.clear();
						}
						adapter.refresh(titleDatas);
						Util.setGridViewHeightBasedChildren(AppointmentDetail.this,grid,8);
						
					  
						// total is taken from the response even when the evaluation list is empty.
						total = data.privateServeEvalucationTotal;
						if (data.privateServeEvalucation != null
								&& data.privateServeEvalucation.size() >0) {
							empty.setVisibility(View.GONE);  
							all_evas.setText("评价("
									+ data.privateServeEvalucationTotal + ")");
							total = data.privateServeEvalucationTotal;
							// datas is replaced by the response list, which reaches the adapter
							// through the refresh at the end.
							datas = data.privateServeEvalucation;
						
						} else {
		  
							all_evas.setText("评价(0)");
							empty.setVisibility(View.VISIBLE);  

						} 
					
						if (  data.userPic!= null && data.userPic.size() > 0) {
							for (int i = 0; i < data.userPic.size(); i++) {
								mscr.add(i, data.userPic.get(i));
							}
							   
							// The first picture is also bound to the banner view itself before the
							// slides are added.
							ViewUtil.bindViewBanner(playView, mscr.get(0));//加载图片
						}

						// 背景图
						if (data.userPic!= null && data.userPic.size() > 0) {
							for (int i = 0; i < data.userPic.size(); i++) {
								bscr.add(i, data.userPic.get(i));
							}
						}
						
						initPlayView(mscr,playView);//图片轮播器
						mEvaAdapter.refresh(datas);
						
				}
			}

		}, "",pauId, page, pagesize);

	}
	
   private void initView(){
	   screenWidth = ScreenUtil.getScreenWidthPix(this);
	   ViewGroup.LayoutParams params = playView.getLayoutParams();    
	   // The banner is made square at screen width, e.g. 1080x1080 pixels on a 1080-pixel-wide
	   // screen.
	   params.height = screenWidth;
	   params.width = screenWidth;
	   playView.setLayoutParams(params);   
	   
	   btn_appointment_yueta.setOnClickListener(this);
	   
	   evaluation_list.setOnItemClickListener(new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1,
				int arg2, long arg3) {
			    // Every row opens the same full list no matter which position was tapped, passing
			    // the count and pauId.
			    Intent i = new Intent(AppointmentDetail.this,
			    		AllAppointmentEvaluationActivity.class);
				i.putExtra("privateServeEvalucationTotal", total);
				i.putExtra("id", pauId);
				startActivity(i);
				 
		}
	});
	   
	   
	   playView.setOnItemClickListener(mOnItemClickListener);
   }

	private AbOnItemClickListener mOnItemClickListener = new AbOnItemClickListener() {

		@Override
		public void onClick(int position) {

			if (bscr != null || bscr.size() > 0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The viewer gets the whole bscr list, its size as total, and the tapped slide
				// position as the start index.
				bundle.putStringArrayList("srcs", bscr);
				bundle.putInt("total", bscr.size());
				bundle.putInt("index", position);
				intent.putExtras(bundle);
				intent.setClass(AppointmentDetail.this, PLDetailPic.class);
				startActivity(intent);
			}
		}
	};

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.btn_appointment_yueta:
			// The login screen is opened without extras; once logged in, the order screen receives
			// the original list item.
			if(!MApplication.islogin){
				i = new Intent(AppointmentDetail.this, LoginActivity.class);
			}else{
				i = new Intent(AppointmentDetail.this, AppointmentSubmitOrder.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("itemData", appointmentList);
				i.putExtras(bundle);
			}
			startActivity(i);
			
			break;
		default:
			break;
		}
	}

	
	
	
	/**
	 * Renders each service tag as a fixed-size cell, with three cells sharing the screen width.
	 */
	private class ScopeAdapter extends MBaseAdapter {

		public ScopeAdapter(BaseActivity context, List<String> datas) {
			super();
			this.context = context;
			this.datas = datas;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			viewHoder v;
			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_scope, null);
				TextView tv = (TextView) convertView.findViewById(DATA);

				// The cell width is the screen width minus 54dp, split three ways; on a 1080-pixel
				// screen where 54dp is 162 pixels, each cell is (1080-162)/3 = 306 pixels wide and
				// 40dp tall.
				int width = ScreenUtil.getScreenWidthPix(context)
						- AbViewUtil.dip2px(context, 54);
				int s = width / 3;
				LayoutParams params = new LayoutParams(s,
						AbViewUtil.dip2px(context, 40));
				tv.setLayoutParams(params);

				v = new viewHoder();
				v.tv = tv;
				convertView.setTag(v);
			} else {
				v = (viewHoder) convertView.getTag();
			}
			String item = (String) datas.get(position);
			// The position and the text are stored on the TextView under the ll_popup and scope_tv
			// ids.
			v.tv.setTag(R.id.ll_popup,position);
			v.tv.setTag(R.id.scope_tv,item);

			v.tv.setText(item);
 
			// The background and colour are reset on every bind so recycled cells look the same.
			v.tv.setBackgroundResource(R.drawable.default_scope_bg);
		 
			v.tv.setTextColor(getResources().getColor(R.color.main_txt));
 

			return convertView;
		}
		
		/**
		 * These aliases reuse the resource ids; DATA finds the text view inside item_scope.
		 */
		public final static int ID = R.id.ll_popup;
		public final static int DATA = R.id.scope_tv;

		class viewHoder {

			TextView tv;

		}
	}
	
 
}
