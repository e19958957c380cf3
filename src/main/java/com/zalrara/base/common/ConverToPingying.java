package com.zalrara.base.common;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Spells names in pinyin and in the digits of a phone keypad (T9), for the contact search.
 * Chinese characters are read through pinyin4j; each character or Latin word is one syllable.
 */
public class ConverToPingying {
	private static final String KEYPAD = "22233344455566677778889999";
	private static ConverToPingying instance;

	public static synchronized ConverToPingying getInstance() {
		if (instance == null) {
			instance = new ConverToPingying();
		}
		return instance;
	}

	/** A contact name as read from the phone, trimmed ("" for none). */
	public static String replaceString(String name) {
		return name == null ? "" : name.trim();
	}

	/** [0] initials, [1] initials as keypad digits, [2] full pinyin, [3] full pinyin as keypad digits. */
	public String[] converToPingYingAndNumber(String name) {
		StringBuilder initials = new StringBuilder();
		StringBuilder full = new StringBuilder();
		boolean inWord = false;
		for (char c : name.toCharArray()) {
			String[] readings = c > 0x7f ? PinyinHelper.toHanyuPinyinStringArray(c) : null;
			if (readings != null && readings.length > 0) {
				String syllable = readings[0].replaceAll("[^a-zA-Z]", "").toUpperCase();
				initials.append(syllable.isEmpty() ? "" : syllable.substring(0, 1));
				full.append(syllable);
				inWord = false;
			} else if (Character.isLetterOrDigit(c) && c <= 0x7f) {
				if (!inWord) {
					initials.append(Character.toUpperCase(c));
				}
				full.append(Character.toUpperCase(c));
				inWord = true;
			} else {
				inWord = false;
			}
		}
		return new String[] { initials.toString(), toKeypad(initials), full.toString(), toKeypad(full) };
	}

	private static String toKeypad(CharSequence letters) {
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < letters.length(); i++) {
			char c = letters.charAt(i);
			digits.append(c >= 'A' && c <= 'Z' ? KEYPAD.charAt(c - 'A') : c);
		}
		return digits.toString();
	}

	/** The index letter of a pinyin spelling: A to Z, or "#". */
	public String getAlpha(String pinyin) {
		char c = pinyin == null || pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}

	/** Frees what a conversion run loaded; pinyin4j keeps its own table. */
	public void clearProperties() {
	}
}
