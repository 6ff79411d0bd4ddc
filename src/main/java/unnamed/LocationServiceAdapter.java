/*
 * Contract for a startable, stoppable location source that accepts listeners receiving each
 * reported Location.
 */
package unnamed;

import android.location.Location;

public interface LocationServiceAdapter {
	void start();

	void stop();

	void addListener(LocationChangedListener listener);

	void removeListener(LocationChangedListener listener);

	public interface LocationChangedListener {
		void onLocationChanged(Location l);
	}
}
