/*
 * Tests the effect controller on slot 1 with a float parameter at /fx/1/par/02, recording beats
 * through Beats. The tests check how the mixer's type index selects the effect and the unit of its
 * range, and when setNormalized beats at once on the caller's thread and when a timer thread does.
 * They also check what taps send to a MixerSocket and that stopTimer ends the timer thread. Tests
 * that send nothing pass a null connection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.illposed.osc.OSCMessage;

public class EffectControllerTest {

	/** A caller's SyncController that records the thread of each beat. */
	static class Beats implements SyncController {
		final SyncSettings settings = new SyncSettings();
		/**
		 * Threads are kept rather than counts, so a test can tell a beat on its own thread from
		 * one on the timer's.
		 */
		final LinkedBlockingQueue<Thread> beats = new LinkedBlockingQueue<Thread>();

		Beats(boolean enabled) {
			settings.syncEnabled = enabled;
		}

		public SyncSettings getSettings() {
			return settings;
		}

		public void trigger(ParamBounds param, boolean value) {
			beats.add(Thread.currentThread());
		}

		/**
		 * Returns null when no beat comes within a second.
		 */
		Thread next() throws InterruptedException {
			return beats.poll(1, TimeUnit.SECONDS);
		}
	}

	private static EffectController controller(DeviceConnection c, Beats beats, int effect) {
		EffectController e = new EffectController(c, 1, beats, new ParamBounds(0, 1));
		e.setParameter(new ParamValue("/fx/1/par/02", Float.class));
		// The index is the mixer's type number, the position in EffectType.
		e.selectEffect(effect);
		return e;
	}

	@Test
	public void selectEffectTakesTheMixersIndex() throws Exception {
		// A null connection is enough because nothing here is sent.
		EffectController e = controller(null, new Beats(true), 10);
		// Index 10 is the eleventh EffectType, StereoDelay, whose unit is time. Index 13 is
		// StereoChorus, whose unit is speed.
		assertEquals(EffectType.StereoDelay, e.getEffect());
		assertEquals(ParamUnit.Time, e.getRange().getUnit());
		e.selectEffect(13);
		assertEquals(EffectType.StereoChorus, e.getEffect());
		assertEquals(ParamUnit.Speed, e.getRange().getUnit());
		e.selectEffect(0);
		// Index 0 is expected to leave no effect and no range, and a tap is then refused.
		assertNull(e.getEffect());
		assertNull(e.getRange());
		assertFalse(e.advance());
	}

	@Test
	public void setNormalizedBeatsAtOnceUnder50msElseOncePerArmingFromTheTimer() throws Exception {
		Beats beats = new Beats(true);
		EffectController e = controller(null, beats, 10);
		// 0.001 + 2.999 * 0.01 = 31 ms: beaten at once, on the caller's thread.
		e.setNormalized(0.01f);
		assertSame(Thread.currentThread(), beats.beats.poll());
		// 61 ms: ticks every 30 ms, but one beat for the arming.
		e.setNormalized(0.02f);
		assertNotSame(Thread.currentThread(), beats.next());
		// Later ticks of the timer must not beat again within 300 ms.
		assertNull(beats.beats.poll(300, TimeUnit.MILLISECONDS));
		// Speed: 1 / 5.0 = 200 ms, from the timer too.
		e.selectEffect(13);
		e.setNormalized(1f);
		assertNotSame(Thread.currentThread(), beats.next());
		e.stopTimer();

		Beats off = new Beats(false);
		EffectController quiet = controller(null, off, 10);
		// With syncEnabled false, neither the immediate path nor the timer path may beat.
		quiet.setNormalized(0.01f);
		quiet.setNormalized(0.5f);
		assertNull(off.beats.poll(300, TimeUnit.MILLISECONDS));
	}

	@Test
	public void tapsInsideTheRangeSendTheNormalizedValue() throws Exception {
		try (MixerSocket mixer = new MixerSocket()) {
			DeviceConnection c = mixer.connect();
			Beats beats = new Beats(true);
			EffectController e = controller(c, beats, 10);
			// The first tap has no earlier tap to measure from, so it is not taken.
			assertFalse(e.advance());
			Thread.sleep(300);
			assertTrue(e.advance());
			OSCMessage sent = mixer.receive();
			assertEquals("/fx/1/par/02", sent.getAddress());
			// A 300 ms interval on the 0.001 s to 3 s scale gives (0.3 - 0.001) / 2.999 ≈ 0.0997.
			// The 0.1 tolerance allows for the sleep running over.
			assertEquals((0.3f - 0.001f) / 2.999f, (Float) sent.getArguments().get(0), 0.1f);
			assertTrue(beats.next() != null);

			// Speed: 300 ms is inside 0.2 s to 20 s, and gives log(3.33 / 0.05) / log(100).
			e.selectEffect(13);
			// This tap only starts a new interval, so its result is not checked.
			e.advance();
			Thread.sleep(300);
			assertTrue(e.advance());
			// 1 / 0.3 s is 3.33 per second, and 3.33 / 0.05 is 66.7, whose log base 100 is about
			// 0.91.
			assertEquals(Math.log(1 / 0.3 / 0.05) / Math.log(100), (Float) mixer.receive().getArguments().get(0), 0.1);
			// A tap at once is faster than 5.0 per second: not taken.
			assertFalse(e.advance());
			e.stopTimer();
			c.stop();
		}
	}

	@Test
	public void stopTimerEndsTheBeatTimer() throws Exception {
		Beats beats = new Beats(true);
		EffectController e = controller(null, beats, 10);
		e.setNormalized(0.5f);
		// The first beat comes from the timer thread, which the test keeps in order to join it.
		Thread timer = beats.next();
		e.stopTimer();
		timer.join(1000);
		assertFalse(timer.isAlive());
		// A second stopTimer must not throw.
		e.stopTimer();
	}
}
