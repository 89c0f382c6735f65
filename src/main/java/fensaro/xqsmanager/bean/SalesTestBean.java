/*
 * Shape of the local sales-channel test data: a list of items, each with a channel name, an
 * integer count and a price string.
 */
package fensaro.xqsmanager.bean;

import java.util.List;

/**
 * 本地测试用的销售渠道数据（assets/salesJson.txt）。
 */
public class SalesTestBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private int num;
        private String price;

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }

        public String getPrice() {
            return price;
        }
    }
}
