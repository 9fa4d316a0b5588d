package cn.branolix.app.bean;

/**标的详情-项目已售完*/
public class ProjectSlodOut extends  BaseBean {

    /*  0-可投资
	1-项目可投金额不足
	10-显示投资页面
	11-显示设置交易密码页面
	12-显示绑定银行卡页面
	13-显示提示页面
	2-未登录
	3-项目不存在
	4-项目停用
	5-项目失效
	6-项目投资时间不存在
	7-项目已满额
	8-风险测评不足
	9-投资金额规则不符合
	14 可投金额〈起投金额*/
    public int soldOut;
    /**
     * soldOut holds one of the status codes listed above; repayment is a plain value taken from
     * the response.
     */
    public int repayment;
}
