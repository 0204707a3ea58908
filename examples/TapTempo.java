// The library's example: tap tempo on one effect slot of the mixer.
// Usage: java -cp "target/classes:target/lib/*" examples/TapTempo.java ADDRESS PORT SLOT PARAMETER
// Each empty line of standard input is a tap; a line holding a number from 0 to 1 sets the value.

import java.io.BufferedReader;
import java.io.InputStreamReader;

import unnamed.DeviceConnection;
import unnamed.EffectController;
import unnamed.ParamBounds;
import unnamed.ParamValue;
import unnamed.SyncController;
import unnamed.SyncSettings;

public class TapTempo {

	public static void main(String[] args) throws Exception {
		int slot = Integer.parseInt(args[2]);
		// The same address serves both to ask the mixer for the slot's effect type and to pick the
		// answer out of incoming messages.
		String typeAddress = "/fx/" + slot + "/type";
		DeviceConnection connection = new DeviceConnection(args[0], Integer.parseInt(args[1]));
		SyncSettings settings = new SyncSettings();
		// With syncEnabled false, the controller's test expects no beats at all, so nothing would
		// print on a beat.
		settings.syncEnabled = true;
		SyncController beat = new SyncController() {
			public SyncSettings getSettings() {
				return settings;
			}

			public void trigger(ParamBounds param, boolean value) {
				System.out.println("beat");
			}
		};
		EffectController controller = new EffectController(connection, slot, beat, new ParamBounds(0, 1));
		// args[3] is the OSC address of the parameter that the taps set, and its value is a float.
		controller.setParameter(new ParamValue(args[3], Float.class));

		// The listener is registered before start() so that the answer to the type request below
		// reaches it, and it runs on the connection's listening thread.
		connection.addListener(message -> {
			System.out.println("received " + message.getAddress() + " " + message.getArguments());
			// Messages without arguments, such as bare requests, are skipped before the first
			// argument is read as the type index.
			if (message.getAddress().equals(typeAddress) && !message.getArguments().isEmpty()) {
				controller.selectEffect((Integer) message.getArguments().get(0));
				if (controller.getRange() == null) {
					System.out.println("effect has no range");
				} else {
					System.out.println("effect " + controller.getEffect() + ", unit " + controller.getRange().getUnit());
				}
			}
		});
		connection.start();
		// A ParamValue with no value goes out as a bare request, and the mixer's answer reaches
		// the listener above, which selects the effect.
		connection.sendParameter(new ParamValue(typeAddress, Integer.class));

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			if (line.trim().isEmpty()) {
				// advance() is false for a first tap or for a tap too fast for the range. When it
				// is true, the tapped value has been sent.
				boolean taken = controller.advance();
				System.out.println("tap " + (taken ? "taken, sent " + controller.getParameter().getValue() : "not taken"));
			} else if (controller.getRange() == null) {
				System.out.println("effect has no range");
			} else {
				// A typed number is a normalized position from 0 to 1 on the effect's range.
				controller.setNormalized(Float.parseFloat(line.trim()));
			}
		}
		// Once standard input ends, the beat timer is stopped before the connection.
		controller.stopTimer();
		connection.stop();
	}
}
