package unnamed;

/**
 * The wallet's process-wide holder (WalletFragment keeps the one instance).
 */
public class WalletStore {

    /**
     * Created once when the class loads; the private constructor keeps it the only instance.
     */
    private static final WalletStore INSTANCE = new WalletStore();

    private WalletStore() {
    }

    public static WalletStore getInstance() {
        return INSTANCE;
    }
}
