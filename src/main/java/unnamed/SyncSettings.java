package unnamed;

/**
 * Ajustes de sincronización.
 */
public class SyncSettings {

	/**
	 * When this is false, setNormalized produces no beats at all.
	 */
	public boolean syncEnabled;
}
