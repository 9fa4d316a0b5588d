/*
 * Maps numeric server result codes to readable messages. Each code is a public int constant tagged
 * with a Description annotation, and getDescription builds the constant's field name from the code
 * and reads that annotation at runtime.
 */
package unnamed;

public class ErrorCodes {

    /**
     * Only 0 uses a plain name; every other constant must be named CODE_ plus its exact number, or
     * getDescription cannot find it.
     */
    @Description(description = "操作成功")
    public static final int SUCCESS = 0;

    @Description(description = "Token失效")
    public static final int CODE_21013 = 21013;

    @Description(description = "Token失效")
    public static final int CODE_21014 = 21014;

    @Description(description = "当前已是最新版本")
    public static final int CODE_21015 = 21015;

    @Description(description = "未绑定任何银行卡")
    public static final int CODE_21016 = 21016;

    @Description(description = "身份证号码格式不正确")
    public static final int CODE_21017 = 21017;

    @Description(description = "投资金额必须为数字")
    public static final int CODE_21018 = 21018;

    @Description(description = "投资金额必须为最小投资金额的整数倍")
    public static final int CODE_21019 = 21019;

    @Description(description = "投资金额不能大于最大投资金额")
    public static final int CODE_21020 = 21020;

    @Description(description = "投资金额不能小于最小投资金额")
    public static final int CODE_21021 = 21021;

    @Description(description = "银行卡号格式不正确")
    public static final int CODE_21022 = 21022;

    @Description(description = "新用户，可以直接投资")
    public static final int CODE_21023 = 21023;

    @Description(description = "您已经购买过，不能再投资新人特惠标！")
    public static final int CODE_21025 = 21025;

    @Description(description = "手机号码格式不正确")
    public static final int CODE_20029 = 20029;

    @Description(description = "该身份信息已投资，请更换")
    public static final int CODE_21039 = 21039;

    @Description(description = "请求的无数据")
    public static final int CODE_21053 = 21053;

    @Description(description = "该身份信息未满18岁")
    public static final int CODE_10086 = 10086;


    /**
     * Looks for the field SUCCESS for code 0, or a field named "CODE_" plus the code otherwise,
     * and returns its description, or null if no such field exists.
     */
    public static String getDescription(int code) {
        Description description;
        try {
            // For example code 21016 looks up CODE_21016 and returns its text, while 21024 has no
            // field, so getField throws and the catch returns null.
            description = ErrorCodes.class.getField(code == SUCCESS ? "SUCCESS" : "CODE_" + code).getAnnotation(
                    Description.class);
        } catch (Exception e) {
            return null;
        }
        // A matching field without the annotation also yields null.
        return description == null ? null : description.description();
    }

}
