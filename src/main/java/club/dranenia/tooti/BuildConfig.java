package club.dranenia.tooti;

/**
 * Compile-time constants for the Tooti build: the backend base URL, the {@code DEBUG} flag,
 * the applicationId, and the version.
 */
public final class BuildConfig {

    /** Application id of this build (package name on a device). */
    public static final String APPLICATION_ID = "club.dranenia.tooti";

    /** Build type: {@code "debug"} or {@code "release"}. */
    public static final String BUILD_TYPE = "debug";

    /** Whether this is a debug build. */
    public static final boolean DEBUG = Boolean.parseBoolean("true");

    /** The backend every API URL resolves against (trailing slash included). */
    public static final String API_BASE_URL = "https://backend.example/nest/";

    /** Version name of the build. */
    public static final String VERSION_NAME = "0.2.0";

    /** Version code of the build. */
    public static final int VERSION_CODE = 3;
}
