/*
 * A dialog for a new user to enter or confirm an invitation code, switching between two modes on
 * one layout. In the mode set by setVisibile, it shows the inviter's avatar, message and labels,
 * centres the code field and sets it to TYPE_NULL input. setGone hides those views, shows the
 * code-state text and makes the field accept plain text. Both mode switches copy the field's
 * trimmed text into the static code, while getCode reads the field directly. Callers attach the
 * open, cancel and change-inviter listeners.
 */
package com.obvotix.egghome.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvotix.egghome.R;

public class NewUserNoMasterDialog extends RxDialog {

    private TextView mTvContent,mInput,mInviteSate,mTvcodestate,mChangeInviter;
    /**
     * Static, so every instance shares it; it holds the trimmed text captured at the most recent
     * setGone or setVisibile call on any of them.
     */
    public  static   String code;
    private EditText mEtCode;
    private LinearLayout mTvConfirm,mTvCancel,mBtnChangeInviter;
    private ImageView mImageView;
    public NewUserNoMasterDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public NewUserNoMasterDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected NewUserNoMasterDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public NewUserNoMasterDialog(Context context, float alpha, int gravity) {
        super(context, alpha, gravity);
        initView();
    }

    private void initView() {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.new_user_1_dialog, null);
        mTvConfirm = dialogView.findViewById(R.id.tv_get_redpacket);
        mTvCancel=dialogView.findViewById(R.id.iv_cancle);
        mImageView=dialogView.findViewById(R.id.iv_inviter_avator);
        mTvContent=dialogView.findViewById(R.id.tv_send_inviter);
        mTvcodestate=dialogView.findViewById(R.id.tv_code_state);
        mEtCode=dialogView.findViewById(R.id.et_inviter_code);
        mInviteSate=dialogView.findViewById(R.id.tv_invite_state);
        mInput=dialogView.findViewById(R.id.tv_invite_input);
        mChangeInviter=dialogView.findViewById(R.id.tv_change_inviter);
        mBtnChangeInviter=dialogView.findViewById(R.id.btn_change_inviter);
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTvContent.setTextIsSelectable(true);
        // Starts with the same background and label text that setVisibile applies.
        mEtCode.setBackgroundResource(R.drawable.bg_new_user_2);
        mChangeInviter.setText("好友的邀请码");
        // setFlags replaces the paint's whole flag set with underline only; the mode switches add
        // anti-aliasing back right after calling it.
        mChangeInviter.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        setContentView(dialogView);
    }

    public void setOpenListener(View.OnClickListener onClickListener) {
        mTvConfirm.setOnClickListener(onClickListener);
    }

    /**
     * The cancel target is the iv_cancle view, held here as a LinearLayout.
     */
    public void setCancelListener(View.OnClickListener onClickListener){mTvCancel.setOnClickListener(onClickListener);}


    /**
     * The click target is the btn_change_inviter container, not the underlined label.
     */
    public void setChangeInviterListener(View.OnClickListener onClickListener){mBtnChangeInviter.setOnClickListener(onClickListener);}

    /**
     * Manual-entry mode; context is used only to resolve the text colour.
     */
    public void setGone( Context context){
        mImageView.setVisibility(View.GONE);
        mTvcodestate.setVisibility(View.VISIBLE);
        mTvContent.setVisibility(View.GONE);
        // INVISIBLE keeps this label's space in the layout, unlike the GONE views around it.
        mInviteSate.setVisibility(View.INVISIBLE);
        mInput.setVisibility(View.GONE);
        mEtCode.setInputType(InputType.TYPE_CLASS_TEXT);
        mEtCode.setGravity(Gravity.CENTER_VERTICAL);
        mChangeInviter.setText("王牌邀请人邀请码");
        // Captures the field as it is at this switch, so later typing does not reach code until
        // the next switch.
        code=mEtCode.getText().toString().trim();
        mEtCode.setTextColor(context.getResources().getColor(R.color.edit_color_1));
        mEtCode.setInputType(InputType.TYPE_CLASS_TEXT);
        mEtCode.setBackgroundResource(R.drawable.bg_new_user_1);
        mChangeInviter.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Adds back the anti-aliasing that the setFlags call above cleared.
        mChangeInviter.getPaint().setAntiAlias(true);

    }

    public void setVisibile(Context context){
        mImageView.setVisibility(View.VISIBLE);
        mTvcodestate.setVisibility(View.GONE);
        mTvContent.setVisibility(View.VISIBLE);
        mInviteSate.setVisibility(View.VISIBLE);
        mInput.setVisibility(View.VISIBLE);
        mChangeInviter.setText("好友的邀请码");
        mEtCode.setGravity(Gravity.CENTER);
        code=mEtCode.getText().toString().trim();
        mEtCode.setTextColor(context.getResources().getColor(R.color.edit_color_1));
        // TYPE_NULL marks the field as not editable through the input method, so the keyboard
        // offers no text input for it.
        mEtCode.setInputType(InputType.TYPE_NULL);
        mEtCode.setBackgroundResource(R.drawable.bg_new_user_2);
        mChangeInviter.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mChangeInviter.getPaint().setAntiAlias(true);

    }

    public void setSystemCode(String code){
        // Fills the field; the value reaches the static code only at the next mode switch.
        mEtCode.setText(code);
    }
    public void setFrienfCode(){
        // Clearing the field and then setting it to its own, now empty, text leaves it empty.
        mEtCode.getText().clear();
        mEtCode.setText(mEtCode.getText().toString());

    }
    /**
     * Reads this dialog's field as it is now.
     */
    public String getCode(){
      // Live, trimmed text, unlike the static code, which keeps only what the field held at the
      // last mode switch.
      return  mEtCode.getText().toString().trim();
    }


    @Override
    public void setContent(String content) {
        mTvContent.setText(content);
    }

    public void setImage(String url) {
        // Loads the avatar the same way as NewUserDialog: as a bitmap, circle-cropped, with both
        // source and result kept in the disk cache.
        GlideApp.with(mContext)
                .asBitmap()
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .load(url)
                .into(mImageView);

    }

}
