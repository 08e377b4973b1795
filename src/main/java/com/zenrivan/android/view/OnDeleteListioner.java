package com.zenrivan.android.view;

/**
 * isCandelete is asked per position; returning false turns off swipe delete for that row.
 */
public interface  OnDeleteListioner {
    /**
     * 重写左右删除功能
     * @param position
     */
    public void onDelete(int position);

    /**
     * 判断是否左滑，如果返回false删除删除不可用
     * @param position
     */
    public boolean isCandelete(int position);
    void onBack();
}
