// Stand-in for the 53KF chat SDK: what loginService reports.
package com.example.weblibrary.CallBack;

public interface LoginCallback {
    void onLoadFinish();

    void onLoginSuccess(String visitorId);

    void onLoginError(String message);
}
