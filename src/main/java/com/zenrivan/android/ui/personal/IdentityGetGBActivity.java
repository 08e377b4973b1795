/*
 * Lets the user obtain an identity either by choosing a G-coin recharge package or, for code
 * "FinancialAuthenticat", by entering a verification code. init reads the "bean" extra and
 * loadDatas fetches an IdentityGB for its piiId. bindDatas then shows either the code-entry layout
 * or the package list. The selection lives in the static isChecked list and in mChoose:
 * ChargeAdapter's constructor sets them to the first item, and onItemClick changes them. The go_cz
 * button either sends the code through loadLcData, which stores it locally and shows a result
 * dialog, or calls submit, which requests an order and opens IdentityGoCZActivity.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.Constant;
import com.zenrivan.android.HomeActivity;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.bean.IdentityForBean;
import com.zenrivan.android.bean.IdentityGB;
import com.zenrivan.android.bean.IdentityLcInfo;
import com.zenrivan.android.bean.IdentityOrder;
import com.zenrivan.android.net.MobileApi5;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.util.Util;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.db.DbUtils;
import com.isuper.icache.db.exception.DbException;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ViewUtil;

/**
 *  G币获取VIP身份 or获取理财会员身份
 */
public class IdentityGetGBActivity extends MBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	@InjectView(id = R.id.identity_image)
	ImageView identity_image;// 头像
	@InjectView(id = R.id.identity_name)
	TextView identity_name;// 昵称
	@InjectView(id = R.id.identity_content)
	TextView identity_content;// 身份兑换规则
	@InjectView(id = R.id.least)
	TextView least;// 一次性充值多少为VIP
	
	@InjectView(id = R.id.tips)
	TextView tips;// 要购买多少G币，才能成为VIP
	
	@InjectView(id = R.id.title)
	TextView title;// 理财身份获取
	
	@InjectView(id = R.id.et_password)
	private EditText etPassWord;//输入验证码
	
	@InjectView(id = R.id.lc_view)
	private LinearLayout lc_view;//输入验证码布局
	
	@InjectView(id = R.id.operation_view)
	private LinearLayout operation_view;//充值，余额流水部分布局
	
	@InjectView(id = R.id.charge_list)
	private ListView mListView;// 充值项目列表
	
	private Button go_cz;// 去充值

	/**
	 * 判断是否勾选了充值项目
	 */
	public static List<Boolean> isChecked = new ArrayList<Boolean>();
	
	private String toastSuccess = "激活成功";
	private String toastFail = "激活失败";
	private String toastSuccessContent = "恭喜您已获得示例平台理财身份!";
	private String toastFailContent = "请检查您的验证码是否正确，再重新激活!";
	
	IdentityForBean bean;
	private String tag;

	private List<IdentityGB.Item> mDatas = new ArrayList<IdentityGB.Item>();
	ChargeAdapter mAdapter = null;
	
	/**
	 * The chosen package. It stays null until ChargeAdapter is built, and onClick refuses to call
	 * submit while it is null.
	 */
	private IdentityGB.Item mChoose = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_identity_get_gb);
		mAbTitleBar = getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        mAbTitleBar.setTitleText("充值G币获取身份");
        init();
	}

	private void init() {
		go_cz = (Button) findViewById(R.id.go_cz);
		go_cz.setOnClickListener(this);
		mListView.setOnItemClickListener(this);

		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		bean = (IdentityForBean) intent.getSerializableExtra("bean");
		if (bean == null) {
			finish();
			return;
		}
		tag = bean.code;
		loadDatas(String.valueOf(bean.piiId));
	}

	/**
	 * 获取G币数据
	 */
	private void loadDatas(String piiId) {
		MobileApi5.getInstance().getGBDatas(this, new DataRequestCallBack<IdentityGB>(this) {

			@Override
			public void onSuccess(boolean arg0, IdentityGB bean) {
				removeProgressDialog();
				bindDatas(bean);
			}

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onFailure(String arg0) {
				removeProgressDialog();
				showToast(arg0);
			}
		}, piiId);
	}

	/**
	 * 展示G币获取身份数据
	 */
	public void bindDatas(IdentityGB bean) {
		// Inside this method bean is the IdentityGB parameter, while tag still comes from the
		// IdentityForBean field set in init.
		if (tag.equals("FinancialAuthenticat")) {
			mAbTitleBar.setTitleText("输入验证码获取身份");
			ViewUtil.bindView(title,"理财身份获取：输入验证码");
			ViewUtil.bindView(identity_image, bean.headPortrait);
			ViewUtil.bindView(identity_name, "理财身份获取");
			ViewUtil.bindView(identity_content, Html.fromHtml(Util.fixStr(bean.homePageIntroduce)));
			go_cz.setText("确定");
			// In code mode the recharge list and tips are hidden, lc_view is shown, and go_cz
			// becomes a confirm button.
			operation_view.setVisibility(View.GONE);
			lc_view.setVisibility(View.VISIBLE);
			tips.setVisibility(View.GONE);
		}else {
			ViewUtil.bindView(identity_image, bean.headPortrait);
			ViewUtil.bindView(least, "一次性充值" + bean.least + "以上G币即可获得VIP身份");
			ViewUtil.bindView(identity_content, Html.fromHtml(Util.fixStr(bean.homePageIntroduce)));
			// Building the adapter also preselects item 0 and writes the tips text, so mChoose is
			// non-null once this branch has run with items.
			mDatas = bean.items;
			mAdapter = new ChargeAdapter(this, mDatas);
			mListView.setAdapter(mAdapter);
			Util.setListViewHeightBasedOnChildren(mListView);
		}
	}

	private void submit() {
		MobileApi5.getInstance().chargeGB(this, new DataRequestCallBack<IdentityOrder>(this) {

			@Override
			public void onSuccess(boolean arg0, IdentityOrder io) {
				removeProgressDialog();
				// An order counts as valid only with a non-empty orderNo. The identity bean, the
				// chosen package and the order all go to the payment screen.
				if (io != null && !TextUtils.isEmpty(io.orderNo)) {
					Intent i = new Intent(IdentityGetGBActivity.this, IdentityGoCZActivity.class);
					i.putExtra("bean", bean);
					i.putExtra("choose", mChoose);
					i.putExtra("no", io);
					startActivity(i);
				}else {
					showToast("获取订单错误，请稍后重试");
				}
			}

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onFailure(String arg0) {
				removeProgressDialog();
				showToast(arg0);
			}
		}, String.valueOf(bean.piiId), String.valueOf(mChoose.ymrpId));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_cz:
			if (tag.equals("FinancialAuthenticat")) {
				// A user whose id equals NO_USER_ID is sent to login, and no request is made.
				if (Constant.NO_USER_ID.equals(Constant.getUserId())) {
					Intent i = new Intent(IdentityGetGBActivity.this, LoginActivity.class);
					startActivity(i);
				}else {
					// An empty code is rejected locally before any network call.
					if (etPassWord.getText().toString() == null || "".equals(etPassWord.getText().toString())) {
						showToast("请输入验证码");
					}else {
						loadLcData();
					}
				}
			}else {
				if (mChoose == null) {
					showToast("请选择充值金额");
				} else {
					submit();
				}
			}
			break;

		default:
			break;
		}
	}

	private class ChargeAdapter extends MBaseAdapter {
		class viewHoder {
			TextView title, identification;
			CheckBox choose;
		}

		public ChargeAdapter(BaseActivity context, List<IdentityGB.Item> list) {
			this.context = context;
			this.datas = list;
			// Appends one flag per item, so three items give [true, false, false]. Item 0 becomes
			// mChoose, and its title and rechargePrice fill tips.
			for (int i = 0; i < list.size(); i++) {
				if (i == 0) {
					isChecked.add(i, true);
					mChoose = list.get(0);
					ViewUtil.bindView(tips, "您必须支付" + mChoose.title + "，可获取" + mChoose.rechargePrice + "G币");
				} else {
					isChecked.add(i, false);
				}
			}
		}

		@Override
		@SuppressWarnings("static-access")
		public View getView(int position, View convertView, ViewGroup arg2) {
			viewHoder v;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_charge, null);
				TextView identification = (TextView) convertView.findViewById(R.id.identification);
				TextView title = (TextView) convertView.findViewById(R.id.title);
				CheckBox choose = (CheckBox) convertView.findViewById(R.id.choose);

				v = new viewHoder();
				v.identification = identification;
				v.title = title;
				v.choose = choose;
				convertView.setTag(v);
			} else {
				v = (viewHoder) convertView.getTag();
			}
			IdentityGB.Item cm = (IdentityGB.Item) datas.get(position);
			ViewUtil.bindView(v.title, cm.title);
			ViewUtil.bindView(v.identification, cm.identification);
			// The flag at the same position picks the identity_on or identity_off background, so
			// isChecked must stay index-aligned with datas.
			if (isChecked.get(position)) {
				v.choose.setBackgroundResource(R.drawable.identity_on);
			} else {
				v.choose.setBackgroundResource(R.drawable.identity_off);
			}
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// isChecked is rebuilt so that only the tapped position is true; tapping position 2 of
		// three gives [false, false, true]. tips is then updated and the list is redrawn.
		mChoose = mDatas.get(position);// 保存好选择的支付项目
		// 选择一个项目的时候，更新tips
		isChecked.clear();
		for (int i = 0; i < mDatas.size(); i++) {
			if (position == i) {
				isChecked.add(i, true);
			} else {
				isChecked.add(i, false);
			}
		}
		ViewUtil.bindView(tips, "您必须支付" + mChoose.title + "，可获取" + mChoose.rechargePrice + "G币");
		mAdapter.refresh(mDatas);
	}
	
	//理财获取身份
	public void loadLcData() {
		MobileApi5.getInstance().getIdentityPassword(this, new DataRequestCallBack<String>(this){

			@Override
			public void onSuccess(boolean arg0, String arg1) {
				removeProgressDialog();
				// On success the code is stored in a local IdentityLcInfo row under id "lcId",
				// together with the current user's mobile and mid.
				DbUtils dbu = DbUtils.create(IdentityGetGBActivity.this);
				IdentityLcInfo lcinfo = null;
				try {
					// A DbException from this lookup is ignored, so lcinfo stays null and the code
					// below saves a new row instead of updating.
					lcinfo = dbu.findById(IdentityLcInfo.class, "lcId");
				} catch (DbException e) {
				}
				if (lcinfo == null) {
					lcinfo = new IdentityLcInfo();
					lcinfo.setMobile(MApplication.user.mobile);
					lcinfo.setMid(MApplication.user.mid);
					lcinfo.setLcPwd(etPassWord.getText().toString());
					try {
						dbu.save(lcinfo);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}else {
					lcinfo.setMobile(MApplication.user.mobile);
					lcinfo.setMid(MApplication.user.mid);
					lcinfo.setLcPwd(etPassWord.getText().toString());
					try {
						dbu.update(lcinfo, "lcId");
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
				// The dialog title drives the confirm action in showDia, so the success title
				// leads to HomeActivity.
				showDia(toastSuccess,toastSuccessContent);
			}

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onFailure(String arg0) {
				removeProgressDialog();
				// The literal "激活失败" must match the check in showDia for the dialog's confirm to
				// close this screen; the server message becomes the dialog body.
				showDia("激活失败",arg0);
			}
			
		}, bean.code,etPassWord.getText().toString());
	}
	
	/**
	 * 自定义弹出框 显示激活结果
	 */
	private void showDia(final String arg1, String arg2) {
		Dialog.showWorkerDialog(this, arg1, arg2, new Dialog.DialogClickListener() {

			@Override
			public void confirm() {
				Intent i = new Intent();
				// The title chooses the action: the failure title finishes this activity, and any
				// other title opens HomeActivity.
				if (arg1.equals("激活失败")) {
					finish();
				}else {
					i.setClass(IdentityGetGBActivity.this, HomeActivity.class);
					startActivity(i);
				}
			}

			// Cancelling leaves the user on this screen with nothing changed.
			@Override
			public void cancel() {
			}
		});
	}
}
