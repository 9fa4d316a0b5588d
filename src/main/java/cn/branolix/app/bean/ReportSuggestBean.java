/*
 * Holds the single result string returned for a report or suggestion.
 */
package cn.branolix.app.bean;

/**建议举报*/
public class ReportSuggestBean extends BaseBean {

	public String result;
}
