package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountdownTimerTest {

    @Test(timeout = 10000)
    public void theWaitGoesOnFromTheTimeTheCodeWasSent() {
        PreferenceStore.initDefault(RuntimeEnvironment.getApplication());
        PreferenceStore.getDefault().put("REG_TIME", System.currentTimeMillis() - 59000);
        CountdownTimer timer = new CountdownTimer(60, "REG_TIME");

        assertEquals(1, timer.getRemainingSeconds());
        List<Long> ticks = timer.countdown(2).toList().toBlocking().single();
        assertEquals("[1, 0]", ticks.toString());
        assertEquals(0, timer.getRemainingSeconds());
    }
}
