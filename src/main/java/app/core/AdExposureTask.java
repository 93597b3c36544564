/*
 * A measurement task that reports the start of an ad unit's exposure to the measurement client's
 * service when it runs.
 */
package app.core;

import android.os.RemoteException;

public final class AdExposureTask extends MeasurementClient.Task {
	  public final String adUnitId;
	  public final MeasurementClient outer;

	  public AdExposureTask(MeasurementClient outer, String adUnitId) {
	    // Task is an inner class of MeasurementClient, so its constructor must be invoked through
	    // an enclosing instance. The true flag is passed to the Task constructor.
	    outer.super(true);
	    this.outer = outer;
	    this.adUnitId = adUnitId;
	  }

	  @Override
	  public final void run() throws RemoteException {
		// The timestamp is the field inherited from Task, not a value taken at run time here.
		outer.service.beginAdUnitExposure(adUnitId, timestamp);
	  }
}
