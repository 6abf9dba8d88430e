// Stand-in for the JGoodies application globals, which no registry serves: the product's data.
package com.jgoodies.swing.application;

public final class Globals {
    private final String productName, productId, version, fullVersion, description, copyright,
            vendor, resourcePath, helpSetPath, tipsPath, vendorURL, vendorMail;

    public Globals(String productName, String productId, String version, String fullVersion,
            String description, String copyright, String vendor, String resourcePath,
            String helpSetPath, String tipsPath, String vendorURL, String vendorMail) {
        this.productName = productName;
        this.productId = productId;
        this.version = version;
        this.fullVersion = fullVersion;
        this.description = description;
        this.copyright = copyright;
        this.vendor = vendor;
        this.resourcePath = resourcePath;
        this.helpSetPath = helpSetPath;
        this.tipsPath = tipsPath;
        this.vendorURL = vendorURL;
        this.vendorMail = vendorMail;
    }

    public String getVersion() { return version; }
    public String getCopyright() { return copyright; }
    public String getVendor() { return vendor; }
    public String getVendorURL() { return vendorURL; }
}
