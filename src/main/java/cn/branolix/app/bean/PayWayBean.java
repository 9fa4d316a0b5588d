/*
 * Holds the payWay and isValid codes, error details and a bank name.
 */
package cn.branolix.app.bean;

public class PayWayBean extends BaseBean{
    
    public int payWay;
    
    public String errorMsg;
    
    public String errorCode;
    
    public int isValid;
    
    public String bankName;

}
