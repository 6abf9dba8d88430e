// Stand-in for the JDK's Windows look and feel, which JDKs outside Windows lack: JGoodies' Windows
// look extends it, so the build needs its type. On Windows the JDK's own class is loaded instead.
package com.sun.java.swing.plaf.windows;

public class WindowsLookAndFeel extends javax.swing.plaf.metal.MetalLookAndFeel {
}
