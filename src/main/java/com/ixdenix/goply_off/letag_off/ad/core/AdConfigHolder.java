package com.ixdenix.goply_off.letag_off.ad.core;

import android.app.Activity;

import com.common.UrlConfig;
import com.ixdenix.goply_off.letag_off.DebugLog;
import com.ixdenix.goply_off.letag_off.ad.AdManager;
import com.ixdenix.goply_off.letag_off.ad.channeltype.AdChannelManager;
import com.ixdenix.goply_off.letag_off.ad.channeltype.BaseChannel;
import com.ixdenix.goply_off.letag_off.ad.channeltype.ChannelType;
import com.ixdenix.goply_off.letag_off.ad.channeltype.DefaultChannel;
import com.ixdenix.goply_off.letag_off.ad.config.AdConfig;
import com.ixdenix.goply_off.letag_off.ad.config.AdConfig.AdType;
import com.ixdenix.goply_off.letag_off.ad.config.AdUnit;
import com.ixdenix.goply_off.letag_off.ad.model.AdPositionConfig;
import com.ixdenix.goply_off.letag_off.ad.model.AdRequest;
import com.ixdenix.goply_off.letag_off.ad.report.FeedbackPoster;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * The ad config (asset ad_config.json: htmlMode, the positions, and the channel units of each ad
 * type in load order), the show count of each position, and the request being shown of each type.
 */
public class AdConfigHolder {

    private static AdConfigHolder instance = null;

    public static AdConfigHolder getInstance() {
        if (instance == null) {
            instance = new AdConfigHolder();
        }
        return instance;
    }

    /** Every success goes to the game, not only the video's. */
    public boolean htmlMode = false;

    private boolean loaded = false;
    private HashMap<AdType, AdConfig> configs = new HashMap<>();
    private HashMap<Integer, AdPositionConfig> positionConfigs = new HashMap<>();
    private HashMap<Integer, Integer> showCounts = new HashMap<>();
    private HashMap<AdType, AdRequest> requests = new HashMap<>();

    /** Reads the ad config asset, unless it is read already. */
    public void init(Activity activity) {
        if (loaded) {
            return;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open("ad_config.json"), "UTF-8"));
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
            }
            reader.close();
            JSONObject json = new JSONObject(text.toString());
            htmlMode = json.getBoolean("htmlMode");
            JSONArray positions = json.getJSONArray("positions");
            for (int i = 0; i < positions.length(); i++) {
                JSONObject position = positions.getJSONObject(i);
                AdPositionConfig config = new AdPositionConfig();
                config.adType = AdType.valueOf(position.getString("type"));
                config.channel = ChannelType.ParseType(position.getString("channel"));
                config.index = position.getInt("index");
                config.showRate = position.getInt("showRate");
                config.maxShowCount = position.getInt("maxShowCount");
                positionConfigs.put(position.getInt("id"), config);
            }
            JSONObject units = json.getJSONObject("units");
            for (AdType adType : AdType.values()) {
                JSONArray channels = units.optJSONArray(adType.name());
                if (channels != null) {
                    AdConfig config = new AdConfig();
                    for (int i = 0; i < channels.length(); i++) {
                        config.getUnits().add(new AdUnit(ChannelType.ParseType(channels.getString(i))));
                    }
                    configs.put(adType, config);
                }
            }
            loaded = true;
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /** Null asks whether the config is read; another type whether a channel has that ad loaded. */
    public boolean isLoaded(AdType adType) {
        if (adType == AdType.Null) {
            return loaded;
        }
        if (configs.containsKey(adType)) {
            for (AdUnit unit : configs.get(adType).getUnits()) {
                if (unit.getChannelType().Manager().isLoaded(adType)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 视频是否可以播放 */
    public boolean isReady() {
        return isLoaded(AdType.Video);
    }

    /** Nothing is loaded without a config: the channel queues are emptied. */
    public void cancelLoad() {
        DebugLog.logWarning("cancel ad load");
        AdChannelManager.channelsByType.clear();
    }

    public Map<AdType, AdConfig> getConfigs() {
        return configs;
    }

    public AdPositionConfig getPositionConfig(int id) {
        return positionConfigs.get(id);
    }

    public int getShowCount(int id) {
        return showCounts.get(id) == null ? 0 : showCounts.get(id);
    }

    public void addShowCount(int id) {
        showCounts.put(id, getShowCount(id) + 1);
    }

    /** The request last shown of the type. */
    public AdRequest getRequest(AdType adType) {
        return requests.get(adType);
    }

    /** Posts a position's result to the server: 0 shown, 1 switched off by the config, 2 held back. */
    public void reportResult(int type, int id, ChannelType channel) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("id", id);
            json.put("channel", channel == null ? "" : channel.GetName());
            FeedbackPoster.getInstance(AdManager.getActivity()).post(UrlConfig.getInstance().getURL_AD_RESULT(), json);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    public void showInterstitial(AdRequest request) {
        requests.put(AdType.AD, request);
        pickChannel(request).showAd(request.id);
    }

    public void showVideo(AdRequest request) {
        requests.put(AdType.Video, request);
        pickChannel(request).showVideo(request.id);
    }

    /** A banner already up stays; no second one is shown. */
    public void showBanner(AdRequest request) {
        if (BaseChannel.activeChannel == null) {
            requests.put(AdType.Banner, request);
            pickChannel(request).showBanner(request.id);
        }
    }

    /**
     * The request's channel; for Null, the first unit of the type with its ad loaded, else the first
     * whose ad is on the way, else the default channel, which has none.
     */
    private BaseChannel pickChannel(AdRequest request) {
        if (request.channel != ChannelType.Null) {
            return request.channel.Manager();
        }
        BaseChannel available = DefaultChannel.getInstance();
        if (configs.containsKey(request.adType)) {
            for (AdUnit unit : configs.get(request.adType).getUnits()) {
                BaseChannel channel = unit.getChannelType().Manager();
                if (channel.isLoaded(request.adType)) {
                    return channel;
                }
                if (available == DefaultChannel.getInstance() && channel.isAvailable(request.adType)) {
                    available = channel;
                }
            }
        }
        return available;
    }
}
