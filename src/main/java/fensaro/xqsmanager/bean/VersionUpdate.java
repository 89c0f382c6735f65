package fensaro.xqsmanager.bean;

/**
 * 检查更新的结果：message.type 为 success 时 versionUpdate 表示是否有新版本，url 为新版本下载地址。
 */
public class VersionUpdate {

    private Message message;
    private boolean versionUpdate;
    private String url;

    public Message getMessage() {
        return message;
    }

    public boolean isVersionUpdate() {
        return versionUpdate;
    }

    public String getUrl() {
        return url;
    }

    public static class Message {

        private String type;
        private String content;

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }
    }
}
