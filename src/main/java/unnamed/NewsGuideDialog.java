/*
 * Runs a full-screen, three-step guide overlay. Because layout has not happened yet, the
 * constructor measures images with unspecified specs, positions two indicator images from
 * screenWidth, and places the rate image around the rateLeft/rateTop point. The step-one button
 * shows the second layout, the step-two button shows the third layout, and the step-three button
 * closes the guide. Closing is also reachable from the quit text at any step. It marks the first
 * run as over, posts a SkinChangedEvent, restores the MainActivity status bar when that activity
 * is found, and dismisses.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.branolix.app.R;
import cn.branolix.app.StoneApp;
import cn.branolix.app.ui.MainActivity;

/**
 * 新消息引导层
 */
public class NewsGuideDialog extends DialogUtils.ProgressDialog implements View.OnClickListener {
    /**
     * Step identifiers compared in setMargin, showStep and showLayoutForStep.
     */
    private final int stepOne = 1;
    private final int stepTwo = 2;
    private final int stepThree = 3;

    private final ImageView nextStep1;
    private final ImageView nextStep2;
    private final ImageView nextStep3;
    private final View layoutOne;
    private final View layoutThird;
    private final View layoutSecond;
    private Context context;
    private final ImageView rateImage;

    public NewsGuideDialog(Context context,int screenWidth,int resID,int rateLeft,int rateTop) {
        super(context,resID);
        this.context = context;

        getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_news_guide);

        findViewById(R.id.tv_quit_guide).setOnClickListener(this);

        nextStep1 = (ImageView) findViewById(R.id.iv_next_step1);
        nextStep1.setOnClickListener(this);
        nextStep2 = (ImageView) findViewById(R.id.iv_next_step2);
        nextStep2.setOnClickListener(this);
        nextStep3 = (ImageView) findViewById(R.id.iv_next_step3);
        nextStep3.setOnClickListener(this);
        layoutOne = findViewById(R.id.layout_one);
        layoutSecond = findViewById(R.id.layout_second);
        layoutThird = findViewById(R.id.layout_third);
        rateImage = (ImageView) findViewById(R.id.iv_rate);

        // With UNSPECIFIED, each view reports its natural size, since the dialog has not been laid
        // out yet.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        ImageView ivSecond = (ImageView) findViewById(R.id.iv_second);
        //主动测量View的尺寸
        ivSecond.measure(w, h);
        int width2 = ivSecond.getMeasuredWidth();
        // Half the measured width is passed so the margin positions the image's center; an odd
        // width rounds down, so 101 gives 50.
        setMargin(2,screenWidth,ivSecond,width2 / 2);

        ImageView ivThird = (ImageView) findViewById(R.id.iv_thrid);
        ivThird.measure(w, h);
        int width3 = ivThird.getMeasuredWidth();
        setMargin(3,screenWidth,ivThird,width3 / 2);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rateImage.getLayoutParams();
        rateImage.measure(w,h);
        // With a measured width of 200 and height of 80, the image is shifted 40 left of rateLeft
        // and 20 above rateTop; the cast requires a RelativeLayout parent.
        layoutParams.leftMargin = rateLeft - rateImage.getMeasuredWidth() / 5;
        layoutParams.topMargin = rateTop - rateImage.getMeasuredHeight() / 4;
        rateImage.setLayoutParams(layoutParams);
    }

    private void setMargin(int step,int screenWidth,ImageView imageView, int measuredWidth) {
        // The cast requires each indicator image to sit in a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        if (step == stepTwo) {
            // With screenWidth 1080 and half-width 50, the left margin is 405 - 50 = 355, so the
            // center sits 3/8 across from the parent's left edge.
            layoutParams.leftMargin = screenWidth * 3 / 8 - measuredWidth;
        } else {
            // Any other step sets the right margin instead: 1080 / 8 - 50 = 85, which puts the
            // center 1/8 in from the right.
            layoutParams.rightMargin = screenWidth / 8 - measuredWidth;
        }
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_quit_guide:
                close();
                break;
            case R.id.iv_next_step1:
                showStep(stepOne);
                showLayoutForStep(stepOne);
                break;
            case R.id.iv_next_step2:
                showStep(stepTwo);
                showLayoutForStep(stepTwo);
                break;
            case R.id.iv_next_step3:
                showStep(stepThree);
                // The last step closes without changing layouts, because close dismisses the whole
                // overlay.
                close();
                break;
            default:
                break;
        }
    }

    private void close() {
        AppComponents.setFirstRun(false);

        // Observers of SkinChangedEvent are notified before the status bar is restored and the
        // dialog is dismissed.
        RxBus.getInstance().post(new SkinChangedEvent());
        //还原为原来的状态栏颜色
        MainActivity activity = (MainActivity) StoneApp.findActivityByName(MainActivity.class.getSimpleName());
        if (activity != null) {
            activity.setTranslucentStatus(false);
        }
        dismiss();
    }

    private void showStep(int step) {
        nextStep1.setVisibility(View.GONE);
        // Step one shows only the second arrow, step two only the third, and step three hides all
        // three arrows.
        nextStep2.setVisibility(step == stepOne ? View.VISIBLE : View.GONE);
        nextStep3.setVisibility(step == stepTwo ? View.VISIBLE : View.GONE);
    }

    private void showLayoutForStep(int step) {
        // Step one shows layoutSecond, and any later step shows layoutThird; the first layout and
        // the rate image are hidden in both cases.
        layoutThird.setVisibility(step == stepOne ? View.GONE : View.VISIBLE);
        layoutOne.setVisibility(View.GONE);
        layoutSecond.setVisibility(step == stepOne ? View.VISIBLE : View.GONE);
        rateImage.setVisibility(View.GONE);
    }
}
