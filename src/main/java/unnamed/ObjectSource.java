package unnamed;

/**
 * Origen de un controlador.
 */
public interface ObjectSource {
}
