/*
 * Holds the custom push-message permission name as a string constant.
 */
package unnamed;

public final class PermissionNames {
    public static final class PushPermissions {
        public static final String JPUSH_MESSAGE = "cn.branolix.app.permission.JPUSH_MESSAGE";

    }
}
