/*
 * Decides whether the popup for an activity id may appear and, if so, fetches its detail and opens
 * a dialog. The last shown id, a show count and the time of the last showing are kept in
 * SharedPreferencesUtil. ShowOnFragment reads the popup description held by StoneApp.
 * showPupopDailog checks the layout position and the show rule, and only then queries the detail
 * through Task. On success, the description's type picks the dialog.
 */
package cn.branolix.app;

import android.content.Context;

import cn.branolix.app.bean.ActivityPopupDetail;
import cn.branolix.app.model.FragmentPopupDetail;
import cn.branolix.app.net.task.Async;
import cn.branolix.app.net.task.Task;
import cn.branolix.app.utils.DateUtils;
import cn.branolix.app.utils.SharedPreferencesUtil;
import cn.branolix.app.widget.AnnouncementDialog;
import cn.branolix.app.widget.PromotionsDialog;

public class ActivityPopupHelper {
    /**
     * Preference keys shared by whetherShowDislog and putMessge, which must use the same strings.
     */
    public static final String ACTIVITY_ID = "activityid";
    public static final String HAD_SHOW_TIMES= "hadshowtimes";
    public static final String LAST_TIME= "lasttime";


    /**
     * Returns true and records a showing when the popup may appear; otherwise returns false and
     * writes nothing. A new id restarts the count at 1. For the same id, a false result from
     * DateUtils.dayToday on the stored and current times also resets the count to 1, while a true
     * result allows showing until the stored count reaches times. Example: times 3, same id,
     * dayToday true and stored count 2 give count 3 and true; the next such call sees 3 and
     * returns false.
     */
    public static Boolean whetherShowDislog(int times , int id ){
        final SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        final long oldTime = sp.get(LAST_TIME, 0L);
        final long nowTime = System.currentTimeMillis();
        final boolean differDay = DateUtils.dayToday(oldTime, nowTime);
        int hadShowTimes = sp.get(HAD_SHOW_TIMES, 0);
        final int activityId = sp.get(ACTIVITY_ID , -1);

        Boolean b ;
        if(activityId != id){
            hadShowTimes = 1;
            putMessge(sp , nowTime , hadShowTimes , id );

            b = true;
        }else if(!differDay){
            putMessge(sp , nowTime ,1 , activityId);

            b = true;
        }else if(differDay&&hadShowTimes<times) {
            hadShowTimes += 1;
            putMessge(sp , nowTime ,hadShowTimes , activityId);
            b = true;
        }else{
            b = false;
        }
        return b;
    }

    private static void putMessge(SharedPreferencesUtil sp ,long nowTime ,int hadShowTimes , int activityId ){
        sp.put(LAST_TIME, nowTime);
        sp.put(ACTIVITY_ID,activityId);
        sp.put(HAD_SHOW_TIMES , hadShowTimes);
    }


    public static void showPupopDailog(final Context context , final FragmentPopupDetail fp,final int postion,Async<ActivityPopupDetail> task) {
        if(fp.getLayoutPosition() == postion) {
            // The show rule stores its count and time before the detail query runs, so a query
            // that fails with an empty onShowError still counts as one showing.
            if (whetherShowDislog(fp.getTimes(), fp.getId())) {
                Task.queryActivityPopupDetail(task, fp.getId(), new Async.TaskBack<ActivityPopupDetail>() {
                    @Override
                    public void onSuccess(ActivityPopupDetail result) {

                            // Type 6 opens a PromotionsDialog and type 5 an AnnouncementDialog;
                            // any other type shows nothing.
                            if (fp.getType() == 6) {
                                PromotionsDialog dialog = new PromotionsDialog(context, result);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();

                            } else if (fp.getType() == 5) {
                                AnnouncementDialog dialog = new AnnouncementDialog(context, result);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();

                            }

                    }
                    @Override
                    protected void onShowError(String msg) {
                    }
                });
            }
        }
    }

    public static void ShowOnFragment(Context mContext,int postion,Async<ActivityPopupDetail> task){
        StoneApp ap = StoneApp.getApp();
        if(ap.fp !=null){
            if(ap.fp.getLayoutPosition() == postion){
                showPupopDailog(mContext ,ap.fp , postion ,task );
            }
        }
    }
}
