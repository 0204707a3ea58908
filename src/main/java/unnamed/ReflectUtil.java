package unnamed;

/**
 * Utilidades de tipos.
 */
class ReflectUtil {

	/**
	 * Convierte un objeto al tipo indicado.
	 *
	 * @return el objeto como <code>T</code>, o null si no es una instancia del tipo.
	 */
	static <T> T cast(Class<T> type, Object o) {
		// isInstance is false for null, so null gives null and no ClassCastException is thrown.
		return type.isInstance(o) ? type.cast(o) : null;
	}
}
