/*
 * Response wrapper for sales-channel shares: a response message and a list of TypePercent items,
 * one per channel.
 */
package fensaro.xqsmanager.bean;

import java.util.List;

/**
 * 渠道占比：ResponseMsg 为 "获取成功" 时 Channel 有效，Percent 形如 "35.5%"。
 */
public class Getticketchannel {

    private TicketchannelResult GetticketchannelResult;

    public TicketchannelResult getGetticketchannelResult() {
        return GetticketchannelResult;
    }

    public static class TicketchannelResult {

        private String ResponseMsg;
        private List<Channel> Channel;

        public String getResponseMsg() {
            return ResponseMsg;
        }

        public List<Channel> getChannel() {
            return Channel;
        }

        /**
         * Adds nothing to TypePercent; it only names the list's element type.
         */
        public static class Channel extends TypePercent {
        }
    }
}
