/*
 * Builds two lookup tables that map ProcessorType and DiagramLayout constants, by ordinal, to
 * fixed case numbers starting at 1. Both arrays are filled once in the static initializer and are
 * not written anywhere else in this class. A constant with no assignment keeps the default 0, so
 * callers can read 0 as no case. Each assignment is guarded on its own, so one missing constant
 * cannot stop the rest from being recorded.
 */
package unnamed;

class EnumOrdinalMap {

    /** Case numbers indexed by ProcessorType ordinal. */
    static final int[] typeOrdinals;

    /** Case numbers indexed by DiagramLayout ordinal. */
    static final int[] layoutOrdinals;

    static {
        // Sized from values() so every ProcessorType ordinal is a valid index; for example, Gate
        // maps to 6 wherever it sits in the enum.
        typeOrdinals = new int[ProcessorType.values().length];
        // NoSuchFieldError arises when the enum loaded at run time lacks this constant; catching
        // it leaves that slot at 0 instead of failing class initialization.
        try {
            typeOrdinals[ProcessorType.Compresor.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {
        }

        try {
            typeOrdinals[ProcessorType.Ecualizador.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {
        }

        try {
            typeOrdinals[ProcessorType.PreampHPF.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {
        }

        try {
            typeOrdinals[ProcessorType.Gain.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) {
        }

        try {
            typeOrdinals[ProcessorType.Pan.ordinal()] = 5;
        }
        catch (NoSuchFieldError e) {
        }

        try {
            typeOrdinals[ProcessorType.Gate.ordinal()] = 6;
        }
        catch (NoSuchFieldError e) {
        }


        // Same scheme for DiagramLayout: thirteen constants get cases 1 to 13, and any other
        // layout ordinal reads 0.
        layoutOrdinals = new int[DiagramLayout.values().length];
        try {
            layoutOrdinals[DiagramLayout.LR.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {
        }

        try {
            layoutOrdinals[DiagramLayout.CustomLayout1.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {
        }

        try {
            layoutOrdinals[DiagramLayout.CustomLayout2.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {
        }

        try {
            layoutOrdinals[DiagramLayout.Bus1.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) {
        }

        try {
            layoutOrdinals[DiagramLayout.Bus2.ordinal()] = 5;
        }
        catch (NoSuchFieldError e) {
        }

        try {
            layoutOrdinals[DiagramLayout.Bus3.ordinal()] = 6;
        }
        catch (NoSuchFieldError e) {
        }

        try {
            layoutOrdinals[DiagramLayout.Bus4.ordinal()] = 7;
        }
        catch (NoSuchFieldError e) {
        }

        try {
            layoutOrdinals[DiagramLayout.Bus5.ordinal()] = 8;
        }
        catch (NoSuchFieldError e) {
        }

        try {
            layoutOrdinals[DiagramLayout.Bus6.ordinal()] = 9;
        }
        catch (NoSuchFieldError e) {
        }

        try {
            layoutOrdinals[DiagramLayout.FX1.ordinal()] = 10;
        }
        catch (NoSuchFieldError e) {
        }

        try {
            layoutOrdinals[DiagramLayout.FX2.ordinal()] = 11;
        }
        catch (NoSuchFieldError e) {
        }

        try {
            layoutOrdinals[DiagramLayout.FX3.ordinal()] = 12;
        }
        catch (NoSuchFieldError e) {
        }

        try {
            layoutOrdinals[DiagramLayout.FX4.ordinal()] = 13;
        }
        catch (NoSuchFieldError e) {
        }
    }
}
