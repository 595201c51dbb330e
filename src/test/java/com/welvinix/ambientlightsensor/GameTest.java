package com.welvinix.ambientlightsensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	static String text(Game game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	@Test
	public void newGameStartsAtLevelOneWithTheBanner() {
		MainActivityTest.addLightSensor();
		Game game = Robolectric.setupActivity(Game.class);
		assertEquals("Level: 1", text(game, R.id.tv_Level));
		assertEquals("Match Value: 50", text(game, R.id.tv_MatchValue));
		assertEquals("Score: 0", text(game, R.id.tv_score));
		LinearLayout ads = (LinearLayout) game.findViewById(R.id.linear_layoutads);
		assertTrue(ads.getChildAt(0) instanceof AdView);
	}
}
