package tls;

import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * A strategy to interact with a specific class of {@link SSLSocket} instances.
 */
public interface SocketAdapter {
    /** Returns {@code true} if this adapter can be used. */
    boolean isSupported();

    /** Returns true if the given SSL socket is handled by this adapter. */
    boolean matchesSocket(SSLSocket sslSocket);

    /** Returns the ALPN protocol selected on {@code sslSocket}. */
    String getSelectedProtocol(SSLSocket sslSocket);

    /**
     * Configure TLS extensions on {@code sslSocket} for {@code hostname}.
     *
     * @param protocols list of protocols to negotiate.
     */
    void configureTlsExtensions(SSLSocket sslSocket, String hostname, List protocols);
}
