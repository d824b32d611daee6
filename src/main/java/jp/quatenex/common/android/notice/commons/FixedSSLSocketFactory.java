/*
 * Fits the platform's default SSL socket factory to the HttpClient layered socket-factory
 * interface and adds a hostname check after the handshake. Both the direct connect path and the
 * layered path over an existing socket end in verify, which closes the socket and throws
 * SSLException when the certificate does not match the host.
 */
package jp.quatenex.common.android.notice.commons;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 端末既定の SSL でソケットを作り、証明書のホスト名を確かめる SocketFactory
 */
public class FixedSSLSocketFactory implements LayeredSocketFactory {

	private final SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();

	public Socket createSocket() throws IOException {
		return factory.createSocket();
	}

	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
			HttpParams params) throws IOException {
		Socket socket = sock != null ? sock : createSocket();
		// Binds only when a local address or port was requested; a negative port is clamped to 0,
		// which lets the system choose one.
		if (localAddress != null || localPort > 0) {
			socket.bind(new InetSocketAddress(localAddress, Math.max(localPort, 0)));
		}
		// The connection timeout applies to this connect, and the socket timeout set next applies
		// to later reads; both come from params.
		socket.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
		socket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
		// The cast requires an SSLSocket, so a plain socket passed in as sock fails with
		// ClassCastException.
		return verify((SSLSocket) socket, host);
	}

	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return verify((SSLSocket) factory.createSocket(socket, host, port, autoClose), host);
	}

	public boolean isSecure(Socket sock) {
		return true;
	}

	private static Socket verify(SSLSocket socket, String host) throws IOException {
		socket.startHandshake();
		if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, socket.getSession())) {
			socket.close();
			throw new SSLException("certificate does not match " + host);
		}
		return socket;
	}
}
