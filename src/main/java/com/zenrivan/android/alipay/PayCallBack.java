/*
 * Payment result callback: subclasses must implement paySuccess, while payError does nothing
 * unless overridden.
 */
package com.zenrivan.android.alipay;

public abstract class PayCallBack {
    public  abstract void paySuccess();
    
    public void payError(String error, int retCode) {};
}
