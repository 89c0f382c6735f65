/*
 * Shared base for the share items, so the channel, origin and area lists are read the same way.
 */
package fensaro.xqsmanager.bean;

/**
 * 一项占比：名称 Type，占比 Percent 形如 "35.5%"。
 */
public class TypePercent {

    private String Type;
    private String Percent;

    public String getType() {
        return Type;
    }

    public String getPercent() {
        return Percent;
    }
}
