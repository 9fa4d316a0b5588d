package cn.branolix.app;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * The app's dialogs that live as fragments: untitled on a transparent window, shown over an
 * activity even when it is about to save its state.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Shows a dialog of the given class, with the arguments it reads in onCreate.
     */
    public static void showDialog(FragmentActivity activity, Class<? extends BaseDialogFragment> dialogClass, Bundle arguments) {
        // Built through instantiate, so the arguments are set as they would be when the framework
        // recreates it. The class needs a public no-argument constructor.
        BaseDialogFragment dialog = (BaseDialogFragment) Fragment.instantiate(activity, dialogClass.getName(), arguments);
        dialog.showIn(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog);
    }

    public void showIn(FragmentActivity activity) {
        // The tag is the class's simple name. Because state loss is allowed, the dialog may not
        // come back after the activity is recreated.
        activity.getSupportFragmentManager().beginTransaction()
                .add(this, getClass().getSimpleName())
                .commitAllowingStateLoss();
    }
}
