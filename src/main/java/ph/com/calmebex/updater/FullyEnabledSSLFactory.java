package ph.com.calmebex.updater;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * An SSLSocketFactory over the one it is given that enables every protocol the socket supports
 * on each socket it makes. SSLv2Hello, which some providers list, is a hello format rather than
 * a protocol, and servers refuse a handshake that starts with it, so it is left as it was.
 */
public class FullyEnabledSSLFactory extends SSLSocketFactory {

	private final SSLSocketFactory mDelegate;

	public FullyEnabledSSLFactory(SSLSocketFactory delegate) {
		mDelegate = delegate;
	}

	/**
	 * A socket that is not an SSLSocket is returned unchanged.
	 */
	private Socket enableAll(Socket socket) {
		if (socket instanceof SSLSocket) {
			SSLSocket sslSocket = (SSLSocket) socket;
			// The list is copied into an ArrayList because the Arrays.asList list is fixed-size,
			// and remove on it would throw UnsupportedOperationException.
			List<String> protocols = new ArrayList<String>(Arrays.asList(sslSocket.getSupportedProtocols()));
			if (!Arrays.asList(sslSocket.getEnabledProtocols()).contains("SSLv2Hello")) {
				protocols.remove("SSLv2Hello");
			}
			// This is set before any handshake, because sockets made here have not begun one.
			sslSocket.setEnabledProtocols(protocols.toArray(new String[0]));
		}
		return socket;
	}

	@Override
	public String[] getDefaultCipherSuites() {
		// Only the protocols are changed; the cipher suites are the delegate's, unchanged.
		return mDelegate.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return mDelegate.getSupportedCipherSuites();
	}

	@Override
	public Socket createSocket() throws IOException {
		return enableAll(mDelegate.createSocket());
	}

	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
		// This layers SSL over an already open socket; with autoClose, closing the result also
		// closes s.
		return enableAll(mDelegate.createSocket(s, host, port, autoClose));
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return enableAll(mDelegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
		return enableAll(mDelegate.createSocket(host, port, localHost, localPort));
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return enableAll(mDelegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return enableAll(mDelegate.createSocket(address, port, localAddress, localPort));
	}
}
