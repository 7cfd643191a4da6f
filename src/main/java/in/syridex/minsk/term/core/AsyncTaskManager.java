/*
 * Connects a Task to a screen. setupTask makes the manager the task's tracker and starts the task,
 * and the first progress message shows the dialog while later ones replace its text. Completion or
 * a user cancel hands the task to the listener and drops it. Around a configuration change,
 * retainTask detaches the tracker and returns the task, and the next instance's handleRetainedTask
 * reattaches it.
 */
package in.syridex.minsk.term.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Runs a Task behind a cancelable progress dialog and reports its end to the listener; the task
 * can be handed from one activity instance to the next across a rotation.
 */
public final class AsyncTaskManager implements IProgressTracker, DialogInterface.OnCancelListener {
	private final OnTaskCompleteListener mTaskCompleteListener;
	private final ProgressDialog mProgressDialog;
	private Task mAsyncTask;

	public AsyncTaskManager(Context context, OnTaskCompleteListener taskCompleteListener) {
		mTaskCompleteListener = taskCompleteListener;
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setOnCancelListener(this);
	}

	public void setupTask(Task asyncTask) {
		mAsyncTask = asyncTask;
		mAsyncTask.setProgressTracker(this);
		mAsyncTask.execute();
	}

	@Override
	public void onProgress(String message) {
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
		mProgressDialog.setMessage(message);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the dialog cancels the task but still reports it, so the listener gets the
		// same callback for a cancel as for a finish.
		mAsyncTask.cancel(true);
		mTaskCompleteListener.onTaskComplete(mAsyncTask);
		mAsyncTask = null;
	}

	@Override
	public void onComplete() {
		mProgressDialog.dismiss();
		mTaskCompleteListener.onTaskComplete(mAsyncTask);
		mAsyncTask = null;
	}

	/**
	 * Detaching first keeps the task's later callbacks away from this manager once its activity is
	 * gone; returns null when no task is running.
	 */
	public Object retainTask() {
		if (mAsyncTask != null) {
			mAsyncTask.setProgressTracker(null);
		}
		mProgressDialog.dismiss();
		return mAsyncTask;
	}

	public void handleRetainedTask(Object instance) {
		if (instance instanceof Task) {
			mAsyncTask = (Task) instance;
			mAsyncTask.setProgressTracker(this);
		}
	}
}
