package apps;

/**
 * The apps of an all-apps grid; only named by the grid adapter.
 */
public class AppsList {
}
