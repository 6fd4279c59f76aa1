// Stand-in for the 53KF chat SDK: told when the chat screen closes.
package com.example.weblibrary.CallBack;

public interface ChatActivityCallback {
    void onChatActivityFinished();
}
