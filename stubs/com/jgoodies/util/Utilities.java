// Stand-in for the JGoodies utilities, which no registry serves: the running system's flags.
package com.jgoodies.util;

public final class Utilities {
    private static final String OS = System.getProperty("os.name", "").toLowerCase();
    /** True on Windows. */
    public static final boolean b_3 = OS.startsWith("windows");
    /** True on Mac OS. */
    public static final boolean a_2 = OS.startsWith("mac");
}
