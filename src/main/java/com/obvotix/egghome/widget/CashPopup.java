/*
 * Shows a bottom popup where the user enters a real name and submits it. generateCustomView
 * inflates the layout and wires three controls. Typing in the name field enables the submit
 * button. Submit checks the trimmed name and passes it to the registered CashPopupClickListener.
 * The close icon dismisses the popup. The listener is set on its own through
 * setOnCashPopupClickListener and has to be in place before a valid name is submitted.
 */
package com.obvotix.egghome.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obvotix.egghome.R;
import com.obvotix.egghome.utils.ToastUtil;

/**
 * Function:实名认证的popup
 */

public class CashPopup extends BottomPopup<Void> {
    /**
     * Kept for the toasts, and read only inside the click handlers, so it is used after
     * construction has finished.
     */
    private Context mContext;
    public CashPopup(Context context, Bitmap imageBitmap) {

        super(context, imageBitmap);
        // Touches outside the popup do not dismiss it; only the close icon does.
        setOutsideTouchable(false);
        mContext=context;

    }


    @Override
    protected View generateCustomView(Bitmap imageBitmap) {


        View customPopupView = View.inflate(context, R.layout.popup_bottom_cash_realname, null);
        final EditText etName = (EditText) customPopupView.findViewById(R.id.et_name);
        final Button okBtn = (Button) customPopupView.findViewById(R.id.btn_submit);
        ImageView close=(ImageView)customPopupView.findViewById(R.id.iv_close);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any edit enables the button, even deleting all the text, and nothing here
                // disables it again. Emptiness is therefore checked at click time instead.
                okBtn.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed, so a name made only of spaces counts as empty.
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.error(mContext, "请填写真实姓名", true).show();

                } else if (TextUtils.isEmpty(name) || name.length() > 8) {
                    // Reached when the trimmed name is longer than 8 characters, for example a
                    // 9-character entry. It gets the same message as an empty name.
                    ToastUtil.error(mContext, "请填写真实姓名", true).show();

                } else {
                    // Called without a null check, so a listener must already be registered when a
                    // valid name is submitted.
                    onCashPopupClickListener.onSubmitClick(name);
                }

            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return customPopupView;
    }


    public interface CashPopupClickListener {
        void onSubmitClick(String etName);
    }

    private CashPopupClickListener onCashPopupClickListener;

    public void setOnCashPopupClickListener(CashPopupClickListener onCashPopupClickListener) {
        this.onCashPopupClickListener = onCashPopupClickListener;
    }





}
