/*
 * Shows the device's ambient light level in lux. onCreateView looks up the default light sensor,
 * onResume registers this fragment as its listener, onPause unregisters it, and each reading
 * rewrites the tv_reading text. onCreateView runs before onResume, so mSensorManager is set before
 * it is used.
 */
package com.welvinix.ambientlightsensor;

import android.app.Fragment;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SensorFragment extends Fragment implements SensorEventListener {
	private SensorManager mSensorManager;
	private Sensor mLight;

	public SensorFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		
		mSensorManager = (SensorManager) getActivity().getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
		mLight = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
	
		View rootView = inflater.inflate(R.layout.sensor, container, false);
		return rootView;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
	    // For a light sensor, values[0] holds the illuminance in lux.
	    float currentReading = event.values[0];
	      
	    TextView tv_reading = (TextView) getActivity().findViewById(R.id.tv_reading);
	      
	    // "%.0f" rounds to a whole number, so a reading of 123.6 is shown as "124 lux".
	    String currentvalue = String.format("%.0f", currentReading);
	    currentvalue = currentvalue + " lux";
	    tv_reading.setText(currentvalue);
	}

	@Override
	public void onResume() {
	    super.onResume();
	    // SENSOR_DELAY_FASTEST delivers readings as fast as the hardware allows.
	    mSensorManager.registerListener(this, mLight, SensorManager.SENSOR_DELAY_FASTEST);
	}

	@Override
	public void onPause() {
	    super.onPause();
	      // Unregister the listener
	      mSensorManager.unregisterListener(this);
	}
}
