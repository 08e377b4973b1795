/*
 * Same empty hooks as PayCallBack, plus payClose, which takes an int id.
 */
package com.zenrivan.android.GPay;

public class PayCallBackClose {
    public void payStart()
    {

    }
    public void paySuccess()
    {

    }
    public void payError(String msg)
    {

    }
    public void payClose(int id)
    {

    }
}
