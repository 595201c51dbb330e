package classes;

/**
 * One level of the game: its number, the points a match gives, and the target light value in lux.
 */
public class Levels {
	
	public int level;
	public int points;
	public String luxvalue;

	public Levels(int level,int points,String luxvalue)
	{
		this.level = level;
		this.points = points;
		this.luxvalue = luxvalue;
	}
}
