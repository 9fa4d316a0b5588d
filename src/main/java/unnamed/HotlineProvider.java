package unnamed;

/**
 * The customer service hotline: the number the app config gave at start ("phone_number"), or
 * the default one before that.
 */
public class HotlineProvider {

    public static String getHotline() {
        // The default number is used only while nothing has been stored under this key.
        return PreferenceStore.getDefault().get(PreferenceStore.PrefKeys.PHONE_NUMBER_KEY, "400-555-0100");
    }
}
