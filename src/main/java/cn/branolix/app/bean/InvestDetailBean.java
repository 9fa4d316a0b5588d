/*
 * Carries the detail of one investment as public fields, plus DueBean, a row value with a due
 * date, status text, amount and two display flags.
 */
package cn.branolix.app.bean;

/**
 * 投资详情
 */
public class InvestDetailBean extends BaseBean {
    private static final long serialVersionUID = -3267442809359273787L;
    public String rate;
    public String additionalRate;
    public int days;
    public int status;
    public String total;
    public String amount;
    public String projectTitle;
    public String interest;
    public long dueTime;
    public long addTime;
    public String couponTitle;
    public long projectId;
    public String url;//合同地址

    public static class DueBean extends BaseBean {
        public int dowmstatus,upstatus;
        public String dueDate;
        public String statusDesc;
        public String dueAmount;
        public int status,gray;

        /**
         * Only these five fields are set; dowmstatus and upstatus stay 0 until they are assigned
         * directly.
         */
        public DueBean(String dueDate, String statusDesc, String dueAmount, int status,int gray) {
            this.dueDate = dueDate;
            this.statusDesc = statusDesc;
            this.dueAmount = dueAmount;
            this.status = status;
            this.gray = gray;
        }
    }
}
