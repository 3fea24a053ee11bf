/*
 * Declares a single no-argument callback that other code can implement and invoke later.
 */
package prinevik.activity.ktv;

public interface MartinCall {
	public void callBack();
}
