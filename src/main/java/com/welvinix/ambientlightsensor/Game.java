/*
 * Runs a game where the player must bring the light sensor's rounded reading to exactly the target
 * lux of the current level, one of 30 levels held in a list. Each match adds that level's points,
 * advances to the next level, saves level, score and elapsed time under "UserInfo" in
 * SharedPreferences, and posts a countdown. A java.util.Timer ticks once a second and posts to a
 * main-thread Handler, which shows the time elapsed since starttime plus the minutes and seconds
 * carried in game. onCreate builds the list, restores or starts a game and starts the clock;
 * onResume and onPause register and unregister the sensor listener. The Play, Share, Back and
 * sensor paths all read and write the same game, starttime, finished and timerAtual.
 */
package com.welvinix.ambientlightsensor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import classes.Levels;
import classes.StartGame;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Game extends Activity implements SensorEventListener {
    

	/**
	 * Holds the current level, score and carried time; replaced by Play, read by the clock, Share
	 * and every sensor reading.
	 */
	public StartGame game;
	private SensorManager mSensorManager;
	private Sensor mLight;
	private TimerTask task;
	/**
	 * Filled in onCreate so that index i holds level i+1; onSensorChanged relies on this to find
	 * the next level by number.
	 */
	public List<Levels> levels = new ArrayList<Levels>();
	private AdView adView;
	
	/**
	 * Posts the delayed status texts; all of them run on the main thread, so they may touch views.
	 */
	Handler handlerUI = new Handler();
	/**
	 * Replaced by Play after cancelling, because a cancelled java.util.Timer cannot schedule new
	 * tasks.
	 */
	private Timer timerAtual = new Timer();
	private final Handler handlerTime = new Handler();
	// Set when level 30 is matched, so later readings add no points; Play clears it.
	private boolean finished;
	 /**
	  * Reset on Play and moved on by Back. Every time display counts from here and adds the minutes
	  * and seconds carried in game.
	  */
	 long starttime = System.currentTimeMillis();
	
	@SuppressLint("CommitPrefEdits")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game);

        SharedPreferences settings = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		settings.edit();
		
        // Keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
        // Setup banner
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");

        // Add the AdView to the view hierarchy.
        LinearLayout layout = (LinearLayout) findViewById(R.id.linear_layoutads);
        layout.addView(adView);
        
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
            .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
            .build();
        // Start loading the ad.
        adView.loadAd(adRequest);

        
        // Put sensor
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Only looked up here; the listener is attached in onResume, so no readings arrive before
        // the activity is resumed.
        mLight = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        
        ImageButton button=(ImageButton)findViewById(R.id.imageb_play);
        button.setOnClickListener(new View.OnClickListener() { 
        	    public void onClick(View v) { 
                
        	    	// Restarts at level 1 with score 0 and no carried time. Saved preferences are
        	    	// left as they are until the next match rewrites them.
        	    	game = new StartGame(levels.get(0),0,0,0);
        	    	finished = false;
        	    	 starttime = System.currentTimeMillis();
        	    	// The clock is stopped at the finish, so it starts again on a new timer.
        	    	timerAtual.cancel();
        	    	timerAtual = new Timer();
        	    	ativaTimer();
                     // Refreshes the labels one second later; each sensor reading also rewrites
                     // level, target and score.
                     handlerUI.postDelayed(new Runnable(){
                            public void run() {
                            	    TextView status = (TextView) findViewById(R.id.tv_status);
                                    status.setText("New Game!");
                                    
                            		TextView level = (TextView) findViewById(R.id.tv_Level);
                            		level.setText(String.format("Level: %s",game.currentlevel.level));

                            		TextView matchvalue = (TextView) findViewById(R.id.tv_MatchValue);
                            		matchvalue.setText(String.format("Match Value: %s",game.currentlevel.luxvalue));
                            		
                            		TextView score = (TextView) findViewById(R.id.tv_score);
                            		score.setText(String.format("Score: %s",game.score));

                            }}, 1000);
        	    } 
        	});
        
        ImageButton buttonshare=(ImageButton)findViewById(R.id.imageb_share);
        buttonshare.setOnClickListener(new View.OnClickListener() { 
        	    public void onClick(View v) {
        	    	
        	    	    // Same total as the clock shows: whole seconds since starttime plus
        	    	    // carried minutes and seconds, normalised here. Example: 2 carried
        	    	    // minutes, 50 carried seconds and 75 s elapsed give 120 + 75 + 50 = 245 s,
        	    	    // shown as 4m:05s.
        	    	    long millis = System.currentTimeMillis() - starttime;
        	    		int totaltime = (int) (millis / 1000);
        	    		totaltime = game.timeminutes * 60 + totaltime + game.timeseconds;
        	    		int minute = totaltime / 60;
        	    		int seconds = totaltime % 60;
        	    		String time = String.format("Time: %dm:%02ds",minute,seconds);
        	    	
        	    	
        	    	
                    // The level shown is the one still to be matched, or 30 once the game is
                    // finished.
                    String sharetext = "Beat me in Ambient Light Sensor : "+ time + 
                    		" and "+ game.currentlevel.level +" Level!  Try Now https://play.google.com/store/apps/details?id=com.welvinix.ambientlightsensor !!";
                    Intent shareintent = new Intent(Intent.ACTION_SEND);
                    shareintent.setType("text/plain");

                    shareintent.putExtra(Intent.EXTRA_TEXT,sharetext);
                    shareintent.putExtra(Intent.EXTRA_TITLE,"Beat my score: "+game.score);
                    shareintent.putExtra(Intent.EXTRA_SUBJECT,"Beat my score: "+game.score);

                    // Lets the user pick the app that receives the plain-text message.
                    startActivity(Intent.createChooser(shareintent,"Beat my score: "+game.score));

                    }  
        	}); 
        
        // Used for levels 1 to 20; levels 21 to 28 give 10000 and levels 29 and 30 give 15000.
        int points = 5000;
        Levels level1,
        level2,
        level3,
        level4,
        level5,
        level6,
        level7,
        level8,
        level9,
        level10,
        level11,
        level12,
        level13,
        level14,
        level15,
        level16,
        level17,
        level18,
        level19,
        level20,
        level21,
        level22,
        level23,
        level24,
        level25,
        level26,
        level27,
        level28,
        level29,
        level30   ;
         
        // Targets are strings, parsed with Integer.parseInt on each reading, so each one must be a
        // plain integer.
        level1= new Levels(1,points,"50");
        level2= new Levels(2,points,"1");
        level3= new Levels(3,points,"140");
        level4= new Levels(4,points,"90");
        level5= new Levels(5,points,"310");
        level6= new Levels(6,points,"123");
        level7= new Levels(7,points,"694");
        level8= new Levels(8,points,"234");
        level9= new Levels(9,points,"343");
        level10= new Levels(10,points,"900");
        level11= new Levels(11,points,"201");
        level12= new Levels(12,points,"4834");
        level13= new Levels(13,points,"500");
        level14= new Levels(14,points,"1002");
        level15= new Levels(15,points,"1359");
        level16= new Levels(16,points,"999");
        level17= new Levels(17,points,"2999");
        level18= new Levels(18,points,"1200");
        level19= new Levels(19,points,"1043");
        level20= new Levels(20,points,"2400");
        level21= new Levels(21,10000,"19");
        level22= new Levels(22,10000,"4001");
        level23= new Levels(23,10000,"3075");
        level24= new Levels(24,10000,"5032");
        level25= new Levels(25,10000,"10000");
        level26= new Levels(26,10000,"8023");
        level27= new Levels(27,10000,"9000");
        level28= new Levels(28,10000,"1001");
        level29= new Levels(29,15000,"10000");
        level30= new Levels(30,15000,"9997");
        
        // The order added must match the level numbers, as the next level is fetched with
        // levels.get(level).
        levels.add(level1);
        levels.add(level2);
        levels.add(level3);
        levels.add(level4);
        levels.add(level5);
        levels.add(level6);
        levels.add(level7);
        levels.add(level8);
        levels.add(level9);
        levels.add(level10);
        levels.add(level11);
        levels.add(level12);
        levels.add(level13);
        levels.add(level14);
        levels.add(level15);
        levels.add(level16);
        levels.add(level17);
        levels.add(level18);
        levels.add(level19);
        levels.add(level20);
        levels.add(level21);
        levels.add(level22);
        levels.add(level23);
        levels.add(level24);
        levels.add(level25);
        levels.add(level26);
        levels.add(level27);
        levels.add(level28);
        levels.add(level29);
        levels.add(level30);

        // Check on prev records
        if (settings.contains("level"))
     	{
     	   	// The saved level is the next level to play, counted from 1, so one is taken off to
     	   	// get its index: a stored "5" gives index 4, which is level 5. A stored value that is
     	   	// not a number makes parseInt throw.
     	   	String level = settings.getString("level", "");
     	   	 String score = settings.getString("score", "");
    		String timeminutes = settings.getString("timeminutes","");
     	   	 String timeseconds = settings.getString("timeseconds","");

     	   	 	int levelint = Integer.parseInt(level);
     	   	levelint = levelint -1;
     	   	int scoreint = Integer.parseInt(score);
     	   	int timeminutesint = Integer.parseInt(timeminutes);
     	   	int timesecondsint = Integer.parseInt(timeseconds);
     	   	
             	   // Carried seconds may be 60 or more, as they are saved unnormalised; the clock
             	   // folds them into minutes when it shows them.
             	   game = new StartGame(levels.get(levelint),scoreint,timeminutesint,timesecondsint);
		}
		else
		{
			 game = new StartGame(levels.get(0),0,0,0);
		}
    
     	
		// Shows the restored or fresh game before any sensor reading arrives.
		TextView level = (TextView) findViewById(R.id.tv_Level);
		level.setText(String.format("Level: %s",game.currentlevel.level));

		TextView matchvalue = (TextView) findViewById(R.id.tv_MatchValue);
		matchvalue.setText(String.format("Match Value: %s",game.currentlevel.luxvalue));
		
		TextView score = (TextView) findViewById(R.id.tv_score);
		score.setText(String.format("Score: %s",game.score));
		
    	// First start of the clock; Play later cancels this timer and starts a new one.
    	ativaTimer();
    }
	
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	    // Do something here if sensor accuracy changes.
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
	    // The light sensor returns a single value.
	    float lux = event.values[0];
	    // Set only when the rounded reading equals the target exactly; there is no tolerance.
	    Boolean IsMatch = false;
	    TextView tv_reading = (TextView) findViewById(R.id.tv_reading);

		TextView level = (TextView) findViewById(R.id.tv_Level);
		level.setText(String.format("Level: %s",game.currentlevel.level));

		TextView matchvalue = (TextView) findViewById(R.id.tv_MatchValue);
		matchvalue.setText(String.format("Match Value: %s",game.currentlevel.luxvalue));
		
		TextView score = (TextView) findViewById(R.id.tv_score);
		score.setText(String.format("Score: %s",game.score));
		
	    final TextView status = (TextView) findViewById(R.id.tv_status);
	    status.setText("");
	    
	    // Rounds to a whole number using "%.0f": 49.6 lux becomes "50", which matches level 1's
	    // target.
	    String currentvalue = String.format("%.0f",lux);
	    tv_reading.setText(currentvalue +" lux");
	    
	    if (Integer.parseInt(currentvalue) == Integer.parseInt(game.currentlevel.luxvalue))
	    	IsMatch = true;
	    
	    if (IsMatch)
	    {

	    	// Points are added before advancing, so they come from the level just matched, and
	    	// only once for level 30.
	    	if (!finished)
	    		game.score = game.score + game.currentlevel.points;
	    	//Check if last level
	    	if (game.currentlevel.level < 30)
	    	{
	    		
	        	    // Counted from starttime, which a match does not reset, so the saved time
	        	    // covers everything since Play or the last Back, plus the carried time.
	        	    long millis = System.currentTimeMillis() - starttime;
	        		int totaltime = (int) (millis / 1000);
	        		int minute = totaltime / 60;
	        		int seconds = totaltime % 60;
	    		
	    		
	    		// Because index i holds level i+1, passing the current level number gives the next
	    		// level: level 3 yields index 3, which is level 4.
	    		Levels newlevel = levels.get(game.currentlevel.level);
	    		game.currentlevel = newlevel;
	    		
	            SharedPreferences settings = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
	    		SharedPreferences.Editor editor = settings.edit();
	    		// Clears and commits first, so the file ends up holding only the four keys written
	    		// below. The saved level is the one just advanced to.
	    		editor.clear();
	    		editor.commit();
	    		
	    		editor.putString("level", Integer.toString(game.currentlevel.level));
	    		editor.putString("score", Integer.toString(game.score));
	    		// Minutes and seconds are added separately and not normalised: 40 carried seconds
	    		// plus 30 gives "70". The restore and display code sums them back into seconds.
	    		editor.putString("timeminutes",Integer.toString(game.timeminutes +minute));
	    		editor.putString("timeseconds", Integer.toString(game.timeseconds + seconds));

	    		editor.commit();
	            
	            status.setText("Match !");
                // Empty step; the "Match !" text stays until the countdown texts or the next
                // reading replace it.
                handlerUI.postDelayed(new Runnable(){
                       public void run() 
                       {
              
                       }}, 1000);
                // Only changes the status text. The new level is already active, so a reading that
                // matches it during the countdown scores at once.
                handlerUI.postDelayed(new Runnable(){
                    public void run() 
                    {
                          status.setText("Go in 3 !");
           
                    }}, 2000);
                handlerUI.postDelayed(new Runnable(){
                    public void run() 
                    {
                          status.setText("Go in 2 !");
           
                    }}, 3000);
                handlerUI.postDelayed(new Runnable(){
                    public void run() 
                    {
                          status.setText("Go in 1 !");
           
                    }}, 4000);
                handlerUI.postDelayed(new Runnable(){
                    public void run() 
                    {
                          status.setText("Start !");
           
                    }}, 5000);
              }
	    	else
	    	{
	    		// Stops the clock so the shown time freezes. The level stays at 30, so later
	    		// matches land here again, while finished stops further points. The saved
	    		// preferences still hold what was written when level 29 was matched.
	    		timerAtual.cancel();
	    		finished = true;
	    		status.setText("You Finish! Share it!");
	    	}
         
	    }
	}
    

    /**
     * Registered on every resume and removed in onPause, so readings, and with them scoring,
     * arrive only while the activity is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Deliver sensor events as fast as possible.
        mSensorManager.registerListener(this, mLight, SensorManager.SENSOR_DELAY_FASTEST);
    }
    
    @Override
    protected void onPause() {
        // Without unregistering, the sensor would keep delivering readings after the activity
        // leaves the screen.
        super.onPause(); 
        
        // Release screen lock 
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Unregister the sensor when the activity pauses.
        mSensorManager.unregisterListener(this);
    }
    
    @Override
    protected void onDestroy() {
        // Without this, the timer thread would keep posting clock updates after the activity is
        // gone.
        super.onDestroy();
        // Stop the clock's timer thread with the activity.
        timerAtual.cancel();
    }

    // Back button pressed (save time)
    @Override
    public void onBackPressed() {

		// super is not called, so Back does not close the activity. It only adds the whole
		// seconds elapsed since starttime to the carried values and moves starttime past them.
		long millis = System.currentTimeMillis() - starttime;
		// Example: 125.4 s since starttime gives 125, so starttime moves on by 125000 ms, leaving
		// 0.4 s in flight. Then 2 minutes and 5 seconds are carried, and the shown total does not
		// change.
		int totaltime = (int) (millis / 1000);
		starttime = starttime + totaltime * 1000L;
		int minute = totaltime / 60;
		int seconds = totaltime % 60;
		  // Carried seconds are added without normalising, as when saving; every reader sums
		  // minutes*60 plus seconds.
		  game.timeminutes = game.timeminutes + minute;
		  game.timeseconds = game.timeseconds + seconds;
         
                
    }

    // Calcula tempo e apresenta
    private void ativaTimer(){
 	   
		  //Set the schedule function and rate
		  task = new TimerTask() {
			   // Runs on the Timer's own thread, which must not touch views, so the work is posted
			   // to handlerTime.
			   @Override
			   public void run() {
			      // Called each time when 1000 milliseconds (1 second) (the period parameter)
			      handlerTime.post(new Runnable() {
			         // handlerTime was created on the main thread with the activity, so this runs
			         // there and may update the TextView.
			         public void run() {
			        	    long millis = System.currentTimeMillis() - starttime;
			        		int totaltime = (int) (millis / 1000);
			        		// Adds the carried time to the live seconds. Example: 1 carried
			        		// minute, 10 carried seconds and 65 s live give 60 + 65 + 10 = 135 s,
			        		// shown as 2:15.
			        		totaltime = game.timeminutes * 60 + totaltime + game.timeseconds;
			        		int minute = totaltime / 60;
			        		int seconds = totaltime % 60;
				        	 
			        		TextView timer = (TextView) findViewById(R.id.tv_timer);
			        		timer.setText(String.format("Time: %d:%02d",minute,seconds));
			         }
			      });
			   }
		  };

  	// First tick after one second, then one each second. The same timer must not have been
  	// cancelled, or schedule throws IllegalStateException.
  	timerAtual.schedule(task, 1000, 1000);
    }

}
