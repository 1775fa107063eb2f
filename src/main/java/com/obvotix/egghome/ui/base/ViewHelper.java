/*
 * Static helpers with no state behind the keyboard and footer methods of BaseActivity and
 * BaseMvpFragment; the private constructor stops instances.
 */
package com.obvotix.egghome.ui.base;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obvotix.egghome.R;

/**
 * View helpers shared by the base activity and the base fragment.
 */
final class ViewHelper {

    private ViewHelper() {
    }

    static View notMoreDataView(Context context) {
        return View.inflate(context, R.layout.footer_notmore_view, null);
    }

    static void closeKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // If either the input service or the view is missing, nothing happens.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    static void showKeyboard(EditText editText) {
        // Focus comes first because showSoftInput acts on the view that holds input focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
