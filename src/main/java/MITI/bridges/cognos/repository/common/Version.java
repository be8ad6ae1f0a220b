package MITI.bridges.cognos.repository.common;

import MITI.messages.MIRModelBridge.BLIB;

/**
 * The instances of Version represent Cognos major, minor, release, and patch versions.
 */
public class Version implements Comparable<Version> {

    private String text;

    private int major = 0;
    private int minor = 0;
    private int release = 0;
    private int patch = 0;

    /**
     * Constants are public and not final, and Version has setters, so any caller can change these
     * shared values.
     */
    public static Version V110 = new Version(1, 1, 0, 0);
    /**
     * The components are (2,0,0,0) despite the "800" in the name; every comparison uses the
     * numbers, not the name.
     */
    public static Version V800 = new Version(2, 0, 0, 0);
    public static Version V810 = new Version(8, 1, 0, 0);
    public static Version V820 = new Version(8, 2, 0, 0);
    public static Version V830 = new Version(8, 3, 0, 0);
    public static Version V840 = new Version(8, 4, 0, 0);
    public static Version V1010 = new Version(10, 1, 0, 0);
    public static Version V1100 = new Version(11, 0, 0, 0);
    public static Version V1105 = new Version(11, 0, 5, 0);
    public static Version V1107 = new Version(11, 0, 7, 0);

    /**
     * Creates an instance of Version.
     *
     * @param text a string containing the major, minor, release, and patch numbers separated by a dot (.).
     */
    public Version(String text) {
        this.text = text;

        // Components past the fourth are ignored and missing ones stay zero; for example, "10.2"
        // gives 10.2.0.0. A null text throws here.
        String[] digits = text.split("\\.");

        if (digits != null) {
            for (int i = 0; i < digits.length; i++) {
                String digit = digits[i];
                if (i == 0)
                    this.major = parseInt(digit);
                else if (i == 1)
                    this.minor = parseInt(digit);
                else if (i == 2)
                    this.release = parseInt(digit);
                else if (i == 3)
                    this.patch = parseInt(digit);
            }
        }
    }

    /**
     * Creates an instance of Version.
     *
     * @param major
     * @param minor
     * @param release
     * @param patch
     */
    public Version(int major, int minor, int release, int patch) {
        this.text = String.format("%d.%d.%d.%d", major, minor, release, patch);
        this.major = major;
        this.minor = minor;
        this.release = release;
        this.patch = patch;
    }

    /**
     * Converts a string to an integer. If the string is empty, null or not a number, return zero.
     *
     * @param digits the version digits
     * @return an integer value
     */
    private static int parseInt(String digits) {
        // A malformed component such as "7a" becomes 0 instead of failing, so "11.0.7a" parses as
        // 11.0.0.0.
        int value = 0;

        if (digits != null && !digits.isEmpty()) {
            try {
                value = Integer.parseInt(digits);
            } catch (NumberFormatException e) {
                value = 0;
                BLIB.DBG_DEBUG.log("Error parsing version digit: " + digits);
            }
        }

        return value;
    }

    /**
     * Returns the string representation of a version.
     */
    @Override
    public String toString() {
        // This is the original text, not rebuilt from the numbers, so it does not reflect later
        // setter calls.
        return text;
    }

    /**
     * Compares this version with another version.
     *
     * @return an integer representing the comparison of this object with another object of the same type.
     * Less than zero means this object is lesser than the input object; greater than zero means this object
     * is larger than input object; and, lastly, zero means both objects are equal.
     */
    @Override
    public int compareTo(Version version) {
        int diff = getMajor() - version.getMajor();

        if (diff == 0) {
            diff = getMinor() - version.getMinor();

            if (diff == 0) {
                diff = getRelease() - version.getRelease();

                if (diff == 0) {
                    diff = getPatch() - version.getPatch();
                }
            }
        }
        return diff;
    }

    public int getMajor() {
        return major;
    }

    /**
     * Changes only the number; the text returned by toString keeps its old value.
     */
    public void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public int getRelease() {
        return release;
    }

    public void setRelease(int release) {
        this.release = release;
    }

    public int getPatch() {
        return patch;
    }

    public void setPatch(int patch) {
        this.patch = patch;
    }
}
