/*
 * A save job: save() writes the document, then done() reports the result, both on the caller's
 * thread, so the caller can read the result right after execute.
 */
package unnamed;

public abstract class SaveWorker implements Runnable {
	protected abstract void save();

	protected abstract void done();

	public final void execute() {
		save();
		done();
	}

	public final void run() {
		execute();
	}
}
