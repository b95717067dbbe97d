/*
 * Pairs each event with a distinct numeric code and a method name; of finds a type by its code.
 */
package com.leaf.doufu.config.enums;

public enum EventTypeEnum {

    backDesktop(-1, "backDesktop"),
    upTheme(-2, "upTheme"),
    wechatLogin(1, "wechatLogin"),
    wechatPay(2, "wechatPay"),
    aliPay(3, "aliPay"),
    shareImage(4, "shareImage"),
    webviewH(5, "webviewH"),
    qrGenerator(7, "qrGenerator"),
    Moblink_restoreScene(15, "Moblink_restoreScene"),
    shareMob(16, "shareMob");

    EventTypeEnum(int aCode, String aMethod) {
      code = aCode;
      method = aMethod;
    }

    int code;
    String method;

    public String method() {
        return method;
    }

    public int code() {
        return code;
    }

    /** The type with that code, or null. */
    public static EventTypeEnum of(int code) {
        // This is a linear scan over values(). Codes are distinct, so the first match is the only
        // one; for example, of(6) returns null.
        for (EventTypeEnum type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }

}
