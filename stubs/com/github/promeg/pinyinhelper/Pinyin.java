package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Stand-in for TinyPinyin (not on Maven Central): Chinese characters and their pinyin, in capitals,
 * through Android's ICU transliterator.
 */
public class Pinyin {
	private static Transliterator hanToLatin;

	public static boolean isChinese(char c) {
		return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
	}

	/** The pinyin of a Chinese character without tone marks, in capitals; any other character as it is. */
	public static synchronized String toPinyin(char c) {
		if (!isChinese(c)) {
			return String.valueOf(c);
		}
		if (hanToLatin == null) {
			hanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		return hanToLatin.transliterate(String.valueOf(c)).toUpperCase(Locale.ROOT);
	}
}
