/*
 * Plain entity holding an id and a canSubscribe integer, which SubscribeBeanDao fills through the
 * two-argument constructor or the setters and reads through the getters.
 */
package cn.branolix.app.model.entities;

import cn.branolix.app.bean.BaseBean;

public class SubscribeBean extends BaseBean {
    public long id;
    public int canSubscribe;
	public SubscribeBean(long id, int canSubscribe) {
		super();
		this.id = id;
		this.canSubscribe = canSubscribe;
	}
	public SubscribeBean() {
		super();
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public int getCanSubscribe() {
		return canSubscribe;
	}
	public void setCanSubscribe(int canSubscribe) {
		this.canSubscribe = canSubscribe;
	}
    
}
