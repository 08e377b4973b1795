/*
 * Renders an editable form in which each ListColumnBean becomes a label plus an EditText, and
 * keeps the entered text in the static positionData map, keyed by row position as a string. The
 * constructor seeds the map with defaults, and getView rebinds recycled rows from it. A
 * TextWatcher writes edits back under the position held in the EditText tag. Type "2" columns open
 * a wheel date picker on touch. index remembers the last touched row so focus returns there after
 * a redraw.
 */
package com.zenrivan.android.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbDateUtil;
import com.ab.view.wheel.AbWheelUtil;
import com.ab.view.wheel.AbWheelView;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.ListColumnBean;
import com.zenrivan.android.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class ColumnListAdapter extends MBaseAdapter {
	private String mDateStr = "";
	public static Map<String, String> listCode = new HashMap<String, String>();
	/**
	 * The map is static, so every adapter instance shares it. Its keys are positions as strings,
	 * such as "0" and "1".
	 */
	public static Map<String, String > positionData = new HashMap<String, String>();
	private View mDateView;
	private int mThisYear;

	/**
	 * Holds the last row released by touch. It stays -1 until the first touch, and while it is -1
	 * focus is left cleared.
	 */
	private Integer index = -1;
	private TextView tv_hidden_date;

	public ColumnListAdapter(BaseActivity context, List<ListColumnBean> datas) {

		this.context = context;
		this.datas = datas;
		for (int i = 0; i < datas.size(); i++) {
			ListColumnBean lb = datas.get(i);
			// An empty or null default is stored as "", so positions 0 to size-1 all have an entry
			// before any row is drawn.
			if (TextUtils.isEmpty(lb.getDefaultValue())) {
				positionData.put(String.valueOf(i), "");
			} else {
				positionData.put(String.valueOf(i), lb.getDefaultValue());
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		viewHoder v;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_column_list, null);
			TextView column_name = (TextView) convertView
					.findViewById(R.id.column_name);
			EditText column_value = (EditText) convertView
					.findViewById(R.id.column_value);
			 tv_hidden_date = (TextView) convertView.findViewById(R.id.column_hidden);
			LinearLayout ly_value = (LinearLayout) convertView
					.findViewById(R.id.ly_value);
			v = new viewHoder();
			v.column_name = column_name;
			v.column_value = column_value;
			v.ly_value=ly_value;
			v.tv_hidden_date = tv_hidden_date;
			convertView.setTag(v);
			// The touch listener and the watcher both read this tag when an event fires, which
			// ties a reused field to the row it now shows.
			v.column_value.setTag(position);
			// The listeners are bound only when a row is first inflated. On reuse the tag,
			// name, hint, value and input type are bound again.
			final ListColumnBean item = (ListColumnBean) datas.get(position);

			bindValue(position, v.column_name, item.getName());
			if (TextUtils.isEmpty(item.getDefaultValue())) {
				v.column_value.setHint("请输入您的" + item.getName());
			} else {
				v.column_value.setHint(item.getDefaultValue());
			}
			bindValue(position, v.column_value, item.getDefaultValue());
			// Type "1" gets a number keyboard, and "0" or any unknown code gets plain text. Type
			// "2" is a date field that the touch listener turns into a picker.
			if (item.getDataType().equals("1")) {
				v.column_value
						.setInputType(InputType.TYPE_CLASS_NUMBER);
			} else if (item.getDataType().equals("0")) {
				v.column_value
						.setInputType(InputType.TYPE_CLASS_TEXT);
			} else if(item.getDataType().equals("2")){
				v.column_value
	          .setInputType(InputType.TYPE_DATETIME_VARIATION_DATE);
			}else{
				v.column_value
				.setInputType(InputType.TYPE_CLASS_TEXT);
			}
			v.column_value.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {

						index = (Integer) v.getTag();
						// Date rows get input type TYPE_NULL, then a fresh picker view is built
						// into mDateView, and dialog 1 is shown with it.
						if (((ListColumnBean) datas.get(index)).getDataType().equals("2")) {
							((EditText) v).setInputType(InputType.TYPE_NULL);
							// The row passed here is the one in the current tag.
							initWheelDate(v, index);
							context
									.showDialog(1,
											mDateView);
						}
					}
					// Returning false lets the EditText handle the touch as usual.
					return false;
				}
			});
			class MyTextWatcher implements TextWatcher {
				private viewHoder mHolder;

				public MyTextWatcher(viewHoder v) {
					mHolder = v;
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					int position = (Integer) mHolder.column_value.getTag();

					// Empty text is stored too, so clearing a field clears its value in
					// positionData.
					if (s != null) {
						positionData.put(String.valueOf(position), s.toString());
						LogUtil.e(position+""+s.toString());
					}

				}
			}
			v.column_value.addTextChangedListener(new MyTextWatcher(v));

			convertView.setTag(v);
		} else {
			v = (viewHoder) convertView.getTag();
			// The tag must be set before the value is bound. Setting the text fires the watcher,
			// which then stores the same value under this new position and not under the row the
			// view showed before.
			v.column_value.setTag(position);
			ListColumnBean item = (ListColumnBean) datas.get(position);
			bindValue(position, v.column_name, item.getName());
			v.column_value.setHint(TextUtils.isEmpty(item.getDefaultValue()) ? "请输入您的" + item.getName() : item.getDefaultValue());
			// Reused rows take their text from positionData, so what was typed before scrolling
			// comes back.
			bindValue(position, v.column_value, positionData.get(String.valueOf(position)));
			v.column_value.setInputType(item.getDataType().equals("1") ? InputType.TYPE_CLASS_NUMBER
					: item.getDataType().equals("2") ? InputType.TYPE_DATETIME_VARIATION_DATE : InputType.TYPE_CLASS_TEXT);
		}

		v.column_value.clearFocus();
		if (index != -1) {
			if (index == position) {
				// 如果当前的行就是最后一次触摸的行
				// 在此处请求focus，就不会被抢了
				v.column_value.requestFocus();
			}
		}
		return convertView;
	}

	public void bindValue(Integer position, View v, Object o) {
		if (o == null) {
			o = "";
		}
		if (v instanceof ImageView) {
			ImageView imagev = (ImageView) v;
			if (o instanceof Drawable) {
				imagev.setImageDrawable((Drawable) o);
			} else if (o instanceof Bitmap) {
				imagev.setImageBitmap((Bitmap) o);
			} else if (o instanceof Integer) {
				imagev.setImageResource((Integer) o);
			} else if (o instanceof String) {
				ViewUtil.bindViewSquare(v, (String) o);
			}
		} else if (v instanceof TextView) {
			if (o instanceof CharSequence) {
				((TextView) v).setText((CharSequence) o);
			} else {
				((TextView) v).setText(o.toString());
			}
		}
	}

	class viewHoder {
		TextView column_name;
		EditText column_value;
		LayoutInflater mInflater;
		LinearLayout ly_value;
		TextView tv_hidden_date;
	}

	@SuppressLint({ "InflateParams", "SimpleDateFormat" })
	public void initWheelDate(View view, final int position) {
		mDateView = LayoutInflater.from(context).inflate(
				R.layout.golf_wheel_choose_three, null);
		// mDateStr holds the last date picked in any row, so every picker opens at it. When it
		// doesn't parse as yyyy-MM-dd, the current date is used.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		try {
			date = f.parse(mDateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			date = new Date();
		}
		mThisYear = Integer.parseInt(AbDateUtil.getCurrentDate("yyyy"));
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0; March gives 2, so month becomes 3.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		AbWheelView mWheelViewY = (AbWheelView) mDateView.findViewById(R.id.wheelView1);
		AbWheelView mWheelViewM = (AbWheelView) mDateView.findViewById(R.id.wheelView2);
		AbWheelView mWheelViewD = (AbWheelView) mDateView.findViewById(R.id.wheelView3);
		TextView tv = (TextView) mDateView.findViewById(R.id.tv_middle);
		tv.setText("请选择年月日");
		Button okBtn = (Button) mDateView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mDateView.findViewById(R.id.cancelBtn);
		mWheelViewY.setCenterSelectDrawable(context
				.getResources().getDrawable(R.drawable.golf_wheel_select));
		mWheelViewM.setCenterSelectDrawable(context
				.getResources().getDrawable(R.drawable.golf_wheel_select));
		mWheelViewD.setCenterSelectDrawable(context
				.getResources().getDrawable(R.drawable.golf_wheel_select));
		AbWheelUtil.initWheelDatePicker(context, (EditText) view, mWheelViewY,
				mWheelViewM, mWheelViewD, okBtn, cancelBtn, year, month, day,
				1900, mThisYear - 1900, true, new View.OnClickListener() {
					@SuppressLint("SimpleDateFormat")
					@Override
					public void onClick(View arg0) {
						
						// The field text is read back as the picked date and kept for the next
						// picker. It is also stored under the position captured when this picker
						// was built.
						mDateStr = ((EditText) view).getText().toString();
						((EditText)view).setText(mDateStr);
						positionData.put(String.valueOf(position), mDateStr);
					}
				});
	}

}
