/*
 * A dialog for a new user that shows an inviter's avatar, a scrollable message and a clickable
 * area whose action the caller supplies. Each constructor runs initView after the RxDialog
 * constructor, which inflates one layout and looks up the views. setContent, setImage and
 * setConfirmListener then fill in the text, image and click action.
 */
package com.obvotix.egghome.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvotix.egghome.R;

public class NewUserDialog extends RxDialog {

    private TextView mTvTitle, mTvContent;
    private RelativeLayout mTvConfirm;
    private TextView mTvCancel;
    private ImageView mImageView;
    public NewUserDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public NewUserDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected NewUserDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public NewUserDialog(Context context, float alpha, int gravity) {
        super(context, alpha, gravity);
        initView();
    }

    private void initView() {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.new_user_2_dialog, null);
        mTvConfirm = dialogView.findViewById(R.id.tv_get_redpacket);
        mImageView=dialogView.findViewById(R.id.iv_inviter_avator);
        mTvContent = dialogView.findViewById(R.id.tv_send_inviter);
        // The scrolling movement method lets long text scroll inside the view, and making it
        // selectable lets the user copy it.
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTvContent.setTextIsSelectable(true);
        setContentView(dialogView);
    }

    @Override
    public void setConfirmListener(View.OnClickListener onClickListener) {
        // The confirm target is a RelativeLayout from the layout, so the whole area responds to
        // clicks.
        mTvConfirm.setOnClickListener(onClickListener);
    }

    /**
     * mTvCancel is never assigned in this class, so the listener is ignored while it is null.
     */
    public void setCancelListener(View.OnClickListener onClickListener) {
        if (mTvCancel != null) {
            mTvCancel.setOnClickListener(onClickListener);
        }
    }


    @Override
    public void setContent(String content) {
        mTvContent.setText(content);
    }

    public void setImage(String url) {
        // GlideApp is the API Glide generates for the @GlideModule class in this package. The url
        // is decoded as a bitmap and circle-cropped, and both the source and the result are kept
        // in the disk cache.
        GlideApp.with(mContext)
                .asBitmap()
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .load(url)
                .into(mImageView);

    }

}
