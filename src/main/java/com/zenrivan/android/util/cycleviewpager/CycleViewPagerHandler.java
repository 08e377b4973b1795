/*
 * Handler subclass that only stores the Context passed to its constructor and overrides nothing,
 * so messages are handled as by a plain Handler.
 */
package com.zenrivan.android.util.cycleviewpager;

import android.content.Context;
import android.os.Handler;

/**
 * @Description: 无限循环任务携带的handler
 */
public class  CycleViewPagerHandler extends Handler {
    Context context;
    public CycleViewPagerHandler(Context context)
    {
        this.context=context;
    }
}
