/*
 * Holds shared constants: a request code and two parallel arrays, 18 navigation labels and 18
 * drawable ids, where the label at each index goes with the image at that same index.
 */
package com.zenrivan.android.util;

import com.zenrivan.android.R;

public class MyConstant {

    public final static int RequestCityCode = 11;

    public static String[] navSort = new String[]{"美食1","美食2","美食3","美食4","美食5"
            ,"美食6","美食7","美食8","美食9","美食10","美食11","美食12"
            ,"美食13","美食14","美食15","美食16","美食17","美食18"};

    /**
     * Must stay the same length as navSort (18), since callers pair the arrays by index.
     */
    public static int[] navSortImages = new int[]{R.drawable.jxzx
            ,R.drawable.jxzx,R.drawable.jxzx,R.drawable.jxzx,R.drawable.jxzx
            ,R.drawable.jxzx,R.drawable.jxzx,R.drawable.jxzx,R.drawable.jxzx,R.drawable.jxzx
            ,R.drawable.jxzx,R.drawable.jxzx,R.drawable.jxzx,R.drawable.jxzx,R.drawable.jxzx
            ,R.drawable.jxzx,R.drawable.jxzx,R.drawable.jxzx};
}
