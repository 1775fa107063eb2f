/*
 * A gift dialog built on RxDialog shows three reward rows (fire, ticket and card), each with a
 * label and a count, plus a confirm button. Every constructor calls initView right after super, so
 * all view fields are set before any public setter can run. Each setter only forwards a click
 * listener or a string to one of those views and keeps no state of its own.
 */
package com.obvotix.egghome.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvotix.egghome.R;

/**
 * 获取活动奖品对话框
 */
public class RadioGetGiftDialog extends RxDialog {
    /**
     * Clickable row containers for the three reward choices; each gets its own listener through
     * the matching setter.
     */
    private LinearLayout mBtnFire;
    private LinearLayout mBtnTicket;
    private LinearLayout mBtnCard;
    /**
     * Confirm view bound to btn_getgift; the rows' label and count views follow.
     */
    private TextView mTvConfirm;
    private TextView mFirenum;
    private TextView mTicketnum;
    private TextView mCardnum;
    private TextView mFire;
    private TextView mTicket;
    private TextView mCard;

    public RadioGetGiftDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public RadioGetGiftDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected RadioGetGiftDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public RadioGetGiftDialog(Context context, float alpha, int gravity) {
        super(context, alpha, gravity);
        initView();
    }

    /**
     * Inflating with a null root means the layout root's own layout_* attributes get no parent to
     * apply to; setContentView then gives the dialog window its sizing.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.radio_get_gift_dialog, null);
        mTvConfirm = view.findViewById(R.id.btn_getgift);
        mFirenum = view.findViewById(R.id.tv_fire_number);
        mTicketnum = view.findViewById(R.id.tv_ticket_number);
        mCardnum = view.findViewById(R.id.tv_card_number);
        mFire = view.findViewById(R.id.tv_fire);
        mTicket = view.findViewById(R.id.tv_ticket);
        mCard = view.findViewById(R.id.tv_card);
        mBtnFire = view.findViewById(R.id.btn_fire);
        mBtnTicket = view.findViewById(R.id.btn_ticket);
        mBtnCard = view.findViewById(R.id.btn_card);
        // Runs after every lookup, so the fields hold views of the layout that is actually shown.
        setContentView(view);
    }

    /**
     * Attaches the listener to btn_getgift from this dialog's layout instead of passing it to
     * RxDialog.
     */
    @Override
    public void setConfirmListener(View.OnClickListener onClickListener) {
        mTvConfirm.setOnClickListener(onClickListener);
    }
     public void setFireListener(View.OnClickListener onClickListener) {
         mBtnFire.setOnClickListener(onClickListener);
     }
    public void setTicketListener(View.OnClickListener onClickListener) {
        mBtnTicket.setOnClickListener(onClickListener);
    }

    public void setCardListener(View.OnClickListener onClickListener) {
        mBtnCard.setOnClickListener(onClickListener);
    }

    /**
     * The setFire, setTicket and setCard setters write the reward labels; the *num setters below
     * write the matching counts.
     */
    public void setFire(String info) {
        mFire.setText(info);
    }
    public void setTicket(String info) {
        mTicket.setText(info);
    }
    public void setCard(String info) {
        mCard.setText(info);
    }
    public void setFirenum(String info) {
        mFirenum.setText(info);
    }
    public void setTicketnum(String info) {
        mTicketnum.setText(info);
    }
    public void setCardnum(String info) {
        mCardnum.setText(info);
    }

}
