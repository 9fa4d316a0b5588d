package unnamed;

/**
 * Addresses of the app's web pages, and the version parameter they are opened with.
 */
public class AppConfig {

    /**
     * Appended to a page address that already has a query.
     */
    public static final String VERSION_PARAM = "&version=" + BuildConfig.VERSION_NAME;
    /**
     * Appended to a page address without a query.
     */
    public static final String VERSION_QUERY = "?version=" + BuildConfig.VERSION_NAME;
    /**
     * URL_SUFFIX is the same string as VERSION_PARAM, so it goes only after an address that
     * already has a query.
     */
    public static final String URL_SUFFIX = VERSION_PARAM;

    /**
     * Each page address already ends with VERSION_QUERY, so any further parameter goes after it
     * with "&", not "?".
     */
    public static final String MEDIA_LIST_URL = "https://h5.app.example/App/mediaDynamic" + VERSION_QUERY;
    public static final String INVITE_URL = "https://h5.app.example/App/invite" + VERSION_QUERY;
    public static final String BANK_LIST_URL = "https://h5.app.example/App/bankList" + VERSION_QUERY;
    public static final String RISK_URL = "https://h5.app.example/App/risk" + VERSION_QUERY;
    public static final String COUPON_DESC_URL = "https://h5.app.example/App/couponDesc" + VERSION_QUERY;
    public static final String DEPOSITORY_URL = "https://h5.app.example/App/depository" + VERSION_QUERY;
    public static final String SERVICE_PROTOCOL_URL = "https://h5.app.example/App/serviceProtocol" + VERSION_QUERY;
    public static final String BUY_HELP_URL = "https://h5.app.example/App/buyHelp" + VERSION_QUERY;
    public static final String WALLET_HELP_URL = "https://h5.app.example/App/walletHelp" + VERSION_QUERY;
    /**
     * The two notify addresses carry no version parameter.
     */
    public static final String NOTIFY_URL = "https://h5.app.example/App/payNotify";
    /**
     * The digits 0 to 9 as bytes; AesUtil takes its key from them, padded with zeros to 16 bytes.
     */
    public static final byte[] DIGITS_BYTES = "0123456789".getBytes();
    public static final String WALLET_NOTIFY_URL = "https://h5.app.example/App/walletPayNotify";
}
