/*
 * Hosts a conversation screen whose body is a fragment named by class in the launching intent's
 * "extra_fragment_content" extra. onCreate sets up the layout and shows that fragment only on a
 * fresh start, while onNewIntent sends each later intent down the same path to swap the fragment.
 */
package cn.branolix.app.ui;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.branolix.app.BaseActivity;
import cn.branolix.app.R;

public class ConversationActivity extends BaseActivity {
    /**
     * 对话界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_rong);
        // After recreation the fragment manager restores the existing fragment, so replacing it
        // here would discard that restored instance.
        if (savedInstanceState == null) {
            showFragmentFromIntent(getIntent());
        }
        setTitleText("客服");
    }


    /**
     * Adds the fragment whose class name is passed in the intent extras.
     */
    protected void showFragmentFromIntent(Intent intent) {
        if (intent != null) {
            Fragment fragment = null;
            if (intent.getExtras() != null
                    && (intent.getExtras().containsKey("extra_fragment_content"))) {
                String className = intent.getExtras().getString(
                        "extra_fragment_content");
                fragment = Fragment.instantiate(this, className);
            } else if (intent.getData() != null) {
            }

            // An intent with no such extra leaves fragment null, so the current content stays
            // unchanged.
            if (fragment != null) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.content_frame, fragment);
                // Allowing state loss lets this commit run after the state is saved, for example
                // from onNewIntent, though the change may then be lost on restore.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showFragmentFromIntent(intent);
    }

}
