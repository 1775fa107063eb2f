/*
 * Shows a bottom-anchored dialog that cycles through a caller-supplied array of share texts and
 * copies the displayed one to the clipboard. The array must be set through setTextArr before the
 * view is created for the first text to appear on open; the next button then walks current through
 * the array and wraps to 0. The send button copies the text and, after a 1.5 s timer, launches the
 * chat app by package name, while the copy button only copies.
 */
package com.obvotix.egghome.ui.activity.user.invite;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvotix.egghome.R;
import com.obvotix.egghome.utils.ToastUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class ShareTextDialog extends DialogFragment {

    private TextView textView;

    /**
     * Index into textArr of the text on screen; it stays 0 when the array is null or empty.
     */
    private int current = 0;

    public String[] textArr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_invite_share_text, container, false);
        ButterKnife.findById(v, R.id.closeImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        textView = ButterKnife.findById(v, R.id.contextTxt);
        ButterKnife.findById(v, R.id.nextBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Advances while a later entry exists and otherwise wraps; with three texts,
                // current goes 0, 1, 2 and back to 0, and a null array also resets it to 0.
                if(getTextArr() != null && current < getTextArr().length-1)
                    current++;
                else
                    current = 0;
                // An empty array would make textArr[0] throw, so text is only set when at least
                // one entry exists.
                if(getTextArr() != null && getTextArr().length > 0)
                    textView.setText(textArr[current]);
            }
        });
        if(getTextArr() != null && getTextArr().length > 0)
            textView.setText(getTextArr()[current]);

        ButterKnife.findById(v, R.id.toSendBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies what is currently shown rather than textArr[current], so both copy
                // buttons take the visible text.
                String content = textView.getText().toString();
                cmb.setPrimaryClip(ClipData.newPlainText("newPlainTextLabel", content));
                // 弹出Toast提示
                ToastUtil.info(getContext(), "已复制，正在打开微信...", 3000).show();
                // Taken before the timer so the delayed launch does not call getContext on a
                // fragment that may have been dismissed and detached within the 1.5 s; the timer
                // callback also runs off the main thread.
                final Context appContext = getContext().getApplicationContext();
                Observable.timer(1500, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        Intent intent = appContext.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                        // 未安装微信时无启动Intent
                        if (intent == null)
                            return;
                        // Needed because the activity is started from the application context
                        // rather than from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appContext.startActivity(intent);
                    }
                });
            }
        });

        ButterKnife.findById(v, R.id.copyBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                String content = textView.getText().toString();
                cmb.setPrimaryClip(ClipData.newPlainText("newPlainTextLabel", content));
                // 弹出Toast提示
                ToastUtil.info(getContext(), "已复制，打开微信发送给好友注册吧！", 1500).show();
            }
        });
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Anchors the dialog to the bottom edge at full screen width, and the transparent
            // background lets only the inflated layout show.
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public String[] getTextArr() {
        return textArr;
    }

    public void setTextArr(String[] textArr) {
        this.textArr = textArr;
    }
}
