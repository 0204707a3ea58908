// Stand-in for the digital mixer, a device that is not rebuilt here: it only lets the library run
// on this machine. Listens on UDP PORT at 127.0.0.1, prints each OSC message, keeps the last value
// sent to each address and answers a message with no arguments with the value held for it.
// Usage: java -cp "target/classes:target/lib/*" stubs/MixerStandIn.java PORT [ADDRESS=VALUE ...]

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import com.illposed.osc.OSCMessage;
import com.illposed.osc.OSCPacket;
import com.illposed.osc.utility.OSCByteArrayToJavaConverter;

public class MixerStandIn {

	public static void main(String[] args) throws Exception {
		Map<String, Object> values = new HashMap<String, Object>();
		for (int i = 1; i < args.length; i++) {
			String[] kv = args[i].split("=", 2);
			values.put(kv[0], kv[1].contains(".") ? (Object) Float.valueOf(kv[1]) : Integer.valueOf(kv[1]));
		}
		OSCByteArrayToJavaConverter converter = new OSCByteArrayToJavaConverter();
		DatagramSocket socket = new DatagramSocket(Integer.parseInt(args[0]), InetAddress.getLoopbackAddress());
		byte[] buffer = new byte[1536];
		while (true) {
			DatagramPacket in = new DatagramPacket(buffer, buffer.length);
			socket.receive(in);
			OSCPacket packet = converter.convert(in.getData(), in.getLength());
			if (!(packet instanceof OSCMessage)) {
				continue;
			}
			OSCMessage m = (OSCMessage) packet;
			System.out.println(m.getAddress() + " " + m.getArguments());
			if (!m.getArguments().isEmpty()) {
				values.put(m.getAddress(), m.getArguments().get(0));
			} else if (values.containsKey(m.getAddress())) {
				OSCMessage reply = new OSCMessage(m.getAddress());
				reply.addArgument(values.get(m.getAddress()));
				byte[] out = reply.getByteArray();
				socket.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
			}
		}
	}
}
