package com.lanvavia.card.util.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Limits input by a weighted length in which each character in the CJK range of chinesePattern
 * counts as two.
 */
public class EmsLenghtFilter implements InputFilter {

    private int mMax;
    private static final Pattern chinesePattern = Pattern.compile("[\\u4e00-\\u9fa5]");

    public EmsLenghtFilter(int max) {
        mMax = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 重新计算长度, 中文字符按两个计算
        String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
        int destLen = kept.length() + getChineseCount(kept);
        int sourceLen = source.toString().length() + getChineseCount(source.toString());
        // The current text less the span being replaced and the whole insertion are measured,
        // e.g. "ab中" plus "字" weighs 4 + 2 = 6. An insertion that would pass mMax is dropped
        // entirely, not trimmed.
        if (destLen + sourceLen > mMax) {
            return "";  // 已经超过了最大值, 返回 "" 表示不允许再增加内容了
        }
        return null;    // 返回 null 表示接受输入的内容
    }

    private int getChineseCount(String toCount) {
        Matcher matcher = chinesePattern.matcher(toCount);
        int count = 0;
        while (matcher.find()) {
            // The pattern has no groups, so groupCount() is 0 and each match adds exactly one.
            for(int i = 0; i <= matcher.groupCount(); i++) {
                count++;
            }
        }
        return count;
    }
}
