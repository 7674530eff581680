/*
 * Builds InputFilters that cap text by weight: characters below 128 count as 1 and all others as
 * 2, with maxWords as the total budget.
 */
package com.ixleria.android.utils;

import android.text.InputFilter;
import android.text.Spanned;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.oldclass.R;

public class WordLimitFilter {
	// 中文算２个字符，英文算１个字符
	public static InputFilter createWordLimitFilter(final int maxWords) {
		return new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				int i = 0, count = 0;
				
				// Weighs the text that will remain, skipping the range being replaced, and stops
				// as soon as the total goes over the limit.
				while (count <= maxWords && i < dest.length()) {
					if (i >= dstart && i < dend) { // replaced range is not counted
						i++;
						continue;
					}
					if (dest.charAt(i++) < 128) { // ASCII chars
						count++;
					} else {
						count += 2;
					}
				}
				if (count > maxWords) {
					BaseApplication.toast(R.string.reached_max_words);
					return "";
				}
				i = 0;
				while (count <= maxWords && i < source.length()) {
					if (source.charAt(i++) < 128) { // ASCII chars
						count++;
					} else {
						count += 2;
					}
				}
				if (count > maxWords) {
					BaseApplication.toast(R.string.reached_max_words);
					// Drops the character that broke the limit. With maxWords 10 and 8 ASCII
					// characters kept, source "中a" reaches 10 and then 11, so only "中" is
					// accepted.
					--i;
				}
				return source.subSequence(0, i);
			}
		};
	}

}
