package unnamed;

/**
 * Tipos de procesador.
 */
public enum ProcessorType {
	Compresor, Ecualizador, PreampHPF, Gain, Pan, Gate
}
