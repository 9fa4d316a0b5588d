package unnamed;

import java.io.File;

/**
 * Gets a downloaded package ready for the system installer.
 */
public class ApkFileHelper {

    /**
     * Makes the file readable by every app, so the installer can read it from the app's storage.
     */
    public static boolean prepareForInstall(String path) {
        // ownerOnly false makes the file readable by all users. Returns false if the permission
        // could not be changed.
        return new File(path).setReadable(true, false);
    }
}
