/*
 * Builds a project row whose sale starts a little over three hours ahead and lets it run until the
 * count-down and the reminder button appear. The adapter counts down on a timer and looks up the
 * project's reminder state in the database on another thread. The test therefore polls the main
 * looper until both have shown up, then checks their text. DatabaseManager needs the context
 * before the adapter reads that state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.bean.ProjectCategoryBean;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A project row before its sale counts down to the start and, within a day of it, offers the sale
 * reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectAdapterTest {

    @Test
    public void aRowBeforeTheSaleCountsDownAndOffersTheReminderWithinADay() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DatabaseManager.getInstance().setContext(activity.getApplication());
        long now = System.currentTimeMillis();
        ProjectBean project = new ProjectBean();
        project.projectId = 88;
        project.projectTitle = "预售 第1期";
        project.canSubscribe = 1;
        project.status = 1;
        // The count-down is measured from systemTime, not from the device clock, so setting it to
        // now keeps the two in step.
        project.systemTime = now;
        // Three hours and thirty seconds ahead: the polling below runs at most 100 × 50 ms = 5 s,
        // and the extra 30 s keeps the minutes at 00 instead of dropping to 02时59分.
        project.startTime = now + 3 * 3600 * 1000L + 30 * 1000L;
        ProjectCategoryBean category = new ProjectCategoryBean();
        category.moduleTitle = "新品";
        List<ProjectBean> projects = new ArrayList<ProjectBean>();
        projects.add(project);
        ProjectAdapter adapter = new ProjectAdapter(activity);
        adapter.setData(projects, new ProjectCategoryBean[]{category});

        View row = adapter.getView(0, null, new FrameLayout(activity));
        TextView countDown = (TextView) row.findViewById(R.id.project_list_item_countdown);
        TextView remind = (TextView) row.findViewById(R.id.project_list_item_notify);
        // The count-down ticks from a timer and the reminder state is read from the data base on
        // another thread.
        for (int i = 0; i < 100 && !(countDown.getText().toString().contains("秒") && remind.getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(50);
            // idleFor also moves the looper clock on by 50 ms, so the timer ticks between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertTrue(countDown.getText().toString(), countDown.getText().toString().startsWith("开放倒计时: 03时00分"));
        // The start is under a day away and more than five minutes off, so the reminder is offered
        // straight away.
        assertEquals(View.VISIBLE, remind.getVisibility());
        assertEquals("开售提醒", remind.getText().toString());
        adapter.release();
    }
}
