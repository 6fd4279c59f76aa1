/*
 * Bridges native game code to Android services and to the WeChat and Alipay SDKs through static
 * methods. setContext must run first: it stores the activity and creates the WeChat API object,
 * and the methods that use either static field depend on that call. Work that touches views or the
 * WeChat API is posted to the activity's UI thread. Results come back later: WeChat results arrive
 * through onWXResp, and Alipay results arrive through a handler message. Both are forwarded to the
 * native callback methods declared at the end of the class.
 */
package com.melterio;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.melterio.game.R;
import com.ls.gamebox.GBActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class AppUtils {
	/**
	 * Set only by setContext and null before it, so methods that dereference it, such as
	 * runOnUiThread callers, throw NullPointerException if called earlier.
	 */
	private static AppActivity mAppActivity;
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static IWXAPI mWXAPI;
	
	public static void setContext(AppActivity activity){
		mAppActivity = activity;
		// Each call replaces the shared API object, and registerApp binds it to APP_ID before any
		// sendReq or isWXAppInstalled call uses it.
		mWXAPI = WXAPIFactory.createWXAPI(mAppActivity, APP_ID, true);
		mWXAPI.registerApp(APP_ID);
	}
	
	
	public static void umsPay(final String orderMsg, final int orderChannel) {


	}

	public static void hfPay(final String url) {


	}

    public static void openTaobao(String TbkString) {

	}

    public static void openWeChat(String wechatString) {
        mAppActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (!isWXInstalled()) {
                    Toast.makeText(mAppActivity, "请先安装微信客户端", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(mAppActivity, "正在打开微信客户端", Toast.LENGTH_LONG).show();

                    Intent intent = new Intent();
                    ComponentName cmp1 = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // FLAG_ACTIVITY_NEW_TASK starts the WeChat launcher activity in its own task
                    // instead of on this activity's back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp1);
                    mAppActivity.startActivity(intent);
                }
            }
        });
    }

	// umeng 统计渠道号
	public static String getUmengChannel() {
		return GBActivity.getUmChannelId();
	}

	// 设备品牌，如 huawei 或者 oppo
	public static String getBrand() {
		return Build.BRAND;
	}
	
	// 设备型号
	public static String getModel() {
		return Build.MODEL;
	}

	// 调用miit获取oaid
	public static void getMiitOAid() {
		mAppActivity.runOnUiThread(new Runnable() {
			public void run() {
				try{
					// If getDeviceIds throws, onIdsValid still receives a call, with the
					// four-character text "null" and not a null reference.
					mAppActivity.getDeviceIds();
				} catch (Exception e) {
					mAppActivity.onIdsValid("null");
				}

			}
		});
	}

	// 调用android接口获取设备标识符，失败时返回空串
	public static String getDeviceId() {
		// Returns the empty string both when the service returns null and when any exception is
		// thrown, for example a SecurityException without phone-state permission, so callers never
		// get null.
		String deviceId = "";
		try {
			TelephonyManager mgr = (TelephonyManager)mAppActivity.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = mgr.getDeviceId();

			if (deviceId == null) {
				deviceId = "";
			}
		}catch(Exception e) {
			deviceId = "";
		}
		return deviceId;
	}

	// 调用android接口获取 android_id
	public static String getAndroidId() {
		// Settings.Secure.getString can return null when the value is absent, and unlike
		// getDeviceId there is no fallback here.
		return Settings.Secure.getString(mAppActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	// 申请权限
	public static String applyPermissions() {
		// Always returns an empty string at once; the request itself runs on the activity, and its
		// outcome is not reported back through this method.
		mAppActivity.applyPermissions();
		return "";
	}

	public static String applyPermissionsStorage() {
		mAppActivity.applyPermissionsStorage();
		return "";
	}

    /**
     * Edge length in pixels of the square thumbnail built by shareImgToCircle; the link-sharing
     * methods scale the icon instead.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Shares a web link into a WeChat chat. The thumbnail is the app icon scaled to three quarters
     * of its size, and the transaction id is prefixed with "webpage".
     */
    public static void shareWX(final String title, final String content, final String url) {
        mAppActivity.runOnUiThread(new Runnable() {
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = content;
                Bitmap thumb = BitmapFactory.decodeResource(mAppActivity.getResources(), R.drawable.icon);
                // The int casts truncate, so a 101x101 icon gives 75.75 and then a 75x75
                // thumbnail.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, (int) (thumb.getWidth() * 0.75f), (int) (thumb.getHeight() * 0.75f), true);
                // Only the original is recycled here; thumbBmp is recycled inside bmpToByteArray
                // because needRecycle is true.
                thumb.recycle();
                msg.thumbData = bmpToByteArray(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                mWXAPI.sendReq(req);
            }
        });
    }

    /**
     * Same steps as shareWX; only the scene differs, so the link goes to the WeChat timeline.
     */
    public static void shareCircle(final String title, final String content, final String url) {
		mAppActivity.runOnUiThread(new Runnable() {
			public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = content;
                Bitmap thumb = BitmapFactory.decodeResource(mAppActivity.getResources(), R.drawable.icon);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, (int) (thumb.getWidth() * 0.75f), (int) (thumb.getHeight() * 0.75f), true);
                thumb.recycle();
                msg.thumbData = bmpToByteArray(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                mWXAPI.sendReq(req);
			}
		});
	}

	public static void shareImgToCircle(String content, final String path, final int type) {
		mAppActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					// The path is first read as a file; if decoding yields null, the same path is
					// opened as an asset name.
					Bitmap bmp = BitmapFactory.decodeFile(path);
					if (bmp == null) {
						InputStream inputStream = mAppActivity.getAssets().open(path);
						bmp = BitmapFactory.decodeStream(inputStream);
						inputStream.close();
					}
					WXImageObject imgObj = new WXImageObject(bmp);
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = imgObj;

                    // Scales to 150x150 whatever the aspect ratio, so a 300x600 image becomes a
                    // square thumbnail.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                    bmp.recycle();
                    msg.thumbData = bmpToByteArray(thumbBmp, true);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("img");
					req.message = msg;
					// Type 0 selects the timeline; every other value, including negatives, selects
					// a chat session.
					req.scene = type == 0 ? SendMessageToWX.Req.WXSceneTimeline
							: SendMessageToWX.Req.WXSceneSession;
					mWXAPI.sendReq(req);

				} catch (Exception e) {
					Toast.makeText(mAppActivity, "分享失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

    /**
     * Encodes the bitmap as PNG into memory. When needRecycle is true, the bitmap is recycled
     * after compression, so callers must not use it afterwards.
     */
    private static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
        	output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String buildTransaction(final String type) {
        // The current time in milliseconds is appended, so "img" at 123456 ms gives "img123456"; a
        // null type gives just "123456".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


	public static boolean isWXInstalled() {
		return mWXAPI.isWXAppInstalled();
	}

	/**
	 * mWXLoginSession holds the state token of the latest login request, and mLastWXCode holds the
	 * last auth code forwarded to native code.
	 */
	private static String mWXLoginSession = "";
	private static String mLastWXCode = "";
	
	public static void wxLogin() {

		System.out.println("================================wxLogin start");

		// 调用miit sdk 获取oaid
		getMiitOAid();


		mAppActivity.runOnUiThread(new Runnable() {
			public void run() {
				// A fresh UUID per call means a response that still carries an earlier token fails
				// the state check in onWXResp.
				mWXLoginSession = UUID.randomUUID().toString();

				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = mWXLoginSession;
				mWXAPI.sendReq(req);
			}
		});
	}

	public static void wxPay(final String orderJson) {
		mAppActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // optString returns an empty string for a missing key, so an incomplete order
                    // still reaches sendReq. Malformed JSON throws and is shown in the toast
                    // below.
                    JSONObject json = new JSONObject(orderJson);
                    if (json != null) {
                        PayReq req = new PayReq();
                        req.appId = APP_ID;
                        req.partnerId = json.optString("partnerid");
                        req.prepayId = json.optString("prepayid");
                        req.nonceStr = json.optString("noncestr");
                        req.timeStamp = json.optString("timestamp");
                        req.packageValue = json.optString("package");
                        req.sign = json.optString("sign");
                        Toast.makeText(mAppActivity, "正在打开微信", Toast.LENGTH_SHORT).show();
                        mWXAPI.sendReq(req);
                    } else {
                        Toast.makeText(mAppActivity, "生成订单失败", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e) {
                    Toast.makeText(mAppActivity, "支付失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
		});

	}
	
	public static void onWXReq(BaseReq req) {
		// BaseReq回调主要是处理处理微信向应用程序请求数据的回调
	}

	/**
	 * Dispatches on the response type. Login responses are filtered by state and by code, share
	 * responses report only success, and pay responses report both success and failure.
	 */
	public static void onWXResp(BaseResp resp) {
		// BaseResp回调主要是处理应用程序向微信请求数据的回调
		if (resp instanceof SendAuth.Resp) {
			SendAuth.Resp authResp = (SendAuth.Resp) resp;	
			// A null or mismatched state is ignored, so a response from a superseded login attempt
			// never reaches onWXAuthResp.
			if (authResp.state != null && authResp.state.equals(mWXLoginSession)) {
				if (authResp.errCode == BaseResp.ErrCode.ERR_OK) {					
						// A repeated delivery of the same code is dropped, so native code sees
						// each code once; a different code replaces the stored one.
						if (mLastWXCode.equals(authResp.code) == false) {						
							mLastWXCode = authResp.code;
							onWXAuthResp(authResp.code);
						}
				}
				else if (authResp.errStr != null) {
				}
			}				
		}
		else if (resp instanceof SendMessageToWX.Resp){
            SendMessageToWX.Resp shareResp = (SendMessageToWX.Resp) resp;
            // Share errors and cancellations produce no callback.
            if (shareResp.errCode == BaseResp.ErrCode.ERR_OK) {
				onWXShareResp();
			}
		}
		else if (resp instanceof PayResp){
            PayResp payResp = (PayResp) resp;
            if (payResp.errCode == BaseResp.ErrCode.ERR_OK) {
				onWXpaySuccess("支付成功");
			}
            else{
                // ERR_USER_CANCEL (-2) gets the cancel message; any other nonzero code gets the
                // generic failure message.
                String info = (payResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "您取消了支付" : "支付失败");
				onWXpayFail(info);
            }
		}
	}

    private static final int SDK_PAY_FLAG = 255;

    /**
     * The no-argument Handler binds to the looper of the thread that initializes this class, and
     * the result callbacks run on that thread.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> resultObj = (Map<String, String>) msg.obj;
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultStatus = resultObj.get("resultStatus");
                    String resultInfo;
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (resultStatus.equals("9000")) {
                        resultInfo = mAppActivity.getResources().getString(R.string.result_9000);
						onAlipaySuccess(resultInfo);
                    } else {
                        if (resultStatus.equals("8000")) {
                            resultInfo = mAppActivity.getResources().getString(R.string.result_8000);
                        } else if (resultStatus.equals("4000")){
                            resultInfo = mAppActivity.getResources().getString(R.string.result_4000);
						} else if (resultStatus.equals("5000")){
							resultInfo = mAppActivity.getResources().getString(R.string.result_5000);
						} else if (resultStatus.equals("6001")){
							resultInfo = mAppActivity.getResources().getString(R.string.result_6001);
						} else if (resultStatus.equals("6002")){
							resultInfo = mAppActivity.getResources().getString(R.string.result_6002);
						} else if (resultStatus.equals("6004")){
							resultInfo = mAppActivity.getResources().getString(R.string.result_6004);
                        } else {
                            // Any status not listed, for example "7000", falls back to the generic
                            // result_other message.
                            resultInfo = mAppActivity.getResources().getString(R.string.result_other);
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误。
                        }
						onAlipayFail(resultInfo);

                    }

                    break;
                }
            }
        }
    };

	public static void aliPay(final String orderMsg) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(mAppActivity);
				// payV2 blocks until the payment flow ends, which is why this runs on a new thread
				// instead of the UI thread.
				Map<String, String> result = alipay.payV2(orderMsg, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// The result map travels as msg.obj with what set to SDK_PAY_FLAG, the only case
				// handleMessage reacts to.
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	// 将文本内容放到系统剪贴板里。
	public static void copy(final String content) {
		mAppActivity.runOnUiThread(new Runnable() {
			@SuppressLint("NewApi")
			public void run() {
				// 得到剪贴板管理器
				ClipboardManager cmb = (ClipboardManager) mAppActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				// The text serves as both the clip label and the clip content.
				ClipData cd = ClipData.newPlainText(content, content);
				cmb.setPrimaryClip(cd);
				Toast.makeText(mAppActivity, R.string.copy_to_clipboard, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void umengEvent(String eventID) {
	}
	public static void umengEventEx(String eventID, String keyMark) {
	}


	public static void loginChat(final String nickname) {
		mAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAppActivity.save53Nickname(nickname);				
			}});
	}

	public static void onHfPayResponse(String resultStr) {
		// Any response string is forwarded as success, without inspection.
		onHfpaySuccess(resultStr);
	}
	
	public static void JuLiEvent(String event_type) {
		// Pass-through to the activity on the calling thread; unlike loginChat, it is not posted
		// to the UI thread.
		mAppActivity.JuLiEvent(event_type);
	}
	
	public static void JuLiPayInfo(String goodstype, String goodsname, String goodsid, String paytype, int price) {
		mAppActivity.JuLiPayInfo(goodstype, goodsname, goodsid, paytype, price);
	}
	public static void JuLiSetUserUniqueID(String userid) {
		mAppActivity.JuLiSetUserUniqueID(userid);
	}

	/**
	 * Callbacks implemented in native code through JNI; the Java methods above call them to report
	 * results back to the game.
	 */
	public static native void onMiitResp(String oaid, String extra);

	public static native void onUmspaySuccess(String resultStr);
	public static native void onUmspayFail(String resultStr);
	public static native void onHfpaySuccess(String resultStr);

	public static native void onWXAuthResp(String code);

	public static native void onWXShareResp();

	public static native void onWXpaySuccess(String message);
	public static native void onWXpayFail(String message);

	public static native void onAlipaySuccess(String resultStr);

	public static native void onAlipayFail(String resultStr);

}
