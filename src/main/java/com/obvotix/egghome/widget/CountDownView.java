/*
 * Draws a circular countdown: a full background ring, a progress arc that sweeps clockwise from
 * the top, and the seconds remaining as text in the centre. The constructor reads colours, widths,
 * text size and duration from the CountDownView styleable attributes. onLayout builds the drawing
 * rectangle that onDraw uses, so drawing depends on a layout pass having run first. startCountDown
 * runs a linear ValueAnimator over the countdown length, turns each value into degrees in
 * mCurrentProgress and redraws. When the animation ends without being cancelled, it notifies the
 * OnCountDownFinishListener.
 */
package com.obvotix.egghome.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.obvotix.egghome.R;
import com.obvotix.egghome.utils.ImageUtil;

/**
 * Function:答题界面中自定义的倒计时控件
 */

public class CountDownView extends View {
    private Paint mPaint;               // 画一个圆弧的 画笔
    private Paint mPaints;
    private RectF mRectF;
    private int mWidth;
    private int mHeight;
    private Paint mTextPaint;           // 进度 的 画笔
    private ValueAnimator valueAnimator;
    private float mOutsideLineWidth;    // 外切线 画笔
    private Paint mOutsideDrawLinePaint;
    private float mInsideLineWidth;     // 内切线 画笔
    private Paint mInsideDrawLinePaint;
    private int mRingColor ;         //圆环颜色
    private int mRingsColor;
    private float mRingWidth;           //圆环宽度
    private float mRingsWidth;
    private int mProgessTextColor; // 进度字体颜色
    private int mRingProgessTextSize ; //进度字体大小
    /**
     * Countdown length in whole seconds, 10 by default; startCountDown converts it to
     * milliseconds.
     */
    private  int mCountdownTime ;//倒计时的时间
    /**
     * Sweep of the progress arc in degrees, from 0 up to 360.
     */
    private float mCurrentProgress;
    private OnCountDownFinishListener mListener; //监听回调事件

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        // Attributes are read by index in the styleable's order, with resource colours and a width
        // of 12 as fallbacks.
        mRingColor = typedArray.getColor(0,context.getResources().getColor(R.color.colorBase));
        mRingWidth = typedArray.getFloat(2,12);
        mRingsColor = typedArray.getColor(0,context.getResources().getColor(R.color.color_qa_time_bg));
        mRingsWidth = typedArray.getFloat(2,12);
        mRingProgessTextSize = typedArray.getDimensionPixelSize(1, ImageUtil.sp2px(20));
        mProgessTextColor = typedArray.getColor(3,context.getResources().getColor(R.color.color_qa_time_bg));
        mCountdownTime = typedArray.getInteger(4,10);
        typedArray.recycle();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);  // 设置为抗锯齿
        mPaints = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaints.setAntiAlias(true);  // 设置为抗锯齿
        mPaints.setDither(true);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);  // 设置为抗锯齿
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        setWillNotDraw(false); // 开启一个开关，开启这个开关，看源码可以知道OnDraw()才能被调用
    }



    public void setCountdownTime(int cowuntdownTime) {
        this.mCountdownTime = cowuntdownTime;
    }



    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // Inset by half the ring width on every side so the stroke, which is centred on the path,
        // stays inside the view. For example, a 200 px view with width 12 gives a rect from 6 to
        // 194.
        mRectF = new RectF(0.0f + mRingWidth / 2, 0.0f + mRingWidth / 2, mWidth - mRingWidth / 2, mHeight - mRingWidth / 2);
    }

    @Override
    protected void onDraw(Canvas tCanvas) {
        super.onDraw(tCanvas);

        mPaints.setColor(mRingsColor);
        mPaints.setStyle(Paint.Style.STROKE);
        mPaints.setStrokeWidth(mRingsWidth);
        tCanvas.drawArc(mRectF, 0, 360, false, mPaints);//绘制一个圆
        // 绘制进度圆弧
        mPaint.setColor(mRingColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
        // Starts at -90 degrees, which is the top, and sweeps clockwise by mCurrentProgress.
        tCanvas.drawArc(mRectF, -90, mCurrentProgress, false, mPaint);
        // 绘制进度文字
        String progress = mCountdownTime -  (int)(mCurrentProgress / 360 * mCountdownTime) + "";
        // The label above is the countdown minus the whole seconds elapsed. With 10 s and a sweep
        // of 180 degrees, 180/360*10 = 5, so 5 is drawn. It reads 10 at the start and 0 at the
        // full circle.
        mTextPaint.setTextSize(mRingProgessTextSize);
        mTextPaint.setColor(mProgessTextColor);
        Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
        // Centres the text vertically: the midpoint of the rect's top and bottom, shifted by half
        // the sum of the font's top (negative) and bottom metrics.
        int baseline = (int) ((mRectF.bottom + mRectF.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2);
        tCanvas.drawText(progress,mRectF.centerX(),baseline,mTextPaint);
    }

    //动画
    private ValueAnimator getValA(long countdownTime){
        // Animates 0..100 as a percentage; the update listener maps it to degrees.
        valueAnimator = ValueAnimator.ofFloat(0,100);
        valueAnimator.setDuration(countdownTime);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatCount(0);
        return  valueAnimator;
    }

    //开启动画
    public void startCountDown(){
        // The view is not clickable while counting down; the end listener makes it clickable
        // again.
        setClickable(false);
        mCurrentProgress = 0;
        Log.i("mCountdownTime",""+mCountdownTime);
        // Seconds converted to milliseconds.
        valueAnimator = getValA(mCountdownTime*1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Round-trips the animated value through a String to get a float.
                float AnimationUpdate = Float.valueOf((String.valueOf(animation.getAnimatedValue())));
                // Truncates to whole degrees; for example, 37.5 percent becomes 135.
                mCurrentProgress = (int) (360 * (AnimationUpdate/100));
                invalidate();
            }
        });
        valueAnimator.start();

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            // Set on cancel. Android calls onAnimationEnd after onAnimationCancel, so this flag
            // keeps a cancelled countdown from reporting completion, while clickability is still
            // restored.
            private boolean mCancelled;

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                clearAnimation();
                if(mListener != null && !mCancelled){
                    mListener.countDownFinished();
                }
                setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mCancelled = true;
            }
        });
    }

    public void cancel(){
        // Needs startCountDown to have run first, because valueAnimator is only created there.
        valueAnimator.cancel();
    }

    public void setMProgessTextColor(int color) {
        this.mProgessTextColor = color;
    }



    /**
     * 倒计时进度完成的 接口回调
     */
    public interface OnCountDownFinishListener {
        void countDownFinished();
    }

    public void setCountDownFinishListener(OnCountDownFinishListener listener) {
        mListener = listener;
    }

}
