/*
 * Stand-in for RxHttp's SSL helper (rxhttp.wrapper.ssl.HttpsUtils, written k.f.l.a): getSslSocketFactory()
 * and its SSLParams with sSLSocketFactory (a) and trustManager (b), built on the platform's default trust store.
 */
package k.f.l;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class a {

    public static class c_2 {
        public SSLSocketFactory a;
        public X509TrustManager b;
    }

    /**
     * 系统默认证书校验的SSLSocketFactory和X509TrustManager
     */
    public static c_2 c() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            c_2 params = new c_2();
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    params.b = (X509TrustManager) trustManager;
                    break;
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{params.b}, null);
            params.a = sslContext.getSocketFactory();
            return params;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
