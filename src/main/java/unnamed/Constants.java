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
}
