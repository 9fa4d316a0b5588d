/*
 * EditText whose three constructors each set a typeface from AppChannelInfo.getInstance(): the
 * bold one when the tag's string is "LTH", the regular one otherwise, including when there is no
 * tag.
 */
package cn.branolix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import unnamed.AppChannelInfo;

public class XEditText extends EditText
{
    public XEditText(Context context)
    {
        super(context);
        setupTypeface();
    }

    public XEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setupTypeface();
    }

    public XEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setupTypeface();
    }

    private void setupTypeface()
    {
        // The tag is read once at construction, so a later setTag does not change the typeface.
        if (getTag()==null||!"LTH".equals(getTag().toString()))
            setTypeface(AppChannelInfo.getInstance().getTypefaceRegular());
        else
            setTypeface(AppChannelInfo.getInstance().getTypefaceBold());
    }
}
