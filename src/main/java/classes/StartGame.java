package classes;

/**
 * Mutable game state: current level, running score, and time carried over from earlier sessions.
 * timeseconds is not kept below 60, so Game folds timeminutes * 60 and timeseconds into one total
 * before display.
 */
public class StartGame {
	
	public Levels currentlevel;
	public int score;
	public int timeminutes;
	public int timeseconds;

	public StartGame(Levels level,int score,int timemin,int timeseg)
	{
		this.currentlevel = level;
		this.score = score;
		this.timeminutes = timemin;
		this.timeseconds = timeseg;
	}
	
	/**
	 * @return the currentlevel
	 */
	public Levels getCurrentlevel() {
		return currentlevel;
	}

	/**
	 * @param currentlevel the currentlevel to set
	 */
	public void setCurrentlevel(Levels currentlevel) {
		this.currentlevel = currentlevel;
	}

	/**
	 * @return the score
	 */
	public int getScore() {
		return score;
	}

	/**
	 * @param score the score to set
	 */
	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * @return the timeminutes
	 */
	public int getTimeMinutes() {
		return timeminutes;
	}

	/**
	 * @param timeminutes the timeminutes to set
	 */
	public void setTimeMinutes(int timeminutes) {
		this.timeminutes = timeminutes;
	}

	/**
	 * @return the timeseconds
	 */
	public int getTimeSeconds() {
		return timeseconds;
	}

	/**
	 * @param timeseconds the timeseconds to set
	 */
	public  void setTimeSeconds(int timeseconds) {
		this.timeseconds = timeseconds;
	}
}
