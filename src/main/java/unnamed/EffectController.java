package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * El <code>EffectController</code> permite manejar un efecto determinado
 * teniendo en cuenta la modalidad (velocidad o tiempo) y las unidades
 * (velocidad <em>factor</em>; tiempo <em>seconds</em>).
 *
 * <p>
 * Posee un punto de conexión para enviar mensajes por OSC.
 * </p>
 *
 */
public class EffectController {

	/**
	 * Maps each supported effect to its parameter range. Effects missing from this table leave
	 * effect and range null after selectEffect.
	 */
	private static HashMap<EffectType, ParamRange> effectSettings = new HashMap<EffectType, ParamRange>();
	static {
		effectSettings.put(EffectType.StereoDelay, new ParamRange(ParamUnit.Time, 0.001f, 3.0f, 2));

		effectSettings.put(EffectType.ThreeTapDelay, new ParamRange(ParamUnit.Time, 0.001f, 3.0f, 1));

		effectSettings.put(EffectType.RhythmDelay, new ParamRange(ParamUnit.Time, 0.001f, 3.0f, 1));

		effectSettings.put(EffectType.DelayPlusChorus, new ParamRange(ParamUnit.Time, 0.001f, 3.0f, 1));

		effectSettings.put(EffectType.DelayPlusFlanger, new ParamRange(ParamUnit.Time, 0.001f, 3.0f, 1));

		effectSettings.put(EffectType.ModulationDelay, new ParamRange(ParamUnit.Time, 0.001f, 3.0f, 1));

		effectSettings.put(EffectType.DelayPlusChamber, new ParamRange(ParamUnit.Time, 0.001f, 3.0f, 1));

		effectSettings.put(EffectType.StereoChorus, new ParamRange(ParamUnit.Speed, 0.05f, 5.0f, 1));

		effectSettings.put(EffectType.StereoFlanger, new ParamRange(ParamUnit.Speed, 0.05f, 5.0f, 1));

		effectSettings.put(EffectType.StereoPhaser, new ParamRange(ParamUnit.Speed, 0.05f, 5.0f, 1));

		effectSettings.put(EffectType.TremoloPanner, new ParamRange(ParamUnit.Speed, 0.05f, 5.0f, 1));

		effectSettings.put(EffectType.RotarySpeaker, new ParamRange(ParamUnit.Speed, 0.1f, 4.0f, 1));

		effectSettings.put(EffectType.ChorusPlusChamber, new ParamRange(ParamUnit.Speed, 0.05f, 4.0f, 1));

		effectSettings.put(EffectType.FlangerPlusChamber, new ParamRange(ParamUnit.Speed, 0.05f, 4.0f, 1));
	}

	private int slot;
	private ParamRange range;
	private EffectType effect;
	private long lastTime;
	private Float displayValue;
	private Float normalizedValue;
	private Timer timer;
	private SyncController syncTarget;
	private ParamBounds syncParam;
	private boolean running;

	private ParamValue parameter;
	private DeviceConnection connection;

	public int getSlot() {
		return slot;
	}

	public ParamRange getRange() {
		return range;
	}

	public EffectType getEffect() {
		return effect;
	}

	public ParamValue getParameter() {
		return parameter;
	}

	public void setParameter(ParamValue parameter) {
		this.parameter = parameter;
	}

	/**
	 * Crea un nuevo punto de conexión de controlador de efecto.
	 *
	 * @param connection
	 *            Conexión device.
	 * @param slot
	 *            Número de slot.
	 * @param source
	 *            Origen del controlador de sincronización.
	 * @param target
	 *            Clave del parámetro sincronizado.
	 */
	public EffectController(DeviceConnection connection, int slot, ObjectSource source, ParamKey target) {
		this.connection = connection;
		this.slot = slot;
		// Sync is wired only when the source is a SyncController whose settings have syncEnabled
		// set. Otherwise syncTarget stays null and no timer is ever started.
		SyncController t = ReflectUtil.cast(SyncController.class, source);
		if (t != null) {
			if (t.getSettings().syncEnabled) {
				syncTarget = t;
			}
		}
		syncParam = ReflectUtil.cast(ParamBounds.class, target);
	}

	/**
	 * Detiene el temporizador.
	 */
	public void stopTimer() {
		// Does nothing when no timer is running, so repeated calls are harmless.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Selecciona un efecto determinado.
	 *
	 * @param index
	 *            Índice seleccionado.
	 */
	public void selectEffect(int index) {

		// Reinicia el tiempo
		lastTime = 0;
		displayValue = null;
		normalizedValue = null;

		// Establece Efecto y configuración
		effect = null;
		range = null;

		// index must be below EffectType.values().length or this throws
		// ArrayIndexOutOfBoundsException. Timing state is cleared first, so the next advance call
		// starts a fresh measurement.
		EffectType v = EffectType.values()[index];
		if (effectSettings.containsKey(v)) {
			effect = v;
			range = effectSettings.get(v);
		}
	}

	/**
	 * Convierte un valor normalizado en otro desnormalizado.
	 */
	private float normalizedToValue(float f) {
		// Exponential mapping, base * ratio^f. For StereoChorus (0.05 to 5.0) the ratio is 100, so
		// f=0 gives 0.05, f=0.5 gives 0.5 and f=1 gives 5.0.
		return (float) (range.getBase() * Math.pow(range.getRatio(), f));
	}

	/**
	 * Convierte un valor desnormalizado en otro normalizado.
	 */
	private float valueToNormalized(float f) {
		// Inverse of normalizedToValue; f must be positive for the logarithm. With StereoChorus,
		// 0.5 maps back to 0.5.
		return (float) ((Math.log(f) - Math.log(range.getBase())) / Math.log(range.getRatio()));
	}

	/**
	 * Establece el valor de un parámetro a partir de un valor normalizado.
	 *
	 * @param param
	 *            Valor normalizado.
	 */
	public void setNormalized(float param) {

		// Establecer el valor del parámetro
		normalizedValue = param;

		if (range.getUnit() == ParamUnit.Time) {
			// Time is linear in seconds. For StereoDelay (0.001 to 3.0), param 0.5 gives 1.5005 s.
			displayValue = range.getMin() + (range.getMax() - range.getMin()) * param;
		}

		if (range.getUnit() == ParamUnit.Speed) {
			// Speed is shown as a period, 1/speed. For StereoChorus, param 0.5 gives speed 0.5 and
			// displayValue 2.0 s.
			displayValue = 1.0f / normalizedToValue(param);
		}

		// Si un tempo existe, entonces se sincroniza el efecto (por ejemplo un canal de retardo).
		if (syncTarget != null) {

			// Si se encuentra en ejecución del temporizador se cancela.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}

			// Si el tiempo es mayor o igual a 50 milisegundos.
			int d = Math.round(displayValue * 1000);
			// d is in milliseconds and the tick period is d/2. The 50 ms threshold keeps the
			// period at 25 ms or more. For 1.5 s, d=1500 and ticks come every 750 ms.
			if (d >= 50) {

				// El temporizador está en ejecución.
				running = true;
				// Daemon timer, so it does not keep the JVM alive. Any previous timer is cancelled
				// just above before this one replaces it.
				timer = new Timer(true);
				// La llamada a los ticks es de acuerdo al retraso
				timer.scheduleAtFixedRate(new DelayTickTask(), 0, d / 2);
			} else {
				// Si el tiempo es menor a 50 milisegundos se aplica directamente.
				syncTarget.trigger(syncParam, true);
			}
		}
	}

	/**
	 * Avanza.
	 *
	 * @return true si el tiempo transcurrido desde la llamada anterior está dentro del rango.
	 */
	public boolean advance() throws IOException {
		// Assume amount zero, no param change.
		if (range == null) {
			return false;
		}

		// Obtiene el tiempo y calcula el tiempo de transcurrido para el valor representantivo.
		long t = System.currentTimeMillis();
		// Right after selectEffect, lastTime is 0, so el is the full epoch time and falls outside
		// every range. Two calls are needed before a value is accepted.
		long el = t - lastTime;
		float dt = el / 1000.0f;
		lastTime = t;

		float min = range.getMin();
		float max = range.getMax();
		// For Speed the accepted interval bounds are the reciprocals of the speed range. For
		// StereoChorus, 0.05 to 5.0 becomes 0.2 s to 20 s between calls.
		if (range.getUnit() == ParamUnit.Speed) {
			min = 1.0f / range.getMax();
			max = 1.0f / range.getMin();
		}

		if (dt >= min && dt <= max) {

			// Cambiar el param.
			displayValue = dt;
			if (range.getUnit() == ParamUnit.Time) {
				// Same linear scale as setNormalized, so both paths agree on the normalized value.
				normalizedValue = (displayValue - min) / (max - min);
			}

			if (range.getUnit() == ParamUnit.Speed) {
				// displayValue is a period here, so it is inverted back to a speed before log
				// normalization.
				normalizedValue = valueToNormalized(1.0f / displayValue);
			}

			// Ensure the timer going.
			running = true;
			// The tick period is half the measured interval in milliseconds. Any running timer is
			// cancelled first so that only one is ever active.
			if (syncTarget != null) {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}

				// Crear un timer para poder mandar directamente.
				timer = new Timer(true);
				// el periodo es pa los ticks
				timer.scheduleAtFixedRate(new DelayTickTask(), 0, el / 2);
			}

			// Enviar el parámetro como está si se ha establecido.
			if (connection != null) {
				// The normalized value, not the seconds value, is written to the parameter. It is
				// sent only when both connection and parameter are set.
				if (parameter != null) {
					parameter.setValue(normalizedValue);
					connection.sendParameterValue(parameter);
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Tarea del temporizador que aplica la sincronización una vez por ejecución.
	 */
	private class DelayTickTask extends TimerTask {
		@Override
		public void run() {
			// Solo si el temporizador está en ejecución.
			if (running) {
				// running makes each arming fire the sync once. Later ticks do nothing until
				// setNormalized or advance sets running again.
				syncTarget.trigger(syncParam, true);
				running = false;
			}
		}
	}
}
