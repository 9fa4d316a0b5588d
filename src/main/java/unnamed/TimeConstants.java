package unnamed;

/**
 * Marks the list adapters and dialogs that share the app's time constants; none of them reads one
 * yet.
 */
public interface TimeConstants {
}
