package cn.branolix.app.view.NumberKeyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The in-app number pad (R.id.keyboard_view) that KeyboardHelper fills with R.xml.keyboardnumber
 * and listens to.
 */
public class MyKeyBoardView extends KeyboardView {

    public MyKeyBoardView(Context context, AttributeSet attrs) {
        // Only the inflation constructor exists, so the view is made from layout XML.
        super(context, attrs);
    }
}
