/*
 * Tests the mixer connection against a MixerSocket on the loopback address, which plays the
 * mixer's end of each UDP exchange. Where a test replies to the client, it first receives a
 * message so that the socket learns the client's address, and replies go back to that address. The
 * tests cover the /xremote subscription sent by start(), that stop() silences listeners, the order
 * in which listeners hear a message, requests and their answers, how values are encoded by type,
 * and conversions over ParamBounds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.illposed.osc.OSCMessage;

public class DeviceConnectionTest {

	@Test
	public void startSendsKeepAliveAndStopEndsListening() throws Exception {
		try (MixerSocket mixer = new MixerSocket()) {
			DeviceConnection c = mixer.connect();
			LinkedBlockingQueue<String> heard = new LinkedBlockingQueue<String>();
			// Addresses go into a blocking queue because listeners run on the connection's
			// listening thread, not on the test thread.
			c.addListener(m -> heard.add(m.getAddress()));
			c.start();
			OSCMessage m = mixer.receive();
			assertEquals("/xremote", m.getAddress());
			assertTrue(m.getArguments().isEmpty());

			c.stop();
			// The listening thread may take a moment to leave its blocked receive.
			Thread.sleep(200);
			mixer.send(new OSCMessage("/late"));
			// poll returns null after 300 ms if no listener heard /late.
			assertEquals(null, heard.poll(300, TimeUnit.MILLISECONDS));
		}
	}

	@Test
	public void listenersHearEachMessageInRegistrationOrder() throws Exception {
		try (MixerSocket mixer = new MixerSocket()) {
			DeviceConnection c = mixer.connect();
			LinkedBlockingQueue<String> heard = new LinkedBlockingQueue<String>();
			MessageListener a = m -> heard.add("a " + m.getAddress());
			// The registrations give [a], then [a, b], then [a, b, a]. removeListener then drops
			// the first a to leave [b, a], and the last add makes [b, a, a], which is the order
			// expected below.
			c.addListener(a);
			c.addListener(m -> heard.add("b " + m.getAddress()));
			c.addListener(a);
			c.removeListener(a);
			c.addListener(a);
			c.start();
			// Receiving the /xremote subscription tells the socket where to send /one.
			mixer.receive();

			mixer.send(new OSCMessage("/one"));
			assertEquals(Arrays.asList("b /one", "a /one", "a /one"), take(heard, 3));
			// Three listener entries mean three calls and no more.
			assertEquals(null, heard.poll(300, TimeUnit.MILLISECONDS));
			c.stop();
		}
	}

	@Test
	public void sendParameterRequestsAndTheAnswerReachesListeners() throws Exception {
		try (MixerSocket mixer = new MixerSocket()) {
			DeviceConnection c = mixer.connect();
			LinkedBlockingQueue<OSCMessage> heard = new LinkedBlockingQueue<OSCMessage>();
			c.addListener(heard::add);
			c.start();
			mixer.receive();

			// A ParamValue with no value is sent as a request: the address alone, with no
			// arguments.
			c.sendParameter(new ParamValue("/fx/1/type", Integer.class));
			OSCMessage request = mixer.receive();
			assertEquals("/fx/1/type", request.getAddress());
			assertTrue(request.getArguments().isEmpty());

			// The reply carries the integer 10, the way the mixer answers a type request.
			mixer.send(new OSCMessage("/fx/1/type", Collections.<Object>singletonList(10)));
			OSCMessage answer = heard.poll(2, TimeUnit.SECONDS);
			assertEquals("/fx/1/type", answer.getAddress());
			assertEquals(Collections.<Object>singletonList(10), answer.getArguments());
			c.stop();
		}
	}

	@Test
	public void sendParameterValueSendsByTypeAndNothingForNull() throws Exception {
		try (MixerSocket mixer = new MixerSocket()) {
			DeviceConnection c = mixer.connect();
			ParamValue f = new ParamValue("/f", Float.class);
			ParamValue e = new ParamValue("/e", ParamMode.class);
			ParamValue i = new ParamValue("/i", Integer.class);
			// f still holds no value here, and the test expects nothing to go out for it, which
			// the timeout below checks.
			c.sendParameterValue(f);
			f.setValue(0.25f);
			// ParamMode values are held as an index into ParamMode.values(), so 1 is On and goes
			// out as its ordinal.
			e.setValue(1);
			i.setValue(7);
			c.sendParameterValue(f);
			c.sendParameterValue(e);
			c.sendParameterValue(i);

			assertEquals(Arrays.<Object>asList(0.25f), mixer.receive().getArguments());
			assertEquals(Arrays.<Object>asList(ParamMode.On.ordinal()), mixer.receive().getArguments());
			assertEquals(Arrays.<Object>asList(7), mixer.receive().getArguments());
			// After the three expected messages, a 300 ms timeout turns any fourth message, the
			// send for the null value, into a failure.
			mixer.socket.setSoTimeout(300);
			try {
				mixer.receive();
				throw new AssertionError("a null value was sent");
			} catch (SocketTimeoutException expected) {
			}
			c.stop();
		}
	}

	@Test
	public void convertsOverBoundsAndGivesZeroForOtherKeys() throws Exception {
		// No traffic is needed here, so the connection is never started.
		DeviceConnection c = new DeviceConnection("127.0.0.1");
		ParamBounds b = new ParamBounds(0, 100);
		// 25 over bounds 0 to 100 is (25 - 0) / (100 - 0) = 0.25, and 0.25 converts back to 25.
		assertEquals(0.25f, c.toNormalized(b, 25), 0);
		assertEquals(25, c.toIntValue(b, 0.25f));
		ParamKey other = new ParamKey() {
		};
		// A key that is not a ParamBounds converts to zero both ways.
		assertEquals(0f, c.toNormalized(other, 25), 0);
		assertEquals(0, c.toIntValue(other, 0.25f));
	}

	/**
	 * Each of the n items is waited for up to 2 s. A missing one stays null and fails the
	 * comparison.
	 */
	private static List<String> take(LinkedBlockingQueue<String> q, int n) throws InterruptedException {
		String[] got = new String[n];
		for (int k = 0; k < n; k++) {
			got[k] = q.poll(2, TimeUnit.SECONDS);
		}
		return Arrays.asList(got);
	}
}
