/*
 * Starts the app: puts a SensorFragment into content_frame as the light meter, and opens the Game
 * activity when imageButton1 is tapped.
 */
package com.welvinix.ambientlightsensor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

/**
 * The start: shows the light meter and opens the game.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, because the fragment replace and findViewById both look up
		// views inside it.
		setContentView(R.layout.activity_main);

		// Light meter
		getFragmentManager().beginTransaction().replace(R.id.content_frame, new SensorFragment()).commit();

		ImageButton button = (ImageButton) findViewById(R.id.imageButton1);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, Game.class));
			}
		});
	}
}
