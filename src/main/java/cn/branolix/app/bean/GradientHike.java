/*
 * Serializable interest tier: an amount range and the extra interest it grants.
 */
package cn.branolix.app.bean;

public class GradientHike extends BaseBean {

    public int lowerLimit;
    public int upperLimit;
    public double additionalInterest;

    /**
     * The range is half-open: with limits 1000 and 5000, 1000 qualifies and 5000 does not. An
     * upper limit of 0 means no cap, and both limits 0 match any amount.
     */
    public boolean hasAdditional(double money) {
        boolean has = false;
        if ((lowerLimit == 0 && upperLimit == 0)
                || (upperLimit == 0 && money >= lowerLimit)
                || (money >= lowerLimit && money < upperLimit)) {
            has = true;
        }
        return has;
    }
}
