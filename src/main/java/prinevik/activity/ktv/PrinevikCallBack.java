/*
 * Callback contract with one method that takes two integers and a byte array.
 */
package prinevik.activity.ktv;

public interface PrinevikCallBack 
{
	public abstract void CallBack(int para1,int para2,byte[] para3);
}
