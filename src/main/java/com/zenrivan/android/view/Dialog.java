/*
 * Static builders for the app's modal dialogs. Each one inflates a layout, wraps it with
 * createDialog at 80% of the screen width, fills text through setText and getText, attaches click
 * handlers and shows the dialog. The listener interfaces declared here are the only way results
 * get out, as strings or ints whose meaning each method fixes. Inline handlers dismiss and then
 * call the listener in the same click, while the J, K and L handler classes dismiss and post the
 * call 200 ms later. Layouts must contain every id a method looks up, and calls belong on the UI
 * thread.
 */
package com.zenrivan.android.view;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.BeanPayList;
import com.zenrivan.android.util.ShareUtil;

import java.util.List;

/**
 * The app's dialogs. Each show method builds an android.app.Dialog on its own layout and reports
 * the user's choice through the listener passed in.
 */
public class Dialog {

	/**
	 * Two-outcome callback behind most prompts. createShareDialog also calls confirm() after a
	 * share tap, and showFingerPayDialog and showSYSpayInfoDialog call cancel() just before their
	 * own result listener.
	 */
	public interface DialogClickListener {
		void confirm();

		void cancel();
	}

	/**
	 * Receives the tapped entry's text exactly as it was in the items array given to
	 * showListDialog.
	 */
	public interface DialogItemClickListener {
		void confirm(String result);
	}

	/**
	 * Every call in this file passes empty strings for message and extra; only code varies, as
	 * documented on showFingerPayDialog.
	 */
	public interface BackFingerpayListener {
		void success(String code, String message, String extra);

		void failure();
	}

	public interface DialogReplyClickListener {
		void confirm(String reply);

		void cancel();
	}

	/**
	 * Reused with a different meaning per dialog: showGroupDialog sends the list position and item
	 * key, addTicketDialog 0 and the code, showCodeDialog 1, 0 or 3, and showSelectPayChangeDialog
	 * 100 or 101.
	 */
	public interface DialogSelectreciverListtener {
		void success(int id, String name);

		void failure();
	}

	/**
	 * Filled by showSelectPayDialog: id is the payCode string, url the row's drawable resource id,
	 * and price the balance text as given, possibly empty.
	 */
	public interface DialogSelectPayListener {
		void success(String id, String name, int url, String price);

		void failure();
	}

	/**
	 * showToFriendDialog reuses it with the phone number first and empty strings for the other
	 * two.
	 */
	public interface DialogPWClickListener {
		void confirm(String oldpwd, String newpwd, String confirmpwd);

		void cancel();
	}

	public interface DialogShareListener {
		void success();

		void failure();
	}

	/**
	 * showSecectDialog reports 1 with the confirm label or 0 with the cancel label, the labels
	 * being the texts it was given.
	 */
	public interface DialogSelectListtener {
		void success(int id, String name);

		void failure(int id, String name);
	}

	/**
	 * qcHongbaoDialog uses confirm() for both outcomes: "1" for share and "-1" for close.
	 */
	public interface DialogArticleClickListener {
		void confirm(String result);

		void cancel();
	}

	/**
	 * Filled by showBookDialog from its three picker text views and the trimmed remark, which may
	 * be empty.
	 */
	public interface DialogBookListener {
		void confirm(String date, String week, String time, String remark);

		void cancel();
	}

	/**
	 * Receives the running gift count from showToSelectCountDialog after each change, and once
	 * more on OK.
	 */
	public interface DialogCallBackListener {
		void confirm(int count);
	}

	/**
	 * showIpnputOrderDialog requires the first four values to be non-empty; postcode may be empty.
	 */
	public interface DialogExChangeListener {
		void confirm(String name, String phone, String address, String detailAddress, String postcode);

		void cancel();
	}

	/**
	 * showSYSpayInfoDialog sends "1" with the entered amount, or "2" with an empty amount on
	 * cancel; name is the payee text passed in.
	 */
	public interface DialogFaceInputPriceListener {
		void success(String id, String name, String price);

		void failure();
	}

	/**
	 * showToSelectCountDialog passes intimacy as qingmi and charm as meili. The count is not part
	 * of this call; it arrives first through DialogCallBackListener.
	 */
	public interface DialogGiftCallbackListener {
		void confirm(int vgid, int qingmi, int meili, String price, String giftName);

		void cancel();
	}

	/**
	 * reason is 1 to 4, for rb1 to rb4 of showjvbaoDialog.
	 */
	public interface DialogJvbaoClickListener {
		void confirm(int reason);

		void cancel();
	}

	/**
	 * updateVersion reports "1" for download and "-1" for later, both through confirm().
	 */
	public interface DialogUpdateVersionClickListener {
		void confirm(String flag);

		void cancel();
	}

	public interface DialogChooseTimeListener {
		void confirm(String date, String time);
	}

	public static int getScreenWidth(Context context) {
		// Width in pixels from the context's display metrics; createDialog sizes every dialog from
		// it.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	private static View inflate(Context context, int layout) {
		// Inflated without a parent, so the root's own layout size attributes are not applied;
		// createDialog sets the width on the window instead.
		return LayoutInflater.from(context).inflate(layout, null);
	}

	/**
	 * Wraps the view in a dialog 80% of the screen wide. The caller shows it.
	 */
	private static android.app.Dialog createDialog(Context context, View view) {
		android.app.Dialog dialog = new android.app.Dialog(context, R.style.DialogStyle);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The integer division comes first: 1080 px gives 108*8 = 864, and 1079 px gives 107*8 =
		// 856. Only the width is set; the height stays the window's own.
		lp.width = getScreenWidth(context) / 10 * 8;
		window.setAttributes(lp);
		return dialog;
	}

	/**
	 * The id must exist in the view and be a TextView or a subclass. Buttons and EditTexts
	 * qualify, which is how button labels are set here.
	 */
	private static void setText(View view, int id, String text) {
		((TextView) view.findViewById(id)).setText(text);
	}

	private static String getText(View view, int id) {
		// Trimmed, so input made only of spaces counts as empty in the TextUtils.isEmpty checks
		// that follow.
		return ((EditText) view.findViewById(id)).getText().toString().trim();
	}

	// Two-button prompts: title, message, cancel and confirm.

	public static void showSelectDialog(Context context, String msg, DialogClickListener listener) {
		// Uses the default title 提示.
		showSelectDialog(context, "提示", msg, listener);
	}

	public static void showSelectDialog(Context context, String title, String msg, DialogClickListener listener) {
		View view = inflate(context, R.layout.dialog);
		android.app.Dialog dialog = createDialog(context, view);
		setText(view, R.id.title, title);
		setText(view, R.id.msg, msg);
		view.findViewById(R.id.ok).setOnClickListener(new ConfirmClickListenerA(dialog, listener));
		view.findViewById(R.id.cancel).setOnClickListener(new CancelClickListenerA(dialog, listener));
		dialog.show();
	}

	/**
	 * Same two-button layout with caller-chosen labels; setText on the ok and cancel views
	 * replaces the button texts.
	 */
	public static void showDiaDeal(Context context, String title, String cancelText, String confirmText, String msg, DialogClickListener listener) {
		View view = inflate(context, R.layout.dialog_deal);
		android.app.Dialog dialog = createDialog(context, view);
		setText(view, R.id.title, title);
		setText(view, R.id.msg, msg);
		setText(view, R.id.cancel, cancelText);
		setText(view, R.id.ok, confirmText);
		view.findViewById(R.id.ok).setOnClickListener(new ConfirmClickListenerB(dialog, listener));
		view.findViewById(R.id.cancel).setOnClickListener(new CancelClickListenerB(dialog, listener));
		dialog.show();
	}

	public static void showDia(Context context, String title, String cancelText, String confirmText, String msg, DialogClickListener listener) {
		// Identical to showDiaDeal, argument for argument.
		showDiaDeal(context, title, cancelText, confirmText, msg, listener);
	}

	public static void showTrueDialog(Context context, String title, String toast, String message, String confirm, DialogClickListener listener) {
		View view = inflate(context, R.layout.dialog_deal);
		android.app.Dialog dialog = createDialog(context, view);
		setText(view, R.id.title, title);
		// One message block in the order message, confirm, toast, one per line. A null part shows
		// as the text null, because string concatenation writes null that way.
		setText(view, R.id.msg, message + "\n" + confirm + "\n" + toast);
		view.findViewById(R.id.ok).setOnClickListener(new ConfirmClickListenerH(dialog, listener));
		view.findViewById(R.id.cancel).setOnClickListener(new CancelClickListenerH(dialog, listener));
		// The back key cannot close it; the user has to press one of the two buttons.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * The message is shown as the title and the phone number below it; confirm is the call.
	 */
	public static void showDialogs(Context context, String msg, String tel, DialogClickListener listener) {
		View view = inflate(context, R.layout.dialog);
		android.app.Dialog dialog = createDialog(context, view);
		setText(view, R.id.title, msg);
		setText(view, R.id.msg, tel);
		// Both buttons use the K handlers: the dialog closes at once, and confirm() or cancel()
		// follows 200 ms later on the clicking thread.
		view.findViewById(R.id.ok).setOnClickListener(new ConfirmClickListenerK(dialog, listener));
		view.findViewById(R.id.cancel).setOnClickListener(new CancelClickListenerK(dialog, listener));
		dialog.show();
	}

	public static void ShowPayCourseDialog(Context context, String introduction, String importantTerms, DialogClickListener listener) {
		View view = inflate(context, R.layout.dialog);
		android.app.Dialog dialog = createDialog(context, view);
		setText(view, R.id.title, "课程说明");
		// Fixed title 课程说明, with the introduction and the terms joined by a line break.
		setText(view, R.id.msg, introduction + "\n" + importantTerms);
		view.findViewById(R.id.ok).setOnClickListener(new ConfirmClickListenerI(dialog, listener));
		view.findViewById(R.id.cancel).setOnClickListener(new CancelClickListenerI(dialog, listener));
		dialog.show();
	}

	/**
	 * One button only; the dialog cannot be cancelled with back or a touch outside.
	 */
	public static void showRadioDialog(Context context, String msg, DialogClickListener listener) {
		View view = inflate(context, R.layout.dialog_radio);
		android.app.Dialog dialog = createDialog(context, view);
		setText(view, R.id.msg, msg);
		// OK is the only exit. ConfirmClickListenerL dismisses and then confirm() follows, so this
		// dialog never calls cancel().
		view.findViewById(R.id.ok).setOnClickListener(new ConfirmClickListenerL(dialog, listener));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public static void showNoMoneyDialog(Context context, String title, String msg, String confirmText, DialogClickListener listener) {
		View view = inflate(context, R.layout.diolag_no_money);
		android.app.Dialog dialog = createDialog(context, view);
		setText(view, R.id.title, title);
		setText(view, R.id.msg, msg);
		// Only the confirm label is set by the caller; cancel keeps the layout's text.
		setText(view, R.id.ok, confirmText);
		view.findViewById(R.id.ok).setOnClickListener(new ConfirmClickListenerC(dialog, listener));
		view.findViewById(R.id.cancel).setOnClickListener(new CancelClickListenerC(dialog, listener));
		dialog.show();
	}

	public static void showWorkerDialog(Context context, String title, String msg, DialogClickListener listener) {
		View view = inflate(context, R.layout.dialog_worker_success);
		android.app.Dialog dialog = createDialog(context, view);
		setText(view, R.id.title, title);
		setText(view, R.id.msg, msg);
		view.findViewById(R.id.ok).setOnClickListener(new ConfirmClickListenerD(dialog, listener));
		view.findViewById(R.id.cancel).setOnClickListener(new CancelClickListenerD(dialog, listener));
		dialog.show();
	}

	public static void showFlowOrderDialog(Context context, String content, double money, DialogClickListener listener) {
		View view = inflate(context, R.layout.dialog_flow_order);
		android.app.Dialog dialog = createDialog(context, view);
		setText(view, R.id.content, content);
		// The double is turned into text directly, so 5 shows as 5.0元 and 12.5 as 12.5元.
		setText(view, R.id.price, money + "元");
		view.findViewById(R.id.ok).setOnClickListener(new ConfirmClickListenerG(dialog, listener));
		view.findViewById(R.id.cancel).setOnClickListener(new CancelClickListenerG(dialog, listener));
		dialog.show();
	}

	public static void showTopicPublishDialog(Context context, String title, String msg, String arg3, String arg4, DialogClickListener listener, DialogSelectPayListener selectListener) {
		View view = inflate(context, R.layout.dialog_article_comment);
		android.app.Dialog dialog = createDialog(context, view);
		// An empty or null title and message fall back to 提示 and 发布成功.
		setText(view, R.id.title, TextUtils.isEmpty(title) ? "提示" : title);
		setText(view, R.id.msg, TextUtils.isEmpty(msg) ? "发布成功" : msg);
		view.findViewById(R.id.ok).setOnClickListener(new ConfirmClickListenerA(dialog, listener));
		// Not cancelable, and only the OK handler is attached, so OK is the way out.
		dialog.setCancelable(false);
		dialog.show();
	}

	// Lists: the tapped item's text goes to the listener.

	public static void showListDialog(Context context, String title, String[] items, final DialogItemClickListener listener) {
		// The dialog_null layout gives a title and an ll container, which is filled with
		// createItem rows.
		View view = inflate(context, R.layout.dialog_null);
		final android.app.Dialog dialog = createDialog(context, view);
		setText(view, R.id.title, title);
		LinearLayout list = (LinearLayout) view.findViewById(R.id.ll);
		// Rows follow array order. items must not be null; an empty array leaves only the cancel
		// button.
		for (final String item : items) {
			list.addView(createItem(context, item, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					listener.confirm(item);
				}
			}));
		}
		// Cancel only closes the dialog; the listener hears nothing.
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private static TextView createItem(Context context, String text, View.OnClickListener l) {
		TextView item = new TextView(context);
		float density = context.getResources().getDisplayMetrics().density;
		// 12 dp of padding truncated to whole pixels: density 2.75 gives 33 and density 1.5 gives
		// 18. Text size 16 is in sp.
		int padding = (int) (12 * density);
		item.setPadding(padding, padding, padding, padding);
		item.setGravity(android.view.Gravity.CENTER);
		item.setTextSize(16);
		item.setTextColor(0xff333333);
		item.setText(text);
		item.setOnClickListener(l);
		return item;
	}

	/**
	 * Topic menu. isMyself "1" offers only 删除; otherwise 关注 (shown as 取消关注 when status is
	 * "1") and 举报. The listener gets the item key: 关注, 举报 or 删除.
	 */
	public static void showGroupDialog(Context context, String status, String isMyself, DialogClickListener listener, final DialogSelectreciverListtener selectListener) {
		View view = inflate(context, R.layout.dialog_null);
		final android.app.Dialog dialog = createDialog(context, view);
		view.findViewById(R.id.title).setVisibility(View.GONE);
		LinearLayout list = (LinearLayout) view.findViewById(R.id.ll);
		String[] keys;
		String[] labels;
		// keys are what the listener receives and labels what is shown. A followed topic shows
		// 取消关注 but still reports 关注, so the caller decides from status.
		if ("1".equals(isMyself)) {
			keys = new String[] { "删除" };
			labels = keys;
		} else {
			keys = new String[] { "关注", "举报" };
			labels = new String[] { "1".equals(status) ? "取消关注" : "关注", "举报" };
		}
		for (int i = 0; i < keys.length; i++) {
			final int position = i;
			final String key = keys[i];
			list.addView(createItem(context, labels[i], new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// position is the index in the shown list: 删除 is 0 for one's own topic;
					// otherwise 关注 is 0 and 举报 is 1.
					selectListener.success(position, key);
				}
			}));
		}
		// Cancel goes to the DialogClickListener, not to selectListener.
		view.findViewById(R.id.cancel).setOnClickListener(new CancelClickListenerA(dialog, listener));
		dialog.show();
	}

	/**
	 * Confirm reports success(1, confirmText), cancel failure(0, cancelText).
	 */
	public static void showSecectDialog(Context context, String title, final String cancelText, final String confirmText, String msg, final DialogSelectListtener listener) {
		// Inline handlers, so success or failure runs in the click right after dismiss, without
		// the 200 ms delay of the J, K and L classes.
		View view = inflate(context, R.layout.dialog_deal);
		final android.app.Dialog dialog = createDialog(context, view);
		setText(view, R.id.title, title);
		setText(view, R.id.msg, msg);
		setText(view, R.id.cancel, cancelText);
		setText(view, R.id.ok, confirmText);
		view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.success(1, confirmText);
			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.failure(0, cancelText);
			}
		});
		dialog.show();
	}

	// Input dialogs.

	public static void showReplyDialog(Context context, String title, final DialogReplyClickListener listener) {
		View view = inflate(context, R.layout.dialog_reply);
		final android.app.Dialog dialog = createDialog(context, view);
		setText(view, R.id.title, title);
		view.findViewById(R.id.ok).setOnClickListener(new ReplyConfirmClickListener(view, context, dialog, listener));
		// Cancel dismisses and calls cancel() in the same click, with no delay.
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.cancel();
			}
		});
		dialog.show();
	}

	public static void showLoginPwDialog(Context context, String title, DialogPWClickListener listener) {
		View view = inflate(context, R.layout.dialog_loginpw);
		android.app.Dialog dialog = createDialog(context, view);
		setText(view, R.id.title, title);
		view.findViewById(R.id.ok).setOnClickListener(new PasswordConfirmClickListenerA(view, context, dialog, listener));
		view.findViewById(R.id.cancel).setOnClickListener(new PasswordCancelClickListenerA(dialog, listener));
		dialog.show();
	}

	/**
	 * Asks for the receiver's phone number; confirm gets it as the first value, the other two
	 * are empty.
	 */
	public static void showToFriendDialog(final Context context, String title, final DialogPWClickListener listener) {
		final View view = inflate(context, R.layout.dialog_to_friend);
		final android.app.Dialog dialog = createDialog(context, view);
		setText(view, R.id.title, title);
		view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = getText(view, R.id.et_phone);
				// An empty number after trimming gives a toast; the dialog stays open and no
				// callback runs.
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(context, "请输入手机号码！", Toast.LENGTH_SHORT).show();
					return;
				}
				dialog.dismiss();
				listener.confirm(phone, "", "");
			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(new PasswordCancelClickListenerB(dialog, listener));
		dialog.show();
	}

	public static void addTicketDialog(final Context context, String title, DialogClickListener listener, final DialogSelectreciverListtener selectListener) {
		final View view = inflate(context, R.layout.dialog_add_ticket);
		final android.app.Dialog dialog = createDialog(context, view);
		// An empty title keeps the layout's own title text.
		if (!TextUtils.isEmpty(title)) {
			setText(view, R.id.title, title);
		}
		view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String ticket = getText(view, R.id.et_input);
				if (TextUtils.isEmpty(ticket)) {
					Toast.makeText(context, "请输入优惠券码！", Toast.LENGTH_SHORT).show();
					return;
				}
				dialog.dismiss();
				// The code is reported with id 0 through selectListener; cancel goes to the
				// DialogClickListener through CancelClickListenerB.
				selectListener.success(0, ticket);
			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(new CancelClickListenerB(dialog, listener));
		dialog.show();
	}

	public static void showIpnputOrderDialog(final Context context, final DialogExChangeListener listener) {
		final View view = inflate(context, R.layout.dialog_member);
		final android.app.Dialog dialog = createDialog(context, view);
		view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = getText(view, R.id.et_name);
				String phone = getText(view, R.id.et_phone);
				String address = getText(view, R.id.et_address);
				String detailAddress = getText(view, R.id.address);
				String postcode = getText(view, R.id.postcode);
				// Postcode is the one optional field; any other empty field shows a toast and
				// keeps the dialog open.
				if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)
						|| TextUtils.isEmpty(detailAddress)) {
					Toast.makeText(context, "请填写完整的收货信息！", Toast.LENGTH_SHORT).show();
					return;
				}
				dialog.dismiss();
				listener.confirm(name, phone, address, detailAddress, postcode);
			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.cancel();
			}
		});
		dialog.show();
	}

	/**
	 * Reasons are the radio buttons rb1..rb4, reported as 1..4.
	 */
	public static void showjvbaoDialog(final Context context, final DialogJvbaoClickListener listener) {
		View view = inflate(context, R.layout.dialog_to_jvbao);
		final android.app.Dialog dialog = createDialog(context, view);
		final RadioGroup group = (RadioGroup) view.findViewById(R.id.rg);
		view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no button checked the id is -1 and no branch matches, so the else path
				// warns and keeps the dialog open.
				int checked = group.getCheckedRadioButtonId();
				int reason;
				if (checked == R.id.rb1) {
					reason = 1;
				} else if (checked == R.id.rb2) {
					reason = 2;
				} else if (checked == R.id.rb3) {
					reason = 3;
				} else if (checked == R.id.rb4) {
					reason = 4;
				} else {
					Toast.makeText(context, "请选择举报原因！", Toast.LENGTH_SHORT).show();
					return;
				}
				dialog.dismiss();
				listener.confirm(reason);
			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.cancel();
			}
		});
		dialog.show();
	}

	// Sharing to a WeChat chat or to Moments through ShareUtil.

	public static void showShareDialog(Context context, String title, String content, String url, String imageUrl, DialogClickListener listener) {
		// Passes null as the share listener.
		showShareDialog(context, title, content, url, imageUrl, listener, null);
	}

	public static void showShareDialog(Context context, String title, String content, String url, String imageUrl, DialogClickListener listener, DialogShareListener shareListener) {
		createShareDialog(context, title, content, url, imageUrl, 0, listener, shareListener, false).show();
	}

	public static void showTwoIconShareDialog(Context context, String title, String content, String url, String imageUrl, DialogClickListener listener, DialogShareListener shareListener) {
		// Builds exactly what showShareDialog builds when given a share listener.
		createShareDialog(context, title, content, url, imageUrl, 0, listener, shareListener, false).show();
	}

	public static void showTwoIconShareDialog(Context context, String title, String content, String url, int imageId, DialogClickListener listener, DialogShareListener shareListener) {
		// Passing imageUrl as null routes both share buttons to the imageId branch of
		// createShareDialog.
		createShareDialog(context, title, content, url, null, imageId, listener, shareListener, false).show();
	}

	/**
	 * Like the share dialog, plus a report button whose click is the listener's confirm().
	 */
	public static void showNewShareDialog(Context context, String title, String content, String url, String imageUrl, DialogClickListener listener, DialogShareListener shareListener) {
		createShareDialog(context, title, content, url, imageUrl, 0, listener, shareListener, true).show();
	}

	/**
	 * An empty image url shares R.drawable.share_icon; imageId is used when imageUrl is null.
	 * Without the report button, a tap on 微信好友 or 朋友圈 is the listener's confirm().
	 */
	private static android.app.Dialog createShareDialog(Context context, final String title, final String content, final String url, final String imageUrl, final int imageId, final DialogClickListener listener, final DialogShareListener shareListener, final boolean report) {
		// The dialog is returned unshown, and each public caller calls show(). Both share buttons
		// follow the same image rule and the same report rule.
		View view = inflate(context, R.layout.dialog_golf);
		final android.app.Dialog dialog = createDialog(context, view);
		view.findViewById(R.id.wxhy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The null test must come first. TextUtils.isEmpty is also true for null, so
				// reversing the two tests would send the default icon instead of imageId.
				if (imageUrl == null) {
					ShareUtil.getShareUtil().shareToWX(title, content, url, imageId, shareListener);
				} else if (TextUtils.isEmpty(imageUrl)) {
					ShareUtil.getShareUtil().shareToWX(title, content, url, R.drawable.share_icon, shareListener);
				} else {
					ShareUtil.getShareUtil().shareToWX(title, content, url, imageUrl, shareListener);
				}
				// In report mode a share tap tells listener nothing; otherwise confirm() runs
				// right after the share call, in the same click.
				if (!report) {
					listener.confirm();
				}
			}
		});
		view.findViewById(R.id.pyq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (imageUrl == null) {
					ShareUtil.getShareUtil().shareToWXCircle(title, content, url, imageId, shareListener);
				} else if (TextUtils.isEmpty(imageUrl)) {
					ShareUtil.getShareUtil().shareToWXCircle(title, content, url, R.drawable.share_icon, shareListener);
				} else {
					ShareUtil.getShareUtil().shareToWXCircle(title, content, url, imageUrl, shareListener);
				}
				if (!report) {
					listener.confirm();
				}
			}
		});
		// The report entry is hidden unless report is set; when shown, its tap goes to
		// ConfirmClickListenerE.
		View jvbao = view.findViewById(R.id.tv_jvbao);
		if (report) {
			jvbao.setOnClickListener(new ConfirmClickListenerE(dialog, listener));
		} else {
			jvbao.setVisibility(View.GONE);
		}
		view.findViewById(R.id.cancel).setOnClickListener(new CancelClickListenerE(dialog, listener));
		return dialog;
	}

	// Payment dialogs.

	/**
	 * Fingerprint check. success("1") when a finger matches, success("-2") for paying with the
	 * password instead (also when the device has no usable fingerprint), success("0") when
	 * cancelled, failure() when the sensor gives up with an error.
	 */
	public static void showFingerPayDialog(final Context context, String title, String price, String msg, String type, final DialogClickListener listener, final BackFingerpayListener backListener) {
		// Below API 23 there is no FingerprintManager, so the password path is reported at once,
		// without a dialog or a toast.
		if (Build.VERSION.SDK_INT < 23) {
			backListener.success("-2", "", "");
			return;
		}
		final FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
		// With no sensor or no enrolled finger, a toast is shown and the same "-2" result is
		// reported.
		if (manager == null || !manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
			Toast.makeText(context, "当前设备不支持指纹或未录入指纹，请使用密码支付", Toast.LENGTH_SHORT).show();
			backListener.success("-2", "", "");
			return;
		}
		View view = inflate(context, R.layout.finger_pay_dialog);
		final android.app.Dialog dialog = createDialog(context, view);
		// Not cancelable, so the buttons, a match or a sensor error are the only ways out.
		dialog.setCancelable(false);
		if (!TextUtils.isEmpty(title)) {
			setText(view, R.id.title, title);
		}
		setText(view, R.id.price, price);
		final TextView status = (TextView) view.findViewById(R.id.msg);
		if (!TextUtils.isEmpty(msg)) {
			status.setText(msg);
		}
		// One signal is shared by both buttons and authenticate, so either button stops the
		// fingerprint listening started below.
		final CancellationSignal signal = new CancellationSignal();
		view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Password instead of finger: close, stop listening, then report "-2".
				dialog.dismiss();
				signal.cancel();
				backListener.success("-2", "", "");
			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				signal.cancel();
				// Cancel reports twice, in this order: cancel() on listener, then "0" on
				// backListener.
				listener.cancel();
				backListener.success("0", "", "");
			}
		});
		// Listening starts before show(). No crypto object is passed, so the result only says that
		// a finger matched.
		manager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
			@Override
			public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
				dialog.dismiss();
				backListener.success("1", "", "");
			}

			@Override
			public void onAuthenticationFailed() {
				// A non-matching finger keeps the session open; only the status text changes.
				status.setText("指纹不匹配，请重试");
			}

			@Override
			public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
				status.setText(helpString);
			}

			@Override
			public void onAuthenticationError(int errorCode, CharSequence errString) {
				// A cancel from the buttons above also ends here, after the dialog was closed.
				if (dialog.isShowing()) {
					// Only a sensor error that arrives while the dialog is still up reports
					// failure(). The button paths dismiss first, so isShowing is false for them
					// and they never also get failure().
					dialog.dismiss();
					Toast.makeText(context, errString, Toast.LENGTH_SHORT).show();
					backListener.failure();
				}
			}
		}, null);
		dialog.show();
	}

	/**
	 * The pay way codes the listeners switch on, by BeanPayList id: 1 cash "10", 2 G币 "4",
	 * 3 Alipay "1", 4 WeChat "6", 5 UnionPay "9".
	 */
	private static String payCode(int payId) {
		switch (payId) {
		case 1:
			return "10";
		case 2:
			return "4";
		case 3:
			return "1";
		case 4:
			return "6";
		case 5:
			return "9";
		default:
			// Any other id is passed through as its decimal string, so 7 becomes "7".
			return payId + "";
		}
	}

	/**
	 * Builds one tappable row per BeanPayList entry, in list order, inside R.id.ll; payList must
	 * not be null.
	 */
	public static void showSelectPayDialog(Context context, List<BeanPayList> payList, String selectpay, DialogClickListener listener, final DialogSelectPayListener selectListener) {
		View view = inflate(context, R.layout.dialog_select_pay_dialog);
		final android.app.Dialog dialog = createDialog(context, view);
		LinearLayout list = (LinearLayout) view.findViewById(R.id.ll);
		float density = context.getResources().getDisplayMetrics().density;
		int padding = (int) (12 * density);
		int iconSize = (int) (30 * density);
		for (final BeanPayList pay : payList) {
			// selectpay is compared with this code, not with the BeanPayList id, so the cash row
			// (id 1) gets the check mark when selectpay is "10".
			final String code = payCode(pay.getPayId());
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(android.view.Gravity.CENTER_VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			ImageView icon = new ImageView(context);
			// getPayurl is used as a drawable resource id.
			icon.setImageResource(pay.getPayurl());
			row.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
			TextView name = new TextView(context);
			name.setPadding(padding, 0, padding, 0);
			name.setTextColor(0xff333333);
			String text = pay.getPayname();
			// A non-empty balance is appended in full-width brackets, so a row named X with
			// balance 12.00 reads X（余额：12.00）.
			if (!TextUtils.isEmpty(pay.getPayPrice())) {
				text = text + "（余额：" + pay.getPayPrice() + "）";
			}
			name.setText(text);
			row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			if (code.equals(selectpay)) {
				TextView check = new TextView(context);
				check.setText("✓");
				check.setTextColor(0xfffd4d4d);
				row.addView(check);
			}
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Reports the pay code, name, icon id and balance exactly as the row holds
					// them.
					selectListener.success(code, pay.getPayname(), pay.getPayurl(), pay.getPayPrice());
				}
			});
			list.addView(row);
		}
		view.findViewById(R.id.cancel).setOnClickListener(new CancelClickListenerF(dialog, listener));
		dialog.show();
	}

	/**
	 * Payee's choice of account: 1 the merchant account, 0 the personal one; 3 when cancelled
	 * (scanning resumes).
	 */
	public static void showCodeDialog(Context context, String type, String name, String arg3, String arg4, DialogClickListener listener, final DialogSelectreciverListtener selectListener) {
		View view = inflate(context, R.layout.dialog_payinfo);
		final android.app.Dialog dialog = createDialog(context, view);
		// Not cancelable: only 商户收款, 个人收款 or cancel close it, and all three report through
		// selectListener.success.
		dialog.setCancelable(false);
		setText(view, R.id.name, name);
		view.findViewById(R.id.tv1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				selectListener.success(1, "商户收款");
			}
		});
		view.findViewById(R.id.tv2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				selectListener.success(0, "个人收款");
			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				selectListener.success(3, "取消");
			}
		});
		dialog.show();
	}

	/**
	 * Amount to collect. Confirm reports ("1", name, amount); cancel reports ("2", name, "") so
	 * the caller scans again.
	 */
	public static void showSYSpayInfoDialog(final Context context, String title, final String name, String arg3, String arg4, final DialogClickListener listener, final DialogFaceInputPriceListener priceListener) {
		final View view = inflate(context, R.layout.dialog_sys_pay_inputinfo);
		final android.app.Dialog dialog = createDialog(context, view);
		dialog.setCancelable(false);
		if (!TextUtils.isEmpty(title)) {
			setText(view, R.id.title, title);
		}
		setText(view, R.id.name, name);
		view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String price = getText(view, R.id.et_input);
				// Only emptiness is checked; the trimmed amount is passed on as typed, without
				// parsing.
				if (TextUtils.isEmpty(price)) {
					Toast.makeText(context, "请输入收款金额！", Toast.LENGTH_SHORT).show();
					return;
				}
				dialog.dismiss();
				priceListener.success("1", name, price);
			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// cancel() on listener comes first, then ("2", name, "") on priceListener.
				listener.cancel();
				priceListener.success("2", name, "");
			}
		});
		dialog.show();
	}

	/**
	 * The payer changed the pay way: 100 to keep waiting for the payment, 101 to cancel the
	 * order.
	 */
	public static void showSelectPayChangeDialog(Context context, String title, String msg, String arg3, String arg4, DialogClickListener listener, final DialogSelectreciverListtener selectListener) {
		View view = inflate(context, R.layout.code_select_pay_change);
		final android.app.Dialog dialog = createDialog(context, view);
		// Not cancelable, and an empty msg keeps the layout's text; both choices report through
		// success().
		dialog.setCancelable(false);
		if (!TextUtils.isEmpty(msg)) {
			setText(view, R.id.msg, msg);
		}
		view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				selectListener.success(100, "继续支付");
			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				selectListener.success(101, "取消订单");
			}
		});
		dialog.show();
	}

	// Gifts and red packets.

	public static void showGiftSuccessDialog(Context context, int qingmi, int meili, int count, DialogClickListener listener) {
		View view = inflate(context, R.layout.dialog_to_gift_success);
		android.app.Dialog dialog = createDialog(context, view);
		// Totals are the per-gift value times count, so qingmi 5 with count 3 shows 亲密度+15.
		setText(view, R.id.gift_qinmi, "亲密度+" + qingmi * count);
		setText(view, R.id.gift_meili, "魅力值+" + meili * count);
		view.findViewById(R.id.ok).setOnClickListener(new ConfirmClickListenerF(dialog, listener));
		view.findViewById(R.id.cancel).setOnClickListener(new CancelClickListenerF(dialog, listener));
		dialog.show();
	}

	/**
	 * type 1 asks to exchange (first text the balls needed, second the gift name); type 2 tells
	 * the result (title and message).
	 */
	public static void showGiftexchangeDialog(Context context, String text1, String text2, int type, DialogClickListener listener) {
		View view;
		// Both layouts must provide ok and cancel ids; the J handlers close the dialog and report
		// 200 ms later.
		if (type == 1) {
			view = inflate(context, R.layout.dialog_gift_exchange);
			setText(view, R.id.gift_price, text1 + "个球");
			setText(view, R.id.gift_name, text2);
		} else {
			view = inflate(context, R.layout.dialog_gift_exchange_success);
			setText(view, R.id.title, text1);
			setText(view, R.id.msg, text2);
		}
		android.app.Dialog dialog = createDialog(context, view);
		view.findViewById(R.id.ok).setOnClickListener(new ConfirmClickListenerJ(dialog, listener));
		view.findViewById(R.id.cancel).setOnClickListener(new CancelClickListenerJ(dialog, listener));
		dialog.show();
	}

	public static void showOkDialog(Context context, String giftName, String price, int meili, int qingmi, int count, DialogClickListener listener) {
		View view = inflate(context, R.layout.dialog_to_gift_ok);
		android.app.Dialog dialog = createDialog(context, view);
		setText(view, R.id.gift_name, giftName + " x" + count);
		// price must parse as a number, or this throws before the dialog exists. Price 2.5 with
		// count 4 shows 共10.0G币.
		setText(view, R.id.gift_price, "共" + Double.parseDouble(price) * count + "G币");
		setText(view, R.id.gift_meili, "魅力值+" + meili * count);
		setText(view, R.id.gift_qinmi, "亲密度+" + qingmi * count);
		view.findViewById(R.id.ok).setOnClickListener(new ConfirmClickListenerF(dialog, listener));
		view.findViewById(R.id.cancel).setOnClickListener(new CancelClickListenerF(dialog, listener));
		dialog.show();
	}

	/**
	 * Gift count picker starting at count (at least 1). Each change goes to countListener; confirm
	 * passes the gift's own values, the count having been reported first.
	 */
	public static void showToSelectCountDialog(Context context, final String name, String price, final int charm, final int intimacy, String pictureUrl, int count, final int vgId, final String unitPrice, final DialogGiftCallbackListener giftListener, final DialogCallBackListener countListener) {
		View view = inflate(context, R.layout.dialog_to_gift_select);
		final android.app.Dialog dialog = createDialog(context, view);
		setText(view, R.id.gift_name, name);
		setText(view, R.id.gift_price, price + "G币");
		setText(view, R.id.gift_meili, "魅力值+" + charm);
		setText(view, R.id.gift_qinmi, "亲密度+" + intimacy);
		ImageLoader.getInstance().displayImage(pictureUrl, (ImageView) view.findViewById(R.id.gift_image));
		final TextView countView = (TextView) view.findViewById(R.id.count);
		// A one-element array, because the click handlers cannot reassign a captured local; all
		// three handlers share this count.
		final int[] counts = { count };
		countView.setText(counts[0] + "");
		view.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				counts[0]++;
				countView.setText(counts[0] + "");
				countListener.confirm(counts[0]);
			}
		});
		view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete never goes below 1, and add has no upper bound; the starting count is
				// shown unchanged.
				if (counts[0] > 1) {
					counts[0]--;
					countView.setText(counts[0] + "");
					countListener.confirm(counts[0]);
				}
			}
		});
		view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The final count is reported before the gift confirm, so the caller already has
				// it when giftListener.confirm arrives. The price and values shown stay per gift.
				countListener.confirm(counts[0]);
				giftListener.confirm(vgId, intimacy, charm, unitPrice, name);
			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				giftListener.cancel();
			}
		});
		dialog.show();
	}

	public static void showCharmDialog(Context context, String month1, int charm1, String num1, String month2, int charm2, String num2, String month3, int charm3, String num3, DialogClickListener listener) {
		View view = inflate(context, R.layout.dialog_charm_history);
		android.app.Dialog dialog = createDialog(context, view);
		setText(view, R.id.t1, month1);
		setText(view, R.id.s1, charm1 + "");
		setText(view, R.id.p1, num1);
		setText(view, R.id.t2, month2);
		setText(view, R.id.s2, charm2 + "");
		setText(view, R.id.p2, num2);
		setText(view, R.id.t3, month3);
		setText(view, R.id.s3, charm3 + "");
		setText(view, R.id.p3, num3);
		view.findViewById(R.id.ok).setOnClickListener(new ConfirmClickListenerG(dialog, listener));
		dialog.show();
	}

	/**
	 * Red packet just received. type "2" is G币, "3" cash (元).
	 */
	public static void getHongbaoDialog(Context context, String headUrl, String nickname, String content, String price, String type, DialogClickListener listener) {
		View view = inflate(context, R.layout.dialog_msg_hongbao_success);
		android.app.Dialog dialog = createDialog(context, view);
		ImageLoader.getInstance().displayImage(headUrl, (ImageView) view.findViewById(R.id.iv_head));
		setText(view, R.id.nickname, nickname);
		setText(view, R.id.content, content);
		setText(view, R.id.hongbao_price, price);
		// Any type other than "3", null included, shows G币.
		setText(view, R.id.hongbao_unit, "3".equals(type) ? "元" : "G币");
		view.findViewById(R.id.close).setOnClickListener(new ConfirmClickListenerC(dialog, listener));
		dialog.show();
	}

	/**
	 * Result of a course evaluation with a prize number. Share reports "1", close "-1".
	 */
	public static void qcHongbaoDialog(Context context, String number, String title, String content, String url, final DialogArticleClickListener listener) {
		View view = inflate(context, R.layout.dialog_qc_hongbao_shared);
		final android.app.Dialog dialog = createDialog(context, view);
		// Not cancelable, so share or close must be pressed, giving "1" or "-1".
		dialog.setCancelable(false);
		setText(view, R.id.number, number);
		setText(view, R.id.title, title);
		setText(view, R.id.content, content);
		view.findViewById(R.id.shared).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.confirm("1");
			}
		});
		view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.confirm("-1");
			}
		});
		dialog.show();
	}

	// Pictures, calendar, booking and updates.

	public static void showBigPicDialog(Context context, String url, DialogClickListener listener) {
		View view = inflate(context, R.layout.dialog_big_pic);
		android.app.Dialog dialog = createDialog(context, view);
		ImageView image = (ImageView) view.findViewById(R.id.image);
		ImageLoader.getInstance().displayImage(url, image);
		// The image is the only tappable part, and its tap goes to CancelClickListenerG.
		image.setOnClickListener(new CancelClickListenerG(dialog, listener));
		dialog.show();
	}

	/**
	 * Week calendar of the coach's free hours; the picked date and hour go to the listener.
	 */
	public static void showCalendar(Context context, String did, String cid, DialogChooseTimeListener listener) {
		View view = inflate(context, R.layout.dialog_calendar);
		android.app.Dialog dialog = createDialog(context, view);
		MCalendar calendar = new MCalendar(context);
		calendar.setCallback(new CalendarDateClickCallback(context, cid, did, dialog, listener, calendar));
		((LinearLayout) view.findViewById(R.id.calender)).addView(calendar);
		dialog.show();
		// setTodayView runs only after show(), once the calendar sits inside the showing dialog.
		calendar.setTodayView();
	}

	/**
	 * Booking form: tapping the time opens the calendar, which fills date, weekday and time.
	 * Confirm without a time reports cancel().
	 */
	public static void showBookDialog(Context context, String did, String cid, final DialogBookListener listener) {
		final View view = inflate(context, R.layout.dialog_book_course);
		final android.app.Dialog dialog = createDialog(context, view);
		final TextView date = (TextView) view.findViewById(R.id.tv_date);
		final TextView week = (TextView) view.findViewById(R.id.xinqi);
		final TextView time = (TextView) view.findViewById(R.id.tv_time);
		view.findViewById(R.id.select_time).setOnClickListener(new CalendarClickListener(context, did, cid, time, week, date));
		view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String dateStr = date.getText().toString();
				String timeStr = time.getText().toString();
				// With no date or time, cancel() is called but the dialog stays open for another
				// try.
				if (TextUtils.isEmpty(dateStr) || TextUtils.isEmpty(timeStr)) {
					listener.cancel();
					return;
				}
				dialog.dismiss();
				listener.confirm(dateStr, week.getText().toString(), timeStr, getText(view, R.id.et_input));
			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog; the listener is not told.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Confirm reports "1" (download), later "-1". With isForce 1 there is no later and no way out.
	 */
	public static void updateVersion(Context context, String versionCode, String size, String content, int isForce, final DialogUpdateVersionClickListener listener) {
		View view = inflate(context, R.layout.dialog_update_version);
		final android.app.Dialog dialog = createDialog(context, view);
		setText(view, R.id.update_version, "最新版本：" + versionCode);
		// Size is followed by M, so 12.5 shows as 新版本大小：12.5M.
		setText(view, R.id.update_size, "新版本大小：" + size + "M");
		setText(view, R.id.update_content, content);
		view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.confirm("1");
			}
		});
		View later = view.findViewById(R.id.cancel);
		// Only isForce 1 forces the update: later is hidden and back is disabled, leaving OK,
		// which still closes the dialog. Any other value shows later, which reports "-1".
		if (isForce == 1) {
			later.setVisibility(View.GONE);
			dialog.setCancelable(false);
		} else {
			later.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					listener.confirm("-1");
				}
			});
		}
		dialog.show();
	}
}
