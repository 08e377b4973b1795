/*
 * Static helpers for UI and push setup: JPush alias and tag registration on login and logout, a
 * profile-completeness check on MApplication.user, label conversions, newline-to-HTML, coordinate
 * formatting for Exif, and resizing a ListView or GridView to show every child inside a scrolling
 * parent.
 */
package com.zenrivan.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.bean.User;

import cn.jpush.android.api.JPushInterface;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 工具方法
 */
public class Util {

	/** 默认头像的文件名 **/
	private static final String DEFAULT_FACE = "userfacedefault";

	/**
	 * 登录后以用户ID为推送别名和标签
	 */
	public static void addJPushTag(Context context) {
		User user = MApplication.user;
		if (user == null || TextUtils.isEmpty(user.mid)) {
			return;
		}
		Set<String> tags = new LinkedHashSet<String>();
		// The user id is both the alias and the only tag, and the null callback means the result
		// is not observed.
		tags.add(user.mid);
		JPushInterface.setAliasAndTags(context, user.mid, tags, null);
	}

	/**
	 * 注销后清除推送别名、标签和通知
	 */
	public static void addLogoutTag(Context context) {
		JPushInterface.setAliasAndTags(context, "", new LinkedHashSet<String>(), null);
		JPushInterface.clearAllNotifications(context);
	}

	/**
	 * 用户资料是否需要完善：头像为默认头像，或昵称为空，或昵称后四位与手机号后四位相同
	 */
	public static boolean isInfo() {
		User user = MApplication.user;
		// No prompt, so false, when not logged in or when there is no user.
		if (!MApplication.islogin || user == null) {
			return false;
		}
		// Any face value that contains the default file name counts as incomplete.
		if (TextUtils.isEmpty(user.face) || user.face.indexOf(DEFAULT_FACE) >= 0) {
			return true;
		}
		if (TextUtils.isEmpty(user.uname)) {
			return true;
		}
		// Only names longer than 4 characters are compared, e.g. uname "user5678" with a mobile
		// ending in 5678 gives true.
		if (user.uname.length() > 4 && user.mobile != null && user.mobile.length() >= 4) {
			String mobileEnd = user.mobile.substring(user.mobile.length() - 4);
			String nameEnd = user.uname.substring(user.uname.length() - 4);
			return mobileEnd.equals(nameEnd);
		}
		return false;
	}

	/** 教练等级 **/
	public static String getTeacherLeve(Object level) {
		// Compares the string form of the level, so Integer 2 and "2" both map to 中级; any other
		// value gives an empty string.
		String l = level == null ? "" : level.toString();
		if ("1".equals(l)) {
			return "初级";
		} else if ("2".equals(l)) {
			return "中级";
		} else if ("3".equals(l)) {
			return "高级";
		} else if ("4".equals(l)) {
			return "PGA";
		}
		return "";
	}

	/** 文本中的换行转为Html换行 **/
	public static String fixStr(String str) {
		if (str == null) {
			return "";
		}
		// \r\n is replaced first, so it becomes one <br/> and not two.
		return str.replace("\r\n", "<br/>").replace("\n", "<br/>");
	}

	/** 经纬度转为Exif的 度/1,分/1,秒*1000/1000 格式 **/
	public static String gpsInfoConvert(double gpsInfo) {
		double value = Math.abs(gpsInfo);
		int degree = (int) value;
		double minutes = (value - degree) * 60;
		int minute = (int) minutes;
		double seconds = (minutes - minute) * 60;
		// Example: 113.2625 gives 113/1,15/1,45000/1000. Math.abs drops the sign.
		return degree + "/1," + minute + "/1," + Math.round(seconds * 1000) + "/1000";
	}

	/** 按子项计算ListView的高度 **/
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0,0) passes UNSPECIFIED specs, so each item reports its natural height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// n items have n−1 dividers, e.g. 3 items of 100 px with a 2 px divider give 304.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/** 按子项计算GridView的高度，verticalSpacing为行间距(dp) **/
	public static void setGridViewHeightBasedChildren(Context context, GridView gridView, int verticalSpacing) {
		int columns = gridView.getNumColumns();
		// Spacing arrives in dp and is converted to px, and a column count of 0 or below falls
		// back to 1.
		setGridViewHeight(gridView, columns > 0 ? columns : 1, ScreenUtil.dp2px(context, verticalSpacing));
	}

	/** 每行3个 **/
	public static void setGridViewHeightBasedOn3Children(Context context, GridView gridView) {
		// Uses the grid's own vertical spacing, which is already in px, instead of a dp argument.
		setGridViewHeight(gridView, 3, gridView.getVerticalSpacing());
	}

	/** 每行4个 **/
	public static void setGridViewHeightBasedOn4Children(Context context, GridView gridView) {
		setGridViewHeight(gridView, 4, gridView.getVerticalSpacing());
	}

	private static void setGridViewHeight(GridView gridView, int columns, int spacing) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		// Ceiling division: 7 items in 3 columns give 3 rows.
		int rows = (count + columns - 1) / columns;
		int totalHeight = 0;
		for (int i = 0; i < rows; i++) {
			// Only the first item of each row is measured, so each row is taken to be as tall as
			// its first item.
			View item = adapter.getView(i * columns, null, gridView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		if (rows > 1) {
			// Spacing goes only between rows, so 3 rows add 2 spacings.
			totalHeight += spacing * (rows - 1);
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;
		gridView.setLayoutParams(params);
	}
}
