/*
 * Renders a member screen as one outer list whose rows each hold a nested swipeable list. Row 0
 * holds pending applicants, row 1 the managers, row 2 a fixed total layout, and each later row one
 * letter group of members. The swipe buttons and taps offered depend on the static
 * QDMemberActivity.founders value, which is read each time a row is built. Confirmed actions call
 * MobileApi5 with cnId, and on success the callbacks edit mManagers, mRegisters or letterGroups in
 * place and pass them to MyListener without redrawing this adapter. refresh() swaps in new lists
 * and calls notifyDataSetChanged.
 */
package com.zenrivan.android.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.BeanQdMember;
import com.zenrivan.android.net.MobileApi5;
import com.zenrivan.android.ui.ground.QDMemberActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.ui.personal.PrivateMessageActivity;
import com.zenrivan.android.util.Util;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.control.DataRequestCallBack;
import com.umeng.socialize.utils.Log;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class QDSortMemberAdapter extends BaseAdapter {
	/**
	 * One count for each value getItemViewType can return: 0, 1, 2 and 3.
	 */
	final int	VIEW_TYPE	= 4;

	private Context mContext;
	/**
	 * Shown in row 1; revocation removes from it by index and promotion appends to it.
	 */
	private List<BeanQdMember> mManagers = new ArrayList<>();
	/**
	 * Shown in row 0; an entry is removed by index once the server accepts an approval or refusal.
	 */
	private List<BeanQdMember> mRegisters = new ArrayList<>();
	/**
	 * Indexed by outer row position, so entries 0 to 2 only add to getCount and are not read by
	 * getView; entries from index 3 on are the letter groups.
	 */
	List<List<BeanQdMember>> letterGroups = null;
	/**
	 * Gets the edited lists after each successful server call; when null, the lists are still
	 * changed but nobody is told.
	 */
	MyListener listener = null;

	/**
	 * Sent with every MobileApi5 call made here.
	 */
	String cnId;

	private LayoutInflater inflater;

	/**
	 * Stores the given list objects themselves, so the success callbacks below edit the caller's
	 * lists directly.
	 */
	public QDSortMemberAdapter(Context mContext, List<BeanQdMember> mManagers, List<BeanQdMember> mRegisters, List<BeanQdMember> mMembers,List<List<BeanQdMember>> letterGroups,
							   String cnId,MyListener listener) {
		super();
		this.mContext = mContext;
		this.mManagers = mManagers;
		this.mRegisters = mRegisters;
		this.letterGroups = letterGroups;
		this.cnId = cnId;
		this.listener = listener;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions 0, 1 and 2 keep their own type and every later position becomes 3; for
		// example, position 7 gives type 3.
		return position >= 3 ? 3 : position;
	}

	@Override
	public int getCount() {
		// The three fixed rows are counted here too, so letterGroups needs at least three entries
		// for row 2 to appear; a size of 5 gives the fixed rows plus letter rows 3 and 4.
		return letterGroups.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the whole member group for the row, not a single member.
		return letterGroups.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Shared across getView calls; only letter-group rows (type 3) set or read it.
	 */
	ViewHolder viewHolder;

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Rows of types 0, 1 and 2 ignore the recycled view and inflate a new one, so their nested
		// lists are rebuilt on every call; only type 3 rows reuse the passed view.
		int viewType = getItemViewType(position);
		if (viewType == 1) {
			view = inflater.inflate(R.layout.item_qd_members, null);
			SlideAndDragListView mListView = (SlideAndDragListView) view.findViewById(R.id.qd_members);
			initManager(mContext, mListView, mManagers);
			((TextView) view.findViewById(R.id.mHint)).setText("管理员");
		} else if (viewType == 0) {
			view = inflater.inflate(R.layout.item_qd_members, null);
			SlideAndDragListView mListViews = (SlideAndDragListView) view.findViewById(R.id.qd_members);
			TextView recentHint = (TextView) view.findViewById(R.id.mHint);
			recentHint.setText("申请人");
			View line = view.findViewById(R.id.line);
			// Applicants appear only when founders is 1 or 2; for any other value the header and
			// divider are hidden and the nested list gets no adapter.
			if (QDMemberActivity.founders == 1 || QDMemberActivity.founders == 2) {
				recentHint.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				initRegister(mContext, mListViews, mRegisters);
			} else {
				recentHint.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			}
		}else 
		if (viewType == 2) {
			// Fixed layout; nothing is bound to it here.
			view = inflater.inflate(R.layout.item_total, null);
		} else {
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.item_qd_member_new, null);
				viewHolder = new ViewHolder();
				viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			// The header letter comes from the group's first member, so every group from index 3
			// on must be non-empty.
			viewHolder.tvLetter.setText(getAlpha(letterGroups.get(position).get(0).getLetters()));
			SlideAndDragListView mListViewss = (SlideAndDragListView) view.findViewById(R.id.qd_members);
			// The outer position is passed on so the kick and promote callbacks can find this
			// group again in letterGroups.
			initMember(mContext, mListViewss, letterGroups.get(position), position);
		}
		return view;
	}

	/**
	 * Takes the first non-blank character, upper-cases it, and returns it when it is A to Z, else
	 * "#"; for example, " lee" gives "L" and "9ab" gives "#". The trimmed string must not be
	 * empty, since substring(0, 1) throws on an empty string.
	 */
	private String getAlpha(String str) {

		String sortStr = str.trim().substring(0, 1).toUpperCase();

		// 正则表达式，判断首字母是否是英文字母

		if (sortStr.matches("[A-Z]")) {

			return sortStr;

		} else {

			return "#";

		}

	}

	/**
	 * 管理员list
	 * 
	 * @param context
	 * @param listview
	 * @param list
	 */
	public void initManager(final Context context, SlideAndDragListView listview, final List<BeanQdMember> list) {
		// The third Menu argument pairs each menu with one of MaganerAdapter's two view types, so
		// manager row 0 gets menuu, which has no buttons, and the other manager rows get menu1.
		Menu menuu = new Menu(new ColorDrawable(Color.WHITE), true, 0);
		Menu menu1 = new Menu(new ColorDrawable(Color.WHITE), true, 1);

		List<Menu> menuList = new ArrayList<Menu>(2);
		// Only founders value 1 puts a button on menu1, the revoke button at index 0 with
		// direction -1; every other value installs the same two menus without buttons.
		switch (QDMemberActivity.founders) {
		case 0:
			menuList.add(menuu);
			menuList.add(menu1);
			listview.setMenu(menuList);

			break;
		case 1:// 创始人
			menu1.addItem(new MenuItem.Builder().setWidth(140).setBackground(new ColorDrawable(Color.GRAY))
					.setText("解除管理员").setTextColor(Color.WHITE).setTextSize(16).setDirection(-1).build());
			menuList.add(menuu);
			menuList.add(menu1);
			listview.setMenu(menuList);
			break;
		case 2:
			menuList.add(menuu);
			menuList.add(menu1);
			listview.setMenu(menuList);
			break;

		default:
			menuList.add(menuu);
			menuList.add(menu1);
			listview.setMenu(menuList);
			break;
		}
		listview.setOnMenuItemClickListener(new SlideAndDragListView.OnMenuItemClickListener() {

			@Override
			public int onMenuItemClick(View v, final int itemPosition, int buttonPosition, int direction) {
				// Only button 0 in direction -1 acts: after confirmation it revokes through
				// authorityOfMember type 2. The outer position -1 is harmless because type 2 reads
				// only mManagers by itemPosition.
				switch (direction) {
				case -1:
					switch (buttonPosition) {
					case 0:
						((BaseActivity) context).showDialog("提示信息", "确定取消" + list.get(itemPosition).getMemberName() + "的管理权限?", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								authorityOfMember(list.get(itemPosition).getMemberId(), 2, -1, itemPosition);
							}
						});
						return 1;

					}
					return 1;
				}

				return 1;
			}
		});
		listview.setAdapter(new MaganerAdapter(mContext, list));
		listview.setOnListItemClickListener(new SlideAndDragListView.OnListItemClickListener() {

			@Override
			public void onListItemClick(View view, int position) {
				// A logged-in user tapping someone else's row opens a private chat with that
				// member, and tapping their own row does nothing. A logged-out user is sent to
				// LoginActivity, and founders values outside 0 to 2 make taps do nothing.
				BeanQdMember bean = list.get(position);
				Log.e("onListItemClick", bean.toString());
				switch (QDMemberActivity.founders) {
				case 0:
				case 1:
				case 2:
					if (MApplication.islogin && MApplication.user != null) {
						if (!TextUtils.equals(MApplication.user.mid, bean.memberId)) {
							Intent intent = new Intent(context, PrivateMessageActivity.class);
							intent.putExtra("otherSideId", bean.memberId);
							intent.putExtra("otherNickName", bean.memberName);
							context.startActivity(intent);
						}
					} else {
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}
					break;

				}

			}
		});

		Util.setListViewHeightBasedOnChildren(listview);
	}

	/**
	 * Builds swipe and tap handling for one letter group's nested list; position is the outer row,
	 * so the callbacks can edit letterGroups.get(position).
	 */
	private void initMember(final Context context, SlideAndDragListView listview, final List<BeanQdMember> list,final int position) {
		Menu menu = new Menu(new ColorDrawable(Color.WHITE), true, 0);
		// Value 1 gets kick as button 0 and promote as button 1, value 2 gets only kick, and any
		// other value leaves the menu empty, so the handler below never fires.
		switch (QDMemberActivity.founders) {
		case 1:// 创始人
			menu.addItem(new MenuItem.Builder().setWidth(140).setBackground(new ColorDrawable(Color.GRAY)).setText("踢出").setTextColor(Color.WHITE)
					.setTextSize(16).setDirection(-1).build());
			menu.addItem(new MenuItem.Builder().setWidth(140).setBackground(new ColorDrawable(Color.RED)).setText("设为管理").setTextColor(Color.WHITE)
					.setTextSize(16).setDirection(-1).build());
			break;
		case 2:
			menu.addItem(new MenuItem.Builder().setWidth(140).setBackground(new ColorDrawable(Color.GRAY)).setText("踢出").setTextColor(Color.WHITE)
					.setTextSize(16).setDirection(-1).build());
			break;
		}
		listview.setMenu(menu);
		listview.setOnMenuItemClickListener(new SlideAndDragListView.OnMenuItemClickListener() {

			@Override
			public int onMenuItemClick(View v, final int itemPosition, int buttonPosition, int direction) {
				switch (direction) {
				case -1:
					// Button indices follow the order in which the items were added in the switch
					// above.
					switch (buttonPosition) {
					case 0:
						((BaseActivity) context).showDialog("提示信息", "确定将" + list.get(itemPosition).getMemberName() + "踢出?", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								removeCooperationNoMember(list.get(itemPosition).getMemberId(),position,itemPosition);
							}
						});
						return 1;
					case 1:
						((BaseActivity) context).showDialog("提示信息", "确定将" + list.get(itemPosition).getMemberName() + "设为管理员?", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								authorityOfMember(list.get(itemPosition).getMemberId(), 1,position,itemPosition);
							}
						});
						return 1;
					}
					return 1;
				}

				return 1;
			}
		});
		listview.setAdapter(new MemberAdapter(mContext, list));
		listview.setOnListItemClickListener(new SlideAndDragListView.OnListItemClickListener() {

			@Override
			public void onListItemClick(View arg0, int position) {
				// Same tap rules as the manager list: chat with others when logged in, otherwise
				// go to login.
				BeanQdMember bean = list.get(position);
				Log.e("onListItemClick", bean.toString());
				switch (QDMemberActivity.founders) {
				case 0:
				case 1:
				case 2:
					if (MApplication.islogin && MApplication.user != null) {
						if (!TextUtils.equals(MApplication.user.mid, bean.memberId)) {
							Intent intent = new Intent(context, PrivateMessageActivity.class);
							intent.putExtra("otherSideId", bean.memberId);
							intent.putExtra("otherNickName", bean.memberName);
							context.startActivity(intent);
						}
					} else {
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}
					break;

				}

			}
		});
		Util.setListViewHeightBasedOnChildren(listview);
	}

	/**
	 * 申请人list
	 * 
	 * @param context
	 * @param listview
	 * @param list
	 */
	public void initRegister(final Context context, SlideAndDragListView listview, final List<BeanQdMember> list) {
		// Applicant rows have no swipe buttons; they are handled by tapping instead.
		Menu menu = new Menu(new ColorDrawable(Color.WHITE), true, 0);
		listview.setMenu(menu);
		listview.setOnListItemClickListener(new SlideAndDragListView.OnListItemClickListener() {

			@Override
			public void onListItemClick(View arg0, final int itemPosition) {
				// For founders 1 or 2 a tap opens a two-choice dialog: confirm sends type 1 and
				// cancel sends type 2; other values ignore the tap.
				switch (QDMemberActivity.founders) {
				case 1:// 创始人
				case 2:
					Dialog.showDia(mContext, "提示信息", "拒绝", "同意", "是否同意" + list.get(itemPosition).getMemberName() + "加入?", new Dialog.DialogClickListener() {

						@Override
						public void confirm() {
							agreeCooperationNoMember(list.get(itemPosition).getMemberId(), 1,itemPosition);
						}

						@Override
						public void cancel() {
							agreeCooperationNoMember(list.get(itemPosition).getMemberId(), 2,itemPosition);
						}
					});
					break;
				}

			}
		});
		listview.setOnMenuItemClickListener(new SlideAndDragListView.OnMenuItemClickListener() {

			@Override
			public int onMenuItemClick(View v, final int itemPosition, int buttonPosition, int direction) {
				// Never reached in practice, since the applicant menu has no items.
				return 1;
			}
		});
		listview.setAdapter(new RegisterAdapter(mContext, list));
		Util.setListViewHeightBasedOnChildren(listview);
	}

	/**
	 * Type 1 promotes the member at letterGroups[position][itemPosition], and type 2 revokes the
	 * manager at mManagers[itemPosition]. The indices are captured when the dialog is built, so
	 * the lists must not shift before the success callback runs.
	 */
	private void authorityOfMember(String memberId, final int type,final int position,final int itemPosition) {
		// mContext must be a BaseActivity, because each callback casts it to show or remove the
		// progress dialog and to show a toast.
		MobileApi5.getInstance().authorityOfMember(mContext, new DataRequestCallBack<String>(mContext) {

			@Override
			public void onSuccess(boolean arg0, String arg1) {
				((BaseActivity) mContext).removeProgressDialog();
				// Promotion moves the bean into mManagers. If it was its group's only member, the
				// whole group is removed and its letters value is reported; for example, removing
				// a one-member group at row 5 shifts every later group up one row. Otherwise only
				// the entry is removed and the letter stays "".
				if (type == 1) {
					BeanQdMember bean = letterGroups.get(position).get(itemPosition);
					mManagers.add(bean);
					String delStr="";
					if(letterGroups.get(position).size()==1){
						delStr = bean.getLetters();
						letterGroups.remove(position);
					}else{
						letterGroups.get(position).remove(itemPosition);
					}
					if (listener != null)
						listener.updateManager(mManagers, bean,letterGroups,1,delStr);
				} else {
					BeanQdMember bean = mManagers.get(itemPosition);
					mManagers.remove(itemPosition);
					if (listener != null)
						listener.updateManager(mManagers, bean,letterGroups,2,"");
				}
			}

			// The progress dialog shown here is removed in both onSuccess and onFailure, and
			// onFailure also shows the server message.
			@Override
			public void onStart() {
				((BaseActivity) mContext).showProgressDialog();
			}

			@Override
			public void onFailure(String arg0) {
				((BaseActivity) mContext).removeProgressDialog();
				((BaseActivity) mContext).showToast(arg0);
			}
		}, cnId, memberId, type);
	}

	/**
	 * Type 1 approves and type 2 refuses; either way the applicant at position leaves mRegisters,
	 * and the listener gets the bean on approval and null on refusal.
	 */
	private void agreeCooperationNoMember(String memberId, final int type,final int position) {
		MobileApi5.getInstance().agreeCooperationNoMember(mContext, new DataRequestCallBack<String>(mContext) {

			@Override
			public void onSuccess(boolean arg0, String arg1) {
				((BaseActivity) mContext).removeProgressDialog();
				if (type == 1) {
					BeanQdMember bean = mRegisters.get(position);
					mRegisters.remove(position);
					if (listener != null)
						listener.updateRegister(mRegisters, bean);
				} else {
					mRegisters.remove(position);
					if (listener != null)
						listener.updateRegister(mRegisters, null);
				}
			}

			@Override
			public void onStart() {
				((BaseActivity) mContext).showProgressDialog();
			}

			@Override
			public void onFailure(String arg0) {
				((BaseActivity) mContext).removeProgressDialog();
				((BaseActivity) mContext).showToast(arg0);
			}
		}, cnId, memberId, type);
	}

	/**
	 * 删除队伍成员
	 * @param memberId
	 * @param position
	 */
	private void removeCooperationNoMember(String memberId,final int position,final int itemPosition) {
		// On success the member leaves its letter group; a group left empty is removed whole and
		// its letter is sent, otherwise the letter is null.
		MobileApi5.getInstance().removeCooperationNoMember(mContext, new DataRequestCallBack<String>(mContext) {

			@Override
			public void onSuccess(boolean arg0, String arg1) {
				((BaseActivity) mContext).removeProgressDialog();
				if(letterGroups.get(position).size()==1){
					// The letters value is read before the group is removed, because it cannot be
					// looked up afterwards.
					String delStr=letterGroups.get(position).get(itemPosition).getLetters();
					letterGroups.remove(position);
					if (listener != null)
						listener.updateMember(letterGroups,delStr);
				}else{
					letterGroups.get(position).remove(itemPosition);
					if (listener != null)
						listener.updateMember(letterGroups,null);
				}
			}

			@Override
			public void onStart() {
				((BaseActivity) mContext).showProgressDialog();
			}

			@Override
			public void onFailure(String arg0) {
				((BaseActivity) mContext).removeProgressDialog();
				((BaseActivity) mContext).showToast(arg0);
			}
		}, cnId, memberId);
	}

	/**
	 * Rows for one letter group. A new row is inflated on every call, showing the name and head
	 * photo with the role and right-hand views hidden.
	 */
	class MemberAdapter extends BaseAdapter {
		ViewHold holder;
		private Context context;
		private List<BeanQdMember> mMaganer;

		public MemberAdapter(Context context, List<BeanQdMember> list) {
			this.context = context;
			this.mMaganer = list;
		}

		@Override
		public int getCount() {

			return mMaganer.size() == 0 ? 0 : mMaganer.size();
		}

		@Override
		public Object getItem(int arg0) {

			return arg0;
		}

		@Override
		public long getItemId(int arg0) {

			return arg0;
		}

		@Override
		public View getView(int position, View view, ViewGroup group) {
			holder = new ViewHold();
			View v = LayoutInflater.from(context).inflate(R.layout.item_qd_member_manager, null);
			holder.tvTitle = (TextView) v.findViewById(R.id.qd_member_manager_username);
			holder.tvRole = (TextView) v.findViewById(R.id.role);
			holder.right = (TextView) v.findViewById(R.id.right);
			v.setTag(viewHolder);
			holder.tvTitle.setText(mMaganer.get(position).getMemberName());
			holder.mHead = (ImageView) v.findViewById(R.id.qd_member_image);
			ViewUtil.bindView(holder.mHead, mMaganer.get(position).headPhotoUrl);
			holder.tvRole.setVisibility(View.GONE);
			holder.right.setVisibility(View.GONE);
			return v;
		}

		class ViewHold {
			TextView tvTitle;
			ImageView mHead;
			TextView tvRole;
			View line;
			TextView right;
		}
	}

	/**
	 * Manager rows; the two view types separate row 0 from the rest so that initManager can give
	 * row 0 a menu without buttons.
	 */
	class MaganerAdapter extends BaseAdapter {
		ViewHold holder;
		private Context context;
		private List<BeanQdMember> mMaganer;

		public MaganerAdapter(Context context, List<BeanQdMember> list) {
			this.context = context;
			this.mMaganer = list;
		}

		@Override
		public int getCount() {

			return mMaganer.size() == 0 ? 0 : mMaganer.size();
		}

		@Override
		public Object getItem(int arg0) {

			return mMaganer.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {

			return arg0;
		}

		@Override
		public int getItemViewType(int position) {
			return position == 0 ? 0 : 1;
		}

		@Override
		public int getViewTypeCount() {

			return 2;
		}

		@Override
		public View getView(int position, View view, ViewGroup group) {
			holder = new ViewHold();
			View v = LayoutInflater.from(context).inflate(R.layout.item_qd_member_manager, null);
			holder.tvTitle = (TextView) v.findViewById(R.id.qd_member_manager_username);
			holder.tvRole = (TextView) v.findViewById(R.id.role);
			holder.right = (TextView) v.findViewById(R.id.right);
			v.setTag(viewHolder);
			holder.tvTitle.setText(mMaganer.get(position).getMemberName());
			holder.mHead = (ImageView) v.findViewById(R.id.qd_member_image);
			ViewUtil.bindView(holder.mHead, mMaganer.get(position).headPhotoUrl);
			// isAdmin 1 and 2 get a role label; any other value leaves the role view as inflated.
			if (mMaganer.get(position).isAdmin == 1) {
				ViewUtil.bindView(holder.tvRole, "管理");
			} else if (mMaganer.get(position).isAdmin == 2) {
				ViewUtil.bindView(holder.tvRole, "创始人");
			}
			holder.right.setVisibility(View.GONE);
			return v;
		}

		class ViewHold {
			TextView tvTitle;
			ImageView mHead;
			TextView tvRole;
			TextView right;
			View line;
		}

	}

	/**
	 * Applicant rows, like MemberAdapter, except the right-hand view stays visible.
	 */
	class RegisterAdapter extends BaseAdapter {
		ViewHold holder;
		private Context context;
		private List<BeanQdMember> mMaganer;

		public RegisterAdapter(Context context, List<BeanQdMember> list) {
			this.context = context;
			this.mMaganer = list;
		}

		@Override
		public int getCount() {

			return mMaganer.size() == 0 ? 0 : mMaganer.size();
		}

		@Override
		public Object getItem(int arg0) {

			return arg0;
		}

		@Override
		public long getItemId(int arg0) {

			return arg0;
		}

		@Override
		public View getView(int position, View view, ViewGroup group) {
			holder = new ViewHold();
			View v = LayoutInflater.from(context).inflate(R.layout.item_qd_member_manager, null);
			holder.tvTitle = (TextView) v.findViewById(R.id.qd_member_manager_username);
			holder.tvRole = (TextView) v.findViewById(R.id.role);
			holder.right = (TextView) v.findViewById(R.id.right);
			v.setTag(viewHolder);
			holder.tvTitle.setText(mMaganer.get(position).getMemberName());
			holder.mHead = (ImageView) v.findViewById(R.id.qd_member_image);
			ViewUtil.bindView(holder.mHead, mMaganer.get(position).headPhotoUrl);
			holder.tvRole.setVisibility(View.GONE);
			return v;
		}

		class ViewHold {
			TextView tvTitle;
			ImageView mHead;
			TextView tvRole;
			View line;
			TextView right;
		}
	}

	/**
	 * Replaces all three list references and redraws. The nested lists pick up the new lists
	 * because rows 0 to 2 inflate fresh and type 3 rows re-run initMember in each getView.
	 */
	public void refresh( List<BeanQdMember> mManager, List<BeanQdMember> mRegister, List<List<BeanQdMember>> list) {
		this.mManagers = mManager;
		this.mRegisters = mRegister;
		this.letterGroups = list;
		notifyDataSetChanged();
	}
	static final class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}

	/**
	 * updateManager gets type 1 for a promotion and 2 for a revocation, with a non-empty letter
	 * only when a group was removed. updateRegister gets null for a refused applicant, and
	 * updateMember gets a null letter when no group was removed. Each receives the same list
	 * objects this adapter edited.
	 */
	public interface MyListener {
		public void updateManager( List<BeanQdMember> mManager, BeanQdMember open,List<List<BeanQdMember>> list,int type,String letter);
		public void updateRegister( List<BeanQdMember> mRegister, BeanQdMember open);
		public void updateMember( List<List<BeanQdMember>> list,String letter);
	}
}
