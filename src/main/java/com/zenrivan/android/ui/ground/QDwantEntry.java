/*
 * Shows a sign-up form for the item whose id arrives as the "cnaid" intent extra, with the
 * server's entry count, price and extra form columns. onCreate builds the views and runs the
 * status check in isEntryFull. onResume reloads the data through loadData; its success callback
 * refills both adapters and calls display, which either sends the next button to login or restores
 * the form handler and checks the status again. Pressing next validates name and phone, appends
 * each column as a "&code=value" pair to url, and submits through loadNextData. The static isFull
 * flag links the status check to loadData's choice to show the ended panel.
 */
package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.ColumnListAdapter;
import com.zenrivan.android.adapter.QdEntryListAdapter;
import com.zenrivan.android.bean.BeanQdArticleEntry;
import com.zenrivan.android.bean.BeanQdEntry;
import com.zenrivan.android.bean.BeanQdarticleDTO;
import com.zenrivan.android.bean.ListColumnBean;
import com.zenrivan.android.net.MobileApi5;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.order.PayQdActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.util.LogUtil;
import com.zenrivan.android.util.StringUtils;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class QDwantEntry extends MBaseActivity implements OnClickListener {

	@InjectView(id = R.id.qd_entry_listview)
	private ListView mListView;
	public QdEntryListAdapter adapter;
	@InjectView(id = R.id.refesh_view)
	AbPullToRefreshView mRefreshView;
	/**
	 * Starts empty and is bound to the adapter. It is replaced by the server's list, not appended
	 * to, on each successful load.
	 */
	private List<BeanQdarticleDTO> articlesData = new ArrayList<BeanQdarticleDTO>();
	private int cnaid;
	@InjectView(id = R.id.qd_next)
	private Button btn_qd_next;
	@InjectView(id = R.id.bottom)
	private LinearLayout mBottom;
	@InjectView(id = R.id.tv_next_name)
	private EditText tv_next_name;
	@InjectView(id = R.id.tv_next_tel)
	private EditText tv_next_tel;
	@InjectView(id = R.id.entry_over)
	private TextView tv_entryNumber;
	@InjectView(id = R.id.entry_price)
	private TextView tv_price;
	@InjectView(id = R.id.is_end)
	private LinearLayout IsEnd;
	@InjectView(id = R.id.listview_id)
	private LinearLayout listview_id;
	private int entryNumber;
	private double price;
	@InjectView(id = R.id.listcolumn_listview)
	private ListView columnListView;
	private ColumnListAdapter columnlistApater;
	private List<ListColumnBean> listColumn = new ArrayList<ListColumnBean>();
	/**
	 * Set to true after a submission when the price is zero. With status "21", isEntryFull then
	 * hides the form instead of showing it again.
	 */
	private Boolean isChanged = false;

	/**
	 * Holds the accumulated "&code=value" query pairs. It is reset on resume and on each click so
	 * that pairs from an earlier attempt are not sent again.
	 */
	private String url = "";

	/**
	 * Static, so the value is shared by every instance of this activity. It is set by the status
	 * check and read in loadData's success callback.
	 */
	public static boolean isFull = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("我要报名");
		// Falls back to 0 when the extra is missing. Every request in this class is sent with this
		// id.
		cnaid = getIntent().getIntExtra("cnaid", 0);
		init();
		isEntryFull();
	}

	private void init() {
		setAbContentView(R.layout.activity_qd_iwant_entry);
		adapter = new QdEntryListAdapter(this, articlesData);
		columnlistApater = new ColumnListAdapter(this, listColumn);
		mListView.setAdapter(adapter);
		columnListView.setAdapter(columnlistApater);
		// Both pull gestures are off, so the list only changes through loadData.
		mRefreshView.setPullRefreshEnable(false);
		mRefreshView.setLoadMoreEnable(false);
		// Clicks reach onClick until display swaps in a login redirect for a logged-out user.
		btn_qd_next.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from login or payment refreshes the count, the price
		// and the columns.
		loadData();
		url = "";
		// loadData only starts the request. Its callback therefore reads isFull as the status
		// check leaves it when the response arrives, not as it was before this reset.
		isFull = false;
	}

	/**
	 * Returns true when the adapter is null or empty. Otherwise it returns true only when the list
	 * size equals count minus one, for example 4 items against a count of 5.
	 */
	protected boolean isLastItemVisible() {
		if (adapter != null && !adapter.isEmpty()) {
			final int lastItemPosition = adapter.getCount() - 1;
			if (articlesData.size() != lastItemPosition) {
				return false;
			}
		}
		return true;
	}

	public void loadData() {
		MobileApi5.getInstance().qdEntry(this,
				new DataRequestCallBack<BeanQdEntry>(this) {
					@Override
					public void onSuccess(boolean flag, BeanQdEntry qd) {
						removeProgressDialog();
						if (qd != null) {
							entryNumber = qd.getNumber();
							price = qd.getPrice();
							tv_entryNumber.setText(entryNumber + "人已报名");
							tv_price.setText("¥" + price);
							// display, and with it the second status check, runs only when the
							// response carries a list.
							if (qd.getList() != null) {
								articlesData = qd.getList();
								adapter.refresh(articlesData);
								display();
							}
							if (qd.getListColumn() != null) {
								listColumn = qd.getListColumn();
								columnlistApater.refresh(listColumn);
							}
							// The ended panel replaces the list only when the count is zero and an
							// earlier status check has already set isFull.
							if (qd.getNumber() == 0) {
								if (isFull) {
									IsEnd.setVisibility(View.VISIBLE);
									listview_id.setVisibility(View.GONE);
								}
							}
						}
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
				}, cnaid);
	}

	private void display() {
		// Both conditions must hold for the next button to open LoginActivity instead of
		// validating the form.
		if (!MApplication.islogin && MApplication.user == null) {
			mBottom.setVisibility(View.VISIBLE);
			btn_qd_next.setVisibility(View.VISIBLE);
			btn_qd_next.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(QDwantEntry.this, LoginActivity.class);
					startActivity(i);

				}
			});
		} else {
			// Restores the validating handler after a login has happened.
			btn_qd_next.setOnClickListener(this);
			isEntryFull();
		}

	}

	/**
	 * Asks the server for a status string for cnaid and sets the visibility of the form, the
	 * button and the ended panel. Statuses "15" to "18" hide all three. "19" shows only the ended
	 * panel and sets isFull. "21" depends on isChanged. Any other status shows the form. onStart
	 * and onFailure are empty, so this check shows no dialog and reports no error.
	 */
	public void isEntryFull() {
		MobileApi5.getInstance().isArticleEntry(this,
				new DataRequestCallBack<Response>(abApplication) {

					@Override
					public void onSuccess(boolean flag, Response response) {
						if ("18".equals(response.status)) {
							mBottom.setVisibility(View.GONE);
							btn_qd_next.setVisibility(View.GONE);
							IsEnd.setVisibility(View.GONE);
						} else if ("15".equals(response.status)) {
							mBottom.setVisibility(View.GONE);
							btn_qd_next.setVisibility(View.GONE);
							IsEnd.setVisibility(View.GONE);
						} else if ("16".equals(response.status)) {
							mBottom.setVisibility(View.GONE);
							btn_qd_next.setVisibility(View.GONE);
							IsEnd.setVisibility(View.GONE);
						} else if ("17".equals(response.status)) {
							mBottom.setVisibility(View.GONE);
							btn_qd_next.setVisibility(View.GONE);
							IsEnd.setVisibility(View.GONE);
						}  else if ("19".equals(response.status)) {
							mBottom.setVisibility(View.GONE);
							btn_qd_next.setVisibility(View.GONE);
							IsEnd.setVisibility(View.VISIBLE);
							isFull = true;
						} else if ("21".equals(response.status)) {
							if (isChanged) {
								mBottom.setVisibility(View.GONE);
								btn_qd_next.setVisibility(View.GONE);
								IsEnd.setVisibility(View.GONE);
							} else {
								mBottom.setVisibility(View.VISIBLE);
								btn_qd_next.setVisibility(View.VISIBLE);
								isFull = false;
							}

						} else {
							isFull = false;
							mBottom.setVisibility(View.VISIBLE);
							btn_qd_next.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(String message) {
					}
				}, cnaid);
	}

	public void loadNextData() {
		MobileApi5.getInstance().qdArticleEntry(
				this,
				new DataRequestCallBack<BeanQdArticleEntry>(this) {
					@Override
					public void onSuccess(boolean flag, BeanQdArticleEntry qdArticle) {
						removeProgressDialog();
						if (qdArticle != null) {
							// The price comes from the last loadData. At zero there is no payment
							// step: the reload reaches isEntryFull through display, and isChanged
							// makes status "21" hide the form.
							if (price == 0) {
								isChanged = true;
								loadData();
							} else {
								isChanged = false;
								Intent i = new Intent(QDwantEntry.this,
										PayQdActivity.class);
								i.putExtra(PayQdActivity.INTENT_KEY, qdArticle);
								startActivity(i);
								// Only the stored values are cleared. The text already typed in
								// the EditTexts stays.
								listItem.clear();
								name = "";
								tel = "";
							}
						}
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
				}, cnaid, name, tel, url);
	}

	private String name;
	private String tel;

	private List<String> listItem = new ArrayList<String>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qd_next:
			// Reset first, so the pairs below are built fresh for this attempt.
			url = "";
			String n = tv_next_name.getText().toString();
			if (AbStrUtil.isEmpty(n)) {
				showToast("姓名不能为空");
				return;
			} else {
				name = n;
			}
			String t = tv_next_tel.getText().toString();
			if (AbStrUtil.isEmpty(t)) {
				showToast("手机号码不能为空");
				return;
			} else {
				// A non-empty phone must also pass StringUtils.isPhone before it is stored.
				if (!StringUtils.isPhone(t)) {
					showToast("请输入正确的手机号");
					return;
				}
				tel = t;
			}
			// This check reads only islogin, while display also checks that user is null.
			if (!MApplication.islogin) {
				Intent i = new Intent(this,LoginActivity.class);
				startActivity(i);
			}else{
				// The adapter's positionData is keyed by the row index as a string. Columns whose
				// isMandatory equals "0" block the submission when their value is "". An empty
				// value falls back to the column default, for example code "size" with default "M"
				// gives "&size=M".
				for (int i = 0; i < listColumn.size(); i++) {
					String value = columnlistApater.positionData
							.get(String.valueOf(i));
					if (listColumn.get(Integer.parseInt(String.valueOf(i)))
							.getIsMandatory().equals("0")) {
						if (value.equals("")) {
							showToast(listColumn.get(
									Integer.parseInt(String.valueOf(i)))
									.getName()
									+ "不能为空");
							return;
						}
					}
					if (TextUtils.isEmpty(value)) {
						url += "&" + listColumn.get(i).getCode() + "="
								+ listColumn.get(i).getDefaultValue();
					} else {
						url += "&" + listColumn.get(i).getCode() + "=" + value;
					}
				}
				LogUtil.e(url);
				loadNextData();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On ACTION_DOWN the keyboard is hidden when a focused EditText exists and the touch falls
		// outside it. The event is still dispatched normally either way.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		// Any other event that no view consumed is passed to the activity's own onTouchEvent.
		return onTouchEvent(ev);
	}

	/**
	 * 判定在点击EditText之外的位置是否将其隐藏
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// The bounds are taken in window coordinates and compared strictly. An EditText at left
		// 100 with width 200 therefore keeps x 150 inside, and x 100 counts as outside.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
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
}
