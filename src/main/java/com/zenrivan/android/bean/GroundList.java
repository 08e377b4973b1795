/*
 * Wraps a List of Ground in the public field l, which stays null until assigned.
 */
package com.zenrivan.android.bean;

import java.util.List;

public class GroundList  {
    public List<Ground> l;
}
