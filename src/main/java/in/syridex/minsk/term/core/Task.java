/*
 * Reads one city's forecast address from city_url by the given id and downloads the whole response
 * on a background thread. It keeps current_weather.temperature, or the weatherfail text if
 * anything goes wrong. The latest progress text is kept in a field and replayed to each tracker
 * that attaches, which is how a tracker reattached after a rotation catches up.
 */
package in.syridex.minsk.term.core;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

import android.content.res.Resources;
import android.os.AsyncTask;

import in.syridex.minsk.R;

/**
 * Fetches the current temperature of one city from its city_url forecast address.
 */
public final class Task extends AsyncTask<Void, String, Boolean> {
	private final Resources mResources;
	private final int mCityId;
	private String mTemperature;
	private String mProgressMessage;
	private IProgressTracker mProgressTracker;

	public Task(Resources resources, int cityId) {
		mResources = resources;
		mCityId = cityId;
		mProgressMessage = resources.getString(R.string.task_starting);
	}

	/**
	 * Attaches a tracker (or detaches with null); a tracker attached after the task has finished
	 * is told so at once.
	 */
	public void setProgressTracker(IProgressTracker progressTracker) {
		mProgressTracker = progressTracker;
		if (mProgressTracker != null) {
			mProgressTracker.onProgress(mProgressMessage);
			if (getStatus() == Status.FINISHED) {
				mProgressTracker.onComplete();
			}
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		publishProgress(mResources.getString(R.string.task_working));
		String url = mResources.getStringArray(R.array.city_url)[mCityId];
		try (InputStream in = new URL(url).openStream()) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// stream as one token.
			String answer = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			mTemperature = new JSONObject(answer).getJSONObject("current_weather").getString("temperature");
			return true;
		} catch (Exception e) {
			mTemperature = mResources.getString(R.string.weatherfail);
			return false;
		}
	}

	@Override
	protected void onProgressUpdate(String... values) {
		mProgressMessage = values[0];
		if (mProgressTracker != null) {
			mProgressTracker.onProgress(mProgressMessage);
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (mProgressTracker != null) {
			mProgressTracker.onComplete();
		}
		// The tracker is dropped after reporting, so the finished task keeps no reference to the
		// manager.
		mProgressTracker = null;
	}

	@Override
	protected void onCancelled() {
		mProgressTracker = null;
	}

	public String GetTemperatureValue() {
		return mTemperature;
	}
}
