/*
 * Shows the member list of one team, whose id arrives in the launching intent as "cnid". loadData
 * fetches managers, applicants and ordinary members through MobileApi5. initDisplay then sorts the
 * ordinary members by the first pinyin letter of their names, puts three header rows in front, and
 * splits the list into letter groups for QDSortMemberAdapter. A side letter bar and a floating
 * overlay window use alphaIndexer to jump to a group and show its label. The adapter calls back
 * into the update methods, which patch or rebuild the groups and refresh it. The bottom button
 * leaves, joins or shows a pending state according to founders.
 */
package com.zenrivan.android.ui.ground;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.QDSortMemberAdapter;
import com.zenrivan.android.bean.BeanQdMember;
import com.zenrivan.android.bean.Members;
import com.zenrivan.android.net.MobileApi5;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.util.PingYinUtil;
import com.zenrivan.android.view.MyLetterListView;
import com.zenrivan.android.view.city.CharacterParser;
import com.zenrivan.android.view.city.PinyinComparatorQDmember;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 成员管理
 * 
 */
public class QDMemberActivity extends MBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, QDSortMemberAdapter.MyListener{
	@InjectView(id = R.id.member_letters)
	private MyLetterListView letterListView;
	@InjectView(id = R.id.member_list_view)
	private ListView personList;
	private TextView overlay;
	private OverlayThread overlayThread;
	private Handler handler;
	// 控制 加入/ 退出按钮的显示，0：显示退出，3：显示加入，4：审核中，其他：按钮不显示
	public static int founders = -1;
	@InjectView(id = R.id.signout)
	private Button mSignOut;
	private QDSortMemberAdapter adapter;
	/**
	 * Maps a group label (a capital letter, "#", or one of the three header labels) to the
	 * position of that group's first row in mMembers; the letter bar scrolls to that position.
	 */
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * Becomes true only in initOverlay, so onScroll never touches overlay before the overlay
	 * window exists.
	 */
	private boolean mReady;
	// 管理员
	private List<BeanQdMember> mManagers = new ArrayList<BeanQdMember>();
	// 申请人
	private List<BeanQdMember> mRegisters = new ArrayList<BeanQdMember>();
	// 普通成员
	private List<BeanQdMember> mMembers = new ArrayList<BeanQdMember>();
	/**
	 * Team id sent with every request; loadDataJoin parses it as an int.
	 */
	String cnId = "";
	/**
	 * Runs of consecutive mMembers entries that share a getAlpha label, in list order; handed to
	 * the adapter for rendering.
	 */
	List<List<BeanQdMember>> letterGroups = null;

	private CharacterParser characterParser;
	private PinyinComparatorQDmember pinyinComparatorQDmember;
	/**
	 * Set by user touch-scrolls and flings and cleared only by the letter bar, so jumps made
	 * through setSelection do not replace the overlay text with the first visible row.
	 */
	private boolean isScroll = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_qd_member);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("成员管理");
		pinyinComparatorQDmember = new PinyinComparatorQDmember();
		characterParser = CharacterParser.getInstance();

		init();

	}

	/**
	 * An id of "-1" finishes the activity. The handler and the overlay runnable are created before
	 * loadData because the response callbacks and scroll handling use them.
	 */
	private void init() {
		Intent intent = getIntent();
		if (null == intent) {
			finish();
		}
		cnId = intent.getExtras().getString("cnid");
		if (TextUtils.equals("-1", cnId)) {
			finish();
		}
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();
		loadData();
	}

	protected void onResume() {
		super.onResume();

	}

	/**
	 * On success the three lists are replaced with the server's lists, founders is stored, and the
	 * display is built; a null response only closes the progress dialog.
	 */
	private void loadData() {
		MobileApi5.getInstance().getMembers(this, new DataRequestCallBack<Members>(this) {

			@Override
			public void onSuccess(boolean flag, Members mData) {
				removeProgressDialog();
				if (null != mData) {
					mManagers = mData.adminList;
					mRegisters = mData.unjoinmemberList;
					mMembers = mData.memberList;
					// Only the first manager with isAdmin 2 is moved to index 0; break ends the
					// loop right after the list has been shifted.
					for(int i=0; i<mManagers.size(); i++){
						if(mManagers.get(i).getIsAdmin() == 2){
							BeanQdMember bqm = mManagers.get(i);
							mManagers.remove(i);
							mManagers.add(0, bqm);
							break;
						}
					}
					founders = mData.founders;
					initDisplay();
				}
			}

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onFailure(String message) {
				showToast(message);
				removeProgressDialog();
			}

		}, cnId);

	}

	/**
	 * Sets the button for the founders state, then builds mMembers, the letter groups and
	 * alphaIndexer, creates the adapter, and finally adds the overlay window.
	 */
	private void initDisplay() {
		// 退出按钮的处理
		if (founders == 0) {
			mSignOut.setVisibility(View.VISIBLE);
			mSignOut.setEnabled(true);
			mSignOut.setText("退出");
		}else if(founders == 3){
			mSignOut.setVisibility(View.VISIBLE);
			mSignOut.setEnabled(true);
			mSignOut.setText("加入");
		}else if(founders == 4){
			mSignOut.setVisibility(View.VISIBLE);
			mSignOut.setEnabled(false);
			mSignOut.setText("已申请加入，审核中");
			mSignOut.setBackgroundResource(R.color.line_color);
			mSignOut.setTextColor(getResources().getColor(R.color.gray));
		} else {
			mSignOut.setVisibility(View.GONE);
			mSignOut.setEnabled(false);
		}
		mSignOut.setOnClickListener(this);
        // getAlpha maps the letters "0", "1" and "2" to these three labels. Each is inserted at
        // index 0 after sorting, so the list starts 管理员, 申请人, 全部 at positions 0 to 2, followed by
        // the sorted members.
        BeanQdMember tc01 = new BeanQdMember("申请人", "0");
        BeanQdMember tc00 = new BeanQdMember("管理员", "1");
        BeanQdMember tc02 = new BeanQdMember("全部", "2");
        mMembers = filledData(mMembers);
        Collections.sort(mMembers, pinyinComparatorQDmember);
        mMembers.add(0,tc02);
        mMembers.add(0,tc01);
        mMembers.add(0,tc00);
        alphaIndexer = new HashMap<String, Integer>();
        List<BeanQdMember> group = null;
        letterGroups = new ArrayList<List<BeanQdMember>>();
        // The loop runs one step past the end to close the last open group. A label that differs
        // from the previous row's closes the open group, opens a new one and records the row
        // index. The " " placeholder never equals a label, so row 0 always starts a group.
        // Example: labels 管理员, 申请人, 全部, A, A, B give groups [管理员] [申请人] [全部] [A, A] [B], with A
        // mapped to 3 and B mapped to 5.
        for (int i = 0; i <= mMembers.size(); i++) {
            if (i == mMembers.size()) {
                letterGroups.add(group);
                break;
            }

            String currentStr = getAlpha(mMembers.get(i).getLetters());
            String previewStr;
            if ((i - 1) >= 0) {
                previewStr = getAlpha(mMembers.get((i - 1)).getLetters());
            } else {
                previewStr = " ";
            }
            if (!previewStr.equals(currentStr)) {
                if (i != 0){
                    letterGroups.add(group);
                    group = new ArrayList<BeanQdMember>();
                }else {
                    group = new ArrayList<BeanQdMember>();
                }
                String name = getAlpha(mMembers.get(i).getLetters());
                alphaIndexer.put(name, i);
                group.add(mMembers.get(i));
            } else {
                group.add(mMembers.get(i));
            }
        }

        adapter = new QDSortMemberAdapter(this, mManagers, mRegisters, mMembers, letterGroups, cnId, QDMemberActivity.this);
        personList.setAdapter(adapter);
		initOverlay();
	}

	/**
	 * A null or blank value gives "#". An ASCII letter as the first character gives that letter in
	 * upper case. Otherwise the whole values "0", "1" and "2" give the header labels, and anything
	 * else gives "#". Examples: "a" gives "A", "1" gives "管理员", and "#" stays "#".
	 */
	private String getAlpha(String value) {
		String str;
		if(value == null){
			str = "#";
		}else if(value.trim().length() == 0){
			str = "#";
		}else{
			char name = value.trim().substring(0, 1).charAt(0);
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if(pattern.matcher(name+"").matches()){
				str = (name+"").toUpperCase();
			}else{
				if(value.equals("0")){
					str = "申请人";
				}else if(value.equals("1")){
					str = "管理员";
				}else if(value.equals("2")){
					str = "全部";
				}else{
					str = "#";
				}
			}
		}
		return str;
	}

    /**
     * Each member's letters become the upper-case first character of its name's pinyin from
     * characterParser, or "#" when that character is not A to Z. The beans are changed in place;
     * the returned list is new but holds the same objects.
     */
    private List<BeanQdMember> filledData(List<BeanQdMember> date) {
        List<BeanQdMember> mSortList = new ArrayList<BeanQdMember>();

        for (int i = 0; i < date.size(); i++) {
            BeanQdMember sortModel = date.get(i);
            //汉字转换成拼音
            String sortString = characterParser.getSelling(sortModel.getMemberName()).substring(0, 1).toUpperCase();
            //正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setLetters(sortString.toUpperCase());
            } else {
                sortModel.setLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

	/**
	 * With founders 0 the user confirms and then signOut runs. With founders 3, a logged-in user
	 * sends a join request and anyone else is taken to LoginActivity. Every other state does
	 * nothing here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.signout:
			// 退出
			if (founders == 0) {

				showDialog("提示信息", "确定要退出吗?", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						signOut();
					}
				});
			}else if(founders == 3){
				if(MApplication.islogin && MApplication.user!=null){
					loadDataJoin();
				}else{
					Intent intent = new Intent();
					intent.setClass(QDMemberActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 退出
	 */
	private void signOut() {

		// Success shows a toast and closes the activity; failure only reports the message and
		// keeps the screen.
		MobileApi5.getInstance().signOut(this, new DataRequestCallBack<String>(this) {

			@Override
			public void onSuccess(boolean flag, String result) {
				removeProgressDialog();
				showToast("已退出");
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

		}, cnId);
	}

	/**
	 * The overlay is added to the window manager as its own application window that takes neither
	 * touches nor focus, so it floats over the list without blocking scrolling or the letter bar.
	 */
	private void initOverlay() {
		mReady = true;
		LayoutInflater inflater = LayoutInflater.from(this);
		overlay = (TextView) inflater.inflate(R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The idle state is ignored, so isScroll stays true after a scroll ends until the letter
		// bar is touched.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
			isScroll = true;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Rows 0 to 2 are the header rows, so their name is shown; later rows show the first
		// letter of their letters via PingYinUtil. Removing the pending hide before reposting it
		// means continuous scrolling keeps the overlay visible until 1000 ms after the last call.
		if (isScroll && mReady) {
			String name = mMembers.get(firstVisibleItem).getMemberName();
			String str = mMembers.get(firstVisibleItem).getLetters();
			if(firstVisibleItem < 3){
				// 控件的显示文本
				overlay.setText(name);
			}else {
				// 控件的显示文本
				overlay.setText(PingYinUtil.converterToFirstSpell(str).substring(0, 1).toUpperCase());
			}
			overlay.setVisibility(View.VISIBLE);
			handler.removeCallbacks(overlayThread);
			// 延迟一秒后执行，让overlay为不可见
			handler.postDelayed(overlayThread, 1000);
		}

	}

	/**
	 * 设置Overlay不可见
	 */
	private class OverlayThread implements Runnable {

		/**
		 * Posted through handler, which was created on the main thread in init, so the overlay is
		 * hidden on that thread.
		 */
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}

	}

	/**
	 * Adopts the groups the adapter has already updated. Removing delStr stops the letter bar from
	 * jumping to a label whose group is gone; positions stored for other labels are left
	 * unchanged.
	 */
	@Override
	public void updateMember(List<List<BeanQdMember>> list, String delStr) {
		if(delStr != null){
			alphaIndexer.remove(delStr);
		}
		letterGroups = list;
		adapter.refresh(mManagers, mRegisters, letterGroups);
	}

	/**
	 * A non-null member is filed under a letter. If its letter already has a group, it is appended
	 * to that group; otherwise it is added to mMembers, the list is re-sorted, and the groups and
	 * alphaIndexer are rebuilt with the same loop as initDisplay. A null member only replaces the
	 * applicant list.
	 */
	@Override
	public void updateRegister(List<BeanQdMember> mRegister, BeanQdMember member) {
		if(member != null){
			this.mRegisters = mRegister;
			String alpha = characterParser.getSelling(member.getMemberName()).substring(0, 1).toUpperCase();
			//正则表达式，判断首字母是否是英文字母
			if (alpha.matches("[A-Z]")) {
				member.setLetters(alpha.toUpperCase());
			} else {
				member.setLetters("#");
			}
			if(alphaIndexer.containsKey(alpha)){
				int index = -1;
				// The last group whose first row matches wins, and index stays -1 when none
				// matches, in which case the member is not added anywhere.
				for(int i=0; i<letterGroups.size(); i++){
					if(alpha.equals(getAlpha(letterGroups.get(i).get(0).getLetters()))){
						index = i;
					}
				}
				if(index!=-1)
				letterGroups.get(index).add(member);
			}else{
				mMembers.add(member);
				Collections.sort(mMembers, pinyinComparatorQDmember);
				letterGroups = new ArrayList<List<BeanQdMember>>();

				alphaIndexer = new HashMap<String, Integer>();
				List<BeanQdMember> group = null;
				for (int i = 0; i <= mMembers.size(); i++) {
					if (i == mMembers.size()) {
						letterGroups.add(group);
						break;
					}

					String currentStr = getAlpha(mMembers.get(i).getLetters());
					String previewStr;
					if ((i - 1) >= 0) {
						previewStr = getAlpha(mMembers.get((i - 1)).getLetters());
					} else {
						previewStr = " ";
					}
					if (!previewStr.equals(currentStr)) {
						if (i != 0) {
							letterGroups.add(group);
							group = new ArrayList<BeanQdMember>();
						} else {
							group = new ArrayList<BeanQdMember>();
						}
						String name = getAlpha(mMembers.get(i).getLetters());
						alphaIndexer.put(name, i);
						group.add(mMembers.get(i));
					} else {
						group.add(mMembers.get(i));
					}
				}

			}
		}else{
			this.mRegisters = mRegister;
		}

		adapter.refresh(mManagers, mRegisters, letterGroups);
	}

	/**
	 * Type 1 removes the member from mMembers by memberId and adopts the groups that were passed
	 * in. Any other type files the member as updateRegister does. In that branch letterGroups
	 * names the parameter, which hides the field, so the patched or rebuilt list goes to
	 * adapter.refresh while this.letterGroups stays as it was.
	 */
	@Override
	public void updateManager(List<BeanQdMember> mRegister, BeanQdMember member, List<List<BeanQdMember>> letterGroups, int type, String delStr) {
		if(type == 1){
			for(int i=0; i<mMembers.size(); i++){
				// Rows with a null memberId never match.
				if(mMembers.get(i).getMemberId()!=null&&mMembers.get(i).getMemberId().equals(member.getMemberId())){
					mMembers.remove(mMembers.get(i));
				}
			}
			if(delStr != null&&!delStr.equals("")){
				alphaIndexer.remove(delStr);
			}
			this.letterGroups = letterGroups;
		}else{
			String alpha = characterParser.getSelling(member.getMemberName()).substring(0, 1).toUpperCase();
			//正则表达式，判断首字母是否是英文字母
			if (alpha.matches("[A-Z]")) {
				member.setLetters(alpha.toUpperCase());
			} else {
				member.setLetters("#");
			}
			if(alphaIndexer.containsKey(alpha)){
				int index = -1;
				for(int i=0; i<letterGroups.size(); i++){
					if(alpha.equals(getAlpha(letterGroups.get(i).get(0).getLetters()))){
						index = i;
					}
				}
				if(index!=-1)
				letterGroups.get(index).add(member);
			}else{
				mMembers.add(member);
				Collections.sort(mMembers, pinyinComparatorQDmember);
				letterGroups = new ArrayList<List<BeanQdMember>>();

				alphaIndexer = new HashMap<String, Integer>();
				List<BeanQdMember> group = null;
				for (int i = 0; i <= mMembers.size(); i++) {
					if (i == mMembers.size()) {
						letterGroups.add(group);
						break;
					}

					String currentStr = getAlpha(mMembers.get(i).getLetters());
					String previewStr;
					if ((i - 1) >= 0) {
						previewStr = getAlpha(mMembers.get((i - 1)).getLetters());
					} else {
						previewStr = " ";
					}
					if (!previewStr.equals(currentStr)) {
						if (i != 0) {
							letterGroups.add(group);
							group = new ArrayList<BeanQdMember>();
						} else {
							group = new ArrayList<BeanQdMember>();
						}
						String name = getAlpha(mMembers.get(i).getLetters());
						alphaIndexer.put(name, i);
						group.add(mMembers.get(i));
					} else {
						group.add(mMembers.get(i));
					}
				}
			}
		}
		adapter.refresh(mManagers, mRegisters, letterGroups);
	}
	
	/**
	 * 申请加入
	 */
	public void loadDataJoin(){
		// Success disables the button and shows the pending look used for founders 4, but founders
		// itself keeps its old value.
		MobileApi5.getInstance().qdJoin(this, new DataRequestCallBack<Response>(this) {

			@Override
			public void onSuccess(boolean flag, Response response) {
				removeProgressDialog();
				showToast("申请成功");
				mSignOut.setEnabled(false);
				mSignOut.setText("已申请加入，审核中");
				mSignOut.setBackgroundResource(R.color.line_color);
				mSignOut.setTextColor(getResources().getColor(R.color.gray));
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

		}, Integer.parseInt(cnId));
	}

	/**
	 * Labels missing from alphaIndexer are ignored. Clearing isScroll first keeps the onScroll
	 * calls triggered by setSelection from overwriting the touched letter in the overlay.
	 */
	private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String letter) {
			isScroll =false;
			if (alphaIndexer.get(letter) != null) {
				int position = alphaIndexer.get(letter);
				personList.setSelection(position);
				overlay.setText(letter);
				overlay.setVisibility(View.VISIBLE);
				handler.removeCallbacks(overlayThread);
				// 延迟一秒后执行，让overlay为不可见
				handler.postDelayed(overlayThread, 1000);
			}
		}
	}
}
