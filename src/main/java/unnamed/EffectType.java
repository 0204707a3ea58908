package unnamed;

/**
 * Tipos de efecto, en el orden del índice de tipo del dispositivo (/fx/N/type).
 */
public enum EffectType {
	/**
	 * The declared order is the device's type index: 10 is StereoDelay and 13 is StereoChorus, as
	 * the tests check. Inserting a constant shifts every later one.
	 */
	HallReverb, Ambience, RichPlateReverb, RoomReverb, ChamberReverb, PlateReverb, VintageReverb,
	VintageRoom, GatedReverb, ReverseReverb, StereoDelay, ThreeTapDelay, RhythmDelay, StereoChorus,
	StereoFlanger, StereoPhaser, DimensionalChorus, MoodFilter, RotarySpeaker, TremoloPanner,
	SubOctaver, DelayPlusChamber, ChorusPlusChamber, FlangerPlusChamber, DelayPlusChorus,
	DelayPlusFlanger, ModulationDelay
}
