/*
 * Opens the income and expense records page through PageNavigator, the way the app does, and
 * checks that the hosted fragment is a WalletListFragmet with its list view in place.
 */
package cn.branolix.app.ui.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import cn.branolix.app.BaseFragment;
import cn.branolix.app.CommonActivity;
import cn.branolix.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PageNavigator;

@RunWith(RobolectricTestRunner.class)
public class WalletListFragmetTest {

    /**
     * The records page inflates its list without attaching it to the host's container, so the
     * screen can hold it.
     */
    @Test
    public void theRecordsPageShowsItsList() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The title and an empty Bundle are passed as any caller would; the page needs no
        // arguments to build its list.
        PageNavigator.openFragment(caller, WalletListFragmet.class, "收支明细", new Bundle());
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();

        BaseFragment page = host.initViews();
        assertTrue(page instanceof WalletListFragmet);
        // findView searches the fragment's own view, so a non-null result shows the list was
        // inflated into the page.
        assertNotNull(page.findView(R.id.xListView));
    }
}
