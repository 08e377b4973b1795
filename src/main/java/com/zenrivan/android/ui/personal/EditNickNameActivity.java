/*
 * Lets the user edit a nickname and returns it to the caller in the nick_result extra. init fills
 * the field from the incoming nickname extra, or shows a hint when that is empty. The left button
 * returns an empty string, and the right button returns the trimmed text but refuses to finish
 * while it is empty. A press outside the focused field hides the soft keyboard.
 */
package com.zenrivan.android.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 输入昵称
 * @类名（英文名）:EditNickNameActivity
 */
public class EditNickNameActivity extends MBaseActivity implements View.OnClickListener{
    @InjectView(id = R.id.left_btn)
    private Button mLeft;
    @InjectView(id = R.id.right_btn)
    private Button mRight;
    @InjectView(id = R.id.title)
    private TextView mTitle;
    @InjectView(id = R.id.et_nickname)
    private EditText mEtNick;
    
    String nickname = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_edit_nickname);
        // The base title bar is removed so the layout's own left and right buttons and title act
        // as the header.
        mAbTitleBar.removeAllViews();
        ab_base.removeView(mAbTitleBar);
        
        init();
        mTitle.setText("输入");
        
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
    }
    
    private void init(){
    	Intent intent = getIntent();
        if(intent != null){
            nickname = intent.getStringExtra("nickname");
            if(TextUtils.isEmpty(nickname)){
            	mEtNick.setHint("请输入昵称");
            }else{
            	mEtNick.setText(nickname);
            	// Puts the cursor after the prefilled text so typing continues at its end.
            	mEtNick.setSelection(nickname.length());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
          case R.id.left_btn:
              // Both buttons report RESULT_OK, so a caller can tell a cancel only by the empty
              // nick_result.
              Intent intent = new Intent();
              intent.putExtra("nick_result", "");
              setResult(RESULT_OK, intent);
              finish();
              break;
          case R.id.right_btn:
              intent = new Intent();
              nickname = mEtNick.getText().toString().trim();
              // Whitespace-only input trims to empty, so the screen stays open with a toast.
              if(TextUtils.isEmpty(nickname)){
                  showToast("昵称不能为空");
              }else{
              	 intent.putExtra("nick_result", nickname);
              	 setResult(RESULT_OK, intent);
                  finish();
              }
              break;
            default:
                break;
            
        }
    }
    
    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				}
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}
	
    /**
     * Returns true only when focus is on an EditText and the press lies strictly outside its
     * window rectangle; a press exactly on an edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
}
