/*
 * Serializable holder pairing a count and a creation time with a list of Album entries named
 * dzzsb.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

public class AlbumData implements Serializable {

    public int          count;
    public String       createTime;
    public List<Album> dzzsb;

    @Override
    public String toString() {
        return "AlbumData [count=" + count + ", createTime=" + createTime + ", dzzsb=" + dzzsb
                + "]";
    }
    
    
}
