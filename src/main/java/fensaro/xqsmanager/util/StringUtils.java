/*
 * Number-formatting helper that rounds floats to two decimals.
 */
package fensaro.xqsmanager.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 字符串与数字格式工具类
 */
public class StringUtils {

    /**
     * 保留两位小数（四舍五入），例如12.345得12.35
     *
     * @param value
     * @return
     */
    public static float floatFormat(float value) {
        // Float.toString gives the shortest decimal form, so rounding works on the digits as
        // printed rather than on the float's exact binary value.
        return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP).floatValue();
    }
}
