/*
 * Holds process-wide application settings in static fields behind plain getters and setters, with
 * no synchronization. Each non-final value stays null or false until its setter runs.
 * openConnection is the one method with logic: it chooses between the proxy connection provider
 * and the default URL connection factory.
 */
package com.beltavia.app.tool;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.net.URLConnection;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import unnamed.UrlConnectionFactory;

/**
 * Container fuer globalen Applikationsstatus.
 *
 */
public class AppState {
    private static String basePath;
    private static Component rootComponent;
    private static String productName;
    private static String serverName;
    private static final String PLATFORM_PATH = 
    	"com/beltavia/sfplatform/";
    private static File workDir;

    private static Preferences prefs;
    private static boolean useProxy = false;
    private static boolean debugMode = false;
    
    private static ConnectionProvider connectionFactory;
    
    private static final Logger log = Logger.getLogger(
    		AppState.class.getName());

    /**
     * No instances are created; all access is static.
     */
    private AppState() {
    }

    /**
     * Liefert den Root-Frame, innerhalb dessen dieses Programm ablaeuft.
     * Ist die Root-Komponente kein Frame, wird null geliefert.
     * 
     * @return der Root Frame
     */
    public static Frame getRootFrame() {
        if (rootComponent instanceof Frame) {
            return (Frame) rootComponent;
        }
        return null;
    }

    public static void setRootComponent(Component rootCmp) {
    	AppState.rootComponent = rootCmp;
    }
    
    /**
     * Liefert den Produktnamen.
     * 
     * @return der Produktname.
     */
    public static String getProductName() {
        return productName;
    }

    public static void setProductName(String name) {
        productName = name;
    }

    public static String getServerName() {
		return serverName;
	}

	public static void setServerName(String name) {
		serverName = name;
	}

	public static String getPlatformPath() {
		return PLATFORM_PATH;
	}

	public static void setBasePath(String path) {
		basePath = path;
	}

	public static String getBasePath() {
		return basePath;
	}
	
	public static boolean isJavaVersionAtLeast16() {
		// Compares the strings lexically. "1.5" gives false and "1.8" gives true. "11" also gives
		// true, because '.' sorts before any digit.
		return "1.6".compareTo(System.getProperty("java.specification.version"))<=0;
	}

	public static boolean isJavaVersion15() {
		// Exact string match on the specification version only.
		return "1.5".equals(System.getProperty("java.specification.version"));
	}

	public static File getWorkDir() {
		return workDir;
	}

	public static void setWorkDir(File dir) {
		workDir = dir;
	}

	public static boolean isUseProxy() {
		return useProxy;
	}

	public static void setUseProxy(boolean p) {
		useProxy = p;
	}

	public static boolean isDebugMode() {
		return debugMode;
	}

	public static void setDebugMode(boolean debugMode) {
		AppState.debugMode = debugMode;
	}

	
	public static Preferences getPrefs() {
		return prefs;
	}
	
	public static void setPrefs(Preferences pref) {
		AppState.prefs = pref;
	}

	/**
	 * The proxy provider is used only when proxy use is on and a provider is set, and it is not
	 * given the name. Any Throwable from either path is logged as a warning and null is returned,
	 * so callers must check for null.
	 */
	public static URLConnection openConnection(String name) {
		try {
			if (useProxy && connectionFactory != null) {
				return connectionFactory.createConnection();
			} else {
				return UrlConnectionFactory.open(name);
			}
		} catch (Throwable t) {
			log.log(Level.WARNING, "Unable to create URL connection: " 
					+ name, t);
			return null;
		}
	}
    
    /**
     * Sets the connection factory used to create connections
     * 
     * @param cf
     *            connection factory
     */
    public static void setConnectionFactory(ConnectionProvider cf) {
    	connectionFactory = cf;
    }

}
