/*
 * Carries a single int type, which the constructor sets.
 */
package cn.branolix.app.bean;

public class RemindUseTicket {
	public  int type;

	public RemindUseTicket(int i){
		type = i;
	}
}
