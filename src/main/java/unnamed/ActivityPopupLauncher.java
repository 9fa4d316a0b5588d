/*
 * Decides whether an activity popup is due and, if so, fetches its details and opens the matching
 * dialog. The decision in shouldShowPopup reads and updates three preference entries: the activity
 * id, the times shown and the last shown time. Each call that returns true therefore also counts
 * as one showing. showPopupIfNeeded passes the app's stored triple to showPopup, which checks
 * first and only then requests the details.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.branolix.app.BaseDialogFragment;
import cn.branolix.app.StoneApp;
import cn.branolix.app.bean.ActivityPopupDetail;
import cn.branolix.app.widget.AnnouncementDialog;
import cn.branolix.app.widget.PromotionsDialog;

public class ActivityPopupLauncher {

	public static final String ACTIVITY_ID_KEY = "activityid";
	public static final String SHOW_TIMES_KEY = "hadshowtimes";
	public static final String LAST_TIME_KEY = "lasttime";

	/**
	 * Shows when the activity id changed or a new day began, and resets the count to 1 in both
	 * cases. Otherwise it shows while the count is below showTimes. With showTimes 3 and a stored
	 * count of 2 on the same day, it returns true and stores 3; the next call that day returns
	 * false.
	 */
	public static Boolean shouldShowPopup(int showTimes, int currentActivityId) {
		PreferenceStore dataStore = PreferenceStore.getDefault();
		long lastUploadDate = dataStore.get(LAST_TIME_KEY, 0L);

		long currentTime = System.currentTimeMillis();
		boolean showDialog = false;
		boolean hadUploaded = RemindNotifier.isSameDay(lastUploadDate, currentTime);
		int hadShowTimes = dataStore.get(SHOW_TIMES_KEY, 0);
		int activityId = dataStore.get(ACTIVITY_ID_KEY, -1);
		if (activityId != currentActivityId) { // 活动id和本地不同
			showDialog = true;
			saveState(dataStore, currentTime, 1, currentActivityId);
		} else if (!hadUploaded) { // 跨天
			showDialog = true;
			saveState(dataStore, currentTime, 1, activityId);
		} else if (hadUploaded && hadShowTimes < showTimes) { // 没有完成
			showDialog = true;
			saveState(dataStore, currentTime, hadShowTimes + 1, activityId);
		}
		return showDialog;
	}

	private static void saveState(PreferenceStore dataStore, long currentTime, int showTimes,
								  int currentActivityId) {
		dataStore.put(LAST_TIME_KEY, currentTime);
		dataStore.put(ACTIVITY_ID_KEY, currentActivityId);
		dataStore.put(SHOW_TIMES_KEY, showTimes);
	}

	public static void showPopup(final FragmentActivity activity, final IntTriple triple, HttpRequestTask<ActivityPopupDetail> request) {
		// The third value is the limit on showings and the second is the activity id. The count is
		// saved inside this check, before the request is made, so a failed request still uses up a
		// showing.
		if (!shouldShowPopup(triple.getThird(), triple.getSecond())) {
			return;
		}
		ApiRequests.getActivityPopup(request, triple.getSecond(), new HttpRequestTask.DefaultCallback<ActivityPopupDetail>() {
			@Override
			protected void showMessage(String msg) {
			}

			@Override
			public void onSuccess(ActivityPopupDetail result) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("extra_data", result);
				// The first value picks the dialog: 6 opens the promotions dialog and 5 the
				// announcement dialog. Any other value opens nothing, although the details were
				// still fetched.
				if (triple.getFirst() == 6) {
					BaseDialogFragment.showDialog(activity, PromotionsDialog.class, bundle);
				} else if (triple.getFirst() == 5) {
					BaseDialogFragment.showDialog(activity, AnnouncementDialog.class, bundle);
				}
			}
		});
	}


	public static void showPopupIfNeeded(FragmentActivity activity, HttpRequestTask<ActivityPopupDetail> request) {
		StoneApp app = StoneApp.getInstance();
		// Nothing is shown without stored popup data or on a first run.
		if (app.dataStore != null) {
			if (!AppComponents.firstRun) {
				showPopup(activity, app.dataStore, request);
			}
		}
	}


}
