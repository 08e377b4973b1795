package com.zenrivan.android.ui.ground;

/**
 * 合作号文章列表：读取"cnid"(int)和"qdName"，与QDTopLinePartnerActivity相同
 */
public class QDPartnerActivity extends QDTopLinePartnerActivity {
}
