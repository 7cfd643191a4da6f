/*
 * Callback contract for a task to report status text, then completion.
 */
package in.syridex.minsk.term.core;

public interface IProgressTracker {
	public void onProgress(String status);
	public void onComplete();
}
