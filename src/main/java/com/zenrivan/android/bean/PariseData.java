/*
 * Wraps a list of Praise entries in a public field that stays null until assigned.
 */
package com.zenrivan.android.bean;

import java.util.List;

public class PariseData {
    public  List<Praise> data;
}
