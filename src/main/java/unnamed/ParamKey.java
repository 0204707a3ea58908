package unnamed;

/**
 * Clave de un parámetro.
 */
public interface ParamKey {
}
