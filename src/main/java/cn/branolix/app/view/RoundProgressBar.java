/*
 * Draws a circular progress ring on a Canvas: an optional background circle, up to three centred
 * lines of text, a bold percentage, and a progress arc or pie wedge that starts at twelve o'clock.
 * Sizes, colours, style and max come from the RoundProgressBar styleable attributes read once in
 * the constructor, and onDraw reuses one shared Paint, resetting it between sections. Progress is
 * set either at once through setProgress, which clamps to max, or stepwise through
 * setProgressAnim, whose background task raises the value by one with AppUtils.sleep(10) between
 * steps. Both paths end in setProgressInter, which stores the value and calls postInvalidate.
 */
package cn.branolix.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.branolix.app.R;

import unnamed.AppUtils;

public class RoundProgressBar extends View {

    /**
     * Shared by every drawing step in onDraw; each step sets what it needs, and paint.reset()
     * between steps keeps styles, widths and the bold typeface from carrying over.
     */
    private Paint paint = new Paint();

    /**
     * 中间文字上方线条的颜色
     */
    private int topLineColor;
    /**
     * Colour of the second line drawn under the middle text; it defaults to fully transparent, so
     * the line is invisible unless the attribute is set.
     */
    private int bottomLineColor;
    /**
     * Stroke width of both lines under the middle text, and also the vertical gap between them,
     * since the second line is drawn lineWidth lower than the first.
     */
    private float lineWidth;
    /**
     * 圆环的颜色
     */
    private int roundColor;

    /**
     * 圆环进度的颜色
     */
    private int roundProgressColor;

    /**
     * 中间进度百分比的字符串的颜色
     */
    private int textColor;

    /**
     * 中间进度百分比的大字符串的字体
     */
    private float textSizeLarge;

    /**
     * 小号字体
     */
    private float textSizeSmall;
    /**
     * 额外字体
     */
    private float textSizeExtra;
    /**
     * 中号字体
     */
    private float textSizeMiddle;

    /**
     * 圆环的宽度
     */
    private float roundWidth;

    /**
     * 最大进度
     */
    private int max;

    /**
     * 当前进度
     */
    private float progress;
    /**
     * 是否显示中间的进度
     */
    private boolean showText;
    /**
     * 是否显示中间的百分比的进度
     */
    private boolean showPercentText;

    /**
     * 进度的风格，实心或者空心
     */
    private int style;

    /**
     * Values of the roundStyle attribute: STYLE_STROKE (the default) draws a ring arc and allows
     * the percent text, STYLE_FILL draws a pie wedge and never shows the percent, and any other
     * value draws no progress at all.
     */
    public static final int STYLE_STROKE = 0;
    public static final int STYLE_FILL = 1;

    /**
     * 进度的风格，是否需要填充整个除去边线的圆
     */
    private boolean filled;

    /**
     * 中心的颜色
     */
    private int centerColor;

    /**
     * 中心字符串
     */
    private String textTop;
    /**
     * Like textTop and textBottom, set only through setProjectText; a null or empty value skips
     * that line in onDraw.
     */
    private String textMiddle;
    private String textBottom;
    private RectF progressRect;
    /**
     * The most recent animation task, kept so a later setProgress or setProgressAnim can flag it
     * to stop before changing progress.
     */
    private ProgressAnimTask progressAnimTask;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        /**
         * 获取自定义属性和使用
         */
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);

        // 中间文字上方和下方线条的颜色及宽度
        topLineColor = mTypedArray.getColor(R.styleable.RoundProgressBar_topLineColor, 0x00000000);
        bottomLineColor = mTypedArray.getColor(R.styleable.RoundProgressBar_bottomLineColor, 0x00000000);
        lineWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_lineWidth, 0);

        // 获取圆环的颜色
        roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, 0);
        // 获取圆环进度的颜色
        roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, 0);
        // 获取中间进度百分比的字符串的颜色
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, 0);
        // 获取中间进度百分比的字符串的大的字体
        textSizeLarge = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSizeLarge, 12);

        // 获取圆环的宽度
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 0);
        // 获取最大进度
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        // 是否显示中间的进度
        showPercentText = mTypedArray.getBoolean(R.styleable.RoundProgressBar_showPercentText, true);
        // 进度的风格，实心或者空心
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_roundStyle, 0);

        centerColor = mTypedArray.getColor(R.styleable.RoundProgressBar_centerColor, 0x00000000);

        textSizeExtra = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSizeExtra, 0);
        textSizeSmall = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSizeSmall, 0);
        textSizeMiddle = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSizeMiddle, 0);
        filled = mTypedArray.getBoolean(R.styleable.RoundProgressBar_filled, false);
        showText = mTypedArray.getBoolean(R.styleable.RoundProgressBar_showText, true);

        // 处理完之后，回收资源
        mTypedArray.recycle();

        // Allocated once here and only updated with set() in onDraw, so drawing creates no new
        // rectangle per frame.
        progressRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(roundColor); // 设置圆环的颜色
        paint.setAntiAlias(true); // 消除锯齿

        /**
         * 画圆环
         */
        int centre = getWidth() / 2; // 获取圆心的x坐标
        // Both centre coordinates come from the width, so the circle fits a square view; e.g.
        // width 200 and roundWidth 10 give centre 100 and radius 90.
        int radius = (int) (centre - roundWidth); // 圆环的半径

        if (filled)
        {
            paint.setStyle(Paint.Style.FILL);
        }
        else
        {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        }
        // The roundColor circle and the centerColor ring are drawn only when centerColor is
        // non-zero; the centerColor stroke goes second over the same radius, so in stroke mode it
        // covers the roundColor ring and in filled mode only the inner disc stays roundColor.
        if (centerColor != 0)
        {
            canvas.drawCircle(centre, centre, radius, paint); // 画出圆环

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(centerColor);
            paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
            canvas.drawCircle(centre, centre, radius, paint); // 画出圆环
        }

        paint.reset();

        /**
         *  画头部文字 利率
         */

        if (!TextUtils.isEmpty(textTop))
        {
            paint.setStrokeWidth(0);
            paint.setColor(textColor); // 设置文字颜色
            paint.setTextSize(textSizeMiddle); // 设置字体大小
            float textWidth = paint.measureText(textTop); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            // The baseline sits two fifths of the radius above the centre, using integer division:
            // radius 90 gives 90*2/5 = 36, so y = 64 when centre is 100.
            canvas.drawText(textTop, centre - textWidth / 2, centre - radius * 2 / 5, paint); // 画出头部文字
        }

        paint.reset();

        /**
         * 画环中间文字
         */
        if (!TextUtils.isEmpty(textMiddle))
        {
            paint.setStrokeWidth(0);
            paint.setColor(textColor); // 设置文字颜色
            paint.setTextSize(textSizeLarge); // 设置字体大小
            // The middle text is split at its last '.', and without one it is all large. The part
            // before it uses textSizeLarge, and the '.' with the rest uses textSizeSmall, so
            // "12.5" draws "12" large and ".5" small.
            int dotIndex = textMiddle.lastIndexOf(".");
            // With no '.', dotIndex becomes the length, so the whole text is the large part and
            // the small part is an empty string of width 0.
            if (dotIndex < 0)
                dotIndex = textMiddle.length();
            float realWidth = paint.measureText(textMiddle.substring(0, dotIndex));
            // Height of the large font (descent minus the negative ascent), used to put the
            // baseline a third of it below the centre and the lines half of it below.
            float realHeight = (float) Math.ceil(paint.getFontMetrics().descent
                    - paint.getFontMetrics().ascent);
            paint.setTextSize(textSizeSmall); // 设置字体大小
            float addWidth = paint.measureText(textMiddle.substring(dotIndex));
            // Both parts are measured before drawing so their combined width can be centred:
            // widths 60 and 20 start the large part at centre - 40 and the small part at centre +
            // 20, right after it.
            paint.setTextSize(textSizeLarge); // 设置字体大小
            canvas.drawText(textMiddle.substring(0, dotIndex), centre - (realWidth + addWidth) / 2,
                    centre + realHeight / 3, paint);

            paint.setTextSize(textSizeSmall); // 设置字体大小
            canvas.drawText(textMiddle.substring(dotIndex), centre + (realWidth + addWidth) / 2 - addWidth,
                    centre + realHeight / 3, paint); // 画出小数部分
            paint.setStrokeWidth(lineWidth); // 设置线条的宽度
            paint.setColor(topLineColor);
            // Both lines span the combined text width plus 6 pixels on each side.
            canvas.drawLine(centre - (realWidth + addWidth) / 2 - 6, centre + realHeight / 2,
                    centre + (realWidth + addWidth) / 2 + 6, centre + realHeight / 2,
                    paint); // 画出线段

            paint.setStrokeWidth(lineWidth); // 设置线条的宽度
            paint.setColor(bottomLineColor);
            canvas.drawLine(centre - (realWidth + addWidth) / 2 - 6, centre + realHeight / 2 + lineWidth,
                    centre + (realWidth + addWidth) / 2 + 6, centre + realHeight / 2 + lineWidth,
                    paint); // 画出线段
        }

        paint.reset();

        /**
         * 画底部文字
         */

        if (!TextUtils.isEmpty(textBottom))
        {
            paint.setStrokeWidth(0);
            paint.setColor(textColor); // 设置文字颜色
            paint.setTextSize(textSizeMiddle); // 设置字体大小
            float textWidth = paint.measureText(textBottom); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            canvas.drawText(textBottom, centre - textWidth / 2, centre + radius * 3 / 5, paint); // 画出底部文字
        }

        paint.reset();

        paint.setStrokeWidth(0);
        paint.setColor(textColor); // 设置文字颜色
        paint.setTextSize(textSizeLarge); // 设置字体大小
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Float division then truncation toward zero: progress 33 with max 200 gives 16.5, drawn
        // as 16%.
        int percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比
        float textWidth = paint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
        // The percentage needs showText, showPercentText and STYLE_STROKE together; textMiddle is
        // not checked, so both can appear at the centre.
        if (showText)
        {
            if (showPercentText && style == STYLE_STROKE)
            {
                canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSizeLarge / 2, paint); // 画出进度百分比
            }
        }

        paint.reset();

        /**
         * 画进度条
         */
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setColor(roundProgressColor); // 设置进度的颜色

        // The arc follows the same circle as the background ring, so with a stroke of roundWidth
        // it lies on top of it.
        progressRect.set(centre - radius, centre - radius, centre + radius, centre
                + radius);

        switch (style)
        {
            case STYLE_STROKE:
            {
                paint.setStyle(Paint.Style.STROKE);
                // Start angle 270 is twelve o'clock and the sweep runs clockwise: progress 25 of
                // max 100 sweeps 90 degrees, ending at three o'clock.
                canvas.drawArc(progressRect, 270, 360 * progress / max, false, paint); // 根据进度画圆弧
                break;
            }
            case STYLE_FILL:
            {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // useCenter true draws a pie wedge back to the centre; progress 0 is skipped here.
                if (progress != 0)
                    canvas.drawArc(progressRect, 270, 360 * progress / max, true, paint); // 根据进度画圆弧
                break;
            }
        }

    }

    public synchronized int getMax()
    {
        return max;
    }

    public synchronized void setMax(int max)
    {
        // Zero is accepted and only negative values throw; the new max is not applied to the
        // stored progress and triggers no redraw.
        if (max < 0)
        {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized float getProgress()
    {
        return progress;
    }

    /**
     * Restarts the animation from 0 toward the given value: any running task is flagged to stop
     * and the new one runs on AsyncTask.THREAD_POOL_EXECUTOR. A negative target ends the loop at
     * once, and steps above max are ignored by setProgressInter while the loop runs on to the
     * target.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public synchronized void setProgressAnim(int progress)
    {
        if (progressAnimTask != null)
        {
            progressAnimTask.cancel();
        }

        progressAnimTask = new ProgressAnimTask(progress, this);
        progressAnimTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress 进度，不能小于0，超过最大值时按最大值处理
     */
    public synchronized void setProgress(int progress)
    {
        // The animation is flagged before the argument check, so even a call that throws leaves
        // any running animation told to stop.
        if (progressAnimTask != null)
        {
            progressAnimTask.cancel();
        }

        if (progress < 0)
        {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max)
        {
            progress = max;
        }
        setProgressInter(progress);
    }

    /**
     * Called by setProgress on the caller's thread and by ProgressAnimTask on a pool thread;
     * values above max are ignored rather than clamped.
     */
    private void setProgressInter(int progress)
    {
        if (progress <= max)
        {
            this.progress = progress;
            // 刷新界面
            postInvalidate();
        }
    }


    /**
     * 设置三行文字
     *
     * @param topText 头部文字
     * @param middleText 中间文字，按最后一个小数点分为大小两种字体
     * @param bottomText 底部文字
     */
    public synchronized void setProjectText(String topText, String middleText, String bottomText)
    {
        this.textTop = topText;
        this.textMiddle = middleText;
        this.textBottom = bottomText;
        postInvalidate();
    }

    /**
     * These setters only store the value and do not invalidate; the change shows at the next
     * redraw, for example after setProgress or setProjectText.
     */
    public void setRoundColor(int roundColor)
    {
        this.roundColor = roundColor;
    }

    public void setRoundProgressColor(int roundProgressColor)
    {
        this.roundProgressColor = roundProgressColor;
    }

    public void setTextColor(int textColor)
    {
        this.textColor = textColor;
    }

    public void setRoundWidth(float roundWidth)
    {
        this.roundWidth = roundWidth;
    }

    /**
     * Counts from 0 up to target one step at a time, pushing each value through setProgressInter;
     * stopping relies only on the cancelled flag that the loop checks before each step.
     */
    class ProgressAnimTask extends AsyncTask<String, Void, String>
    {
        private int current = 0;
        private float target;
        private RoundProgressBar bar;
        /**
         * volatile so the flag written on the caller's thread is seen by the loop running on the
         * pool thread.
         */
        private volatile boolean cancelled;

        public ProgressAnimTask(float target, RoundProgressBar bar)
        {
            this.target = target;
            this.bar = bar;
        }

        /**
         * Separate from AsyncTask.cancel(boolean): it does not interrupt the task, it only makes
         * advanceProgress leave its loop at the next check.
         */
        private void cancel()
        {
            cancelled = true;
        }


        @Override
        protected String doInBackground(String... params)
        {
            String res = null;
            advanceProgress();
            return res;
        }

        @Override
        protected void onProgressUpdate(Void... values)
        {
            advanceProgress(values);
        }

        /**
         * 处理动画前进
         */
        protected void advanceProgress(Void... values)
        {
            // Each pass raises current by 1, so target 50 takes 50 steps with a pause after each;
            // current starts at 0 because every setProgressAnim builds a new task.
            while (current < target && !cancelled)
            {
                current++;
                bar.setProgressInter(current);
                // 每一步等待10毫秒
                AppUtils.sleep(10);
            }

        }
    }
}
