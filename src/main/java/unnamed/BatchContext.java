/*
 * The steps of a batch run, one per document; AppControl.finishBatch runs the next step on the
 * event thread or ends the run.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class BatchContext implements Runnable {
	private final List steps = new ArrayList();
	private int next;

	void add(Runnable step) {
		steps.add(step);
	}

	public boolean hasNext() {
		return next < steps.size();
	}

	public void run() {
		((Runnable) steps.get(next++)).run();
	}
}
