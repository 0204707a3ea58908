package unnamed;

/**
 * Límites enteros de un parámetro.
 */
public class ParamBounds implements ParamKey {

	/**
	 * toNormalized maps a value into this range, so 25 in 0 to 100 gives 0.25.
	 */
	public int valorMin;
	public int valorMax;

	/**
	 * @param valorMin
	 *            Valor mínimo.
	 * @param valorMax
	 *            Valor máximo.
	 */
	public ParamBounds(int valorMin, int valorMax) {
		this.valorMin = valorMin;
		this.valorMax = valorMax;
	}
}
