/*
 * Checks the Mine tab after an investment. On the first tap it shows the server's available,
 * in-transit and total figures. Tapping the total then opens the all-assets page with the total
 * passed along.
 */
package cn.branolix.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.StartApp;
import cn.branolix.app.ui.MainActivity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Investors;
import server.StubServer;
import unnamed.Constants;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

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
    public void theFirstTapOnMineShowsTheServersFiguresAfterAnInvestment() throws Exception {
        // Recharged 5000, invested 1000 for 30 days at 8%: 6.58 of interest to come.
        JsonObject invested = Investors.invest(StubServer.backend(), "13900000091", "110101198001011272", "1002", "1000");
        UserSession.saveToken(invested.get("token").getAsString());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_mine_layout).performClick();
        StartApp.idle(200);

        TextView available = (TextView) main.findViewById(R.id.available_money);
        // Polls until the available amount matches, up to 500 rounds of 10 ms, with the main
        // looper run each round.
        for (int i = 0; i < 500 && !"4,000.00".equals(available.getText().toString()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("4,000.00", available.getText().toString());
        assertEquals("1,000.00", ((TextView) main.findViewById(R.id.onway_money)).getText().toString());
        // 5,006.58 is 4,000.00 available plus 1,000.00 invested plus 6.58 interest to come.
        assertEquals("5,006.58", ((TextView) main.findViewById(R.id.mine_total_money)).getText().toString());

        main.findViewById(R.id.mine_total_layout).performClick();
        Intent assets = shadowOf(main).getNextStartedActivity();
        // The tap starts an activity that names the fragment to show in _CLASS and carries the
        // total as a double, compared within 0.001.
        assertEquals(AllAssetsFragment.class, assets.getSerializableExtra("_CLASS"));
        assertEquals(5006.58, assets.getDoubleExtra("TOTALASSETS", 0), 0.001);
    }
}
