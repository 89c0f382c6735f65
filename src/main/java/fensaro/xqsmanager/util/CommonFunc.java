/*
 * Defines string keys naming a user configuration group and its server, username and password
 * entries, plus keys for basic video and map configuration.
 */
package fensaro.xqsmanager.util;

public class CommonFunc
{
    public static final String CONFIG = "USER_CONFIG";
    public static final String CONFIG_SERVER = "SERVER";
    public static final String CONFIG_USERNAME = "USERNAME";
    public static final String CONFIG_PASSWORD = "PASSWORD";
    public static final String VIDEO_BASIC_CONFIG = "VIDEO_BASIC_CONFIG";
    public static final String MAP_BASIC_CONFIG = "MAP_BASIC_CONFIG";
    private static String Server = null;
}
