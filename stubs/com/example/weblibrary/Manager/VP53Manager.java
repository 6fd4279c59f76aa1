// Stand-in for the 53KF chat SDK's entry point: a small working replacement of the chat service,
// kept in this process. Logins, visitor names and the chat style live in memory; the chat screen
// is ChatActivity.
package com.example.weblibrary.Manager;

import android.app.Activity;
import android.content.Intent;

import com.example.weblibrary.CallBack.ChatActivityCallback;
import com.example.weblibrary.CallBack.LoginCallback;
import com.example.weblibrary.ChatActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class VP53Manager {
    private static final VP53Manager sInstance = new VP53Manager();
    private final Map<String, String> customNames = new HashMap<>();
    private final ChatConfigManager chatConfigManager = new ChatConfigManager();
    private String visitorId = "";
    private ChatActivityCallback chatCallback;

    public static VP53Manager getInstance() {
        return sInstance;
    }

    /** Logs a visitor in; an empty id gets a new one. */
    public void loginService(String visitorId, LoginCallback callback) {
        callback.onLoadFinish();
        this.visitorId = visitorId == null || visitorId.isEmpty() ? UUID.randomUUID().toString() : visitorId;
        callback.onLoginSuccess(this.visitorId);
    }

    public VisitorConfigManager getVisitorConfigManager(String companyId, String visitorId) {
        return new VisitorConfigManager(companyId, visitorId);
    }

    void keepCustomName(String companyId, String visitorId, String customName) {
        customNames.put(companyId + "/" + visitorId, customName);
    }

    public String getCustomName(String companyId, String visitorId) {
        return customNames.get(companyId + "/" + visitorId);
    }

    public ChatConfigManager getChatConfigManager() {
        return chatConfigManager;
    }

    /** Opens the chat screen of the company for the logged-in visitor. */
    public void startChatActivity(String companyId, String groupId, String extra, Activity activity,
                                  Map<String, String> params, ChatActivityCallback callback) {
        chatCallback = callback;
        activity.startActivity(new Intent(activity, ChatActivity.class)
                .putExtra(ChatActivity.EXTRA_COMPANY_ID, companyId)
                .putExtra(ChatActivity.EXTRA_VISITOR_ID, visitorId));
    }

    /** Called by the chat screen when it closes. */
    public void onChatFinished() {
        if (chatCallback != null) {
            chatCallback.onChatActivityFinished();
        }
    }
}
