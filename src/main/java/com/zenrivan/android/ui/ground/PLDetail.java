package com.zenrivan.android.ui.ground;

/**
 * 陪练详情：列表以"uid"跳转，与PLFindDetail相同
 */
public class PLDetail extends PLFindDetail {
}
