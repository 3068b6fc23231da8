/*
 * Passes every certificate check to the platform's default X509 trust manager, which the
 * constructor picks out of a TrustManagerFactory for the default algorithm. An instance fits the
 * TrustManager[] argument of BLBaseHttpAccessor.post.
 */
package cn.com.broadlink.base;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 服务器证书校验，交给系统默认的信任管理器
 */
public class BLAccountTrustManager implements X509TrustManager {
    /** 系统默认的信任管理器 */
    private final X509TrustManager defaultManager;

    public BLAccountTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            // The first X509TrustManager wins, and any others the factory returns are ignored.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    found = (X509TrustManager) manager;
                    break;
                }
            }
            defaultManager = found;
        } catch (GeneralSecurityException e) {
            // A missing algorithm or a failed init surfaces as an unchecked IllegalStateException,
            // so the constructor declares no checked exception.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return defaultManager.getAcceptedIssuers();
    }
}
