/*
 * Pairs one rate value with the time string it was added.
 */
package cn.branolix.app.bean;

public class RateLineBean extends BaseBean{
	private static final long serialVersionUID = 1370210909921899508L;
	public String addTime;
	public float rate;
}
