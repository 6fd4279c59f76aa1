// Stand-in for the 53KF chat SDK: the chat screen's style. Setters collect, apply() keeps them.
package com.example.weblibrary.Manager;

import com.example.weblibrary.Bean.TitleTheme;

import java.util.HashMap;
import java.util.Map;

public class ChatConfigManager {
    private final Map<String, Object> pending = new HashMap<>();
    private final Map<String, Object> applied = new HashMap<>();

    private ChatConfigManager set(String key, Object value) {
        pending.put(key, value);
        return this;
    }

    /** The applied value of a style setting (named after its setter without "set"), or null. */
    public Object get(String key) {
        return applied.get(key);
    }

    public ChatConfigManager setStatusBarColor(int color) {
        return set("StatusBarColor", color);
    }

    public ChatConfigManager setTitleBackImage(int resId) {
        return set("TitleBackImage", resId);
    }

    public ChatConfigManager setTitleBackgroundColor(int color) {
        return set("TitleBackgroundColor", color);
    }

    public ChatConfigManager setTitleTheme(TitleTheme theme) {
        return set("TitleTheme", theme);
    }

    public ChatConfigManager setTitleElevationHeight(int height) {
        return set("TitleElevationHeight", height);
    }

    public ChatConfigManager setSystemTipsBackgroundColor(int color) {
        return set("SystemTipsBackgroundColor", color);
    }

    public ChatConfigManager setSystemTipsTextColor(int color) {
        return set("SystemTipsTextColor", color);
    }

    public ChatConfigManager setRightChatBubbleBackgroundColor(int color) {
        return set("RightChatBubbleBackgroundColor", color);
    }

    public ChatConfigManager setRightChatTextColor(int color) {
        return set("RightChatTextColor", color);
    }

    public ChatConfigManager setRightChatBubbleRadius(double radius) {
        return set("RightChatBubbleRadius", radius);
    }

    public ChatConfigManager setLeftChatBubbleBackgroundColor(int color) {
        return set("LeftChatBubbleBackgroundColor", color);
    }

    public ChatConfigManager setLeftChatTextColor(int color) {
        return set("LeftChatTextColor", color);
    }

    public ChatConfigManager setLeftChatBubbleRadius(double radius) {
        return set("LeftChatBubbleRadius", radius);
    }

    public void apply() {
        applied.putAll(pending);
    }
}
