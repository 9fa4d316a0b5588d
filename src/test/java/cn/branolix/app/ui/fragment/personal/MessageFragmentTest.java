/*
 * Logs a user in against the stub server, opens the message centre twice and checks two things on
 * the second visit: a system message that was opened once keeps its read mark, and the unread
 * label shows 1. Setup points the app at the stub. Teardown stops the stub and empties the local
 * message table. The screens load off the main thread, so both helpers poll and idle the main
 * looper by hand.
 */
package cn.branolix.app.ui.fragment.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import cn.branolix.app.CommonActivity;
import cn.branolix.app.R;
import cn.branolix.app.bean.PersonMessage;
import cn.branolix.app.ui.fragment.base.StoneListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.Investors;
import server.StubServer;
import unnamed.AbstractMessageAdapter;
import unnamed.Constants;
import unnamed.DatabaseManager;
import unnamed.PageNavigator;
import unnamed.SystemMessageFragment;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(0);
        // Points the app's base URL at the stub so the screens' requests reach it; this has to
        // happen before any activity is built.
        Constants.baseUrl = StubServer.baseUrl();
    }

    @After
    public void stopServerAndForgetTheReadState() {
        StubServer.stop();
        // Emptying the message table after each test keeps one test's read marks from showing up
        // in the next.
        DatabaseManager.getInstance().getStoneSession().getMessageBeanDao().deleteAll();
    }

    @Test
    public void aSystemMessageOnceOpenedStaysRead() throws Exception {
        // Requests a code, reads it back from the backend and logs in, then stores the token in
        // the session for the screens to use.
        Investors.call(StubServer.backend(), "user/smsCode", null, "mobile", "13900000161");
        UserSession.saveToken(Investors.call(StubServer.backend(), "user/login", null, "mobile", "13900000161",
                "smsCode", StubServer.backend().smsCode("13900000161")).get("token").getAsString());

        ActivityController<CommonActivity> first = openMessages();
        AbstractMessageAdapter messages = systemMessages(first.get());
        assertEquals(0, messages.getItem(0).isRead);
        // Idling after the click runs whatever the click posted, before the first activity is torn
        // down.
        messages.onItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The first activity is taken down fully, so the second visit builds its list afresh.
        first.pause().stop().destroy();

        // The server still counts both unread; the screen keeps the opened one read.
        CommonActivity second = openMessages().get();
        AbstractMessageAdapter again = systemMessages(second);
        PersonMessage opened = again.getItem(0);
        assertEquals(1, opened.isRead);
        assertEquals(0, again.getItem(1).isRead);
        TextView unread = (TextView) second.findViewById(R.id.system_message_num);
        // The label can change after the list has loaded, so this polls up to 100 times, 10 ms
        // apart; the assert below fails if "1" never shows.
        for (int i = 0; i < 100 && !"1".equals(unread.getText().toString()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1", unread.getText().toString());
    }

    private static ActivityController<CommonActivity> openMessages() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.openMessages(caller, "消息中心", 0, 0);
        // The intent that PageNavigator started is handed to a new CommonActivity, which setup
        // takes through create, start and resume.
        return Robolectric.buildActivity(CommonActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
    }

    /** The system tab's list once the server's two system messages are in it. */
    private static AbstractMessageAdapter systemMessages(CommonActivity activity) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, with the looper idled each round so the
        // loaded data gets posted.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The tabs are the child fragments of the activity's first fragment; each is cast to
            // StoneListFragment, so a tab of another type would throw.
            for (Fragment tab : activity.getSupportFragmentManager().getFragments().get(0)
                    .getChildFragmentManager().getFragments()) {
                StoneListFragment list = (StoneListFragment) tab;
                // A count of 2 means both server messages are in; an empty or partly filled list
                // keeps the loop going.
                if (list.adapter instanceof SystemMessageFragment && list.adapter.getCount() == 2) {
                    return (AbstractMessageAdapter) list.adapter;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the system messages did not come");
    }
}
