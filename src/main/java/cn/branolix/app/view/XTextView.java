package cn.branolix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.AppChannelInfo;

/**
 * The app's text view, in the app's typeface.
 */
public class XTextView extends TextView {

    public XTextView(Context context) {
        super(context);
        setupTypeface();
    }

    public XTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTypeface();
    }

    public XTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupTypeface();
    }

    /**
     * Runs from every constructor. The tag is read only here: a layout's android:tag is seen, but
     * a tag set later in code changes nothing.
     */
    private void setupTypeface() {
        // As XEditText: a tag "LTH" picks the bold typeface, anything else the regular one.
        if (getTag() == null || !"LTH".equals(getTag().toString())) {
            setTypeface(AppChannelInfo.getInstance().getTypefaceRegular());
        } else {
            setTypeface(AppChannelInfo.getInstance().getTypefaceBold());
        }
    }
}
