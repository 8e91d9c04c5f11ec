package com.caldavio.smartvm.meeting.net;

import android.content.Context;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL settings of the SDK's OkHttp client (RetrofitUtil). The SDK gives no certificates of its
 * own (init with nulls and 0), so the socket factory and trust manager are the platform's
 * defaults. Certificates of one's own are not written yet.
 */
public class HttpsUtils {

    public static class SSLParams {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }

    private SSLParams sslParams;

    public void init(Context context, InputStream[] certificates, InputStream keyStore,
                     String keyStorePassword, X509TrustManager trustManager, int mode) {
        if (certificates != null || keyStore != null || keyStorePassword != null || trustManager != null || mode != 0) {
            throw new UnsupportedOperationException("only the platform's default trust is written");
        }
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            X509TrustManager platformTrust = (X509TrustManager) factory.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{platformTrust}, null);
            sslParams = new SSLParams();
            sslParams.sslSocketFactory = sslContext.getSocketFactory();
            sslParams.trustManager = platformTrust;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public SSLParams getSslParams() {
        return sslParams;
    }
}
