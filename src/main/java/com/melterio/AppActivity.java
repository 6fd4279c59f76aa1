/*
 * Hosts the game's main activity. On creation it keeps the screen on, publishes itself through the
 * static mAppActivity and AppUtils, and logs in to the VP53Manager customer-service session using
 * the visitor ID stored in SPUtils. Its public methods are entry points for the game side: the
 * JuLi methods pass attribution events to TurboAgent, openChat and save53Nickname drive the chat
 * service, and getDeviceIds plus the permission methods lead to AppUtils receiving an OAID.
 * Purchases hop from the UI thread to the GL thread and end in native callbacks.
 */
package com.melterio;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.WindowManager;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.example.weblibrary.Bean.TitleTheme;
import com.example.weblibrary.CallBack.ChatActivityCallback;
import com.example.weblibrary.CallBack.LoginCallback;
import com.example.weblibrary.Manager.VP53Manager;
import com.melterio.game.R;
import com.melterio.util.SPUtils;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.kwai.monitor.payload.TurboHelper;
import com.ls.gamebox.GBActivity;

import java.util.ArrayList;

public class AppActivity extends GBActivity {


    /**
     * Set in onCreate and never cleared here; openChat and getZTChannel read it, so they must run
     * after onCreate or they hand null to the SDKs.
     */
    public static AppActivity mAppActivity;

    boolean  isLoadFinish= false;//是否启动完成

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Keeps the display awake while this window is visible, so play is not cut off by the
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        GBActivity.setIconID(R.drawable.icon);


        // Assigned before loginserver runs, so the static helpers and login callbacks can already
        // see this instance.
        mAppActivity = this;

        AppUtils.setContext(this);


        //处理 通过scheme方式启动app 传过来的参数
        Intent startIntent = getIntent();
        // A scheme launch carries a data URI; a normal launcher start has none, so uri is null and
        // the block is skipped.
        Uri uri = startIntent.getData();
        if (uri != null) {
            String dataString = startIntent.getDataString();
            String scheme = uri.getScheme();
            String hostString = uri.getHost();
            String queryString = uri.getQuery();
        }


        //启动53客服
        loginserver();

    }

    /**
     * Reached through JuLiEvent with "init". It reads the same channel that getZTChannel returns,
     * but without the "1" fallback, so a null channel goes to the builder unchanged.
     */
    public void JuLiInit(){
        String TAG="MainActivity";

        String channel = TurboHelper.getChannel(this);
        Log.d("devlog channel","channel is:"+channel);
        Log.i(TAG, "===============JuLiInit:start ");
        TurboAgent.init(TurboConfig.TurboConfigBuilder.create(this)
                .setAppId("YOUR_KUAISHOU_APP_ID")      // 应用 ID
                .setAppName("melterio")  // 应用名称
                .setAppChannel(channel)     // 渠道信息
                .setEnableDebug(true)                  // 指定开启 log 输出
                .build());
        Log.i(TAG, "===============JuLiInit:end ");

    }

    /**
     * Matches exact, case-sensitive strings: "init", "register" and "active" map to their own
     * calls. Anything else is reported as a key path with an EVENT_ prefix, so "level5" becomes
     * "EVENT_level5". event_type must be non-null, since equals is called on it.
     */
    public void JuLiEvent(String event_type){
        String TAG="MainActivity";

        Log.i(TAG, "===============JuLiEvent: "+event_type);
        if (event_type.equals("init")){
            JuLiInit();
        }else if(event_type.equals("register")){
            Log.i(TAG, "===============JuLiEvent1: "+event_type);
            TurboAgent.onRegister();
        }else if(event_type.equals("active")){
            TurboAgent.onAppActive();
        }else{
            TurboAgent.reportKeyPathOptimization("EVENT_"+event_type);
        }
    }

    /**
     * Only price reaches TurboAgent.onPay; the goods and pay-type fields are only written to the
     * log.
     */
    public void JuLiPayInfo(String goodstype,String goodsname,String goodsid,String paytype,int price){
        String TAG="MainActivity";

        Log.i(TAG, "===============JuLiPayInfo:  goodstype: "+goodstype+"goodsname:"+goodsname+"goodsid:"+goodsid+"paytype:"+paytype+"price:"+price);
        TurboAgent.onPay(price);
    }

    public void JuLiSetUserUniqueID(String userid){
        String TAG="MainActivity";

        Log.i(TAG, "===============JuLiSetUserUniqueID: "+userid);
    }

    //调用服务_53登录
    private void loginserver() {
        //本地已保存的客户id
        String visitorId = String.valueOf(SPUtils.get("visitorID", ""));
        // An empty string means no earlier login has stored an ID; it is still passed to
        // loginService as is.
        Log.d("devlog", "loginserver: " + visitorId);
        //登录
        VP53Manager.getInstance().loginService(visitorId, new LoginCallback() {
            // Re-reads the ID from SPUtils instead of using the outer value, so it sees whatever
            // onLoginSuccess may have saved by then.
            @Override
            public void onLoadFinish() {
                Log.d("devlog", "loginserver onLoadFinish");
                //读取本地保存的游客ID visitorId
                String visitorId = String.valueOf(SPUtils.get("visitorID", ""));
                if (!visitorId.isEmpty()) {
                    //visitorId 存在 可以设置用户昵称
                    Log.d("devlog", "loginserver onLoadFinish visitorId is" + visitorId);
                } else {
                    Log.d("devlog", "loginserver onLoadFinish visitorId is empty");
                }
            }

            @Override
            public void onLoginSuccess(String visitorId) {
                Log.d("devlog", "loginserver 登录服务成功 visitorId: " + visitorId);
                //保存visitorId
                if (!(visitorId == null || visitorId.isEmpty())) {
                    // Only a non-null, non-empty ID overwrites the stored one, so an empty reply
                    // keeps the previous visitor across launches. The chat style is applied only
                    // after such a save.
                    SPUtils.save("visitorID", visitorId);
                    //风格配置
                    setChatStyle();

                    if (isLoadFinish) {
                    }

                }
            }

            @Override
            public void onLoginError(String s) {
                // Failure is only logged; the stored visitor ID stays as it was.
                Log.d("devlog", "登录服务失败: " + s);
            }
        });
    }

    /**
     * 更新53 用户昵称
     */
    public void save53Nickname(String nickname) {
        // Relies on the ID saved by onLoginSuccess, so call this after a successful login to
        // attach the nickname to that visitor.
        String visitorId = String.valueOf(SPUtils.get("visitorID", ""));
        Log.d("devlog", "loginserver save53visitorid: " + visitorId);
        Log.d("devlog", "loginserver save53Nickname: " + nickname);
        VP53Manager.getInstance()
                .getVisitorConfigManager("YOUR_53KF_COMPANY_ID", visitorId)
                .setCustomName(nickname) //更新游客昵称
                .apply();
    }

    /**
     * 聊天页面风格自定义
     */
    private void setChatStyle() {
        // The builder settings take effect only at apply(). Because this runs from onLoginSuccess,
        // the styling covers chats opened after a successful login.
        VP53Manager.getInstance().getChatConfigManager()
                .setStatusBarColor(Color.BLACK)//状态栏颜色值
                .setTitleBackImage(R.drawable.ic_arrow_back_20dp)//左上角返回按钮样式资源图片
                .setTitleBackgroundColor(getResources().getColor(R.color.colorPrimary))//标题栏背景色
                .setTitleTheme(TitleTheme.white)//标题栏主题
                .setTitleElevationHeight(20)
                .setSystemTipsBackgroundColor(getResources().getColor(R.color.system_tips_background))//系统消息气泡背景色
                .setSystemTipsTextColor(getResources().getColor(R.color.system_tips_text))//系统消息气泡文本颜色
                .setRightChatBubbleBackgroundColor(getResources().getColor(R.color.colorPrimary))//我方聊天发言气泡背景色
                //设置我方聊天发言气泡文本颜色
                .setRightChatTextColor(Color.WHITE)
                //设置我方聊天发言气泡的圆角大小
                .setRightChatBubbleRadius(5.0)
                .setLeftChatBubbleBackgroundColor(getResources().getColor(R.color.light_gray))//对方聊天发言气泡背景色
                //设置对方聊天发言气泡文本颜色
                .setLeftChatTextColor(Color.BLACK)
                //设置对方聊天发言气泡的圆角大小
                .setLeftChatBubbleRadius(5.0)
                .apply();

    }
    /**
     * 打开客服聊天页
     */
    public static String openChat() {
       // Static so the game side can call it without an instance, and it uses mAppActivity as the
       // launching context. The empty string it returns carries no result; the chat closing is
       // seen only through the callback log.
       VP53Manager.getInstance().startChatActivity(
                "YOUR_53KF_COMPANY_ID", "5",
                "",
                mAppActivity, null,
                new ChatActivityCallback() {
                    @Override
                    public void onChatActivityFinished() {
                        Log.d("devlog", "onChatActivityFinished");
                    }
                });

        return "";

    }

    /**
     * Falls back to "1" when the package has no channel: a null or "" channel returns "1", while
     * "abc" is returned unchanged.
     */
    public static String getZTChannel(){
        String temChannel = TurboHelper.getChannel(mAppActivity);
        Log.d("devlog","temChannel is:"+temChannel);
        if (temChannel==null  || temChannel.isEmpty()){
            Log.d("devlog","temChannel is:"+"1");
            temChannel = "1";
        }
        return temChannel;
    }

    public void getDeviceIds(){
        // The listener passes the supplier's OAID to onIdsValid, which forwards it to AppUtils.
        MdidSdkHelper.InitSdk(this, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                onIdsValid(supplier.getOAID());
            }
        });
    }


    public void applyPermissions(){
        checkPermissions(this);
    }

    /**
     * 需要申请的所有权限
     */
    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * 申请授权的请求码
     */
    private static final int MY_PERMISSIONS_REQUEST_CODE = 10;

    //创建一个权限列表，把需要使用而没用授权的的权限存放在这里
    private ArrayList<String> mPermissionList = new ArrayList<>();

    /**
     * 申请存储权限
     */
    public void applyPermissionsStorage()
    {
        // Cleared first because checkPermissions fills the same list, and leftover entries would
        // otherwise be requested again.
        mPermissionList.clear();

        //SD卡权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);


        /**
         * 判断是否为空，如果不为空则请求授权
         */
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            // Converted to an array because requestPermissions takes a String[]. The shared
            // request code 10 routes the answer to onRequestPermissionsResult.
            String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);
            ActivityCompat.requestPermissions(this, permissions, MY_PERMISSIONS_REQUEST_CODE);
        }

    }
    /**
     * 权限申请结果回调
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Denied entries are not acted on. Whatever the request code or results, the method goes
        // on to ask AppUtils for the OAID, so the ID lookup follows any permission dialog.
        if (requestCode == MY_PERMISSIONS_REQUEST_CODE) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {//有权限没有通过
                }
            }
        }


        AppUtils.getMiitOAid();
    }

    /**
     * 申请权限
     */
    public void checkPermissions(Activity activity) {
        // Collects only the PERMISSIONS_STORAGE entries not yet granted. If all are granted, no
        // request is made, so onRequestPermissionsResult is not called and AppUtils.getMiitOAid is
        // not reached by this route.
        mPermissionList.clear();
        for (int i = 0; i < PERMISSIONS_STORAGE.length; i++) {
            if(ContextCompat.checkSelfPermission(activity,PERMISSIONS_STORAGE[i]) != PackageManager.PERMISSION_GRANTED){
                mPermissionList.add(PERMISSIONS_STORAGE[i]);
            }
        }
        /**
         * 判断是否为空  如果不为空则请求授权
         */
        if (mPermissionList.size() > 0) {//有权限没有通过  需要申请
            String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);
            ActivityCompat.requestPermissions(activity, permissions, MY_PERMISSIONS_REQUEST_CODE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * Hops to the UI thread and from there to purchaseSuccess, which posts to the GL thread. The
     * native paySuccess therefore always runs on the GL thread with the same payInfo string.
     */
    @Override
    public void pay(final String payInfo)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                purchaseSuccess(payInfo);
            }
        });
    }

    public void purchaseSuccess(final String payInfo) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                paySuccess(payInfo);
            }
        });

    }
    /**
     * Posts to the GL thread like purchaseSuccess, so the native side receives the failure on its
     * rendering thread.
     */
    public void purchaseFail(final String payInfo) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                payFail(payInfo);
            }
        });

    }
    public void purchaseCancel(final String payInfo) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                payCancel(payInfo);
            }
        });

    }
    /**
     * 支付成功回调
     *
     */
    public native void paySuccess(String strContext);
    /**
     * Declared native, so their bodies come from a JNI library; callers here reach them only
     * through runOnGLThread.
     */
    public native void payFail(String strContext);
    public native void payCancel(String strContext);

    /**
     * Passes an empty first argument and the OAID as the second to AppUtils.onMiitResp; it is
     * called from the InitSdk listener.
     */
    public void onIdsValid(String oaid){

        AppUtils.onMiitResp("",oaid);
    }
}
