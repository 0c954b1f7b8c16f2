/*
 * A TextView that does its own tail truncation. It keeps the last text set from outside in
 * fullText, and on a draw after the text or line limit changed it lays that text out with
 * StaticLayout, cuts it to the limit at a word boundary, adds an ellipsis and writes the result
 * back without touching fullText. It also centres one-line text, starts multi-line text at the
 * leading edge, and tells listeners when the ellipsized state flips; the platform ellipsize
 * setting is ignored.
 */
package com.lanvavia.card.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CardContentTextView extends TextView {

    private final static String TAG = CardContentTextView.class.getSimpleName();

    private static final String ELLIPSIS = "\u2026";

    public static interface EllipsizeListener {
        void ellipsizeStateChanged(boolean ellipsized);
    }

    private final List<EllipsizeListener> ellipsizeListeners = new ArrayList<>();
    private boolean isEllipsized;
    /**
     * Set when the text or line limit changes; onDraw recomputes the shown text only while this is
     * true.
     */
    private boolean isStale;
    /**
     * True only while resetText writes the cut text, so onTextChanged does not take it as new full
     * text.
     */
    private boolean programmaticChange;
    private String fullText;
    /**
     * -1 means no limit was set through setMaxLines, which skips truncation in resetText.
     */
    private int maxLines = -1;
    private float lineSpacingMultiplier = 1.0f;
    private float lineAdditionalVerticalPadding = 0.0f;

    public CardContentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public CardContentTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CardContentTextView(Context context) {
        super(context);
    }

    public void addEllipsizeListener(EllipsizeListener listener) {
        if (listener == null) {
            throw new NullPointerException();
        }
        ellipsizeListeners.add(listener);
    }

    public void removeEllipsizeListener(EllipsizeListener listener) {
        ellipsizeListeners.remove(listener);
    }

    public boolean isEllipsized() {
        return isEllipsized;
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        maxLines = maxlines;
        isStale = true;
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // Kept so createWorkingLayout measures with the same spacing as the visible text.
        lineAdditionalVerticalPadding = add;
        lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Ellipsize settings are not respected
    }

    @Override
    protected void onTextChanged(CharSequence text, int start,
                                 int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (!programmaticChange) {
            fullText = text.toString();
            isStale = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isStale) {
            // The platform ellipsis is turned off so only the truncation in resetText applies.
            super.setEllipsize(null);
            resetText();
        }
        super.onDraw(canvas);
    }

    private void resetText() {
        int maxLines = getMaxLines();
        String workingText = fullText;
        boolean ellipsized = false;
        if (maxLines != -1) {
            Layout layout = createWorkingLayout(workingText);
            if (layout.getLineCount() <= 1) {
                super.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            } else {
                super.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            }
            if (layout.getLineCount() > maxLines) {
                workingText = fullText.substring(0, layout.getLineEnd(maxLines - 1) - 1).trim();
                // Whole trailing words are removed until the text plus ellipsis fits; once no
                // space remains the loop stops and the text is kept even if it still overflows.
                while (createWorkingLayout(workingText + ELLIPSIS).getLineCount() > maxLines) {
                    int lastSpace = workingText.lastIndexOf(' ');
                    if (lastSpace == -1) {
                        break;
                    }
                    workingText = workingText.substring(0, lastSpace);
                }
                workingText = workingText + ELLIPSIS;
                ellipsized = true;
            }
        }
        // Text is written only when it differs, and the finally block clears the flag even if
        // setText throws.
        if (!workingText.equals(super.getText())) {
            programmaticChange = true;
            try {
                super.setText(workingText);
            } finally {
                programmaticChange = false;
            }
        }
        isStale = false;
        // Listeners hear only changes of state, not every redraw.
        if (ellipsized != isEllipsized) {
            isEllipsized = ellipsized;
            for (EllipsizeListener listener : ellipsizeListeners) {
                listener.ellipsizeStateChanged(ellipsized);
            }
        }
    }

    private Layout createWorkingLayout(String workingText) {
        // Width is the view's current width less horizontal padding, so the result depends on the
        // view having been laid out, as it has by the time onDraw runs.
        return new StaticLayout(workingText, getPaint(),
                getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
                lineAdditionalVerticalPadding, false);
    }
}
