/*
 * Names thirteen diagram layouts as plain constants in declaration order.
 */
package unnamed;

/**
 * Disposiciones del diagrama.
 */
public enum DiagramLayout {
	LR, CustomLayout1, CustomLayout2, Bus1, Bus2, Bus3, Bus4, Bus5, Bus6, FX1, FX2, FX3, FX4
}
