package com.ixdenix.goply_off.letag_off.ad.report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One game start-up as sent to the server: its type (1 for the first init of a run), the local
 * time as text and the same moment in milliseconds.
 */
public class StartupRecord {
    private int type;
    private String timeText;
    private long timestamp;

    public void setType(int type) {
        this.type = type;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("timeText", timeText);
        json.put("timestamp", timestamp);
        return json;
    }
}
