package unnamed;

public final class BuildConfig {

	// build type
	public static final boolean DEBUG = false; // 是否是 DEBUG
	public static final String PACKAGE_NAME = "cn.branolix.app"; // applicationId
	public static final String BUILD_TYPE = "release";
	public static final String CHANNEL = "meizu";
	public static final int VERSION_CODE = 133;
	public static final String VERSION_NAME = "3.1.1";
}
