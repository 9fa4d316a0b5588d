/*
 * Top strip of a discovery screen with four image-and-title slots filled from a server list of
 * activity icons. loadData asks ApiRequests for the list through one shared request task; success
 * passes the result to showIcons, while errors and cancellation pass an empty list so every slot
 * falls back to its defaults. showIcons stores each entry's link as the image's tag, and onClick
 * opens that link as a web page and records the slot index 0 to 3 for analytics. Slots without a
 * link ignore clicks.
 */
package cn.branolix.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.bean.ActivityIconUrlInfo;

import java.util.Collections;
import java.util.List;

import unnamed.HttpRequestTask;
import unnamed.AnalyticsEvents;
import unnamed.ApiRequests;
import unnamed.PageNavigator;

/**
 * Description:发现界面
 */
public class FindTopView extends FrameLayout implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private XImageView projectImage, secondImage, thirdImage, fourImage;
    private TextView projectText, secondText, thirdText, fourText;
    private HttpRequestTask<List<ActivityIconUrlInfo>> dataLoader;

    public FindTopView(Context context) {
        // Chains to the three-argument constructor, which only calls super; context, the request
        // task and the child views are set up here afterwards, so creating the view through the
        // three-argument constructor alone leaves them unset.
        this(context, null, 0);
        this.context = context;
        dataLoader = new HttpRequestTask<List<ActivityIconUrlInfo>>(context);
        initViews();
    }

    public FindTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        dataLoader = new HttpRequestTask<List<ActivityIconUrlInfo>>(context);
        initViews();
    }

    @TargetApi(11)
    public FindTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        // Inflated without a parent and then attached as this frame's child with addView.
        View topView = inflater.inflate(R.layout.fragment_find_item, null);
        projectImage = (XImageView) topView.findViewById(R.id.top_project_iv);
        secondImage = (XImageView) topView.findViewById(R.id.top_sec_iv);
        thirdImage = (XImageView) topView.findViewById(R.id.top_third_iv);
        fourImage = (XImageView) topView.findViewById(R.id.top_four_iv);
        projectText = (TextView) topView.findViewById(R.id.top_project_tv);
        secondText = (TextView) topView.findViewById(R.id.top_sec_tv);
        thirdText = (TextView) topView.findViewById(R.id.top_third_tv);
        fourText = (TextView) topView.findViewById(R.id.top_four_tv);
        addView(topView);

        // Only the images take clicks; the titles are for display only.
        projectImage.setOnClickListener(this);
        secondImage.setOnClickListener(this);
        thirdImage.setOnClickListener(this);
        fourImage.setOnClickListener(this);
    }

    public void loadData(int appChannel) {
        // The same request task instance is reused for every call to loadData.
        ApiRequests.getActivityIcons(dataLoader, appChannel,
                new HttpRequestTask.DefaultCallback<List<ActivityIconUrlInfo>>() {
                    @Override
                    public void onSuccess(List<ActivityIconUrlInfo> result) {
                        showIcons(result);
                    }

                    @Override
                    public void onError(int state, String message) {
                        super.onError(state, message);
                        // An empty list makes showIcons reset all four slots to the default title
                        // and image with no link.
                        showIcons(Collections.<ActivityIconUrlInfo>emptyList());
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        showIcons(Collections.<ActivityIconUrlInfo>emptyList());
                    }
                });
    }

    public void showIcons(List<ActivityIconUrlInfo> result) {
        XImageView[] images = new XImageView[]{projectImage, secondImage,
                thirdImage, fourImage};
        TextView[] texts = new TextView[]{projectText, secondText, thirdText,
                fourText};
        // Defaults are applied first, so slots not covered by this result do not keep data from an
        // earlier one.
        resetViews(images, texts);
        // At most four entries are shown: with 6 results slots 0 to 3 take the first four; with 2,
        // slots 2 and 3 keep the defaults. The result must not be null.
        int count = result.size() >= 4 ? 4 : result.size();
        for (int i = 0; i < count; i++) {
            images[i].loadImageByURL(result.get(i).image);
            // The tag is the link read back in onClick; resetViews clears it to null.
            images[i].setTag(result.get(i).url);
            texts[i].setText(result.get(i).title);
        }
    }

    private void resetViews(XImageView[] images, TextView[] texts) {
        // Uses the shorter of the two arrays, so each index has both an image and a title.
        int length = images.length > texts.length ? texts.length : images.length;
        for (int i = 0; i < length; i++) {
            texts[i].setText(getResources().getString(R.string.new_recommend));
            images[i].setImageResource(R.drawable.find_top_default);
            images[i].setTag(null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_project_iv:
                String first = (String) projectImage.getTag();
                // A null or empty tag means the slot has no link, so the click does nothing.
                if (!TextUtils.isEmpty(first)) {
                    PageNavigator.openWeb(context, first);
                    // The number passed is the slot index, matching the slot order used in
                    // showIcons.
                    AnalyticsEvents.trackQuickEntry(context, 0);
                }
                break;
            case R.id.top_sec_iv:
                String sencod = (String) secondImage.getTag();
                if (!TextUtils.isEmpty(sencod)) {
                    PageNavigator.openWeb(context, sencod);
                    AnalyticsEvents.trackQuickEntry(context, 1);
                }
                break;
            case R.id.top_third_iv:
                String third = (String) thirdImage.getTag();
                if (!TextUtils.isEmpty(third)) {
                    PageNavigator.openWeb(context, third);
                    AnalyticsEvents.trackQuickEntry(context, 2);
                }
                break;
            case R.id.top_four_iv:
                String four = (String) fourImage.getTag();
                if (!TextUtils.isEmpty(four)) {
                    PageNavigator.openWeb(context, four);
                    AnalyticsEvents.trackQuickEntry(context, 3);
                }
                break;
        }
    }
}
