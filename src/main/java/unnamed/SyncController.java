package unnamed;

/**
 * Controlador que se sincroniza con el efecto; lo implementa quien usa la biblioteca.
 */
public interface SyncController extends ObjectSource {

	/**
	 * trigger may run on the caller's thread or on the beat timer's thread.
	 */
	SyncSettings getSettings();

	/**
	 * Llamado en cada pulso del efecto.
	 */
	void trigger(ParamBounds param, boolean value);
}
