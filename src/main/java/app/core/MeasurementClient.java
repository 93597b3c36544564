/*
 * Client for a remote Service. Each inner Task records the wall-clock time of its creation and
 * does its work in run, which may throw RemoteException.
 */
package app.core;

import android.os.RemoteException;

public class MeasurementClient {
	public Service service;

	public interface Service {
		void beginAdUnitExposure(String adUnitId, long timestamp) throws RemoteException;
	}

	public abstract class Task {
		public final long timestamp;

		public Task(boolean unused) {
			this.timestamp = System.currentTimeMillis();
		}

		public abstract void run() throws RemoteException;
	}
}
