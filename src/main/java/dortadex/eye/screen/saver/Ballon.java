/*
 * Holds a position x, y and a vertical speed vy, all set together by set.
 */
package dortadex.eye.screen.saver;

public class Ballon {
	public int x, y;
	public int vy;
	
	
	void set(int _x, int _y, int _vy){
		x = _x;
		y = _y;
		vy = _vy;
	}
}
