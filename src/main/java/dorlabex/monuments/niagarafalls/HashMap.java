/*
 * Generic holder whose put ignores its arguments and whose get always returns null.
 */
package dorlabex.monuments.niagarafalls;

public class HashMap<T1, T2> {
	
	
	public void put(String timeline, String description){
		
	}

	public String get(String txt) {
		return null;
	}
}
