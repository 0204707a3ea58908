package unnamed;

/**
 * Modo de un parámetro enumerado.
 */
public enum ParamMode {
	/**
	 * A ParamMode value is held and sent as its ordinal, so On goes out as 1.
	 */
	Off, On
}
