/*
 * Applies the same rule as PinyinComparator, with null and "#" last, to BeanQdMember by delegating
 * to its package-level compareLetters.
 */
package com.zenrivan.android.view.city;

import com.zenrivan.android.bean.BeanQdMember;

import java.util.Comparator;

/**
 * Orders team members by their index letter, A to Z, with "#" (no Latin initial) last.
 */
public class PinyinComparatorQDmember implements Comparator<BeanQdMember> {

	@Override
	public int compare(BeanQdMember o1, BeanQdMember o2) {
		return PinyinComparator.compareLetters(o1.getLetters(), o2.getLetters());
	}
}
