/*
 * Shows another user's profile details. init takes the user id from the intent and closes the page
 * when the id is empty; otherwise it starts a profile request and a fan-count request. bindView
 * fills the text fields and uses placeholders for empty values. The two coach-only rows appear
 * only when the profile type is "教练". Tapping the first row opens GiftBackupGroupActivity with the
 * user id under the "key" extra.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivan.android.Constant;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.PersonFile;
import com.zenrivan.android.bean.PersonFileDatas;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.teacher.GiftBackupGroupActivity;
import com.zenrivan.android.util.PersonFileUtils;
import com.google.gson.Gson;
import com.isuper.icache.control.DataRequestCallBack;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 他人的资料
 */
public class OtherPersonalFileActivity extends MBaseActivity implements View.OnClickListener {
	@InjectView(id=R.id.tv_nickname)private TextView mTxNickname;
	@InjectView(id=R.id.tv_sex)private TextView mTvSex;
	@InjectView(id=R.id.tv_birthday)private TextView mTvBirthday;
	@InjectView(id=R.id.tv_star)private TextView mTvStar;
	@InjectView(id=R.id.tv_address)private TextView mTvAddress;
	@InjectView(id=R.id.tv_ganshu)private TextView mTvGanShu;
	@InjectView(id=R.id.tv_qiuling)private TextView mTvQiuLing;
	@InjectView(id=R.id.tv_lovemsg)private TextView mTvLovemsg;
	@InjectView(id=R.id.fans_num)private TextView mfansNum;
	@InjectView(id=R.id.level)private TextView mTvLevel;
	@InjectView(id=R.id.ll1)private LinearLayout ll1;
	@InjectView(id=R.id.ll2)private LinearLayout ll2;
	@InjectView(id=R.id.tv_char)private TextView mTvCHar;
	@InjectView(id=R.id.tv_jiang)private TextView mTvJiang;
	@InjectView(id=R.id.tv_chengjiu)private TextView mTvChengjiu;
	/**
	 * Set in init; the profile request, the fan-count request and the ll1 tap all read it.
	 */
	private String userid="";
	private String dengji="";
	@Override
	protected void  onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Keeps the soft keyboard hidden when the page opens.
		 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setAbContentView(R.layout.activity_personal_file);
		// 获取标题栏实例
		mAbTitleBar = getTitleBar();
		// 设置标题栏左侧按钮
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("他的资料");
		init();
		ll1.setOnClickListener(this);
	}
	
	
	private void init(){
		Intent intent = getIntent();
		if(intent!=null){
			userid = intent.getStringExtra("userId");
			if(TextUtils.isEmpty(userid)){
				finish();
				return;
			}else{
				initData();
				getFansNumber();
			}
		}
	}
	
	/**
	 * A null profile closes the page. The coach rows, level and award texts are filled only for
	 * coaches and are hidden for everyone else.
	 */
	private void bindView(PersonFile pf) {
		if(pf==null){
			finish();
			return;
		}
		 if(TextUtils.equals(pf.getMtype(), "教练")){
			 dengji=pf.getLevel();
			 ll1.setVisibility(View.VISIBLE);
			 ll2.setVisibility(View.VISIBLE);
			 mTvJiang.setText(pf.getAward());
				mTvCHar.setText(pf.getTeachingCharacteristics());
				mTvChengjiu.setText(pf.getAccomplishment());
				// Level codes map to labels: "1" 初级, "2" 中级, "3" 高级, "4" PGA. Any other value,
				// including null, leaves the label blank.
				if("1".equals(dengji)){
					mTvLevel.setText("初级");
				}else if("2".equals(dengji)){
					mTvLevel.setText("中级");
				}else if("3".equals(dengji)){
					mTvLevel.setText("高级");
				}else if("4".equals(dengji)){
					mTvLevel.setText("PGA");
				}else{
					mTvLevel.setText("");
				}
			}else{
			 ll1.setVisibility(View.GONE);
			 ll2.setVisibility(View.GONE);
			}
		if(pf.getSex()!=null&&!"".equals(pf.getSex())){
			mTvSex.setText(pf.getSex());
		}else{
			mTvSex.setText("保密");
		}
		
		// A birthday of "0000-00-00" counts as unset. In that case "未填写" is shown and the
		// star-sign view is hidden instead of being computed.
		if(pf.getBirthday()!=null&&!"".equals(pf.getBirthday())&&!"0000-00-00".equals(pf.getBirthday())){
			mTvBirthday.setText(pf.getBirthday());
			mTvStar.setText(PersonFileUtils.getInstance().getStarStr(pf.getStar()));
		}else{
			mTvBirthday.setText("未填写");
			mTvStar.setVisibility(View.GONE);
		}
		
		if(pf.getAddress()!=null&&!"".equals(pf.getAddress())){
			mTvAddress.setText(pf.getAddress());
		}else{
			mTvAddress.setText("未填写");
		}
		
		// Appending "" turns the club and golf-age values into text.
		mTvGanShu.setText(pf.getGolfPole()+"");
		mTvQiuLing.setText(pf.getGolfAge()+"");
		if(pf.getLovemsg()!=null&&!"".equals(pf.getLovemsg())){
			mTvLovemsg.setText(pf.getLovemsg());
		}else{
			mTvLovemsg.setText("未填写");
		}
		mTxNickname.setText(pf.getUname());
	}
	
	/**
	 * Sends the same userInfo2 request as the personal-space page. err 0 binds the first entry of
	 * the data list; any other err shows the message and closes the page.
	 */
	private void initData() {
		DhNet net = new DhNet(Constant.GetMobile2()+"&a=userInfo2");
		net.addParam("uid",userid);
		showProgressDialog();
		net.doPost(new NetTask(OtherPersonalFileActivity.this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				removeProgressDialog();
				if (JSONUtil.getInt(response.jSON(), "err") == 0) {
					Gson gson = new Gson();
					PersonFileDatas pfs = gson.fromJson(response.result,
							PersonFileDatas.class);
					 bindView(pfs.getData().get(0));
				} else {
					showToast(response.getMsg());
					finish();
				}

			}
		});
	}
	
	
	
	    
	
	/**
     * 获取粉丝数量
     */
    public void getFansNumber() {
		// A null count shows "0人", and a failure only shows a toast. onSuccess also calls
		// removeProgressDialog, the same dialog call that initData's callback makes.
		MobileApi4.getInstance().fansNumber(OtherPersonalFileActivity.this, new DataRequestCallBack<String>(
				OtherPersonalFileActivity.this) {

			@Override
			public void onSuccess(boolean flag, String number) {
				removeProgressDialog();
				if (number != null) {
					mfansNum.setText(number + "人");
				}else{
					mfansNum.setText("0"+"人");
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(String msg) {
				showToast(msg);
			}
		}, userid);
    }





	/**
	 * Only ll1 is handled, and ll1 is visible only for coaches.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll1:
			Intent intent= new Intent();
			intent.setClass(OtherPersonalFileActivity.this, GiftBackupGroupActivity.class);
			intent.putExtra("key", userid);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	
	
	
	
	
	

}
