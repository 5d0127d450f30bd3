/*
 * Supplies TLS sockets to Apache HttpClient's connection layer, built from a lazily created
 * SSLContext that hands certificate checks to EasyX509TrustManager. connectSocket makes direct
 * connections with timeouts and optional local binding. createSocket with a socket layers TLS over
 * an existing connection. Both check that the certificate matches the requested host name.
 */
package com.Player.web.websocket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class EasySSLSocketFactory implements LayeredSocketFactory {

    private SSLContext sslContext = null;

    /** 创建使用 EasyX509TrustManager 的 SSLContext */
    private static SSLContext createTrustedSslContext() throws IOException {

        try {
            // A null KeyStore makes EasyX509TrustManager use the platform default store, and any
            // failure is rethrown as an IOException carrying the original message.
            SSLContext context = SSLContext.getInstance("TLS");

            // 初始化安全套接字
            context.init(null, new TrustManager[]{new EasyX509TrustManager(null)}, null);

            return context;
        }
        catch (Exception ex) {
            throw new IOException(ex.getMessage());
        }
    }

    private SSLContext getSslContext()  throws IOException {
        // Built on first use and then reused for the factory's lifetime.
        if (sslContext == null) {
            sslContext = createTrustedSslContext();
        }
        return sslContext;
    }

    @Override
    public Socket connectSocket(Socket sock, String host, int port,
                                InetAddress localAddress, int localPort, HttpParams params)
            throws IOException, UnknownHostException, ConnectTimeoutException {

        // Both timeouts come from the HttpParams; 0 means no limit for the connect and for reads.
        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);

        InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
        // A passed socket must already be an SSLSocket, since the cast is unchecked.
        SSLSocket sslSocket = (sock == null)
                ? (SSLSocket) createSocket()
                : (SSLSocket) sock;

        // Binds only when a local address or a positive local port is given; a negative port
        // becomes 0, so the system picks one.
        if ((localAddress != null) || (localPort > 0)) {
            // 需要进行端口绑定
            if (localPort < 0) {
                localPort = 0; // 使用系统任意分配的端口
            }

            InetSocketAddress localSocketAddress =
                    new InetSocketAddress(localAddress, localPort);
            sslSocket.bind(localSocketAddress);
        }

        // 连接远程计算机主机
        sslSocket.connect(remoteAddress, connTimeout);

        // 设置读取操作的超时时间
        sslSocket.setSoTimeout(soTimeout);

        // the certificate must be for the host asked for
        new StrictHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return getSslContext().getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException, UnknownHostException {
        // Layers TLS over an already connected socket and checks the host name as connectSocket
        // does. autoClose decides whether closing the TLS socket also closes the underlying one.
        SSLSocket sslSocket = (SSLSocket) getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
        new StrictHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public boolean isSecure(Socket socket) throws IllegalArgumentException {
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        // All instances compare equal and share one hash code, so HttpClient treats any two of
        // these factories as the same.
        return ((obj != null) && obj.getClass().equals(EasySSLSocketFactory.class));
    }

    @Override
    public int hashCode() {
        return EasySSLSocketFactory.class.hashCode();
    }
}
