/*
 * The trust manager of MultipartHelper's secure connections: it checks server certificates
 * against the JDK's trusted certificates.
 */
package com.beltavia.app.tool;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class CustomTrustManager implements X509TrustManager {
	private final X509TrustManager trusted;

	/**
	 * Initialising the factory with a null KeyStore makes it load the JDK's default trust store,
	 * and the first trust manager it returns is the one used.
	 */
	CustomTrustManager() {
		try {
			TrustManagerFactory f = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			f.init((KeyStore) null);
			trusted = (X509TrustManager) f.getTrustManagers()[0];
		} catch (Exception e) {
			// Any lookup failure becomes an unchecked IllegalStateException, so a manager without
			// a delegate is never built.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Every check is handed unchanged to the delegate, which throws CertificateException for a
	 * chain it rejects.
	 */
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		trusted.checkClientTrusted(chain, authType);
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		trusted.checkServerTrusted(chain, authType);
	}

	public X509Certificate[] getAcceptedIssuers() {
		return trusted.getAcceptedIssuers();
	}
}
