/*
 * Drives the second step of an application to become a service provider: up to six photos, a set
 * of service scopes, an hourly price, a description and a payout account, sent together with the
 * personal details cached by the first step. handleIntent reads the "infos" cache entry and the
 * infos_type and alter extras, and these decide whether the form opens blank, read-only with an
 * Edit button, or editable for resubmission. Photo state lives in parallel lists indexed by grid
 * cell: picPaths holds each cell's current path, while delPosition and alterPosition record cells
 * cleared or refilled, so the server can tell which stored pictures to drop or replace. Picking a
 * picture runs showChoicePicDialog, which remembers the cell, and then onActivityResult, which
 * saves the image and fills that cell. Submitting runs checkForApply and then apply, which posts a
 * multipart request and on success clears the cache and drops the first step from ActivityTack.
 */
package com.zenrivan.android.ui.appointment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.bean.AppointmentPersonal;
import com.zenrivan.android.bean.ServerContent;
import com.zenrivan.android.net.MobileApi7;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.ConstantValues;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.util.Util;
import com.zenrivan.android.util.selectphoto.Bimp;
import com.zenrivan.android.util.selectphoto.FileUtils;
import com.zenrivan.android.util.uploadphoto.ChoiceImageCallBack;
import com.zenrivan.android.util.uploadphoto.ChoiceImageUtil;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.control.DataRequestCallBack;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.ActivityTack;
import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ViewUtil;

public class ApplySecondActivity extends MBaseActivity implements
		View.OnClickListener, TextWatcher {
	@InjectView(id = R.id.cb_apply_second_wechat)
	CheckBox mCbWeChat;
	@InjectView(id = R.id.cb_apply_second_alipay)
	CheckBox mCbAlipay;
	@InjectView(id = R.id.apply_second_wechat)
	View mViewWeChat;
	@InjectView(id = R.id.apply_second_alipay)
	View mViewAlipay;
	@InjectView(id = R.id.apply_second_service)
	View mViewService;
	@InjectView(id = R.id.apply_second_submit)
	Button mBtnSubmit;
	@InjectView(id = R.id.service_price)
	EditText mEtPrice;
	@InjectView(id = R.id.service_infos)
	EditText mEtInfos;
	@InjectView(id = R.id.apply_second_account)
	EditText mEtAccount;
	@InjectView(id = R.id.service)
	TextView service;
	@InjectView(id = R.id.apply_setrvice_intro)
	TextView apply_setrvice_intro;
	@InjectView(id = R.id.apply_setrvice_account)
	TextView apply_setrvice_account;

	private Button mRightBtn;

	GridView grid;
	PicChiceAdapter adapter;
	ScopeAdapter adapterScope;
	GridView gridScope;
	List<String> datas = new ArrayList<String>();
	ChoiceImageUtil ciutil;
	/**
	 * Request code for ScopeActivity; onActivityResult matches on it and reads the chosen scopes
	 * under SCOPEEXTRA, the same key used to send the current selection.
	 */
	public final static int SCOPEREQUESTCODE = 100;
	public final static String SCOPEEXTRA = "scope";
	/**
	 * Selected service scopes, shown by ScopeAdapter, sent to ScopeActivity for editing and joined
	 * into the scIdS and scIdSContent fields on submit. onActivityResult can swap in the returned
	 * list, so the adapter is refreshed with the new object each time.
	 */
	private List<ServerContent> choice = new ArrayList<ServerContent>();// 服务范围
	/**
	 * Stays -1 until a payout row is chosen; 6 means the WeChat row and 1 the Alipay row, and the
	 * value is sent as accountType. checkForApply refuses to submit while it is -1.
	 */
	int payType = -1;// 账户类型
	AppointmentPersonal mAp;
	/**
	 * Review state read from the infos_type extra and compared with the ConstantValues INFOS_*
	 * values; any other value closes the screen in handleIntent.
	 */
	private int infos_type = -1;// 到第二页时自己的申请状态
	/**
	 * Set to 1 when the form is editable, either from the alter extra or from the Edit button; in
	 * the three reviewed states, deleting, picking and submitting all require it.
	 */
	private int alter = -1;// 是否是修改状态
	/**
	 * Grid cell that a picture is being chosen for; set by showChoicePicDialog and read when the
	 * chooser result comes back in onActivityResult.
	 */
	private int clickImagePosition = -1;// 点击选择图片的position

	/**
	 * One entry per grid cell: empty for no picture, a URL starting with http for a stored
	 * picture, or a local file path for a new one. Deletion writes an empty string rather than
	 * removing the entry, so later cells keep their indices.
	 */
	ArrayList<String> picPaths = new ArrayList<String>();// 显示出来的图片路径
	/**
	 * Cell indices whose picture was removed, each listed at most once, sent joined as
	 * deletePicPosition.
	 */
	ArrayList<Integer> delPosition = new ArrayList<Integer>();// 哪个删除了
	/**
	 * Cell indices that received a new local picture, sent joined as picReplace; deleting such a
	 * cell again removes its index from here.
	 */
	ArrayList<Integer> alterPosition = new ArrayList<Integer>();// 哪个替换了
	/**
	 * Key for View.setTag(int, Object), which needs a resource id as its key. The delete icon also
	 * carries its image view as its plain tag.
	 */
	public static final int PIC_POSITION = R.id.order_address;
	int picCount;
	/**
	 * Attached to empty image cells: the cell index stored under PIC_POSITION picks which slot the
	 * chooser fills.
	 */
	View.OnClickListener mImageClick = new View.OnClickListener() {
		public void onClick(View v) {
			int position = (Integer) v.getTag(PIC_POSITION);
			showChoicePicDialog(position);
		}
	};
	/**
	 * Clears one cell: shows the add placeholder, hides this delete icon, blanks the slot in
	 * picPaths and marks the index as deleted. If that cell had just been given a new picture, its
	 * index is taken out of alterPosition, so the server is not asked to replace a picture that is
	 * gone. Finally the image itself is set to open the chooser again.
	 */
	View.OnClickListener mImageDelClick = new View.OnClickListener() {
		public void onClick(View v) {
			View imgView = (View) v.getTag();
			int position = (Integer) v.getTag(PIC_POSITION);
			ViewUtil.bindView(imgView, R.drawable.apply_add_img);
			v.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(picPaths.get(position))) {
				picPaths.remove(position);
				picPaths.add(position, "");
			}
			if (!delPosition.contains(position)) {
				delPosition.add(position);
			}
			// 判断此图片是否是新替换的图片
			int p = alterPosition.indexOf(position);
			if (p != -1) {
				alterPosition.remove(p);
			}
			imgView.setTag(PIC_POSITION, position);
			imgView.setOnClickListener(mImageClick);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_apply_second);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("申请成为服务者");
		// handleIntent shows or hides mRightBtn and, through bindView, refreshes both adapters, so
		// it has to run after initRight and init have created them.
		initDir();
		initRight();
		init();
		handleIntent();
		initEvents();
	}

	private void init() {
		initPicData();
		grid = (GridView) findViewById(R.id.gridview);
		grid.setGravity(Gravity.CENTER);
		adapter = new PicChiceAdapter(this, datas);
		grid.setAdapter(adapter);
		Util.setGridViewHeightBasedOn3Children(this, grid);
		gridScope = (GridView) findViewById(R.id.scope_grid);
		adapterScope = new ScopeAdapter(this, choice);
		gridScope.setAdapter(adapterScope);
		Util.setGridViewHeightBasedChildren(this, gridScope, 8);
		ciutil = new ChoiceImageUtil(this);
		service.setText(Html
				.fromHtml("选择服务范围<font color='#cccccc'><small>(最多可选6个)</small></font>"));
		apply_setrvice_intro.setText(Html
				.fromHtml("服务说明<font color='#cccccc'><small>(140字以内哦)</small></font>"));
		apply_setrvice_account.setText(Html
				.fromHtml("绑定账号<font color='#cccccc'><small>(费用结算)</small></font>"));
	}

	/**
	 * Seeds six empty slots in both lists, one per grid cell. bindView later inserts stored
	 * pictures in front of these: two stored URLs give datas [url1, url2, "", "", "", "", "", ""],
	 * and the adapter shows only the first six.
	 */
	private void initPicData() {
		datas.add("");
		datas.add("");
		datas.add("");
		datas.add("");
		datas.add("");
		datas.add("");
		picPaths.add("");
		picPaths.add("");
		picPaths.add("");
		picPaths.add("");
		picPaths.add("");
		picPaths.add("");
	}

	private void initEvents() {
		mViewWeChat.setOnClickListener(this);
		mViewAlipay.setOnClickListener(this);
		mViewService.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		// A tap on a cell opens the chooser only for an empty slot. A new application checks
		// picPaths, while the three reviewed states check the adapter's datas and also require
		// edit mode.
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (infos_type == ConstantValues.INFOS_NO) {
					if (TextUtils.isEmpty(picPaths.get(position))) {
						showChoicePicDialog(position);
					}
				} else if (infos_type == ConstantValues.INFOS_IN_REVIEW) {
					if (TextUtils.isEmpty(datas.get(position))
							&& alter == 1) {
						showChoicePicDialog(position);
					}
				} else if (infos_type == ConstantValues.INFOS_SERVER) {
					if (TextUtils.isEmpty(datas.get(position))
							&& alter == 1) {
						showChoicePicDialog(position);
					}
				} else if (infos_type == ConstantValues.INFOS_REFUSED) {
					if (TextUtils.isEmpty(datas.get(position))
							&& alter == 1) {
						showChoicePicDialog(position);
					}
				}
			}
		});
	}

	/**
	 * Chooses the starting mode. A new application leaves the form editable with no Edit button.
	 * For the three reviewed states the cached record is bound first; with alter equal to 1 the
	 * form opens editable for resubmission, otherwise the fields are disabled, the Edit button is
	 * shown and the submit button reads passed review, under review or review failed.
	 */
	private void handleIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			// The first step's record comes from the cache, not from the intent; it may be null,
			// which bindView ignores and checkForApply rejects.
			mAp = (AppointmentPersonal) aCache.getAsObject("infos");
			infos_type = intent.getIntExtra("infos_type", -1);
			alter = intent.getIntExtra("alter", -1);
			if (infos_type == ConstantValues.INFOS_NO) {
				mRightBtn.setVisibility(View.GONE);
			} else if (infos_type == ConstantValues.INFOS_SERVER) {
				bindView(mAp);
				if (alter == 1) {
					mBtnSubmit.setText("重新提交");
				} else {
					setEnable(false);
					mRightBtn.setVisibility(View.VISIBLE);
					mBtnSubmit.setText("已通过审核");
				}
			} else if (infos_type == ConstantValues.INFOS_IN_REVIEW) {
				bindView(mAp);
				if (alter == 1) {
					mBtnSubmit.setText("重新提交");
				} else {
					setEnable(false);
					mRightBtn.setVisibility(View.VISIBLE);
					mBtnSubmit.setText("审核中");
				}
			} else if (infos_type == ConstantValues.INFOS_REFUSED) {
				bindView(mAp);
				if (alter == 1) {
					mBtnSubmit.setText("重新提交");
				} else {
					setEnable(false);
					mRightBtn.setVisibility(View.VISIBLE);
					mBtnSubmit.setText("审核未通过");
				}
			} else {
				// A missing or unknown infos_type closes the screen.
				finish();
			}
		}
	}

	/**
	 * Builds the title bar's Edit button in a hidden state; handleIntent shows it in read-only
	 * modes. Tapping it switches to edit mode: alter becomes 1, the fields are enabled, the submit
	 * button reads resubmit, the button hides itself and displayDel wires up the delete icons.
	 */
	private void initRight() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		mRightBtn = (Button) v.findViewById(R.id.tbtn);
		mRightBtn.setTextSize(16);
		mRightBtn.setText("编辑");
		mAbTitleBar.addRightView(v);
		mRightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alter = 1;
				setEnable(true);
				mBtnSubmit.setText("重新提交");
				mRightBtn.setVisibility(View.GONE);
				displayDel();
			}
		});
		mRightBtn.setVisibility(View.GONE);
	}

	/**
	 * Creates a gst folder under external storage if it does not exist yet.
	 */
	private void initDir() {
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ "gst");
		File dirFile = new File(file.getAbsolutePath());
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
	}

	/**
	 * 设置是否显示删除按钮
	 */
	private void displayDel() {
		// Runs when edit mode starts and wires the grid's existing cells from picPaths: filled
		// cells get a visible delete icon bound to mImageDelClick, and empty ones let the image
		// open the chooser. Views are read with grid.getChildAt, so the grid must already have
		// created its cell views.
		if (picPaths == null || picPaths.size() == 0) {

		} else {

			for (int i = 0; i < picPaths.size(); i++) {
				// 最多六张图片
				if (i <= 5) {
					View view = grid.getChildAt(i);
					ImageView mImg = (ImageView) view
							.findViewById(R.id.item_apply_image);
					ImageView mImgDel = (ImageView) view
							.findViewById(R.id.item_apply_delete);
					if (TextUtils.isEmpty(picPaths.get(i))) {
						mImg.setTag(PIC_POSITION, i);
						mImg.setOnClickListener(mImageClick);
					} else {
						mImgDel.setVisibility(View.VISIBLE);
						mImgDel.setTag(mImg);
						mImgDel.setTag(PIC_POSITION, i);
						mImgDel.setOnClickListener(mImageDelClick);
					}
				}
			}
		}
	}

	/**
	 * Always reports six cells, however many entries datas holds. Each cell is square, a third of
	 * the screen width after a 10dp margin on each side: on a 1080px-wide screen where 10dp is
	 * 30px, each side is (1080 − 60) / 3 = 340px.
	 */
	private class PicChiceAdapter extends MBaseAdapter {

		public PicChiceAdapter(BaseActivity context, List<String> datas) {
			this.context = context;
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return 6;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			viewHoder v = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_apply_second, null);
				ImageView image = (ImageView) convertView
						.findViewById(R.id.item_apply_image);
				ImageView delete = (ImageView) convertView
						.findViewById(R.id.item_apply_delete);
				int metrics = ScreenUtil.getScreenWidthPix(context)
						- AbViewUtil.dip2px(context, 10) * 2;
				int width = metrics / 3;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						width, width);
				image.setLayoutParams(params);
				v = new viewHoder();
				v.image = image;
				v.delete = delete;
				convertView.setTag(v);
			} else {
				v = (viewHoder) convertView.getTag();
			}
			final String item = (String) datas.get(position);
			// A non-empty entry is loaded as a picture. Its delete icon appears only when editing
			// one of the three reviewed states, and it carries the image view and the cell index
			// for mImageDelClick. An empty entry shows the add placeholder.
			if (item != null && !"".equals(item)) {
				if (infos_type == ConstantValues.INFOS_IN_REVIEW) {
					if (alter == 1) {
						v.delete.setVisibility(View.VISIBLE);
						v.delete.setTag(v.image);
						v.delete.setTag(PIC_POSITION, position);
						v.delete.setOnClickListener(mImageDelClick);
					} else {
						v.delete.setVisibility(View.GONE);
					}
				} else if (infos_type == ConstantValues.INFOS_SERVER) {
					if (alter == 1) {
						v.delete.setVisibility(View.VISIBLE);
						v.delete.setTag(v.image);
						v.delete.setTag(PIC_POSITION, position);
						v.delete.setOnClickListener(mImageDelClick);
					} else {
						v.delete.setVisibility(View.GONE);
					}
				} else if (infos_type == ConstantValues.INFOS_REFUSED) {
					if (alter == 1) {
						v.delete.setVisibility(View.VISIBLE);
						v.delete.setTag(v.image);
						v.delete.setTag(PIC_POSITION, position);
						v.delete.setOnClickListener(mImageDelClick);
					} else {
						v.delete.setVisibility(View.GONE);
					}
				} else {
					v.delete.setVisibility(View.GONE);
				}
				ViewUtil.bindViewDynamic(v.image, item,
						R.drawable.default_apply_b);
			} else {
				v.delete.setVisibility(View.GONE);
				ViewUtil.bindView(v.image, R.drawable.apply_add_img);
			}
			return convertView;
		}

		class viewHoder {
			ImageView image;
			ImageView delete;
		}
	}

	/**
	 * Shows each chosen scope's text in a cell that is a third of the screen width after 44dp, and
	 * 40dp tall; on a 1080px screen where 44dp is 132px, cells are (1080 − 132) / 3 = 316px wide.
	 */
	private class ScopeAdapter extends MBaseAdapter {

		public ScopeAdapter(BaseActivity context,
				List<ServerContent> choice) {
			this.context = context;
			this.datas = choice;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			viewHoder v = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_scope, null);
				TextView tv = (TextView) convertView.findViewById(R.id.scope_tv);
				int metrics = ScreenUtil.getScreenWidthPix(context)
						- AbViewUtil.dip2px(context, 44);
				int width = metrics / 3;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						width, AbViewUtil.dip2px(context, 40));
				tv.setLayoutParams(params);
				v = new viewHoder();
				v.tv = tv;
				convertView.setTag(v);
			} else {
				v = (viewHoder) convertView.getTag();
			}
			ServerContent item = (ServerContent) datas.get(position);
			v.tv.setText(item.getContent());
			return convertView;
		}

		class viewHoder {
			TextView tv;
		}
	}

	/**
	 * Toggles the payout rows, the scope row and the three text fields together. Photo cells are
	 * not touched here; their handlers check alter instead.
	 */
	private void setEnable(boolean status) {
		mViewWeChat.setClickable(status);
		mViewAlipay.setClickable(status);
		mViewService.setClickable(status);

		mViewWeChat.setEnabled(status);
		mViewAlipay.setEnabled(status);
		mViewService.setEnabled(status);

		mEtPrice.setEnabled(status);
		mEtInfos.setEnabled(status);
		mEtAccount.setEnabled(status);
	}

	/**
	 * Fills the form from a stored record. Stored picture URLs are inserted ahead of the six
	 * seeded empty slots in both datas and picPaths, so existing pictures take the first cells.
	 * Scopes are copied into choice, and the scope grid is hidden when there are none. An
	 * accountType of "1" selects Alipay (payType 1); any other value selects WeChat (payType 6).
	 */
	private void bindView(AppointmentPersonal ap) {
		if (ap == null) {
			return;
		}
		if (ap.userPics != null && ap.userPics.size() > 0) {
			for (int i = 0; i < ap.userPics.size(); i++) {
				datas.add(i, ap.userPics.get(i));
				picPaths.add(i, ap.userPics.get(i));
			}
		}
		// 如果已经上传的图片超过六张
		for (int j = 0; j < picPaths.size(); j++) {
			if (j > 5) {
				picPaths.remove(j);
			}
		}
		adapter.refresh(datas);
		Util.setGridViewHeightBasedOn3Children(this, grid);

		if (ap.userServerContent == null || ap.userServerContent.size() == 0) {
			gridScope.setVisibility(View.GONE);
		} else {
			for (int i = 0; i < ap.userServerContent.size(); i++) {
				choice.add(i, ap.userServerContent.get(i));
			}
			gridScope.setVisibility(View.VISIBLE);
			adapterScope.refresh(choice);
			Util.setGridViewHeightBasedChildren(this, gridScope, 8);
		}
		mEtPrice.setText(ap.hourlyWage);
		if (ap.serverDescription != null
				&& !"".equals(ap.serverDescription)) {
			mEtInfos.setText(ap.serverDescription);
		} else {
			// An empty stored description is shown as a single space; checkForApply trims it back
			// to empty on submit.
			mEtInfos.setText(" ");
		}
		if ("1".equals(ap.accountType)) {
			mCbWeChat.setChecked(false);
			mCbAlipay.setChecked(true);
			payType = 1;
		} else {
			mCbWeChat.setChecked(true);
			mCbAlipay.setChecked(false);
			payType = 6;
		}
		mEtAccount.setText(ap.account);
		service.setText(Html
				.fromHtml("选择服务范围<font color='#cccccc'><small>(最多可选6个)</small></font>"));
		apply_setrvice_intro.setText(Html
				.fromHtml("服务说明<font color='#cccccc'><small>(140字以内哦)</small></font>"));
		apply_setrvice_account.setText(Html
				.fromHtml("绑定账号<font color='#cccccc'><small>(费用结算)</small></font>"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apply_second_service:
			Intent intent = new Intent(this, ScopeActivity.class);
			// The current selection is passed along so ScopeActivity can start from it. choice is
			// either the initial ArrayList or a list read back from a Serializable extra, so the
			// cast holds.
			intent.putExtra(SCOPEEXTRA, (Serializable) choice);
			startActivityForResult(intent, SCOPEREQUESTCODE);
			break;
		case R.id.apply_second_wechat:
			mCbWeChat.setChecked(true);
			mCbAlipay.setChecked(false);
			payType = 6;
			break;
		case R.id.apply_second_alipay:
			mCbWeChat.setChecked(false);
			mCbAlipay.setChecked(true);
			payType = 1;
			break;
		// A new application can submit at any time; the reviewed states submit only in edit mode,
		// and otherwise the button does nothing.
		case R.id.apply_second_submit:
			if (infos_type == ConstantValues.INFOS_NO) {
				checkForApply();
			} else {
				if (infos_type == ConstantValues.INFOS_SERVER) {
					if (alter == 1) {
						checkForApply();
					}
				} else if (infos_type == ConstantValues.INFOS_REFUSED) {
					if (alter == 1) {
						checkForApply();
					}
				} else if (infos_type == ConstantValues.INFOS_IN_REVIEW) {
					if (alter == 1) {
						checkForApply();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Validates in this order and stops at the first failure with a toast: at least one picture,
	 * at least one scope, a price, a chosen account type, an account, and finally the cached
	 * personal record. Lists are joined with commas: scopes with ids 3 and 7 give ids "3,7", and
	 * deleted cells [2, 0] give "2,0".
	 */
	private void checkForApply() {
		// 上传照片
		boolean isNotEmpty = false;
		for (int i = 0; i < picPaths.size(); i++) {
			if (!TextUtils.isEmpty(picPaths.get(i))) {
				isNotEmpty = true;
			}
		}
		if (!isNotEmpty) {
			showToast("请上传至少一张照片");
			return;
		}

		// 服务范围
		if (choice == null || choice.size() == 0) {
			showToast("请选择服务范围");
			return;
		}
		String ids = "";
		String names = "";
		for (int i = 0; i < choice.size(); i++) {
			ids += choice.get(i).getScId() + ",";
			names += choice.get(i).getContent() + ",";
		}
		if (ids.endsWith(",")) {
			ids = ids.substring(0, ids.length() - 1);
		}
		if (names.endsWith(",")) {
			names = names.substring(0, names.length() - 1);
		}

		// 服务价格
		String price = mEtPrice.getText().toString().trim();
		if (TextUtils.isEmpty(price)) {
			showToast("请输入服务价格");
			return;
		}
		// Both bounds are inclusive: 50 and 3000 pass, while 49 and 3001 are refused.
		if (Integer.parseInt(price) < 50 || Integer.parseInt(price) > 3000) {
			showToast("服务价格在在" + 50 + "~" + 3000 + "元/小时之间");
			return;
		}
		// 服务说明
		String serverDescription = mEtInfos.getText().toString().trim();
		// 结算账号类型
		if (payType == -1) {
			showToast("请选择账户类型");
			return;
		}
		String account = mEtAccount.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			showToast("请绑定账户");
			return;
		}
		String delP = "";
		for (int i = 0; i < delPosition.size(); i++) {
			delP = delP + delPosition.get(i) + ",";
		}
		if (delP.endsWith(",")) {
			delP = delP.substring(0, delP.length() - 1);
		}

		String picA = "";
		for (int i = 0; i < alterPosition.size(); i++) {
			picA = picA + alterPosition.get(i) + ",";
		}
		if (picA.endsWith(",")) {
			picA = picA.substring(0, picA.length() - 1);
		}
		// The personal record is checked last, so a form without it still goes through all the
		// other checks first.
		if (mAp == null) {
			showToast("请先填写个人信息");
			return;
		}
		apply(picPaths, mAp.name, mAp.sex, mAp.occupation, mAp.age, mAp.height,
				mAp.weight, mAp.highestEducation, mAp.nativePlaceProvince,
				mAp.nativePlace, mAp.residenceProvince, mAp.residence,
				mAp.mobile, price, account, String.valueOf(payType), ids,
				names, serverDescription, delP, picA);
	}

	/**
	 * Builds a multipart request. Each slot holding a local path is attached as a file under
	 * "picture" plus its index plus one plus "Url", so a new picture in the third cell goes as
	 * picture3Url. Slots holding http URLs of stored pictures are not sent again. The text fields
	 * follow, each turned into a string by appending an empty string.
	 */
	private void apply(List<String> paths, String name, String sex,
			String occupation, String age, String height, String weight,
			String highestEducation, String nativePlaceProvince,
			String nativePlace, String residenceProvince, String residence,
			String mobile, String hourlyWage, String account,
			String accountType, String scIdS, String scIdSContent,
			String serverDescription, String deletePicPosition, String picReplace) {
		RequestParams params = new RequestParams();
		for (int i = 0; i < picPaths.size(); i++) {
			if (!TextUtils.isEmpty(picPaths.get(i))
					&& !picPaths.get(i).startsWith("http")) {
				params.addBodyParameter("picture" + (i + 1) + "Url", new File(
						picPaths.get(i)));
			}
		}
		params.addBodyParameter("name", name + "");
		params.addBodyParameter("sex", sex + "");
		params.addBodyParameter("occupation", occupation + "");
		params.addBodyParameter("age", age + "");
		params.addBodyParameter("height", height + "");
		params.addBodyParameter("weight", weight + "");
		params.addBodyParameter("highestEducation", highestEducation + "");
		params.addBodyParameter("nativePlaceProvince", nativePlaceProvince + "");
		params.addBodyParameter("nativePlace", nativePlace + "");
		params.addBodyParameter("residenceProvince", residenceProvince + "");
		params.addBodyParameter("residence", residence + "");
		params.addBodyParameter("mobile", mobile + "");
		params.addBodyParameter("hourlyWage", hourlyWage + "");
		params.addBodyParameter("account", account + "");
		params.addBodyParameter("accountType", accountType + "");
		params.addBodyParameter("scIdS", scIdS + "");
		params.addBodyParameter("scIdSContent", scIdSContent + "");
		params.addBodyParameter("serverDescription", serverDescription + "");
		params.addBodyParameter("deletePicPosition", deletePicPosition + "");
		params.addBodyParameter("picReplace", picReplace + "");
		// onStart shows a progress dialog, and both outcomes remove it. Success empties picPaths,
		// calls FileUtils.deleteDir, drops ApplyFirstActivity from ActivityTack, removes the
		// cached record and finishes. Failure only shows the server's message and leaves the form
		// as it was.
		MobileApi7.getInstance().apply(this,
				new DataRequestCallBack<Boolean>(this) {

					@Override
					public void onSuccess(boolean isReflash, Boolean result) {
						removeProgressDialog();
						showToast("申请成功，请等待审核！");
						picPaths.clear();
						FileUtils.deleteDir();
						ActivityTack.getInstanse().removeActivityByClass(
								ApplyFirstActivity.class);
						aCache.remove("infos");
						finish();
					}

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onFailure(String message) {
						removeProgressDialog();
						showToast(message);
					}

				}, params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled. A scope result replaces choice, or, when it is
		// empty, clears choice, hides the grid and returns early. After the switch, every other OK
		// result, and the scope one after its break, goes to ciutil, which reports a chosen
		// picture through the callback.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SCOPEREQUESTCODE:
				List<ServerContent> choiceScope = (List<ServerContent>) data
						.getSerializableExtra(SCOPEEXTRA);

				if (choiceScope == null || choiceScope.size() == 0) {
					gridScope.setVisibility(View.GONE);
					choice.clear();
					return;
				} else {
					gridScope.setVisibility(View.VISIBLE);
					choice = choiceScope;
					adapterScope.refresh(choice);
					Util.setGridViewHeightBasedChildren(this, gridScope, 8);
				}
				break;
			}
			ciutil.onActivityResult(requestCode, resultCode, data,
					new ChoiceImageCallBack() {

						@Override
						public void onChoiceImage(String path, boolean falg) {
							super.onChoiceImage(path, falg);
							// The picked image is saved to a new file; an empty result means it
							// could not be loaded, and the cell stays unchanged. Otherwise the
							// cell chosen in showChoicePicDialog shows the new file and its slot
							// is replaced. The index is marked as replaced and no longer deleted,
							// the delete icon is wired, and the image's own click is removed.
							String fileUrl = reviteImag(path);
							if (!TextUtils.isEmpty(fileUrl)) {
								View view = grid
										.getChildAt(clickImagePosition);
								ImageView mImg = (ImageView) view
										.findViewById(R.id.item_apply_image);
								ImageView mImgDel = (ImageView) view
										.findViewById(R.id.item_apply_delete);
								ViewUtil.bindViewDynamic(mImg, "file://"
										+ fileUrl, R.drawable.default_apply_b);
								picPaths.remove(clickImagePosition);
								picPaths.add(clickImagePosition, fileUrl);
								alterPosition.add(clickImagePosition);
								int p = delPosition.indexOf(clickImagePosition);
								if (p != -1) {
									delPosition.remove(p);
								}
								mImgDel.setVisibility(View.VISIBLE);
								mImgDel.setTag(mImg);
								mImgDel.setTag(PIC_POSITION, clickImagePosition);
								mImgDel.setOnClickListener(mImageDelClick);
								mImg.setOnClickListener(null);
							}
						}
					});
		}
	}

	/**
	 * Loads a bitmap through Bimp.revitionImageSize and saves it under the source file's base
	 * name, returning FileUtils.SDPATH plus that name plus .jpeg, or an empty string on
	 * IOException. For example, /sdcard/DCIM/IMG_1.jpg gives the name IMG_1 and the result SDPATH
	 * + "IMG_1.jpeg".
	 */
	private String reviteImag(String path) {
		Bitmap bm = null;
		String s = "";
		try {
			bm = Bimp.revitionImageSize(path);
		} catch (IOException e) {
			return s;
		}
		String newStr = path
				.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
		FileUtils.saveBitmap(bm, "" + newStr);
		s = FileUtils.SDPATH + newStr + ".jpeg";
		return s;
	}

	@Override
	/**
	 * 点击屏幕其他区域隐藏键盘
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When a finger goes down outside the focused EditText, the soft keyboard is hidden, and
		// the event is then dispatched as usual so the tap still reaches its target. Other actions
		// go to the window first and fall back to onTouchEvent when no view consumes them.
		boolean dispatchTouchEvent;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			dispatchTouchEvent = super.dispatchTouchEvent(ev);
		} else {
			if (getWindow().superDispatchTouchEvent(ev)) {
				dispatchTouchEvent = true;
			} else {
				dispatchTouchEvent = onTouchEvent(ev);
			}

		}
		return dispatchTouchEvent;
	}

	/**
	 * @param v
	 *            判断是否隐藏输入法
	 * @param event
	 * @return
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Compares the touch point with the focused EditText's bounds in window coordinates. A
		// point strictly inside keeps the keyboard; anything else, including a point exactly on
		// the edge, hides it. Returns false when the focused view is not an EditText.
		if ((v != null) && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Clears a text that is exactly "0", so a typed entry cannot start with zero; longer text
		// such as "50" is left as it is.
		String text = s.toString();
		if (s.toString().length() == 1 && text.equals("0")) {
			s.clear();
		}
	}

	/**
	 * Remembers the cell, then offers taking a photo or picking from the local album. The result
	 * arrives later in onActivityResult, which fills the cell at clickImagePosition.
	 */
	private void showChoicePicDialog(int position) {
		clickImagePosition = position;
		final String[] items = { "拍照", "本地相册" };
		Dialog.showListDialog(ApplySecondActivity.this, "上传头像", items,
				new Dialog.DialogItemClickListener() {

					@Override
					public void confirm(String result) {
						if (items[0].equals(result)) {
							ciutil.ChoiceFromCamara(false);
						} else if (items[1].equals(result)) {
							ciutil.ChoiceFromAlbum(false);
						}
					}
				});
	}
}
