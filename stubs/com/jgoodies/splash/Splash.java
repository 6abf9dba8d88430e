// Stand-in for the JGoodies splash library, which no registry serves: holds the splash provider.
package com.jgoodies.splash;

public final class Splash {
    private static Object provider;

    public static void setProvider(Object splashProvider) {
        provider = splashProvider;
    }
}
