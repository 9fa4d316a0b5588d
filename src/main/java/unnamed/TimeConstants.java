package unnamed;

/**
 * Constants shared by the dialogs and list adapters that implement it.
 */
public interface TimeConstants {

    /**
     * Log tag.
     */
    String TAG = "StoneApp";
}
