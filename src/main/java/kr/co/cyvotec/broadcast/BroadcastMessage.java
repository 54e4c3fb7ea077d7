/*
 * Holds a broadcast action string, the base that the typed messages extend with their own fields.
 */
package kr.co.cyvotec.broadcast;

public class BroadcastMessage {

	private String mAction = null;
	
	public BroadcastMessage(String action) {
		mAction = action;
	}
	
	public String getAction() {
		return mAction;
	}

	public void setAction(String action) {
		this.mAction = action;
	}
}
