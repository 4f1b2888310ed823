package com.heytap.mcssdk.utils;

public class Utils {

    /**
     * 把命令结果的内容读成整数，读不出时为0。
     */
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
