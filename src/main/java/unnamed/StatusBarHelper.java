package unnamed;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * Colours the status bar of an activity.
 */
public class StatusBarHelper {

    private Activity activity;
    /**
     * Tinting starts off. A colour set before setTintEnabled(true) is dropped and not applied
     * later.
     */
    private boolean tintEnabled;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public void setTintEnabled(boolean enabled) {
        this.tintEnabled = enabled;
    }

    /**
     * @param colorResId a colour resource; used only while the tint is enabled
     */
    public void setStatusBarColor(int colorResId) {
        // Window.setStatusBarColor exists from API 21. Older devices keep their status bar.
        if (tintEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorResId));
        }
    }
}
