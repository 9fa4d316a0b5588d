/*
 * Runnable that, when run, calls checkPermissions on the given StartActivity, so the check can be
 * posted or scheduled; build it with of.
 */
package unnamed;

import cn.branolix.app.ui.StartActivity;

public final class StartActivityRunnable implements Runnable {
    private final StartActivity activity;

    private StartActivityRunnable(StartActivity activity) {
        this.activity = activity;
    }

    public static Runnable of(StartActivity activity) {
        return new StartActivityRunnable(activity);
    }

    @Override
    public void run() {
        activity.checkPermissions();
    }
}
