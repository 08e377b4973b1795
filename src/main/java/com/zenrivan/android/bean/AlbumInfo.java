/*
 * Plain holder of a count and a list of Album entries.
 */
package com.zenrivan.android.bean;

import java.util.List;

public class AlbumInfo {
    public int         count;
    public List<Album> data;
}
