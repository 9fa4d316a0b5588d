/*
 * Builds a CommonActivity whose "_CLASS" extra names TestFragment and checks the text that the
 * delegate's view shows.
 */
package cn.branolix.app.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.branolix.app.CommonActivity;
import cn.branolix.app.R;

/**
 * A BaseDelegateFragment gets its view from the delegate its DelegateBinding names.
 */
@RunWith(RobolectricTestRunner.class)
public class TestFragmentTest {

    @Test
    public void showsTheViewOfItsDelegate() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class);
        // CommonActivity takes the fragment it hosts from the class in the "_CLASS" extra;
        // WalletScreensTest.open uses the same key.
        intent.putExtra("_CLASS", TestFragment.class);
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();

        // initViews returns the hosted fragment, so the lookup runs in its own view rather than in
        // the whole activity.
        TextView version = (TextView) activity.initViews().getView().findViewById(R.id.about_version);
        assertEquals("2222s", version.getText().toString());
    }
}
