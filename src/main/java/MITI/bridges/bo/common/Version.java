package MITI.bridges.bo.common;

/**
 * The instances of Version represent BusinessObjects major, minor, release, and patch versions;
 * they compare like the Cognos versions they extend.
 */
public class Version extends MITI.bridges.cognos.repository.common.Version {

    /**
     * These constants are fixed release points with patch 0; V1423, for example, is 14.2.3.0.
     */
    public static Version V1412 = new Version(14, 1, 2, 0);
    public static Version V1414 = new Version(14, 1, 4, 0);
    public static Version V1415 = new Version(14, 1, 5, 0);
    public static Version V1416 = new Version(14, 1, 6, 0);
    public static Version V1423 = new Version(14, 2, 3, 0);
    public static Version V1432 = new Version(14, 3, 2, 0);

    /**
     * The superclass parses the text.
     */
    public Version(String text) {
        super(text);
    }

    public Version(int major, int minor, int release, int patch) {
        super(major, minor, release, patch);
    }
}
