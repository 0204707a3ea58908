package unnamed;

/**
 * El <code>ParamRange</code> establece el rango del parámetro, para los efectos.
 *
 *
 */
public class ParamRange {

	private final ParamUnit unit;
	private final float min;
	private final float max;
	/**
	 * Stored as given; it takes no part in the base and ratio computation.
	 */
	private final int steps;
	private final float base;
	private final float ratio;

	/**
	 * @return the unit
	 */
	public ParamUnit getUnit() {
		return unit;
	}

	/**
	 * Obtiene el mínimo.
	 *
	 * @return un valor flotante.
	 */
	public float getMin() {
		return min;
	}

	/**
	 * Obtiene el máximo.
	 *
	 * @return un valor flotante.
	 */
	public float getMax() {
		return max;
	}

	/**
	 * Obtiene los pasos.
	 *
	 * @return los pasos en números enteros.
	 */
	public int getSteps() {
		return steps;
	}

	/**
	 * Obtiene la base del rango.
	 *
	 * @return un valor flotante.
	 */
	public float getBase() {
		return base;
	}

	/**
	 * Obtiene el ratio.
	 *
	 * @return un valor flotante.
	 */
	public float getRatio() {
		return ratio;
	}

	/**
	 * Crea un nuevo punto de conexión para los rangos de los parámetros.
	 *
	 * @param unit
	 *            Tipo de unidad
	 * @param min
	 *            Valor flotante (instantes mínimos).
	 * @param max
	 *            Valor flotante (instantes máximos).
	 * @param steps
	 *            Número de entero de pasos.
	 */
	public ParamRange(ParamUnit unit, float min, float max, int steps) {
		super();
		this.unit = unit;
		this.min = min;
		this.max = max;
		// min must be positive and nonzero for the log mapping to work. For 0.05 to 5.0, base is
		// 0.05 and ratio is 100.
		this.base = this.min;
		this.ratio = this.max / this.min;
		this.steps = steps;
	}

}
