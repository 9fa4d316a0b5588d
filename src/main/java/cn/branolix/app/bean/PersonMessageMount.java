/*
 * Holds two message counters, one for system messages and one for personal ones.
 */
package cn.branolix.app.bean;

public class PersonMessageMount extends BaseBean {

    public int systemMessageCount;

    public int personMessageCount;
}
