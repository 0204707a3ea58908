package unnamed;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

import com.illposed.osc.OSCMessage;
import com.illposed.osc.OSCPortIn;
import com.illposed.osc.OSCPortOut;

/**
 * El <code>DeviceConnection</code> permite crear una conexión por medio de una IP, y un puerto.
 *
 * <p>
 * Se envían mensajes pero también se responden. Método para escuchar oyentes.
 * </p>
 *
 */
public class DeviceConnection {

	/**
	 * Listeners are notified in registration order. A listener added twice is called twice, and
	 * removeListener drops one occurrence. Each message goes to the listeners registered when it
	 * arrives, so a listener may add or remove listeners, itself included, while it is called.
	 */
	private final CopyOnWriteArrayList<MessageListener> listeners = new CopyOnWriteArrayList<MessageListener>();

	private DatagramSocket socket;
	private OSCPortIn receiver;
	private OSCPortOut sender;
	private Timer keepAliveTimer;
	private boolean started;

	/**
	 * Añade un oyente de los mensajes.
	 *
	 * @param listener
	 *            {@link MessageListener}.
	 */
	public void addListener(MessageListener listener) {
		listeners.add(listener);
	}

	/**
	 * Remueve un oyente de los mensajes.
	 *
	 * @param listener
	 *            {@link MessageListener}.
	 */
	public void removeListener(MessageListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Crea una conexión de <code>DeviceConnection</code> con la dirección IP y el puerto por defecto.
	 * El puerto por defecto es 10024.
	 *
	 * @param address
	 *            Dirección IP
	 * @throws SocketException
	 * @throws UnknownHostException
	 */
	public DeviceConnection(String address) throws SocketException, UnknownHostException {
		// Default device port 10024.
		this(address, 10024);
	}

	/**
	 * Crea una conexión de <code>DeviceConnection</code> con la IP y puerto.
	 *
	 * @param address
	 *            Dirección IP
	 * @param port
	 *            Número de Puerto
	 * @throws SocketException
	 * @throws UnknownHostException
	 */
	public DeviceConnection(String address, int port) throws SocketException, UnknownHostException {
		// The cast throws ClassCastException if the name resolves to an IPv6 address, and
		// UnknownHostException if it cannot be resolved, before any socket is opened.
		Inet4Address ia = (Inet4Address) InetAddress.getByName(address);
		// Socket local en un puerto libre, usado para enviar y recibir.
		socket = new DatagramSocket();
		// One socket both sends and receives, so replies to our messages arrive on the same local
		// port.
		receiver = new OSCPortIn(socket);
		// Recibe cualquier mensaje y lo despacha.
		receiver.addListener((s) -> true, this::dispatch);
		sender = new OSCPortOut(ia, port, socket);
	}

	/**
	 * Inicia la recepción de los mensajes desde el dispositivo. Inicia el temporizador.
	 *
	 */
	public void start() {

		// Inicia.
		started = true;
		receiver.startListening();

		keepAliveTimer = new Timer(true);
		// Sends a keep-alive immediately and then every 9000 ms on a daemon thread.
		keepAliveTimer.scheduleAtFixedRate(new KeepAliveTask(this), 0, 9000);
	}

	/**
	 * Para la recepción de los mensajes desde el dispositivo.
	 *
	 */
	public void stop() {

		// Detener.
		started = false;
		receiver.stopListening();
		receiver.close();

		// Exceptions from cancelling the timer are ignored, so stop always completes.
		try {
			// Detener el temporizador.
			if (keepAliveTimer != null) {
				keepAliveTimer.cancel();
				keepAliveTimer = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Envía un mensaje a los oyentes a partir de un mensaje OSC.
	 *
	 * @param theMessage
	 *            objeto de mensaje OSC.
	 *
	 */
	private void dispatch(Date time, OSCMessage theMessage) {
		for (MessageListener listener : listeners) {
			listener.onMessage(theMessage);
		}
	}

	/**
	 * Obtiene un valor normalizado a partir de un valor y un mapa del parámetro.
	 *
	 * @param paramMap
	 *            Mapa de parámetro
	 * @param value
	 *            Valor
	 *
	 * @return Un valor normalizado.
	 */
	public float toNormalized(ParamKey paramMap, int value) {
		ParamBounds b = ReflectUtil.cast(ParamBounds.class, paramMap);
		if (b != null) {
			// Linear mapping. With valorMin 0 and valorMax 100, value 25 gives 0.25. If min equals
			// max, float division yields Infinity or NaN. Keys that are not ParamBounds give 0.
			return (value - (float) b.valorMin) / ((float) b.valorMax - (float) b.valorMin);
		} else {
			return 0;
		}
	}

	/**
	 * Obtiene el valor entero a partir de un valor normalizado y un mapa de
	 * parámetro.
	 *
	 * @param paramMap
	 *            Mapa de parámetros.
	 * @param value
	 *            Valor
	 *
	 * @return Un valor entero.
	 */
	public int toIntValue(ParamKey paramMap, float value) {
		ParamBounds b = ReflectUtil.cast(ParamBounds.class, paramMap);
		if (b != null) {
			// Inverse of toNormalized, rounded to nearest. 0.25 over 0 to 100 gives 25.
			return Math.round(value * (b.valorMax - b.valorMin)) + b.valorMin;
		} else {
			return 0;
		}
	}

	/**
	 * Envía el parámetro al lanzarlo.
	 *
	 * @param parameter
	 *            Valor del parámetro.
	 * @throws IOException
	 */
	public void sendParameter(ParamValue parameter) throws IOException {
		// The request flag is set before sending a message that carries only the address, with no
		// arguments.
		parameter.setRequested(true);
		send(new OSCMessage(parameter.getAddress()));
	}

	/**
	 * Envía el valor del parámetro.
	 *
	 * @param parameter
	 *            Valor del parámetro.
	 * @throws IOException.
	 */
	public void sendParameterValue(ParamValue parameter) throws IOException {

		// Ignora si es nulo
		if (parameter.getValue() == null)
			return;

		OSCMessage message = new OSCMessage(parameter.getAddress());

		// Float values are sent as floats. Enum values hold an Integer index into ParamMode, and
		// the converted mode's ordinal is sent. Anything else must be an Integer, or the cast
		// fails.
		if (parameter.getValueType() == Float.class) {
			message.addArgument((Float) parameter.getValue());
		} else if (parameter.isEnumValue()) {
			ParamMode mode = ParamValue.convertMode(ParamMode.values()[(Integer) parameter.getValue()]);
			message.addArgument(mode.ordinal());
		} else {
			message.addArgument((Integer) parameter.getValue());
		}

		send(message);
	}

	/**
	 * Envía un mensaje OSC.
	 *
	 * @param message
	 *            Mensaje OSC
	 *
	 */
	private void send(OSCMessage message) throws IOException {
		sender.send(message);
	}

	/**
	 * Indica si la conexión está iniciada; usado por la tarea de mantenimiento.
	 */
	static boolean isStarted(DeviceConnection connection) {
		// Static accessor so the keep-alive task can read the started state.
		return connection.started;
	}

	/**
	 * Envía un mensaje OSC por la conexión indicada; usado por la tarea de mantenimiento.
	 */
	static void sendMessage(DeviceConnection connection, OSCMessage message) throws IOException {
		connection.send(message);
	}
}
