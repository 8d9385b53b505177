/*
 * Wraps another SSLSocketFactory. Every createSocket overload delegates the call and then limits
 * the resulting SSLSocket to the protocol list below, while cipher-suite queries pass straight
 * through.
 */
package app.network3

import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import java.net.UnknownHostException
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

class TlsSocketFactory(private val delegate: SSLSocketFactory) : SSLSocketFactory() {

    /**
     * Setting enabledProtocols replaces the socket's whole list, so any protocol outside these
     * three stays off. The platform throws IllegalArgumentException if it does not support one of
     * them.
     */
    private val enabledProtocols = arrayOf("TLSv1", "TLSv1.1", "TLSv1.2");

    private fun enableProtocols(socket: Socket): Socket {
        // Sockets that are not an SSLSocket are returned unchanged.
        if (socket is SSLSocket) {
            socket.enabledProtocols = enabledProtocols
        }
        return socket
    }

    @Throws(IOException::class)
    override fun createSocket(source: Socket, host: String, port: Int, autoClose: Boolean): Socket {
        return enableProtocols(delegate.createSocket(source, host, port, autoClose))
    }

    override fun getDefaultCipherSuites(): Array<String> {
        return delegate.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return delegate.supportedCipherSuites
    }

    @Throws(IOException::class, UnknownHostException::class)
    override fun createSocket(host: String, port: Int): Socket {
        return enableProtocols(delegate.createSocket(host, port))
    }

    @Throws(IOException::class, UnknownHostException::class)
    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket {
        return enableProtocols(delegate.createSocket(host, port, localHost, localPort))
    }

    @Throws(IOException::class)
    override fun createSocket(host: InetAddress, port: Int): Socket {
        return enableProtocols(delegate.createSocket(host, port))
    }

    @Throws(IOException::class)
    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket {
        return enableProtocols(delegate.createSocket(address, port, localAddress, localPort))
    }

}
