/*
 * Shows a small, non-dimming dialog with a profit number that closes itself two seconds after
 * show. The constructor inflates the layout, sizes the window and builds a Handler on the
 * constructing thread's looper. show posts a delayed message to that Handler, and its
 * handleMessage then calls dismiss.
 */
package com.obvotix.egghome.helper;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvotix.egghome.R;

public class ProfitDialog extends Dialog {

    private Handler mHandler;
    private TextView profit_num_text;

    /**
     * Message code for the delayed self-dismiss; handleMessage ignores every other code.
     */
    private static final int DISMISS_DIALOG = 0;

    public ProfitDialog(@NonNull Context context) {
        this(context, R.style.loading_dialog);
    }

    private ProfitDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    /** 初始化视图对象 */
    @SuppressLint("HandlerLeak")
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.toast_profit, null);
        profit_num_text = view.findViewById(R.id.profit_num_text);
        setContentView(view);
        // Taps outside the dialog do not close it, so the timed message is what normally dismisses
        // it.
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            DisplayMetrics d = getContext().getResources().getDisplayMetrics(); // 获取屏幕尺寸
            // Width is 55% of the screen width in pixels; for example, a 1080-pixel-wide display
            // gives a 594-pixel dialog.
            lp.width = (int) (d.widthPixels * 0.55); // 宽度
            lp.dimAmount = 0F; // 背景不变暗
            dialogWindow.setAttributes(lp);
        }
        // The Handler must exist before show runs, because show posts to it.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case DISMISS_DIALOG:
                        dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void show() {
        super.show();
        // Each show queues its own message, so calling show twice within two seconds schedules two
        // dismissals, and the first one closes the dialog early.
        mHandler.sendEmptyMessageDelayed(DISMISS_DIALOG,2000);
    }

    public void setProfit_type_text(String msg) {
    }

    @SuppressLint("SetTextI18n")
    public void setProfit_num_text(int num) {
        // Concatenating with an empty string makes setText receive text instead of an int, which
        // it would treat as a string resource id.
        profit_num_text.setText(""+num);
    }
}
