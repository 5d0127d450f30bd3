/*
 * Checks certificates by delegating to the first trust manager the platform provides for the given
 * KeyStore. Before the chain check, it adds an explicit validity-date check on each server
 * certificate.
 */
package com.Player.web.websocket;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** 委托给系统默认 TrustManager 的证书验证管理器 */
public class EasyX509TrustManager implements javax.net.ssl.X509TrustManager{

    private X509TrustManager delegate = null;

    /**
     * A null keyStore selects the default system store. The constructor throws when the factory
     * yields no trust managers and casts the first one to X509TrustManager.
     */
    public EasyX509TrustManager(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);

        TrustManager trustManagers[] = factory.getTrustManagers();
        if (trustManagers.length == 0) {
            throw new NoSuchAlgorithmException("no trust manager found");
        }
        delegate = (X509TrustManager) trustManagers[0];
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        delegate.checkClientTrusted(certificates, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {

        // 检查证书有效期，并由默认 TrustManager 验证证书链
        if (null != certificates && certificates.length > 0) {
            // checkValidity throws CertificateExpiredException or CertificateNotYetValidException
            // for a certificate outside its dates, so the delegate never sees such a chain.
            for (X509Certificate certificate : certificates) {
                certificate.checkValidity();
            }
        }
        delegate.checkServerTrusted(certificates, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
