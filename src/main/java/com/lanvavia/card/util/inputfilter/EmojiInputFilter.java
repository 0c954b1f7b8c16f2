package com.lanvavia.card.util.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects an insertion that holds an emoji (a character outside the basic plane, or a symbol or
 * dingbat of the emoji blocks) as a whole.
 */
public class EmojiInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27bf)) {
                return "";
            }
        }
        return null;
    }
}
