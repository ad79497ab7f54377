package app.errors

/**
 * The error codes that requests end with: the backend's own codes (its responses say 200 for
 * success), the HTTP statuses that ExceptionHandler tells apart, and negative codes for failures
 * on this side of the network. errMsg is the text shown for each.
 */
enum class ErrorCode(val code: Int, val errMsg: String) {
    UNLOGIN(1001, "请先登录"),
    ACCOUNT_DISABLED(1002, "账号已被禁用"),
    LOGIN_EXCEPTION(1003, "登录异常，请重新登录"),
    REPEAT_OPERATE(1004, "请勿重复操作"),
    INVALID_PARAMETERS(1005, "请求参数错误"),
    SYS_COFING_EXCEPTION(1006, "系统配置异常"),
    DEVICE_INFO_EXCEPTION(1007, "设备信息异常"),
    MEDIA_OPERATE_ERROR(2001, "操作失败"),
    MEDIA_NOT_SUBS(2002, "媒体未订阅"),
    RES_OFF_SHELF(2003, "资源已下架"),
    RES_SUBS_CRIBED(2004, "资源已购买"),
    RES_FREE_ACCESS(2005, "资源可免费使用"),
    COURSE_NOT_SUPPORTED_WHOLE_PURCHASE(2006, "该课程不支持整套购买"),
    COURSE_NOT_SINGLE_EPISODE_PURCHASE(2007, "该课程不支持单集购买"),
    CREATE_ORDER_EXCEPTION(3001, "创建订单失败"),
    MEMBER_PLAN_OFF_SHELF(3002, "会员套餐已下架"),
    CANNOT_DOWNGRADE(3003, "不能购买低于当前等级的会员"),

    UNAUTHORIZED(401, "登录已过期，请重新登录"),
    FORBIDDEN(403, "没有访问权限"),
    NOT_FOUND(404, "请求的资源不存在"),
    REQUEST_TIMEOUT(408, "请求超时"),
    MEDIA_IS_LOCK(423, "该内容需要开通会员或购买后使用"),
    INTERNAL_SERVER_ERROR(500, "服务器内部错误"),
    BAD_GATEWAY(502, "网关错误"),
    SERVICE_UNAVAILABLE(503, "服务暂不可用"),
    GATEWAY_TIMEOUT(504, "网关超时"),

    UNKNOWN_EXCEPTION(-1, "未知错误"),
    NETWORK_ERROR(-2, "网络异常，请检查网络"),
    TIMEOUT_ERROR(-3, "网络超时，请稍后重试"),
    PARSE_ERROR(-4, "数据解析错误"),
    SSL_ERROR(-5, "证书验证失败"),
    UNKNOW_HOST(-6, "无法连接服务器")
}
