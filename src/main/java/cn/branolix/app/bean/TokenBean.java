/*
 * Carries a token string with an integer type code.
 */
package cn.branolix.app.bean;

public class TokenBean extends BaseBean {
    public String token;
    public int type;
}
