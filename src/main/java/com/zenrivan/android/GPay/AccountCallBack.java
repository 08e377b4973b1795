/*
 * Abstract set of empty start, success and error hooks, each taking a double account value.
 */
package com.zenrivan.android.GPay;

public abstract class AccountCallBack {
    public void start(double account)
    {

    }
    public void success(double account)
    {

    }
    public void error(double account)
    {

    }
}
