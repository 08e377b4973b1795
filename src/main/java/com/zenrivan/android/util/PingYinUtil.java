/*
 * Replaces each character that encodes as two GB2312 bytes inside the table's range with a
 * lowercase initial letter, and keeps ASCII and all other characters unchanged.
 */
package com.zenrivan.android.util;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母(GB2312一级汉字)
 */
public class PingYinUtil {

	/** 各首字母在GB2312区位码中的起始位置 **/
	private static final int[] SECTION_POSITION = { 1601, 1637, 1833, 2078, 2274,
			2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027,
			4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	private static final char[] FIRST_LETTER = { 'a', 'b', 'c', 'd', 'e', 'f', 'g',
			'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x',
			'y', 'z' };

	/** 每个汉字取拼音首字母，其他字符原样保留 **/
	public static String converterToFirstSpell(String chines) {
		if (chines == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chines.length(); i++) {
			char c = chines.charAt(i);
			// ASCII passes through without any encoding lookup.
			if (c < 128) {
				sb.append(c);
				continue;
			}
			char letter = firstLetter(c);
			// 0 means no match, so the original character is kept.
			sb.append(letter == 0 ? c : letter);
		}
		return sb.toString();
	}

	private static char firstLetter(char c) {
		byte[] bytes;
		try {
			bytes = String.valueOf(c).getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			return 0;
		}
		// Characters that can't be encoded as two bytes get 0.
		if (bytes.length < 2) {
			return 0;
		}
		// The position is zone*100+cell, e.g. bytes 0xB0,0xA1 give (176-160)*100+(161-160)=1601.
		int position = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
		for (int i = 0; i < FIRST_LETTER.length; i++) {
			// SECTION_POSITION has one more entry than FIRST_LETTER, so i+1 stays in range.
			// Positions below the first bound, or at or after the last one, return 0.
			if (position >= SECTION_POSITION[i] && position < SECTION_POSITION[i + 1]) {
				return FIRST_LETTER[i];
			}
		}
		return 0;
	}
}
