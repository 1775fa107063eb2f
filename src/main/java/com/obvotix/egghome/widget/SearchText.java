/*
 * EditText set up as a single-line field whose keyboard action key is Search, with the platform
 * search icon at its left at the icon's own size.
 */
package com.obvotix.egghome.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

/**
 * Single-line search box with a magnifier icon at its start.
 */
public class SearchText extends AppCompatEditText {

    public SearchText(Context context) {
        super(context);
        init();
    }

    public SearchText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_search, 0, 0, 0);
    }
}
