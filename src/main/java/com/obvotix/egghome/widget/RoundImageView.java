/*
 * A custom view draws a prize badge in layers: a filled background disc, a prize bitmap centred in
 * the view, and a yellow outline ring whose diameter comes from the styled attribute at index 0
 * (150 px if unset). When isDrawPoint is on, a small filled ball is also drawn on the ring at the
 * current angle. startAnimation drives angle from 0 to 360 every two seconds and invalidates on
 * each frame, and onDraw reads that angle. The attach and detach hooks stop the animator and start
 * it again with the view's window lifetime.
 */
package com.obvotix.egghome.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.obvotix.egghome.R;

public class RoundImageView extends View {
    private String TAG = "RoundImageView";
    private int strokeWidth = 3;// 画笔宽度
    private float angle = 0;//初始角度
    /**
     * One paint is shared by the ring and the orbiting ball, and onDraw switches its style between
     * them.
     */
    private Paint circleRing;//画笔
    private int smallBallWidth = 15;//小球宽度
    private int mWidth;
    private int mHeight;
    private int mBmpWidth;
    private int mBmpHeight;
    private int r = 0;//半径
    private float width = 0;// 圆环直径
    private Bitmap bitmaps;
    private boolean isDrawPoint = false;
    private ValueAnimator animator;//动画

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // Ring diameter in pixels; it is halved into r on every draw.
        width = mTypedArray.getDimension(0, 150);
        initDrawable();
    }

    public void initDrawable() {
        circleRing = new Paint();
        bitmaps = BitmapFactory.decodeResource(getResources(), R.drawable.ic_prize);
        // Bitmap size is cached here and used by onDraw to centre the image.
        mBmpWidth = bitmaps.getWidth();
        mBmpHeight = bitmaps.getHeight();
    }

    public void setImageResource(int resourId) {
        bitmaps = BitmapFactory.decodeResource(this.getResources(), resourId);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The centre used for every circle comes from these measured sizes, so nothing is
        // positioned correctly until the first layout has run.
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With the default 150 px diameter, r is 75, the background disc gets radius 55 and the
        // ring radius 75.
        r = (int) (width / 2);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(getResources().getColor(R.color.color_qa_avatar_bg));
        canvas.drawCircle(mWidth / 2, mHeight / 2, r - 20, p);
        circleRing.setColor(Color.parseColor("#FFFDCE02"));
        circleRing.setStyle(Paint.Style.STROKE);
        circleRing.setAntiAlias(true);
        circleRing.setStrokeWidth(strokeWidth);
        //绘制bitmap
        canvas.drawBitmap(bitmaps,(this.getWidth() - mBmpWidth)/2,(this.getHeight() - mBmpHeight)/2,null);
        canvas.drawCircle(mWidth / 2, mHeight / 2, r, circleRing);
        circleRing.setColor(Color.parseColor("#FFFDCE02"));
        // Switched to FILL so the ball drawn by MathDisc is solid; the next onDraw sets STROKE
        // again before the ring.
        circleRing.setStyle(Paint.Style.FILL);
        circleRing.setStrokeWidth(strokeWidth);
        MathDisc(canvas);
    }

    private void MathDisc(Canvas canvas) {
        //角度计算
        if (isDrawPoint) {
            // Subtracting cos from the centre y puts 0° at the top and moves the ball clockwise on
            // screen; at 90°, X = centre + r and Y = centre, which is the rightmost point of the
            // ring.
            float hudu = (float) (angle * Math.PI / 180);// 角度转弧度
            float X = (float) ((mWidth / 2) + (Math.sin(hudu) * r));// 计算小球的位置,math类的坐标是以中心点为原点
            float Y = (float) ((mHeight / 2) - (Math.cos(hudu) * r));
            canvas.drawCircle(X, Y, smallBallWidth, circleRing);// 画小球
            canvas.save();
            canvas.restore();
        }
    }

    public boolean isDrawPoint() {
        return isDrawPoint;
    }

    public void setDrawPoint(boolean drawPoint) {
        isDrawPoint = drawPoint;
    }

    /**
     * Each call cancels the previous animator, if any, and makes a new infinite one.
     */
    public void startAnimation() {
        // The flag is set first so that the frames the animator invalidates also draw the ball.
        setDrawPoint(true);
        if (animator != null) {
            animator.cancel();
        }
        // Any earlier animator is cancelled above and replaced, so only one of them updates angle
        // at a time.
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(2000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);//设置循环执行
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // An animated value of 0.25 gives 90°; the linear interpolator keeps the ball at a
                // constant speed.
                angle = (Float) (animation.getAnimatedValue()) * 360;//属性动画百分比值计算得出角度
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only an animator that startAnimation created and that is not running, such as
        // one cancelled on an earlier detach.
        if (isDrawPoint && animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the per-frame invalidate calls while the view is off screen.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
