package unnamed;

/**
 * Unidad de un parámetro de efecto: tiempo o velocidad.
 */
public enum ParamUnit {
	/**
	 * A Time range maps the tap period linearly, and a Speed range maps the rate on a log scale.
	 */
	Time, Speed
}
