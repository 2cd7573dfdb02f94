/*
 * Snaps the screen back to portrait or landscape when the device is physically held in that pose,
 * based on OrientationEventListener angles. toggle supplies the two flags that gate this, and
 * enable/disable start and stop the sensor callbacks. Each callback compares the tilt band with
 * the activity's current orientation and either requests a new orientation or flips isLandscape.
 */
package com.ixbevia.app.Polyv;

import android.app.Activity;
import android.view.OrientationEventListener;

import java.lang.ref.WeakReference;

public class PolyvSensorHelper {
	private boolean switchFlag;
	private boolean isLandscape;
	private OrientationEventListener eventListener;

	public PolyvSensorHelper(final Activity activity) {
		// The callback only holds the activity weakly, and it does nothing once the activity has
		// been collected.
		final WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
		eventListener = new OrientationEventListener(activity.getApplicationContext()) {

			@Override
			public void onOrientationChanged(int orientation) {
				Activity activity = activityRef.get();

				if (activity != null) {
					boolean isCurrentOrientationPortrait = PolyvScreenUtils.isPortrait(activity);

					//竖屏到竖屏
					if ((orientation > OrientationEventListener.ORIENTATION_UNKNOWN && orientation <= 10) || orientation >= 350
							|| (orientation <= 190 && orientation >= 170)) {
						// In the upright band (0–10, 350–359 or 170–190 degrees), a landscape
						// screen is put back to portrait only when switching is on and isLandscape
						// is false.
						if (!isCurrentOrientationPortrait && switchFlag && !isLandscape) {
							PolyvScreenUtils.setPortrait(activity);
						}
						// The flag changes only when the screen already matches the pose. Holding
						// a portrait screen upright sets isLandscape to true, which arms the
						// sideways branch below.
						if (isCurrentOrientationPortrait && !isLandscape) {
							isLandscape = !isLandscape;
						}
					}
					//横屏到横屏
					else if ((orientation <= 100 && orientation >= 80) ||
							(orientation <= 280 && orientation >= 260)) {
						if (isCurrentOrientationPortrait && switchFlag && isLandscape) {
							PolyvScreenUtils.setLandscape(activity);
						}
						// Holding a landscape screen sideways clears isLandscape again, which arms
						// the upright branch.
						if (!isCurrentOrientationPortrait && isLandscape) {
							isLandscape = !isLandscape;
						}
					}
				}
			}
		};
	}

	public void enable() {
		eventListener.enable();
	}

	public void disable() {
		eventListener.disable();
	}

	public void toggle(boolean switchFlag, boolean isLandscape) {
		this.switchFlag = switchFlag;
		this.isLandscape = isLandscape;
	}
}
