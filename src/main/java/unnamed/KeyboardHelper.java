/*
 * Shows a custom numeric on-screen keyboard in place of the system input method and routes its key
 * presses into one attached EditText. attachEditText stores the field, stops the system soft
 * keyboard from opening for it, and calls show. show binds the keyboard layout to the view,
 * optionally with the digit labels randomly reordered, and registers the key listener. onKey then
 * edits the field's text at its cursor, and the done key hides the view before notifying the
 * DoneListener. The view is looked up in the activity first and, when that gives null, in the
 * dialog passed to the second constructor.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.branolix.app.R;
import cn.branolix.app.view.NumberKeyboard.MyKeyBoardView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class KeyboardHelper
{
    private Activity activity;
    private MyKeyBoardView keyboardView;
    private EditText inputField; // the text view that will receive keyboard events
    private Keyboard keyboard; // the keyboard object
    private boolean shuffled;
    public DoneListener doneListener;
    private Dialog dialog;

    /**
     * Reads inputField on every key, so attachEditText must have run before the view delivers any
     * key event.
     */
    private KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override public void onPress(int primaryCode) { }
        @Override public void onRelease(int primaryCode) { }
        // Any code other than the three special ones is inserted as the character with that code,
        // so a shuffled key whose code was set to 48 + n types the digit n.
        @Override public void onKey(int primaryCode, int[] keyCodes)
        {
            Editable editable = inputField.getText();
            // Each edit uses the cursor start only; a selected range is not replaced.
            int start = inputField.getSelectionStart();

            if (primaryCode == -5) // delete
            {
                if (editable != null && editable.length() > 0)
                {
                    // Removes the single character just before the cursor; with the cursor at 0
                    // nothing is deleted, even when the field has text.
                    if (start > 0)
                        editable.delete(start - 1, start);
                }
            }
            else if (primaryCode == -3) // done
            {
                // Hides before notifying, so the listener sees the keyboard already gone.
                hide();

                if(doneListener != null)
                    doneListener.onDone();
            }
            else if (primaryCode == -4) // clear all
            {
                editable.clear();
            }
            else
            {
                // insert at the cursor position
                editable.insert(start, Character.toString((char) primaryCode));
            }
        }

        @Override public void onText(CharSequence text) { }
        @Override public void swipeLeft() { }
        @Override public void swipeRight() { }
        @Override public void swipeDown() { }
        @Override public void swipeUp() { }
    };

    public KeyboardHelper(Activity activity, boolean shuffled)
    {
        this.activity = activity;
        this.shuffled = shuffled;
        keyboard = new Keyboard(this.activity, R.xml.keyboardnumber);
        keyboardView = (MyKeyBoardView) this.activity.findViewById(R.id.keyboard_view);
    }

    /**
     * Delegates to the activity constructor without shuffling, which already tries the activity's
     * view. The dialog is kept so show can search it when that lookup returned null.
     */
    public KeyboardHelper(Activity activity, Dialog dialog)
    {
        this(activity, false);
        this.dialog = dialog;
    }

    public interface CloseListener
    {
        void onClose();
    }
    
    public CloseListener closeListener = null;

    public interface DoneListener
    {
        void onDone();
    }

    public void attachEditText(EditText target)
    {
        inputField = target;
        KeyboardHelper.disableSoftInput(activity.getApplicationContext(), inputField);
        show();
    }

    public void show()
    {
        if(keyboard == null)
            keyboard = new Keyboard(activity, R.xml.keyboardnumber);

        // This fallback lookup needs the dialog; with the first constructor, dialog stays null.
        if (keyboardView == null)
            keyboardView = (MyKeyBoardView) dialog.findViewById(R.id.keyboard_view);

        // The shuffled path calls setKeyboard itself after relabelling, so every show with
        // shuffling on draws a new digit order.
        if (shuffled)
            shuffleKeyLabels();
        else
            keyboardView.setKeyboard(keyboard);

        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setOnKeyboardActionListener(keyActionListener);
    }

    public static void disableSoftInput(Context context, EditText editText)
    {
        // On API 11 and up, reflection calls setShowSoftInputOnFocus(false), so focusing the field
        // no longer opens the system keyboard. Older versions fall back to TYPE_NULL input. Any
        // reflection failure is only printed and leaves the field's behaviour unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            try
            {
                // keep the system soft keyboard from showing when the field gains focus
                Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{Boolean.TYPE});

                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            }
            catch (SecurityException ex)
            {
                ex.printStackTrace();
            }
            catch (NoSuchMethodException ex)
            {
                ex.printStackTrace();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        else
            editText.setInputType(InputType.TYPE_NULL);

        // Also hides any system keyboard already showing for the field's window.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        IBinder token = editText.getWindowToken();
        imm.hideSoftInputFromWindow(token, 0);
    }

    public void setCloseListener(CloseListener listener)
    {
        closeListener = listener;
    }

    public void setDoneListener(DoneListener listener) { doneListener = listener; }

    private boolean isNumeric(String value)
    {
        String numberDict = "0123456789";
        // A substring test: a label counts when it appears in the digit sequence, so "7" matches
        // at index 7 and any single digit is accepted.
        return (numberDict.indexOf(value) != -1);
    }

    private void shuffleKeyLabels()
    {
        // Keys are changed in place, so new labels and codes stay on this Keyboard object for
        // later shows.
        List<Keyboard.Key> keys = keyboard.getKeys(); // retrieve all keys
        List<Keyboard.Key> digits = new ArrayList<Keyboard.Key>(); // new list for maintaining digit keys

        // ignore all other keys other than digit keys
        for (int i = 0; i < keys.size(); i++)
            if (keys.get(i).label != null && isNumeric(keys.get(i).label.toString()))
                digits.add(keys.get(i));

        int digitCount = digits.size(); // holds the total digit keys

        List<KeyLabel> randomKeys = new ArrayList<KeyLabel>(); // temporary list for random digit key labels
        List<KeyLabel> digLabels = new LinkedList<KeyLabel>(); // temporary list for maintaining digit key labels

        // Builds labels "0", "1", … with codes 48 + i, the character codes of those digits; ten
        // digit keys give 0 to 9.
        for (int i = 0; i < digitCount; i++)
            digLabels.add(new KeyLabel((48 + i), "" + i));

        Random rnd = new Random();

        // selecting a randomly possible key from the set and remove it from the set
        for (int i = 0; i < digitCount; i++)
        {
            // Draws without replacement from a shrinking list. With ten digits, the first pick is
            // from indexes 0–9, say 3, taking "3"; the next is from the nine left, so each label
            // is used exactly once.
            int id = rnd.nextInt(digitCount - i);

            randomKeys.add(new KeyLabel(digLabels.get(id).getCode(), digLabels.get(id).getLabel()));
            digLabels.remove(id); // removing the key from the set..
        }

        // now we have a random set of digits prepared; lets plot them into the layout
        for (int i = 0; i < digits.size(); i++)
        {
            digits.get(i).label = randomKeys.get(i).getLabel();
            // Only the primary code is replaced, and that is the value onKey receives as
            // primaryCode.
            digits.get(i).codes[0] = randomKeys.get(i).getCode();
        }

        keyboardView.setKeyboard(keyboard);
    }

    public void makeVisible()
    {
        int vis = keyboardView.getVisibility();
        if (vis == View.GONE || vis == View.INVISIBLE)
            keyboardView.setVisibility(View.VISIBLE);
    }

    public void hide()
    {
        // Uses GONE rather than INVISIBLE so the keyboard also gives up its layout space;
        // makeVisible restores from either state.
        int vis = keyboardView.getVisibility();
        if (vis == View.VISIBLE)
            keyboardView.setVisibility(View.GONE);
    }
}
