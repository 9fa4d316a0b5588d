/*
 * Animates a liquid fill rising to a set percentage: two phase-shifted copies of one sine wave are
 * drawn column by column as vertical lines from the wave surface to the bottom edge. onSizeChanged
 * samples one sine period across the width into baseWave. Each onDraw rotates that array by
 * frontPhase and backPhase, draws, lowers both phases by different pixel steps and schedules
 * itself again after FRAME_DELAY_MS. setPercent sets the fill height, and setNeedDraw starts or
 * stops the redraw loop.
 */
package cn.branolix.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import cn.branolix.app.R;

import unnamed.ToastUtils;

public class WaveLoadingView extends View {
    // 绘制间隔时间
    private static final long FRAME_DELAY_MS = 150;// 毫秒
    // 波形的纵向偏移
    private static final int WAVE_BASE_OFFSET = 0;// 像素 pixel
    // 波形的振幅
    private static final float WAVE_AMPLITUDE = 15.0f;// 像素 pixel
    // 波形的每次移动的偏移量
    private static final int FIRST_WAVE_STEP = 16;
    private static final int SECOND_WAVE_STEP = 10;
    // 波形色值
    private static int COLOR_FRONT = 0;
    private static int COLOR_BACK = 0;


    private float[] baseWave; // 波形基线
    private float[] frontWave; // 波形数组
    private float[] backWave;  // 波形数组

    // 波形的频率相关
    private float angleStep; // 频率
    /**
     * Equals the view width and serves as the number of one-pixel columns, so each array holds one
     * sample per column.
     */
    private int waveCount;  // 控件宽度
    private int viewHeight; // 控件高度

    private int frontPhase; // 波形移动相关
    private int backPhase;
    /**
     * Pixel amounts taken off the phases per frame, from ToastUtils.dpToPx of FIRST_WAVE_STEP and
     * SECOND_WAVE_STEP; the different steps make the two waves drift at different rates.
     */
    private int frontSpeed;
    private int backSpeed;

    private Paint frontPaint;
    private Paint backPaint;
    private long lastDrawTime = 0;
    private int percent; // 当前百分比
    private DrawFilter drawFilter;
    private boolean needDraw; // 是否绘制

    /**********************************************
     * 构造函数
     ********************************************/

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        COLOR_FRONT = getContext().getResources().getColor(R.color.color_FF2B2B);
        COLOR_BACK = getContext().getResources().getColor(R.color.color_FA7575);

        frontSpeed = ToastUtils.dpToPx(context, FIRST_WAVE_STEP);
        backSpeed = ToastUtils.dpToPx(context, SECOND_WAVE_STEP);

        frontPaint = new Paint();
        backPaint = new Paint();

        frontPaint.setAntiAlias(true);
        backPaint.setAntiAlias(true);

        frontPaint.setStyle(Paint.Style.FILL);
        backPaint.setStyle(Paint.Style.FILL);

        frontPaint.setColor(COLOR_FRONT);
        backPaint.setColor(COLOR_BACK);
        // Clears no flags and sets anti-aliasing and bitmap filtering; applied to the canvas at
        // each onDraw.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
        needDraw = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // Returning before postInvalidateDelayed ends the frame loop; setNeedDraw(true) restarts
        // it with invalidate().
        if (!needDraw) {
            return;
        }
        canvas.setDrawFilter(drawFilter);
        rebuildWaveArrays(); // 重置数组

        double scale = percent / (float) 100;
        // Distance of the mean surface from the top: percent 40 in a 200-pixel view gives 200 -
        // 0.4*200 = 120. Wave samples are subtracted, so positive samples raise the surface.
        double offsetY = viewHeight - scale * viewHeight;

        for (int i = waveCount - 1; i >= 0; i--) {
            // The column filled with backPaint follows frontWave and the one filled with
            // frontPaint follows backWave; the second line of each column is drawn over the first.
            canvas.drawLine(i, (float) (offsetY - frontWave[i]), i, viewHeight, backPaint);
            canvas.drawLine(i, (float) (offsetY - backWave[i]), i, viewHeight, frontPaint);
        }

        // 改变两条波浪的移动点
        frontPhase -= frontSpeed;
        backPhase -= backSpeed;

        // Wrapping resets to the end of the array instead of carrying the remainder, keeping each
        // phase within 0..waveCount, the range rebuildWaveArrays needs.
        if (frontPhase <= 0) {
            frontPhase = waveCount;
        }
        if (backPhase < 0) {
            backPhase = waveCount - 1;
        }
        lastDrawTime = System.currentTimeMillis();
        // Schedules the next frame about 150 ms later, which keeps the animation running without a
        // separate timer.
        postInvalidateDelayed(FRAME_DELAY_MS);
    }

    /**
     * 当视图尺寸变化的时候，进行初始化一系列量，这里用于初始化绘制用变量
     */
    @Override
    protected void onSizeChanged(int w, int h, int oWidth, int oHeight) {
        super.onSizeChanged(w, h, oWidth, oHeight);
        waveCount = w;
        viewHeight = h;
        // Phases are clamped to the new width so the copy offsets in rebuildWaveArrays stay inside
        // the new arrays.
        frontPhase = Math.min(frontPhase, waveCount);
        backPhase = Math.min(backPhase, waveCount);
        baseWave = new float[waveCount];
        frontWave = new float[waveCount];
        backWave = new float[waveCount];

        // One full sine period across the width: at width 360, column 90 gives 15 * sin(pi/2) = 15
        // pixels.
        angleStep = (float) ((2.0 * Math.PI) / waveCount);

        for (int i = waveCount - 1; i >= 0; i--) {
            baseWave[i] = (float) (WAVE_AMPLITUDE * Math.sin(angleStep * i) + WAVE_BASE_OFFSET); // 填充wave数组
        }
    }

    private void rebuildWaveArrays() {
        // Rotates baseWave left by the phase: with baseWave [a, b, c, d] and phase 1 the result is
        // [b, c, d, a]; a phase equal to the length copies it unchanged.
        int tailLength = baseWave.length - frontPhase;
        System.arraycopy(baseWave, frontPhase, frontWave, 0, tailLength);
        System.arraycopy(baseWave, 0, frontWave, tailLength, frontPhase);

        tailLength = baseWave.length - backPhase;
        System.arraycopy(baseWave, backPhase, backWave, 0, tailLength);
        System.arraycopy(baseWave, 0, backWave, tailLength, backPhase);
    }

    /******************************************
     * 对外方法
     ******************************************/
    /**
     * 设置波浪的高度百分比，0~100
     *
     * @param percent 百分比
     */
    public void setPercent(int percent) {
        // Stored without a redraw request; the running frame loop uses it on its next draw.
        this.percent = percent;
    }

    /**
     * 设置是否绘制
     *
     * @param needDraw 为true时重新开始绘制
     */
    public void setNeedDraw(boolean needDraw) {
        this.needDraw = needDraw;
        if (this.needDraw) {
            invalidate();
        }
    }
}
