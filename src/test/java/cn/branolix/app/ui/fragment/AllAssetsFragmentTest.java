/*
 * One Robolectric test seeds the StubServer backend with an investor who has invested and saves
 * that investor's token as the session. It then opens the all-assets screen from a bare activity
 * and waits for the server's figures. The asserted parts add up: 4,000.00 balance, 1,000.00
 * invested and 6.58 interest to come make the 5,006.58 total.
 */
package cn.branolix.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import cn.branolix.app.CommonActivity;
import cn.branolix.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Investors;
import server.StubServer;
import unnamed.Constants;
import unnamed.PageNavigator;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
public class AllAssetsFragmentTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(0);
        Constants.baseUrl = StubServer.baseUrl();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void theAssetsSplitTheTotalIntoBalanceInvestedAndInterestToCome() throws Exception {
        UserSession.saveToken(Investors.invest(StubServer.backend(), "13900000098", "110101198001011264", "1002", "1000")
                .get("token").getAsString());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.openAllAssets(caller, 0, 0, 0);
        // Robolectric only records the intent a start asks for, so the screen is built from the
        // intent that the caller's shadow captured.
        CommonActivity assets = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        TextView total = (TextView) assets.findViewById(R.id.tvTotle);
        // Polls up to 500 times, 10 ms apart, running the main looper each time so that results
        // posted from the request reach the views. The loop ends as soon as the total has text.
        for (int i = 0; i < 500 && total.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("5,006.58", total.getText().toString());
        assertEquals("4,000.00元", ((TextView) assets.findViewById(R.id.tvCanUseBalance)).getText().toString());
        assertEquals("1,000.00元", ((TextView) assets.findViewById(R.id.tvProdcuts)).getText().toString());
        assertEquals("6.58元", ((TextView) assets.findViewById(R.id.tvUnIncome)).getText().toString());
    }
}
