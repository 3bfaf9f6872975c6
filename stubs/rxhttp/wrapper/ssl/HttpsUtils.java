/*
 * Stand-in for RxHttp's SSL helper (rxhttp.wrapper.ssl.HttpsUtils): getSslSocketFactory()
 * and its SSLParams with sSLSocketFactory and trustManager, built on the platform's default trust store.
 */
package rxhttp.wrapper.ssl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {

    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * 系统默认证书校验的SSLSocketFactory和X509TrustManager
     */
    public static SSLParams getSslSocketFactory() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            SSLParams params = new SSLParams();
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    params.trustManager = (X509TrustManager) trustManager;
                    break;
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // RxHttp's no-argument version accepts any server certificate; this one keeps the
            // checks of the platform's default X509TrustManager.
            sslContext.init(null, new TrustManager[]{params.trustManager}, null);
            params.sSLSocketFactory = sslContext.getSocketFactory();
            return params;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
