/*
 * Robolectric tests for the start screen. They check that the launcher activity shows rounded lux
 * readings and stops listening when paused, and that the game button opens Game. The file also
 * holds the static addLightSensor and sendReading helpers that GameTest imports, which share the
 * static light sensor.
 */
package com.welvinix.ambientlightsensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Set by addLightSensor and used by sendReading to tag each event, so a test must add the
	 * sensor before it sends readings.
	 */
	static Sensor light;

	/** Adds a light sensor, as a phone has, before an activity looks for it. */
	static ShadowSensorManager addLightSensor() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		// A sensor of type light only, which is the type the activities look up.
		light = SensorBuilder.newBuilder().setType(Sensor.TYPE_LIGHT).build();
		sensors.addSensor(light);
		return sensors;
	}

	static void sendReading(ShadowSensorManager sensors, float lux) {
		// Sends a single value, so the lux reading is values[0]. It goes to every registered
		// listener.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[] {lux}).build());
	}

	@Test
	public void launcherShowsTheReadingAndStopsListeningWhenPaused() throws Exception {
		ShadowSensorManager sensors = addLightSensor();
		Application app = RuntimeEnvironment.getApplication();
		// Resolves the launcher activity from the manifest instead of naming MainActivity, so the
		// test checks what the launcher really starts.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
		Class<? extends Activity> start = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(start, launch).setup();

		// 123.6 lux is shown rounded as "124 lux".
		sendReading(sensors, 123.6f);
		assertEquals("124 lux", ((TextView) controller.get().findViewById(R.id.tv_reading)).getText().toString());

		controller.pause();
		// After pause no listener remains, so the light meter has unregistered.
		assertTrue(sensors.getListeners().isEmpty());
	}

	@Test
	public void gameButtonOpensTheGame() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(R.id.imageButton1).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		// The button's intent names the Game class as its component.
		assertEquals(Game.class.getName(), started.getComponent().getClassName());
	}
}
