package com.zenrivan.android.ui.personal;

import com.zenrivan.android.ui.other.FindPayPasswordActivity;

/**
 * 找回支付密码：支付流程里的入口，与设置中的找回支付密码同一界面
 */
public class FindPayPassActivity extends FindPayPasswordActivity {
}
