/*
 * Lazily created, process-wide singleton that reads the app id and secret from manifest meta-data
 * and wraps the SDK's IWXAPI for sharing, payment and login. Apart from graphic2Moment, which
 * starts a WeChat activity directly, the share methods build a WXMediaMessage and end in share().
 * share() stores the single pending shareCallback and sends the request; the callback is later
 * fired and cleared by notifyShare, which WXEntryUI calls. pay() stores payCallback before sending
 * a PayReq, and notifyPay reports to it. auth() stores authCallback and the need-info flag;
 * notifyAuth then exchanges the returned code for a token over HTTP, optionally fetches the
 * profile, and posts the result to the main thread.
 */
package abs.social;

import abs.Callback;
import abs.kit.KitBitmap;
import abs.kit.KitResources;
import abs.kit.KitThread;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信 授权登录、分享及支付
 *
 */

public class WeChat {

  //支持分享到朋友圈的最低微信 API 版本 553779201
  private static final int WX_TIMELINE_SUPPORTED_VERSION = 0x21020001;
  /**
   * Width and height in pixels of thumbnails made with createScaledBitmap, which stretches to
   * 150x150 without keeping the aspect ratio.
   */
  private static final int WX_THUMB_SIZE = 150;
  /**
   * Overwritten by each auth() call and read later in notifyAuth's response handler, so the value
   * at response time is the one that applies.
   */
  private boolean authNeedInfo = false;
  protected String wcId;
  protected String wcSecret;
  protected IWXAPI wcApi;
  /**
   * volatile so that the double-checked read in get sees a fully constructed instance.
   */
  protected volatile static WeChat sWeChat;
  /**
   * Always an application context, because get passes getApplicationContext and the constructor is
   * private.
   */
  private Context context;
  /**
   * Created lazily by checkAuth; enqueue uses it, so notifyAuth depends on auth() having run
   * checkAuth first.
   */
  private OkHttpClient okHttpClient;
  private Callback<WXUser> authCallback;
  private Callback<WXPay> payCallback;
  /**
   * Only one share can be pending; a new share replaces the previous callback, and notifyShare or
   * a failure path sets it back to null.
   */
  private Callback shareCallback;

  /**
   * Throws RuntimeException if the package info can't be read or WeChat.Id is empty. A missing
   * secret is only checked later, in checkAuth, so sharing and paying work without it.
   */
  private WeChat(Context context) {
    this.context = context;
    Bundle metaData;
    try {
      ApplicationInfo appInfo = context.getPackageManager()
          .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      metaData = appInfo.metaData;
    } catch (PackageManager.NameNotFoundException e) {
      throw new RuntimeException(e.getMessage());
    }
    wcId = metaData.getString("WeChat.Id");
    wcSecret = metaData.getString("WeChat.Secret");
    if (TextUtils.isEmpty(wcId)) {
      throw new RuntimeException("您需要在 AndroidManifest.xml application节点下配置"
          + " 微信 Id ,例："
          + "<meta-data android:name=\"WeChat.Id\" android:value=\"xxxxxx\" />");
    }
    wcApi = WXAPIFactory.createWXAPI(context, wcId);
    wcApi.registerApp(wcId);
  }

  /**
   * Only the first call constructs the instance, so the context given on later calls is ignored;
   * the method is synchronized as well as double-checked.
   */
  public static synchronized WeChat get(Context context) {
    if (sWeChat == null) {
      synchronized (WeChat.class) {
        if (sWeChat == null) {
          sWeChat = new WeChat(context.getApplicationContext());
        }
      }
    }
    return sWeChat;
  }

  public boolean isInstalled() {
    return wcApi.isWXAppInstalled();
  }

  public boolean isSupport() {
    return wcApi.isWXAppSupportAPI();
  }

  /**
   * WXEntryUI calls this so the SDK can parse the intent and call back into its onReq or onResp.
   */
  protected void handleIntent(Intent intent, IWXAPIEventHandler handler) {
    wcApi.handleIntent(intent, handler);
  }

  /**
   * A code of 0 calls success(msg); any other code calls failure(code, msg). The callback is
   * cleared either way, so a later response can't reach it a second time.
   */
  void notifyShare(int code, String msg) {
    if (shareCallback != null) {
      if (code == 0) {
        shareCallback.success(msg);
      } else {
        shareCallback.failure(code, msg);
      }
    }
    shareCallback = null;
  }

  /**
   * 是否支持分享到微信朋友圈
   */
  public boolean isSupportMoment() {
    // Requires install and API support first, then compares the reported API level with
    // WX_TIMELINE_SUPPORTED_VERSION.
    return isInstalled() && isSupport() && wcApi.getWXAppSupportAPI()
        >= WX_TIMELINE_SUPPORTED_VERSION;
  }

  /**
   * 功能描述：分享文本到微信中
   *
   * @param text 分享的文本
   * @param isToTimeLine 是否分享到微信朋友圈
   */
  public void text(String text, boolean isToTimeLine, Callback callback) {
    // The text is used both as the message body and as its description. The catch only covers
    // exceptions raised while building or sending; it reports -1 and drops the pending callback.
    try {
      WXTextObject textObject = new WXTextObject();
      textObject.text = text;

      WXMediaMessage mediaMessage = new WXMediaMessage(textObject);
      mediaMessage.description = text;

      share(mediaMessage, isToTimeLine, callback);
    } catch (Exception e) {
      e.printStackTrace();
      if (callback != null) {
        callback.failure(-1,
            KitResources.string(context, "abs_share_failure"));
      }
      shareCallback = null;
    }
  }

  /**
   * 直接分享朋友圈
   */
  public void graphic2Moment(Uri uri, String description) {
    // Targets an explicit WeChat activity, so no callback or result comes back. If that activity
    // is absent, startActivity throws ActivityNotFoundException, which is not caught here.
    Intent intent = new Intent();
    ComponentName comp =
        new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
    intent.setComponent(comp);
    intent.setAction(Intent.ACTION_SEND);
    intent.setType("image/*");
    // FLAG_ACTIVITY_NEW_TASK is needed because the context is not an Activity; the read grant lets
    // the target open the uri.
    intent.setFlags(
        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.putExtra("Kdescription", description);
    intent.putExtra(Intent.EXTRA_STREAM, uri);
    context.startActivity(intent);
  }

  /**
   * 功能描述：分享图片到微信中
   *
   * @param path 图片URL/图片路径，例如：http://baidu.com/1.jpg;/storage/sdcard0/DCIM/Camera/1.jpg
   * @param isToTimeLine 是否分享到朋友圈
   */
  public void image(final String path, final boolean isToTimeLine, final Callback callback) {
    // Wrappers like this one turn any exception from the helper into failure(-1,
    // "abs_share_failure") and clear the pending share.
    try {
      image2WX(path, isToTimeLine, callback);
    } catch (Exception e) {
      e.printStackTrace();
      if (callback != null) {
        callback.failure(-1,
            KitResources.string(context, "abs_share_failure"));
      }
      shareCallback = null;
    }
  }

  public void image(final Bitmap bitmap, final boolean isToTimeLine, final Callback callback) {
    try {
      image2WX(bitmap, isToTimeLine, callback);
    } catch (Exception e) {
      e.printStackTrace();
      if (callback != null) {
        callback.failure(-1,
            KitResources.string(context, "abs_share_failure"));
      }
      shareCallback = null;
    }
  }

  /**
   * Dispatches on the runtime type of image. A Bitmap is sent as bytes with a scaled thumbnail, a
   * local path as imagePath with a thumbnail decoded from the file, and an http(s) path is
   * downloaded off the main thread. Any other non-null type sends an image object with no data.
   */
  private void image2WX(final Object image, final boolean isToTimeLine, final Callback callback)
      throws Exception {
    final WXImageObject imgObj = new WXImageObject();
    final WXMediaMessage msg = new WXMediaMessage(imgObj);
    if (image == null) {
      throw new Exception("image can't be null");
    }
    if (image instanceof Bitmap) {
      Bitmap bitmap = (Bitmap) image;
      imgObj.imageData = KitBitmap.convert2Bytes(bitmap);
      msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, WX_THUMB_SIZE, WX_THUMB_SIZE, true));
    } else if (image instanceof String) {
      String path = (String) image;
      // startsWith("http") matches both http and https URLs.
      if (path.startsWith("http")) {
        new Thread(new Runnable() {
          @Override public void run() {
            try {
              InputStream in = new URL(path).openStream();
              Bitmap bitmap = BitmapFactory.decodeStream(in);
              in.close();
              imgObj.imageData = KitBitmap.convert2Bytes(bitmap, false);
              msg.setThumbImage(
                  Bitmap.createScaledBitmap(bitmap, WX_THUMB_SIZE, WX_THUMB_SIZE, true));
              // The full bitmap is recycled only after its bytes and the scaled thumbnail have
              // been taken from it.
              bitmap.recycle();
              share(msg, isToTimeLine, callback);
            } catch (Exception e) {
              // A download or decode error is reported with code 1 on the main thread. share is
              // then never reached, so shareCallback keeps whatever value it already had.
              if (callback != null) {
                KitThread.runOnMainThreadAsync(new Runnable() {
                  @Override public void run() {
                    callback.failure(1,
                        KitResources.string(context, "abs_share_failure"));
                  }
                });
              }
            }
          }
        }).start();
        // Returns here so the share at the end of the method doesn't send the still-empty message
        // right away; the thread calls share itself.
        return;
      } else {
        imgObj.imagePath = path;
        msg.setThumbImage(KitBitmap.decodeFile(path, WX_THUMB_SIZE, WX_THUMB_SIZE));
      }
    }
    share(msg, isToTimeLine, callback);
  }

  /**
   * 功能描述：web分享
   *
   * @param webpageUrl url地址
   * @param thumb 缩略图 BitMap 大小 fix 32*32kb
   * @param title 标题
   * @param description 描述
   * @param isToTimeLine 是否分享到朋友圈
   */
  public void web(String webpageUrl, Bitmap thumb, String title, String description,
      boolean isToTimeLine, Callback callback) {
    // The Bitmap and String overloads differ only in the thumbnail type they pass to media, which
    // decides how the thumbnail is loaded.
    try {
      media(webpageUrl, "web", thumb, title, description, isToTimeLine, callback);
    } catch (Exception e) {
      e.printStackTrace();
      if (callback != null) {
        callback.failure(-1,
            KitResources.string(context, "abs_share_failure"));
      }
      shareCallback = null;
    }
  }

  /**
   * 功能描述：web分享
   *
   * @param webpageUrl url地址
   * @param thumb 缩略图 地址 fix 32*32kb
   * @param title 标题
   * @param description 描述
   * @param isToTimeLine 是否分享到朋友圈
   */
  public void web(String webpageUrl, String thumb, String title, String description,
      boolean isToTimeLine, Callback callback) {
    try {
      media(webpageUrl, "web", thumb, title, description, isToTimeLine, callback);
    } catch (Exception e) {
      e.printStackTrace();
      if (callback != null) {
        callback.failure(-1,
            KitResources.string(context, "abs_share_failure"));
      }
      shareCallback = null;
    }
  }

  /**
   * 功能描述：音乐分享
   *
   * @param musicUrl 音乐页面
   * @param thumb 缩略图 BitMap 大小 fix 32*32kb
   * @param title 标题
   * @param description 描述
   * @param isToTimeLine 是否分享到朋友圈
   */
  public void music(String musicUrl, Bitmap thumb, String title, String description,
      boolean isToTimeLine, Callback callback) {
    try {
      media(musicUrl, "music", thumb, title, description, isToTimeLine, callback);
    } catch (Exception e) {
      e.printStackTrace();
      if (callback != null) {
        callback.failure(-1,
            KitResources.string(context, "abs_share_failure"));
      }
      shareCallback = null;
    }
  }

  /**
   * 功能描述：音乐分享
   *
   * @param musicUrl 音乐页面
   * @param thumb 缩略图 地址 fix 32*32kb
   * @param title 标题
   * @param description 描述
   * @param isToTimeLine 是否分享到朋友圈
   */
  public void music(String musicUrl, String thumb, String title, String description,
      boolean isToTimeLine, Callback callback) {
    try {
      media(musicUrl, "music", thumb, title, description, isToTimeLine, callback);
    } catch (Exception e) {
      e.printStackTrace();
      if (callback != null) {
        callback.failure(-1,
            KitResources.string(context, "abs_share_failure"));
      }
      shareCallback = null;
    }
  }

  /**
   * 功能描述：视频分享
   *
   * @param videoUrl 视频页面
   * @param thumb 缩略图 BitMap 大小 fix 32*32kb
   * @param title 标题
   * @param description 描述
   * @param isToTimeLine 是否分享到朋友圈
   */
  public void video(String videoUrl, Bitmap thumb, String title, String description,
      boolean isToTimeLine, Callback callback) {
    try {
      media(videoUrl, "video", thumb, title, description, isToTimeLine, callback);
    } catch (Exception e) {
      e.printStackTrace();
      if (callback != null) {
        callback.failure(-1,
            KitResources.string(context, "abs_share_failure"));
      }
      shareCallback = null;
    }
  }

  /**
   * 功能描述：视频分享
   *
   * @param videoUrl 视频页面
   * @param thumb 缩略图 地址 fix 32*32kb
   * @param title 标题
   * @param description 描述
   * @param isToTimeLine 是否分享到朋友圈
   */
  public void video(String videoUrl, String thumb, String title, String description,
      boolean isToTimeLine, Callback callback) {
    try {
      media(videoUrl, "video", thumb, title, description, isToTimeLine, callback);
    } catch (Exception e) {
      e.printStackTrace();
      if (callback != null) {
        callback.failure(-1,
            KitResources.string(context, "abs_share_failure"));
      }
      shareCallback = null;
    }
  }

  /**
   * type chooses the media object; an unknown type throws, and the public wrapper turns that into
   * failure(-1). A null thumb sends no thumbnail. A Bitmap thumb is set as given without scaling,
   * unlike in image2WX.
   */
  private void media(String path, String type, final Object thumb, String title,
      String description, final boolean isToTimeLine, final Callback callback) throws Exception {

    WXMediaMessage msg;
    if ("web".equals(type)) {
      WXWebpageObject webpageObject = new WXWebpageObject();
      webpageObject.webpageUrl = path;
      msg = new WXMediaMessage(webpageObject);
    } else if ("music".equals(type)) {
      WXMusicObject musicObject = new WXMusicObject();
      musicObject.musicUrl = path;
      msg = new WXMediaMessage(musicObject);
    } else if ("video".equals(type)) {
      WXVideoObject videoObject = new WXVideoObject();
      videoObject.videoUrl = path;
      msg = new WXMediaMessage(videoObject);
    } else {
      throw new Exception("type:'" + type + "' is not support,only support 'web','music','video'");
    }
    msg.title = title;
    msg.description = description;
    if (thumb != null) {
      if (thumb instanceof Bitmap) {
        msg.setThumbImage((Bitmap) thumb);
      } else if (thumb instanceof String) {
        String thumbUrl = (String) thumb;
        // As in image2WX, an http(s) thumbnail is downloaded on a new thread, and share is called
        // from that thread once the thumbnail is set.
        if (thumbUrl.startsWith("http")) {
          new Thread(new Runnable() {
            @Override public void run() {
              try {
                InputStream in = new URL(thumbUrl).openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                msg.setThumbImage(
                    Bitmap.createScaledBitmap(bitmap, WX_THUMB_SIZE, WX_THUMB_SIZE, true));
                share(msg, isToTimeLine, callback);
              } catch (final Exception e) {
                // Failure here reports -1 and clears the pending share on the main thread,
                // matching the synchronous wrappers.
                KitThread.runOnMainThreadAsync(new Runnable() {
                  @Override public void run() {
                    e.printStackTrace();
                    if (callback != null){
                      callback.failure(-1,
                          KitResources.string(context, "abs_share_failure"));
                    }
                    shareCallback = null;
                  }
                });
              }
            }
          }).start();
          // Returning prevents a second send without a thumbnail; the background thread calls
          // share on its own.
          return;
        } else {
          // Any other string is treated as a local file path and decoded to a 150x150 thumbnail.
          msg.setThumbImage(KitBitmap.decodeFile(thumbUrl, WX_THUMB_SIZE, WX_THUMB_SIZE));
        }
      }
    }
    share(msg, isToTimeLine, callback);
  }

  private void share(WXMediaMessage message, boolean isToTimeLine, Callback callback)
      throws Exception {
    // The callback is stored before sendReq so that notifyShare can find it when WXEntryUI
    // receives the response.
    shareCallback = callback;
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    // The transaction id is the message type's digits followed by the current time in
    // milliseconds.
    req.transaction = "" + message.getType() + System.currentTimeMillis();
    req.message = message;
    // true sends to the timeline (moments); false sends to a chat session.
    req.scene = isToTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
    wcApi.sendReq(req);
  }

  /**
   * Code 0 passes a WXPay built from the response fields; any other code reports "abs_pay_failure"
   * with that code. payCallback stays set after reporting.
   */
  void notifyPay(int code, String prepayId, String extData, String returnKey) {
    if (payCallback == null) {
      return;
    }
    if (code == 0) {
      payCallback.success(new WXPay(extData, prepayId, returnKey));
    } else {
      payCallback.failure(code, KitResources.string(context, "abs_pay_failure"));
    }
  }

  /**
   * 微信支付 请求服务器后调用（需要在微信开发者平台配置商家号）
   *
   * @param prepayId {body.prepayId};
   * @param nonceStr {body.nonceStr};
   * @param timeStamp {body.timeStamp};
   * @param sign {body.sign};
   * @param extData {body.extData};
   */
  public void pay(String partnerId, String prepayId, String packageValue, String timeStamp,
      String nonceStr, String extData, String sign, Callback<WXPay> callback) {
    // Uses the manifest WeChat.Id as the appId.
    pay(wcId, partnerId, prepayId, packageValue, timeStamp, nonceStr, extData, sign, callback);
  }

  /**
   * 微信支付 请求服务器后调用（需要在微信开发者平台配置商家号）
   *
   * @param prepayId {body.prepayId};
   * @param nonceStr {body.nonceStr};
   * @param timeStamp {body.timeStamp};
   * @param sign {body.sign};
   * @param extData {body.extData};
   */
  public void pay(String appId, String partnerId, String prepayId, String packageValue,
      String timeStamp, String nonceStr, String extData, String sign,
      Callback<WXPay> payCallback) {
    // The callback is stored before sendReq so notifyPay can reach it. If building or sending
    // throws, it reports -1 and clears the callback.
    try {
      this.payCallback = payCallback;
      PayReq req = new PayReq();
      req.appId = appId;
      req.partnerId = partnerId;
      req.packageValue = packageValue;
      req.timeStamp = timeStamp;
      req.nonceStr = nonceStr;
      req.prepayId = prepayId;
      req.extData = extData;
      req.sign = sign;
      wcApi.sendReq(req);
    } catch (Exception ex) {
      if (payCallback != null) {
        payCallback.failure(-1,
            KitResources.string(context, "abs_pay_failure"));
      }
      this.payCallback = null;
    }
  }

  /**
   * The secret is required only for login, since notifyAuth puts it in the token URL. The HTTP
   * client is built once, with a 60-second connect timeout.
   */
  private void checkAuth() {
    if (TextUtils.isEmpty(wcSecret)) {
      throw new RuntimeException(
          "您需要在 AndroidManifest.xml application节点下配置"
              + " 微信 Secret ,例："
              + "<meta-data android:name=\"WeChat.Secret\" android:value=\"xxxxxx\" />");
    }
    if (okHttpClient == null) {
      okHttpClient = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).build();
    }
  }

  /**
   * Asynchronous: OkHttp runs the callback on its own background thread, which is why the notify
   * methods post to the main thread.
   */
  private Call enqueue(String url, okhttp3.Callback callback) {
    Call call = okHttpClient.newCall(new Request.Builder().url(url).build());
    call.enqueue(callback);
    return call;
  }

  /**
   * @param callback 成功失败回调函数
   */
  public void auth(Callback<WXUser> callback) {
    // Defaults to no profile fetch and the state value "abs".
    auth(callback, false, "abs");
  }

  /**
   * @param callback 成功失败回调函数
   * @param isNeedInfo 是否需要获取微信用户数据
   * @param state 用于保持请求和回调的状态，授权请求或通知回调时会在 state 参数中原样返回给应用，防止csrf攻击。
   */
  public void auth(Callback<WXUser> callback, boolean isNeedInfo, String state) {
    // checkAuth runs first, so a missing secret throws before any callback or flag is changed.
    checkAuth();
    authNeedInfo = isNeedInfo;
    this.authCallback = callback;
    SendAuth.Req req = new SendAuth.Req();
    req.scope = "snsapi_userinfo";
    req.state = state;
    wcApi.sendReq(req);
  }

  /**
   * Posts to the main thread and relies on auth() having set authCallback; it is not cleared
   * afterwards.
   */
  void notifyAuthFailure(final int code, final String msg) {
    KitThread.runOnMainThreadAsync(new Runnable() {
      @Override public void run() {
        authCallback.failure(code, msg);
      }
    });
  }

  void notifyAuthSuccess(final WXUser wxUser) {
    KitThread.runOnMainThreadAsync(new Runnable() {
      @Override public void run() {
        authCallback.success(wxUser);
      }
    });
  }

  /**
   * Network errors, non-2xx replies and a nonzero errcode all report code 3 with
   * "abs_token_failure". On success it either fetches the profile or returns a WXUser that holds
   * only openid and unionid.
   */
  protected void notifyAuth(String code) {
    String url = "https://api.weixin.qq.com/sns/oauth2/access_token?"
        + "appid="
        + wcId
        + "&secret="
        + wcSecret
        + "&code="
        + code
        + "&grant_type=authorization_code";
    enqueue(url, new okhttp3.Callback() {
      @Override public void onFailure(Call call, IOException e) {
        notifyAuthFailure(3, KitResources.string(context, "abs_token_failure"));
      }

      @Override public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
          // The body is read as a character stream into WXToken, then the response is closed.
          WXToken token = new Gson().fromJson(response.body().charStream(), WXToken.class);
          response.close();
          if (token.success()) {
            if (authNeedInfo) {
              getAuthUser(token.accessToken, token.openId);
            } else {
              notifyAuthSuccess(new WXUser(token.openId, token.unionId));
            }
          } else {
            notifyAuthFailure(3, KitResources.string(context, "abs_token_failure"));
          }
        } else {
          notifyAuthFailure(3, KitResources.string(context, "abs_token_failure"));
        }
      }
    });
  }

  /**
   * Second request, used only when authNeedInfo was set. A server-side error passes the server's
   * errmsg through unchanged, while a transport or HTTP error uses "abs_user_info_failure"; every
   * failure uses code 3.
   */
  private void getAuthUser(String token, String openId) {
    String url =
        "https://api.weixin.qq.com/sns/userinfo?access_token=" + token + "&openid=" + openId;
    enqueue(url, new okhttp3.Callback() {
      @Override public void onFailure(Call call, IOException e) {
        notifyAuthFailure(3, KitResources.string(context, "abs_user_info_failure"));
      }

      @Override public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
          WXUser user = new Gson().fromJson(response.body().charStream(), WXUser.class);
          response.close();
          if (user.success()) {
            notifyAuthSuccess(user);
          } else {
            notifyAuthFailure(3, user.msg);
          }
        } else {
          notifyAuthFailure(3, KitResources.string(context, "abs_user_info_failure"));
        }
      }
    });
  }
}
