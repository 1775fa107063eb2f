/*
 * start records where the tapped view sits on screen and how large it is. setupViews hands those
 * values to SmoothImageView as the starting frame for transformIn. Back and taps run transformOut
 * and finish only when it reports the end. The system transition is turned off both ways, so the
 * view's own animation is the only one seen.
 */
package com.obvotix.egghome.ui.activity.communicate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.ui.base.BaseActivity;
import com.obvotix.egghome.widget.GlideApp;
import com.obvotix.egghome.widget.SmoothImageView;

/**
 * One picture on a black screen, growing out of the thumbnail it was opened from; a tap shrinks it
 * back and closes the screen. Its views are bound by the checked-in BigImageActivity_ViewBinding.
 */
public class BigImageActivity extends BaseActivity {
    private static final String EXTRA_PATH = "path";
    private static final String EXTRA_X = "x";
    private static final String EXTRA_Y = "y";
    private static final String EXTRA_WIDTH = "width";
    private static final String EXTRA_HEIGHT = "height";

    LinearLayout ll;
    SmoothImageView ivPic;

    /**
     * Opens the picture at path (a local file or an address), starting from the place of view.
     */
    public static void start(Context context, View view, String path) {
        int[] location = new int[2];
        // Screen coordinates, not window ones, because the picture grows from that spot across the
        // whole screen.
        view.getLocationOnScreen(location);
        Intent intent = new Intent(context, BigImageActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_X, location[0]);
        intent.putExtra(EXTRA_Y, location[1]);
        intent.putExtra(EXTRA_WIDTH, view.getWidth());
        intent.putExtra(EXTRA_HEIGHT, view.getHeight());
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity; from any other context the default
        // transition plays.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_image;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Note the argument order: width and height come first, then x and y. Any missing extra
        // falls back to 0.
        ivPic.setOriginalInfo(intent.getIntExtra(EXTRA_WIDTH, 0), intent.getIntExtra(EXTRA_HEIGHT, 0),
                intent.getIntExtra(EXTRA_X, 0), intent.getIntExtra(EXTRA_Y, 0));
        GlideApp.with(this).load(AppContext.imgUrl(intent.getStringExtra(EXTRA_PATH))).into(ivPic);
        // Posted so transformIn runs only after the view has been laid out.
        ivPic.post(new Runnable() {
            @Override
            public void run() {
                ivPic.transformIn();
            }
        });
    }

    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called: finishing waits for the shrink to end, and the exit
        // transition is then turned off too.
        ivPic.transformOut(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }
}
