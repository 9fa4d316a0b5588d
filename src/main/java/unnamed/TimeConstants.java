package unnamed;

/**
 * The shared constants interface of the app's dialogs and list pages (the older files call it
 * IConstant); they take no constant from it yet.
 */
public interface TimeConstants {
}
