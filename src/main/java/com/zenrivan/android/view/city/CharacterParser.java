/*
 * Maps each character to a one-letter pinyin initial. It encodes the character in GB2312, turns
 * the two bytes into an area/position code and finds the LETTER_START range that code falls in.
 * getSelling applies convert to every character in turn. The single shared instance from
 * getInstance holds no per-call state.
 */
package com.zenrivan.android.view.city;

import java.io.UnsupportedEncodingException;

/**
 * Turns Chinese text into pinyin initials for sorting and index letters: each common Chinese
 * character (GB2312 level 1, which is ordered by pinyin) becomes the lower-case initial of its
 * pinyin, e.g. "北京" gives "bj". Other characters are kept as they are.
 */
public class CharacterParser {

	/**
	 * GB2312 area/position codes (area * 100 + position) where each initial starts; the last entry
	 * is the end of level 1.
	 */
	private static final int[] LETTER_START = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
			3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	/**
	 * Entry i is the initial for codes from LETTER_START[i] up to LETTER_START[i + 1], so this
	 * table has one entry fewer than LETTER_START.
	 */
	private static final char[] LETTERS = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm',
			'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z' };

	private static CharacterParser characterParser = new CharacterParser();

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * Returns the pinyin initial of one character, or the character itself when it has none.
	 */
	public String convert(String str) {
		if (str == null || str.length() == 0) {
			return "";
		}
		char c = str.charAt(0);
		// ASCII characters are returned unchanged, so Latin letters keep their case and digits
		// stay digits.
		if (c < 0x80) {
			return String.valueOf(c);
		}
		byte[] bytes;
		try {
			bytes = String.valueOf(c).getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(c);
		}
		// A single byte means the character has no GB2312 double-byte form.
		if (bytes.length < 2) {
			return String.valueOf(c);
		}
		int area = (bytes[0] & 0xff) - 0xa0;
		int position = (bytes[1] & 0xff) - 0xa0;
		// Each GB2312 byte is offset by 0xA0. For example, bytes 0xC0 and 0xB1 give area 32 and
		// position 17, so the code is 3217; that lies between entries 10 and 11 and yields 'l'.
		int code = area * 100 + position;
		// Codes outside level 1 keep the character as it is.
		if (code < LETTER_START[0] || code >= LETTER_START[LETTER_START.length - 1]) {
			return String.valueOf(c);
		}
		for (int i = 0; i < LETTERS.length; i++) {
			if (code >= LETTER_START[i] && code < LETTER_START[i + 1]) {
				return String.valueOf(LETTERS[i]);
			}
		}
		return String.valueOf(c);
	}

	/**
	 * Returns the text with every Chinese character replaced by its pinyin initial.
	 */
	public String getSelling(String chs) {
		if (chs == null) {
			return "";
		}
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			// Every convert result is one character, so the output has the same length as the
			// input.
			buffer.append(convert(chs.substring(i, i + 1)));
		}
		return buffer.toString();
	}
}
