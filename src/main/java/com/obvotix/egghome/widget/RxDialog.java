/*
 * Dialog base that removes the title bar and makes the window background transparent in every
 * constructor. It keeps the context in mContext for subclasses. One constructor also sets the
 * window's alpha and gravity. setConfirmListener and setContent do nothing here and are left for
 * subclasses to override.
 */
package com.obvotix.egghome.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Untitled dialog on a transparent window; subclasses set their own content view.
 */
public class RxDialog extends Dialog {
    /**
     * Set by init in every constructor; subclasses read it.
     */
    protected Context mContext;

    public RxDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RxDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected RxDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Gives the window the alpha (0 to 1) and the gravity (a Gravity value) passed.
     */
    public RxDialog(Context context, float alpha, int gravity) {
        super(context);
        init(context);
        Window window = getWindow();
        if (window != null) {
            // The attributes are changed and passed back through setAttributes so the window
            // applies them.
            WindowManager.LayoutParams lp = window.getAttributes();
            // alpha applies to the whole window, content included; 1 is fully opaque.
            lp.alpha = alpha;
            lp.gravity = gravity;
            window.setAttributes(lp);
        }
    }

    private void init(Context context) {
        mContext = context;
        // requestWindowFeature must run before any content view is set, which is why init calls it
        // from the constructors.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Hook for dialogs with a confirm control; this plain dialog has none, so nothing happens.
     */
    public void setConfirmListener(View.OnClickListener onClickListener) {
    }

    /**
     * Hook for dialogs with a content text; this plain dialog has none, so nothing happens.
     */
    public void setContent(String content) {
    }
}
