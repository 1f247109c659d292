/*
 * Wraps a scheduler and a timestamp as a Runnable; running it passes that same timestamp back to
 * the scheduler's fire method.
 */
package tasks;

public final class TimedCallback implements Runnable {

	public final Scheduler scheduler;

	public final long timestamp;

	public TimedCallback(Scheduler scheduler, long timestamp) {
		this.scheduler = scheduler;
		this.timestamp = timestamp;
	}

	@Override
	public final void run() {
		scheduler.fire(timestamp);
	}

}
