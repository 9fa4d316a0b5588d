/*
 * A lazily created singleton that turns a pay-way code into a new AbstractPay on each call; the
 * holder class delays creating the factory until getInstance is first called.
 */
package cn.branolix.app.model.invest;

/**
 * 投资支付工厂
 */
public class PayFactory {

    /**
     * 内部类单例持有者
     */
    private static class SingletonHolder {
        public static final PayFactory instance = new PayFactory();
    }

    private PayFactory() {
    }

    /**
     * 单例
     *
     * @return PayFactory
     */
    public static PayFactory getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 得到支付方式对象
     *
     * @param payWay 支付方式
     * @return AbstractPay
     */
    public AbstractPay getPay(int payWay) {

        AbstractPay pay = null;

        switch (payWay) {

            // Only way 1 is mapped; every other code returns null, and PayHandler.pay skips a null
            // payment.
            case 1:
                pay = new LianLianPay();
                break;
        }

        return pay;
    }

    /**
     * 调试模式支付
     *
     * @return AbstractPay
     */
    public AbstractPay getDebugPay() {
        return new DebugPay();
    }
}
