/*
 * A bottom-anchored input dialog, built as a DialogFragment, for entering text such as a comment.
 * newInstance stores the hint in the fragment arguments and onCreate reads it back. onCreateDialog
 * styles the window, and onCreateView builds the content with the hint, focus and soft keyboard.
 * The send control passes non-empty text to the SendBackListener and dismisses the dialog. A text
 * watcher enables or disables the send control and changes its background depending on whether the
 * field holds any text.
 */
package com.obvotix.egghome.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obvotix.egghome.R;
import com.obvotix.egghome.utils.ToastUtil;

public class KeyMapDialog extends DialogFragment {
    private String textHint;
    /**
     * Passing the hint through arguments lets the framework restore it when it recreates the
     * fragment.
     */
    public static KeyMapDialog newInstance(String text){
        KeyMapDialog keyMapDialog=new KeyMapDialog();
        Bundle bundle=new Bundle(1);
        bundle.putString("textHint",text);
        keyMapDialog.setArguments(bundle);
        return keyMapDialog;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, textHint stays null and the field shows no hint.
        if (getArguments() != null) {
            textHint = getArguments().getString("textHint");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //创建DialogFragment默认弹出的Dialog
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        //去除dialog的title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //拦截事件
        dialog.setCanceledOnTouchOutside(true);
        //设置contentView
        dialog.setContentView(R.layout.comment_dialog_layout);

        // The window may be null; the layout changes are then skipped and the dialog keeps its
        // style's defaults.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Anchored at the bottom and full width, with the content behind it dimmed to half.
            params.gravity = Gravity.BOTTOM;
            params.alpha = 1f;
            params.dimAmount = 0.5f;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    private EditText inputDlg;
    private InputMethodManager inputMethodManager;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // DialogFragment installs the view returned here as the dialog's content, replacing the
        // one set in onCreateDialog. The listeners below therefore act on the views the user sees.
        View contentView = inflater.inflate(R.layout.comment_dialog_layout, container, false);
        inputDlg = contentView.findViewById(R.id.et_comment_content);

        inputDlg.setHint(textHint);
        inputDlg.setFocusable(true);
        inputDlg.setFocusableInTouchMode(true);
        // Focused first so that showSoftInput has a focused target.
        inputDlg.requestFocus();
        // The keyboard cannot be shown before the field is attached and laid out, so this tries
        // again on every layout pass.
        inputDlg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null && inputMethodManager.showSoftInput(inputDlg, 0)) {
                    // Removed only once showSoftInput reports success; until then it keeps trying
                    // on later passes.
                    inputDlg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        final TextView tv_send = contentView.findViewById(R.id.tv_comment_send);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not trimmed, so text made only of whitespace counts as content.
                String strSend = inputDlg.getText().toString();
                if (TextUtils.isEmpty(strSend)) {
                    // Empty input leaves the dialog open.
                    ToastUtil.normal(getActivity(), "输入内容为空", true).show();
                }
                else {
                    if (sendBackListener != null)
                    {
                        // strSend already holds the text, so clearing first loses nothing. The
                        // clear also fires the watcher below, which disables the send control.
                        inputDlg.setText("");
                        sendBackListener.sendBack(strSend);
                    };
                    // Dismissed even when no listener is set; the text is then dropped.
                    dismiss();
                }
            }
        });
        inputDlg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text enables the send control with the active background; empty text
                // disables it with the idle background.
                if (s.length() > 0) {
                    tv_send.setEnabled(true);
                    tv_send.setClickable(true);
                    tv_send.setBackgroundResource(R.drawable.comment_cansend);
                }
                else {
                    tv_send.setEnabled(false);
                    tv_send.setBackgroundResource(R.drawable.comment_send);
                }
            }
        });

        return contentView;
    }

    public void hideSoftkeyboard(){
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Throws if there is no activity or no focused view; the catch turns that into a
            // printed stack trace instead of a crash.
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }
    }
    /*监听输入回调*/
    public SendBackListener sendBackListener;
    /**
     * Read on each click, so a listener set or replaced at any time before sending receives the
     * text.
     */
    public void setSendBackListener(SendBackListener sendBackListener){
        this.sendBackListener = sendBackListener;
    };
    public interface SendBackListener{
        public void sendBack(String input);
    }
}
