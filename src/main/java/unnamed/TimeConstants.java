package unnamed;

/**
 * Implemented by the progress dialogs and the list adapters; it holds no members.
 */
public interface TimeConstants {
}
