package unnamed;

/**
 * Whether the wallet asks the server for a withdrawal tip before the out page opens; a stored
 * setting, off unless set.
 */
public class WithdrawalSettings {

    public static final String TIP_ENABLED_KEY = "withdrawal_tip_enabled";

    public static boolean isTipEnabled() {
        // Reads false when the key was never stored, so the tip is off by default.
        return PreferenceStore.getDefault().get(TIP_ENABLED_KEY, false);
    }
}
