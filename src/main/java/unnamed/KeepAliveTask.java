package unnamed;

import java.io.IOException;
import java.util.TimerTask;

import com.illposed.osc.OSCMessage;

/**
 * Tarea de mantenimiento: renueva la suscripción a las actualizaciones del dispositivo.
 */
class KeepAliveTask extends TimerTask {

	private final DeviceConnection connection;

	KeepAliveTask(DeviceConnection connection) {
		this.connection = connection;
	}

	@Override
	public void run() {
		// Nothing is sent once the connection is stopped.
		if (DeviceConnection.isStarted(connection)) {
			// /xremote subscribes to the mixer's updates; start() renews it every 9 s.
			try {
				// A failed send is dropped, and the next scheduled run sends again.
				DeviceConnection.sendMessage(connection, new OSCMessage("/xremote"));
			} catch (IOException e) {
			}
		}
	}
}
