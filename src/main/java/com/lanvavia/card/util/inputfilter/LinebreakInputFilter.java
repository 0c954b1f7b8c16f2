/*
 * Rejects any typed or pasted insertion that contains a line feed, dropping the whole insertion
 * rather than just the newline; other text passes unchanged.
 */
package com.lanvavia.card.util.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinebreakInputFilter implements InputFilter {

    private static final String TAG = LinebreakInputFilter.class.getSimpleName();
    private static final String PATTERN = "\\n";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        Pattern pattern = Pattern.compile(PATTERN);
        Matcher matcher = pattern.matcher(source);
        // Returning source keeps the input as typed; returning "" discards it.
        if (!matcher.find()) {
            return source;
        } else {
            return "";
        }
    }
}
