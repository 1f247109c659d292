/*
 * Implements a JDK-internal signal handler whose handle method does nothing when a signal arrives.
 */
package signals;

import sun.misc.Signal;
import sun.misc.SignalHandler;

public final class SignalCatcher implements SignalHandler {

	@Override
	public void handle(Signal signal) {
	}

}
