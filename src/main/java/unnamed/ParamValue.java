package unnamed;

/**
 * El <code>ParamValue</code> es un parámetro del dispositivo en una dirección OSC.
 */
public class ParamValue {

	private final String address;
	private final Class<?> valueType;
	/**
	 * This stays null until it is set. sendParameterValue sends nothing for a null value, and
	 * sendParameter sends the bare address as a request.
	 */
	private Object value;
	private boolean requested;

	/**
	 * @param address
	 *            Dirección OSC.
	 * @param valueType
	 *            <code>Float.class</code>, <code>Integer.class</code> o <code>ParamMode.class</code>
	 *            (índice entero en <code>ParamMode.values()</code>).
	 */
	public ParamValue(String address, Class<?> valueType) {
		this.address = address;
		this.valueType = valueType;
	}

	public String getAddress() {
		return address;
	}

	public Class<?> getValueType() {
		return valueType;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * An enum parameter holds the ordinal as an Integer, not the ParamMode constant itself.
	 */
	public boolean isEnumValue() {
		return valueType == ParamMode.class;
	}

	public void setRequested(boolean requested) {
		this.requested = requested;
	}

	/**
	 * Obtiene el modo que se envía al dispositivo para el modo indicado.
	 */
	public static ParamMode convertMode(ParamMode mode) {
		return mode;
	}
}
