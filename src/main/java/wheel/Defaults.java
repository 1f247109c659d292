/*
 * Holds one public, non-final static int default that any code can read or reassign.
 */
package wheel;

public abstract class Defaults {
	
	public static int WheelDefault = 2131886953;
	
}
