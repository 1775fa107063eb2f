/*
 * EditText that re-scans its whole text after each change and colours every match of MENTION.
 */
package com.obvotix.egghome.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EditText that colours each "@name" mention in its text.
 */
public class MentionEditText extends AppCompatEditText {
    private static final Pattern MENTION = Pattern.compile("@[^\\s@]+");
    private static final int MENTION_COLOR = Color.parseColor("#3F88C5");

    public MentionEditText(Context context) {
        super(context);
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        Editable editable = getText();
        // Guards the case where no Editable is present yet, so the scan is skipped.
        if (editable == null) {
            return;
        }
        // Every ForegroundColorSpan is removed, including any added elsewhere, so colours from
        // deleted or edited mentions do not remain.
        for (ForegroundColorSpan span : editable.getSpans(0, editable.length(), ForegroundColorSpan.class)) {
            editable.removeSpan(span);
        }
        Matcher m = MENTION.matcher(editable);
        while (m.find()) {
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a mention from taking the
            // span until the next scan.
            editable.setSpan(new ForegroundColorSpan(MENTION_COLOR), m.start(), m.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
