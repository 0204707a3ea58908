package unnamed;

import com.illposed.osc.OSCMessage;

/**
 * El <code>MessageListener</code> es la interfaz para un oyente de mensajes.
 *
 */
public interface MessageListener {
	/**
	 * Called for every received OSC message, because the receiver subscribes with a filter that
	 * accepts all addresses.
	 */
	public void onMessage(OSCMessage message);
}
