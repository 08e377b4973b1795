/*
 * Sorts by index letter string in plain String order, except that "#", and null treated as "#",
 * always go after every other value. PinyinComparatorQDmember reuses compareLetters.
 */
package com.zenrivan.android.view.city;

import com.zenrivan.android.bean.TravelCity;

import java.util.Comparator;

/**
 * Orders cities by their index letter, A to Z, with "#" (no Latin initial) last.
 */
public class PinyinComparator implements Comparator<TravelCity> {

	@Override
	public int compare(TravelCity o1, TravelCity o2) {
		return compareLetters(o1.getLetters(), o2.getLetters());
	}

	static int compareLetters(String l1, String l2) {
		if (l1 == null) {
			l1 = "#";
		}
		if (l2 == null) {
			l2 = "#";
		}
		// Equality is checked first, so two "#" entries compare as 0 instead of each being
		// greater.
		if (l1.equals(l2)) {
			return 0;
		}
		if (l1.equals("#")) {
			return 1;
		}
		if (l2.equals("#")) {
			return -1;
		}
		return l1.compareTo(l2);
	}
}
