// Stand-in for the JGoodies application globals, which no registry serves: the product's data,
// keeping only the values the program reads back.
package com.jgoodies.swing.application;

public final class Globals {
    private final String productName, productId, version, fullVersion, copyright, vendor, vendorURL;

    /**
     * This stub drops description, resourcePath, helpSetPath, tipsPath and vendorMail, though the
     * JGoodies class keeps them.
     */
    public Globals(String productName, String productId, String version, String fullVersion,
            String description, String copyright, String vendor, String resourcePath,
            String helpSetPath, String tipsPath, String vendorURL, String vendorMail) {
        this.productName = productName;
        this.productId = productId;
        this.version = version;
        this.fullVersion = fullVersion;
        this.copyright = copyright;
        this.vendor = vendor;
        this.vendorURL = vendorURL;
    }

    public String getProductName() { return productName; }
    public String getProductId() { return productId; }
    public String getFullVersion() { return fullVersion; }
    public String getVersion() { return version; }
    public String getCopyright() { return copyright; }
    public String getVendor() { return vendor; }
    public String getVendorURL() { return vendorURL; }
}
