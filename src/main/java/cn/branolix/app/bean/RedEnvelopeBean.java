package cn.branolix.app.bean;

/**红包活动数据实体*/
public class RedEnvelopeBean extends BaseBean {
	/**红包金额*/
    public String amount;
    /**使用说明*/
    public String title;
    
    
}
