/*
 * Sends one POST with the given headers and body and hands back the reply text. Every non-200
 * status, any I/O failure and any TLS setup failure all collapse into the same null, so callers
 * cannot tell them apart.
 */
package cn.com.broadlink.base;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * HTTP 请求基类
 */
public class BLBaseHttpAccessor {

    /**
     * 发起 POST 请求
     *
     * @param url 请求地址
     * @param params 请求头
     * @param body 请求体
     * @param timeout 连接与读取超时，毫秒
     * @param trustManagers https 使用的证书校验
     * @return HTTP 200 时返回应答文本，否则返回 null
     */
    public String post(String url, Map<String, String> params, byte[] body, int timeout, TrustManager[] trustManagers) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Only https connections get the TLS context built from trustManagers; for plain http
            // the argument is ignored.
            if (conn instanceof HttpsURLConnection) {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, trustManagers, null);
                ((HttpsURLConnection) conn).setSSLSocketFactory(context.getSocketFactory());
            }
            conn.setRequestMethod("POST");
            // The same timeout bounds both the connect and each read, and 0 means waiting without
            // limit.
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setDoOutput(true);
            // params become request headers, not form fields; null sends no extra headers.
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            OutputStream out = conn.getOutputStream();
            // body must not be null, because OutputStream.write(null) throws NullPointerException,
            // which neither catch below handles.
            out.write(body);
            out.close();

            // Any status other than 200, including 201, returns null without reading the reply.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            // The reply is decoded as UTF-8 whatever charset the server declares.
            return new String(buffer.toByteArray(), "UTF-8");
        } catch (IOException e) {
            return null;
        } catch (GeneralSecurityException e) {
            return null;
        } finally {
            if (conn != null) {
                // disconnect runs on every path, including the early returns.
                conn.disconnect();
            }
        }
    }
}
