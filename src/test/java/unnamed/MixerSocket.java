package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;

import com.illposed.osc.OSCMessage;
import com.illposed.osc.utility.OSCByteArrayToJavaConverter;

/**
 * The mixer's end of the tests: a UDP socket on 127.0.0.1 that decodes and sends OSC messages.
 */
class MixerSocket implements AutoCloseable {

	final DatagramSocket socket;
	SocketAddress peer;

	MixerSocket() throws IOException {
		// Port 0 picks a free port, which connect() passes to DeviceConnection.
		socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		// A missing message fails the test with SocketTimeoutException instead of hanging it.
		socket.setSoTimeout(2000);
	}

	DeviceConnection connect() throws IOException {
		return new DeviceConnection("127.0.0.1", socket.getLocalPort());
	}

	/** Receives one message and remembers who sent it. */
	OSCMessage receive() throws IOException {
		// A datagram longer than 1536 bytes is truncated to fit the buffer.
		DatagramPacket p = new DatagramPacket(new byte[1536], 1536);
		socket.receive(p);
		peer = p.getSocketAddress();
		// The cast accepts only a single message; a bundle throws ClassCastException.
		return (OSCMessage) new OSCByteArrayToJavaConverter().convert(p.getData(), p.getLength());
	}

	/** Sends a message back to the last sender. */
	void send(OSCMessage m) throws IOException {
		byte[] b = m.getByteArray();
		// peer is set only by receive(), so receive() must be called first.
		socket.send(new DatagramPacket(b, b.length, peer));
	}

	@Override
	public void close() {
		socket.close();
	}
}
