/*
 * Shows four shortcut icons with labels: it fills them with defaults for the requested mode, then
 * overlays up to four entries fetched from the server. loadIcons passes the mode to a request
 * whose success, error and completion callbacks each call bindItems. bindItems resets all four
 * slots, then writes each entry's image, title and target URL. The URL is stored as the tag of the
 * icon's LinearLayout parent, and onClick opens it, so a slot without a tag does nothing when
 * tapped.
 */
package cn.branolix.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.bean.ActivityIconUrlInfo;
import cn.branolix.app.net.task.ExecResult;

import com.luki.x.task.AsyncResult;

import java.util.Collections;
import java.util.List;

import unnamed.ApiRequests;
import unnamed.HttpRequestTask;
import unnamed.PageNavigator;

public class LabelTopView extends FrameLayout implements View.OnClickListener {
    /**
     * Protected; FindIconView reads their parents to tell which slot was clicked.
     */
    protected XImageView projectIcon, secondIcon, thirdIcon, fourthIcon;
    protected Context context;
    /**
     * Mode codes passed to the request and to bindItems. MODE_ACTIVITY selects the four local
     * drawables, and any other value selects the placeholder image.
     */
    public static final int MODE_ACTIVITY = 9;
    public static final int MODE_ALTERNATE = 11;

    private LayoutInflater inflater;
    private TextView projectLabel, secondLabel, thirdLabel, fourthLabel;

    private int mode = MODE_ACTIVITY;
    private HttpRequestTask<List<ActivityIconUrlInfo>> iconLoader;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LabelTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LabelTopView(Context context) {
        this(context, null);
    }

    /**
     * Only this constructor, and the one-argument one through it, sets context, creates the loader
     * and inflates the views; the three-argument constructor called alone leaves them null.
     */
    public LabelTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        iconLoader = new HttpRequestTask<List<ActivityIconUrlInfo>>(context);
        initViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        ((LinearLayout) projectIcon.getParent()).setOnClickListener(this);
        ((LinearLayout) secondIcon.getParent()).setOnClickListener(this);
        ((LinearLayout) thirdIcon.getParent()).setOnClickListener(this);
        ((LinearLayout) fourthIcon.getParent()).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The tag is the URL set by bindItems. applyIcons and resetIcons set it to null, which the
        // isEmpty check skips.
        String targetUrl = (String) view.getTag();
        if (!TextUtils.isEmpty(targetUrl)) {
            PageNavigator.openWeb(context, targetUrl);
        }
    }

    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        // Inflated without a root, so the layout's own layout_ attributes are not applied; addView
        // gives it this FrameLayout's default parameters.
        View convertView = inflater.inflate(R.layout.fragment_find_item, null);
        projectIcon = (XImageView) convertView.findViewById(R.id.top_project_iv);
        secondIcon = (XImageView) convertView.findViewById(R.id.top_sec_iv);
        thirdIcon = (XImageView) convertView.findViewById(R.id.top_third_iv);
        fourthIcon = (XImageView) convertView.findViewById(R.id.top_four_iv);

        projectLabel = (TextView) convertView.findViewById(R.id.top_project_tv);
        secondLabel = (TextView) convertView.findViewById(R.id.top_sec_tv);
        thirdLabel = (TextView) convertView.findViewById(R.id.top_third_tv);
        fourthLabel = (TextView) convertView.findViewById(R.id.top_four_tv);
        addView(convertView);
    }

    public void loadIcons(int mode) {
        this.mode = mode;
        // A final copy of the mode for the callbacks, which bind with this call's mode even if
        // loadIcons runs again before they arrive.
        final int type = mode;
        ApiRequests.getActivityIcons(iconLoader, mode, new HttpRequestTask
                .DefaultCallback<List<ActivityIconUrlInfo>>() {

            @Override
            public void onSuccess(List<ActivityIconUrlInfo> result) {
                bindItems(result, type);
            }

            @Override
            public void onResult(AsyncResult<ExecResult<List<ActivityIconUrlInfo>>> result) {
                handleResult(result);
            }

            @Override
            public void handleResult(AsyncResult<ExecResult<List<ActivityIconUrlInfo>>> result) {
                super.handleResult(result);
            }

            @Override
            public void onError(int errorCode, String error) {
                super.onError(errorCode, error);
                // On failure, rebinding an empty list leaves only the defaults for the mode.
                bindItems(Collections.<ActivityIconUrlInfo>emptyList(), type);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // onComplete also rebinds an empty list, which resets every slot to its defaults
                // whenever it runs.
                bindItems(Collections.<ActivityIconUrlInfo>emptyList(), type);
            }

        });
    }

    public void bindItems(List<ActivityIconUrlInfo> list, int type) {
        XImageView[] images = new XImageView[]{projectIcon, secondIcon, thirdIcon, fourthIcon};
        TextView[] labels = new TextView[]{projectLabel, secondLabel, thirdLabel, fourthLabel};
        // Every slot is reset first, so entries from an earlier bind never carry over into this
        // one.
        if (type == MODE_ACTIVITY) {
            applyIcons(images, labels, new int[]{R.drawable.sale_icon, R.drawable.invite_friend_item, R.drawable.new_guide, R.drawable.platform_data});
        } else {
            resetIcons(images, labels);
        }
        // Caps the count at the four slots. Example: two entries in MODE_ACTIVITY fill slots 1 and
        // 2 with remote image, title and URL, while slots 3 and 4 keep their drawable, default
        // label and null tag.
        int count = list.size() >= 4 ? 4 : list.size();
        for (int i = 0; i < count; i++) {
            images[i].loadImageByURL(list.get(i).image);
            ((LinearLayout) images[i].getParent()).setTag(list.get(i).url);
            labels[i].setText(list.get(i).title);
        }
    }

    /**
     * 设置指定的icon为对应资源id
     *
     * @param iconImages
     * @param labelViews
     * @param resIds
     */
    private void applyIcons(XImageView[] iconImages, TextView[] labelViews, int[] resIds) {
        // Clamps the count to the shortest of the three arrays so no index runs past any of them;
        // here all three hold four.
        int length = iconImages.length;
        if (length > labelViews.length) {
            length = labelViews.length;
        }
        if (length > resIds.length) {
            length = resIds.length;
        }
        for (int i = 0; i < length; i++) {
            labelViews[i].setText(getResources().getString(R.string.new_recommend));
            iconImages[i].setImageResource(resIds[i]);
            ((LinearLayout) iconImages[i].getParent()).setTag(null);
        }
    }

    private void resetIcons(XImageView[] iconImages, TextView[] labelViews) {
        // Same reset as applyIcons, but with one placeholder image for every slot.
        int length = iconImages.length;
        if (length > labelViews.length) {
            length = labelViews.length;
        }
        for (int i = 0; i < length; i++) {
            labelViews[i].setText(getResources().getString(R.string.new_recommend));
            iconImages[i].setImageResource(R.drawable.find_top_default);
            ((LinearLayout) iconImages[i].getParent()).setTag(null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
