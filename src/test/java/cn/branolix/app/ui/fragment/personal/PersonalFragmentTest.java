package cn.branolix.app.ui.fragment.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
public class PersonalFragmentTest {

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
    public void anOpenedAccountShowsItsMaskedNameIdAndCardTail() throws Exception {
        UserSession.saveToken(Investors.invest(StubServer.backend(), "13900000097", "110101198001011248", "1002", "1000")
                .get("token").getAsString());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.openPersonal(caller);
        CommonActivity personal = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        TextView card = (TextView) personal.findViewById(R.id.tv_bank_number);
        for (int i = 0; i < 500 && !card.getText().toString().startsWith("(尾号"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("(尾号1234)", card.getText().toString());
        assertEquals("去修改", ((TextView) personal.findViewById(R.id.tv_set_password)).getText().toString());
        String id = ((TextView) personal.findViewById(R.id.personal_id)).getText().toString();
        assertTrue(id, id.startsWith("110") && id.endsWith("1248") && id.contains("*"));
        // The account's status from user/info is kept for the screens that check it.
        assertEquals(3, UserSession.getAccountStatus());
    }
}
