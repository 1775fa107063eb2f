/*
 * A waiting dialog built on RxDialog first widens its window to 80% of the screen width and then
 * inflates a layout with a close icon, a tips image and a share button. Every constructor calls
 * initView after super. The two setters attach the caller's click handlers, and the close icon
 * does nothing until one is given.
 */
package com.obvotix.egghome.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.obvotix.egghome.R;

/**
 * 等待玩家进入提示框
 */
public class RxCustomDialogBattleWait extends RxDialog {
    private Button mBtnShare;
    private ImageView mIvClose;
    private ImageView mIvTips;

    public RxCustomDialogBattleWait(@NonNull Context context) {
        super(context);
        initView();
    }

    public RxCustomDialogBattleWait(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected RxCustomDialogBattleWait(@NonNull Context context, boolean cancelable,
                                       @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public RxCustomDialogBattleWait(Context context, float alpha, int gravity) {
        super(context, alpha, gravity);
        initView();
    }

    private void initView() {
        Window dialogWindow = this.getWindow();
        // getWindow can return null, and then the width step is skipped and the dialog keeps its
        // default width.
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            DisplayMetrics d = getContext().getResources().getDisplayMetrics(); // 获取屏幕尺寸
            // On a 1080 px wide screen this gives 864 px; the cast drops any fraction.
            lp.width = (int) (d.widthPixels * 0.8); // 宽度为屏幕80%
            dialogWindow.setAttributes(lp);
        }

        // Content is inflated after the window width is set, so it fills the widened window.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.rx_custom_dialog_battle_wait, null);
        mIvClose = (ImageView) view.findViewById(R.id.iv_close);
        mIvTips = (ImageView) view.findViewById(R.id.iv_tips);
        mBtnShare = (Button) view.findViewById(R.id.btn_share);
        setContentView(view);
    }


    /**
     * Clicking the close icon runs only this listener, so dismissing the dialog is up to the
     * caller.
     */
    public void setCloseListener(final View.OnClickListener closeListener) {
        mIvClose.setOnClickListener(closeListener);
    }


    /**
     * Binds the caller's handler to the share button.
     */
    public void setShareListener(final View.OnClickListener shareListener) {
        mBtnShare.setOnClickListener(shareListener);
    }
}
