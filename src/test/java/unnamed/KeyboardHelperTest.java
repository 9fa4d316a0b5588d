/*
 * Loads the pay password dialog layout into a bare activity and attaches KeyboardHelper to the
 * password field. It then presses keys through the pad's own action listener, exactly as key taps
 * would, and checks the field's text after each step.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.inputmethodservice.KeyboardView;

import cn.branolix.app.R;
import cn.branolix.app.view.NumberKeyboard.PasswordEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The pay password pad of paypassword_dialog: keys type into the password field at the cursor,
 * delete and clear take text out.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardHelperTest {

    @Test
    public void padTypesDeletesAndClearsThePassword() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.paypassword_dialog);
        PasswordEditText passwordEdit = (PasswordEditText) activity.findViewById(R.id.password_edit_text);
        new KeyboardHelper(activity, false).attachEditText(passwordEdit);
        // KeyboardView's listener getter is protected, so it is called by reflection.
        KeyboardView.OnKeyboardActionListener pad = ReflectionHelpers.callInstanceMethod(
                activity.findViewById(R.id.keyboard_view), "getOnKeyboardActionListener");

        pad.onKey('1', null);
        pad.onKey('2', null);
        // Trace: '1' and '2' give "12", -5 removes the last character to leave "1", and -4 then
        // empties the field.
        pad.onKey(-5, null);
        assertEquals("1", passwordEdit.getText().toString());
        pad.onKey(-4, null);
        assertEquals("", passwordEdit.getText().toString());
        // The six digits after the clear go in at the cursor, which is at the end each time.
        for (char digit : "123456".toCharArray()) {
            pad.onKey(digit, null);
        }
        assertEquals("123456", passwordEdit.getText().toString());
    }
}
