/*
 * Receives every message the network layer passes on, on the handler's thread.
 */
package prinevik.activity.ktv;

import android.os.Message;

public interface PrinevikNetCallBack {
	public int NetHandler(Message pInputMsg);
}
