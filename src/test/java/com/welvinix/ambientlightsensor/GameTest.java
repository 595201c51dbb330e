/*
 * Robolectric tests of Game, driven through a fake light sensor. setUp adds the sensor before each
 * activity starts, and each test then feeds lux readings and checks labels, fields and the
 * "UserInfo" preferences. Elapsed time is faked by moving the game's start time back. Saved
 * progress is written to preferences before launch, so the game resumes at a given level, score
 * and time. The clock ticks on a real timer thread, so the clock tests sleep and idle the main
 * looper until a tick shows.
 */
package com.welvinix.ambientlightsensor;

import static com.welvinix.ambientlightsensor.MainActivityTest.addLightSensor;
import static com.welvinix.ambientlightsensor.MainActivityTest.sendReading;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * Shadow of the app's sensor manager. Its listener list shows whether Game is registered for
	 * readings.
	 */
	private ShadowSensorManager sensors;

	@Before
	public void setUp() {
		// Runs before any activity is built, so the light sensor exists when Game looks for it.
		sensors = addLightSensor();
	}

	static String text(Game game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	static void assertLabels(Game game, String level, String matchValue, String score) {
		assertEquals(level, text(game, R.id.tv_Level));
		assertEquals(matchValue, text(game, R.id.tv_MatchValue));
		assertEquals(score, text(game, R.id.tv_score));
	}

	/**
	 * The same preferences file Game resumes from and saves to. Level, score, minutes and seconds
	 * are all stored as strings.
	 */
	static SharedPreferences userInfo() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
	}

	/**
	 * commit() writes at once, so the values are in place before setupActivity reads them.
	 */
	static void saveProgress(String level, String score, String minutes, String seconds) {
		userInfo().edit().putString("level", level).putString("score", score)
				.putString("timeminutes", minutes).putString("timeseconds", seconds).commit();
	}

	/** Game times itself with the real clock, so its start is moved back to make time elapse. */
	static void elapse(Game game, int seconds) {
		// The 1000L literal keeps the product in long arithmetic.
		game.starttime = System.currentTimeMillis() - seconds * 1000L;
	}

	static void idleFor(int seconds) {
		// Advances the main looper's clock by the given time, which runs the delayed messages that
		// fall due, such as the countdown steps.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * The clock ticks on a real timer thread. Waits up to two and a half seconds for its next tick,
	 * with the given seconds elapsed when it runs, and returns what it shows ("" when none came).
	 */
	static String nextTick(Game game, int elapsed) throws InterruptedException {
		TextView timer = (TextView) game.findViewById(R.id.tv_timer);
		// Cleared first, so an empty label afterwards means no tick arrived.
		timer.setText("");
		// At most 25 polls of 100 ms each, which gives the 2.5-second limit.
		for (int i = 0; i < 25 && timer.length() == 0; i++) {
			Thread.sleep(100);
			// Re-applied on every pass, so the elapsed time is still the asked value whenever the
			// timer thread reads it.
			elapse(game, elapsed);
			// Runs whatever the timer thread posted to the main looper, which is where the label
			// is set.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return timer.getText().toString();
	}

	@Test
	public void newGameStartsAtLevelOneWithTheBanner() {
		Game game = Robolectric.setupActivity(Game.class);
		assertLabels(game, "Level: 1", "Match Value: 50", "Score: 0");
		LinearLayout ads = (LinearLayout) game.findViewById(R.id.linear_layoutads);
		assertTrue(ads.getChildAt(0) instanceof AdView);
	}

	@Test
	public void matchingReadingScoresAdvancesAndSaves() {
		Game game = Robolectric.setupActivity(Game.class);
		// 51 is not level one's match value of 50, so the score and level stay as they were.
		sendReading(sensors, 51f);
		assertEquals("51 lux", text(game, R.id.tv_reading));
		assertEquals("", text(game, R.id.tv_status));
		assertEquals(0, game.game.score);
		assertEquals(1, game.game.currentlevel.level);

		// 65 seconds elapsed, which is saved below as 1 minute and 5 seconds.
		elapse(game, 65);
		// 49.6 is shown as "50 lux" and matches level one. The score goes from 0 to 5000 and the
		// level to 2, and both are saved.
		sendReading(sensors, 49.6f);
		assertEquals("50 lux", text(game, R.id.tv_reading));
		assertEquals("Match !", text(game, R.id.tv_status));
		assertEquals(5000, game.game.score);
		assertEquals(2, game.game.currentlevel.level);
		SharedPreferences saved = userInfo();
		assertEquals("2", saved.getString("level", null));
		assertEquals("5000", saved.getString("score", null));
		assertEquals("1", saved.getString("timeminutes", null));
		assertEquals("5", saved.getString("timeseconds", null));

		// Level two's match value is 1, so a reading of 3 leaves the score at 5000.
		sendReading(sensors, 3f);
		assertLabels(game, "Level: 2", "Match Value: 1", "Score: 5000");
	}

	@Test
	public void countdownAfterMatchShowsOneStepEachSecond() {
		Game game = Robolectric.setupActivity(Game.class);
		sendReading(sensors, 50f);
		// One second after the match the status still reads "Match !". Each further second then
		// shows the next step.
		idleFor(1);
		assertEquals("Match !", text(game, R.id.tv_status));
		for (String step : new String[] {"Go in 3 !", "Go in 2 !", "Go in 1 !", "Start !"}) {
			idleFor(1);
			assertEquals(step, text(game, R.id.tv_status));
		}
	}

	@Test
	public void savedProgressIsResumed() {
		saveProgress("5", "20000", "2", "10");
		Game game = Robolectric.setupActivity(Game.class);
		assertLabels(game, "Level: 5", "Match Value: 310", "Score: 20000");
	}

	@Test
	public void matchAtLevelThirtyFinishesScoresOnceAndStopsTheClock() throws InterruptedException {
		saveProgress("30", "100", "0", "0");
		Game game = Robolectric.setupActivity(Game.class);
		// The same matching reading is sent twice at level 30. Only the first one scores: 100 +
		// 15000 = 15100, and the level stays at 30.
		sendReading(sensors, 9997f);
		sendReading(sensors, 9997f);
		assertEquals("You Finish! Share it!", text(game, R.id.tv_status));
		assertEquals(15100, game.game.score);
		assertEquals(30, game.game.currentlevel.level);
		// The clock should already be stopped, so no tick arrives within the wait.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", nextTick(game, 0));

		// Play resets the game. A level-one match afterwards then scores 5000 from 0, not on top
		// of 15100.
		game.findViewById(R.id.imageb_play).performClick();
		sendReading(sensors, 50f);
		assertEquals(5000, game.game.score);
	}

	@Test
	public void playStartsAgainAtLevelOne() {
		saveProgress("5", "20000", "2", "10");
		Game game = Robolectric.setupActivity(Game.class);
		// Play starts over from a saved game, zeroing the carried time as well as the level and
		// score.
		game.findViewById(R.id.imageb_play).performClick();
		assertEquals(0, game.game.timeminutes);
		assertEquals(0, game.game.timeseconds);
		idleFor(1);
		assertEquals("New Game!", text(game, R.id.tv_status));
		assertLabels(game, "Level: 1", "Match Value: 50", "Score: 0");
	}

	@Test
	public void shareSendsScoreTimeAndLevel() {
		saveProgress("5", "20000", "2", "10");
		Game game = Robolectric.setupActivity(Game.class);
		// The saved 2m10s plus 75 elapsed seconds gives 3m25s in the shared text.
		elapse(game, 75);
		game.findViewById(R.id.imageb_share).performClick();
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Beat my score: 20000", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		String shared = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared, shared.contains("Time: 3m:25s and 5 Level!"));
	}

	@Test
	public void clockShowsCarriedPlusElapsedTime() throws InterruptedException {
		saveProgress("5", "20000", "2", "10");
		Game game = Robolectric.setupActivity(Game.class);
		// The saved 2:10 plus 75 elapsed seconds shows as 3:25 on the clock.
		assertEquals("Time: 3:25", nextTick(game, 75));
	}

	@Test
	public void backKeepsGameOpenAndAddsElapsedTimeOnce() {
		saveProgress("5", "20000", "2", "10");
		Game game = Robolectric.setupActivity(Game.class);
		elapse(game, 75);
		// Back keeps the game open and folds the elapsed 75 s into the carried time, giving 3
		// minutes 25 seconds. Sharing afterwards still reports 3m25s, so the time is not counted
		// twice.
		game.onBackPressed();
		assertFalse(game.isFinishing());
		assertEquals(3, game.game.timeminutes);
		assertEquals(25, game.game.timeseconds);
		game.findViewById(R.id.imageb_share).performClick();
		Intent send = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Time: 3m:25s"));
	}

	@Test
	public void screenStaysOnAndSensorListensOnlyWhileResumedAndClockStopsWhenDestroyed() throws InterruptedException {
		ActivityController<Game> controller = Robolectric.buildActivity(Game.class).setup();
		Game game = controller.get();
		// The keep-screen-on flag is set while the game is resumed.
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(sensors.getListeners().contains(game));

		// Pausing clears the flag and unregisters the game as a sensor listener.
		controller.pause();
		assertEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertFalse(sensors.getListeners().contains(game));

		// Once the game is destroyed its clock must not tick again.
		controller.stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", nextTick(game, 0));
	}
}
