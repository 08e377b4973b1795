/*
 * Empty payStart, paySuccess and payError hooks; FingerGPay calls paySuccess and payError.
 */
package com.zenrivan.android.GPay;

public class PayCallBack {
    public void payStart()
    {

    }
    public void paySuccess()
    {

    }
    public void payError(String msg)
    {

    }
}
