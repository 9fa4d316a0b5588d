/*
 * Lets the user manage the gesture password kept under "SUDOKO_PWD" in the preference store.
 * Whether that value is non-empty decides, on each resume, whether the checkbox is checked and the
 * modify row is shown. The checkbox and the modify row open the sudoku unlock screen with
 * different mode numbers, and "forget" opens login. On back, it opens the unlock screen when a
 * password is set and the main screen when none is, and then runs the default back handling.
 */
package cn.branolix.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;

import unnamed.PageNavigator;
import unnamed.PreferenceStore;

public class ManagerGesturePassword extends BaseActionbarFragment {

    private CheckBox gesturePwdCheckBox;
    private View modifyView, forgetView;
    private PreferenceStore prefs;

    @Override
    protected void parseArguments(Bundle arguments) {
        super.parseArguments(arguments);
        // prefs is set here, and both onResume and handleBackPressed read it, so this must run
        // before either of them.
        prefs = PreferenceStore.getDefault();
    }

    @Override
    protected String getTitle() {
        return "管理手势密码";
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manager_gesture_password, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The state is read again on every resume, so after a return from the unlock screen the
        // checkbox and the modify row show the password as it is now stored.
        if (!TextUtils.isEmpty(prefs.get("SUDOKO_PWD", ""))) {
            gesturePwdCheckBox.setChecked(true);
            modifyView.setVisibility(View.VISIBLE);
        } else {
            gesturePwdCheckBox.setChecked(false);
            modifyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView(View view) {
        gesturePwdCheckBox = (CheckBox) findView(R.id.manager_gesture_pwd_checked);
        modifyView = findView(R.id.manager_gesture_pwd_modify);
        forgetView = findView(R.id.manager_gesture_pwd_forget);
        // A click does not decide the checkbox state here; the state is derived again from the
        // stored password the next time onResume runs.
        gesturePwdCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.openSudokuUnlock(context, 5);
            }
        });

        modifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.openSudokuUnlock(context, 2);
            }
        });

        forgetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.startLogin(context, false);
            }
        });
    }

    @Override
    protected boolean handleBackPressed() {
        // A non-empty stored password sends the user to the unlock screen with mode 3; otherwise
        // the main screen opens.
        if (!TextUtils.isEmpty(prefs.get("SUDOKO_PWD", ""))) {
            PageNavigator.openSudokuUnlock(context, 3);
        } else {
            PageNavigator.openMain(context);
        }
        return super.handleBackPressed();
    }
}
