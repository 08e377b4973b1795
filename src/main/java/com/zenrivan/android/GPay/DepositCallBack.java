/*
 * Empty start, success and error hooks; error carries a state code and a message.
 */
package com.zenrivan.android.GPay;

public class DepositCallBack {
    public void start()
    {

    }
    public void success()
    {

    }
    public void error(int state, String msg)
    {

    }
}
