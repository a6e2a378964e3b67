/*
 * Builds the game server's endpoint addresses by appending a fixed path to one base address. The
 * base is read once, from a properties resource, when the single instance is first requested, and
 * every getter reuses it.
 */
package com.common;

import java.io.InputStream;
import java.util.Properties;

/**
 * Addresses of the game's server. The base address is the setting "server" in
 * url_config.properties beside this class.
 */
public class UrlConfig {
    private static UrlConfig instance = null;
    private String server = "";

    private UrlConfig() {
        // getResourceAsStream resolves the name relative to this class's package. If the file is
        // missing or unreadable, the exception is caught and server keeps its empty default.
        try (InputStream in = UrlConfig.class.getResourceAsStream("url_config.properties")) {
            Properties p = new Properties();
            p.load(in);
            server = p.getProperty("server", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static UrlConfig getInstance() {
        if (instance == null) {
            instance = new UrlConfig();
        }
        return instance;
    }

    /**
     * With server "B", this returns "B/pay/log". With the empty default, it returns only
     * "/pay/log".
     */
    public String getURL_PAY_LOG() {
        return server + "/pay/log";
    }

    public String getURL_STAT_REFERRER() {
        return server + "/stat/referrer";
    }

    public String getURL_GAME_GRADE() {
        return server + "/game/grade";
    }

    public String getURL_FB_SHARE_LOG() {
        return server + "/share/log";
    }

    public String getURL_STARTUP_RECORD() {
        return server + "/stat/startup";
    }

    public String getURL_AD_RESULT() {
        return server + "/ad/result";
    }
}
