package unnamed;

/**
 * Settings of the app's backend.
 */
public class Constants {

    /**
     * Address of the app's backend; every request URL starts with it. Runs and tests point it at
     * the server of this machine with the system property app.baseUrl.
     */
    public static String baseUrl = System.getProperty("app.baseUrl", "http://127.0.0.1:18080/");

    /**
     * Address of the online service's token request (RongUtils); runs and tests point it at this
     * machine with the system property app.kfTokenUrl.
     */
    public static String kfTokenUrl = System.getProperty("app.kfTokenUrl", "http://127.0.0.1:9889/api/rcloud/kfToken");
}
