/*
 * Builds WeChat share requests for web pages and mini programs with the WeChat Open SDK. toShare
 * sends a webpage message straight through the application's shared API when no image URL is
 * given. Otherwise it hands the message to getBitmapImage, which loads a 100x100 thumbnail with
 * Glide off the main thread, encodes it with bmpToByteArray and sends it from onPostExecute. Both
 * webpage paths choose the scene from the same target strings and use a fixed transaction string.
 * shareToMiniProgram instead creates and registers its own API instance and uses a timestamped
 * transaction.
 */
package com.ixbevia.app.bean;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ixbevia.app.MyApplication;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutionException;

public class WxShare {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;
    private Context context;


    /**
     * target picks where the share goes: "weChat" goes to a chat session, "friends" to the
     * timeline, and any other value leaves the request's scene unchanged. Title and description
     * both take content. A null target throws when compared.
     */
    public static void toShare(String target,String url,String wTit,String content,String img,Activity activity){
        WXWebpageObject wx = new WXWebpageObject();
        wx.webpageUrl =url;
        WXMediaMessage msg = new WXMediaMessage(wx);
        msg.title = content;
        msg.description = content;
        // Null and empty image URLs are treated alike, so both take the path without a thumbnail.
        img = (img == null) ? "" : img;
        if (img.equals("")){
            msg.setThumbImage(null);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage";//transaction字段用于唯一标识一个请求
            req.message = msg;
            if (target.equals("weChat")){req.scene = SendMessageToWX.Req.WXSceneSession;}else if (target.equals("friends")){req.scene = SendMessageToWX.Req.WXSceneTimeline;}
            MyApplication.api.sendReq(req);//调用api接口发送数据到微信
        }else {
            getBitmapImage(img,target,msg,activity);
        }

    }

    /**
     * Creates and registers its own API instance rather than using MyApplication.api, and always
     * targets a chat session. thumbData is used as the thumbnail bytes exactly as given.
     */
    public static void shareToMiniProgram(Context context, String webpageUrl, String userName, String path,
                                          String title, String description, byte[] thumbData) {

        // The third argument asks the SDK to check the app signature, and registering the app ID
        // here comes before sendReq.
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webpageUrl; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = userName;     // 小程序原始ID
        miniProgramObj.path = path;            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = description;               // 小程序消息desc
        msg.thumbData = thumbData;// 原图
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Appends the current millisecond count to type, giving "miniProgram" followed by those
     * digits; a null type yields the digits alone.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * The Glide future's get() blocks until the image arrives, so it runs in AsyncTask's
     * background thread, and the send happens back on the main thread in onPostExecute.
     */
    public static void getBitmapImage(String imgUrl, String target, WXMediaMessage msg, Activity activity){
        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    // submit(100, 100) asks Glide for a bitmap sized to 100 by 100 pixels, and
                    // get() waits for it.
                    return Glide.with(activity)
                            .asBitmap()
                            .load(imgUrl)
                            .submit(100, 100)
                            .get();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // On an execution failure or an interruption the task yields null, so the share
                // still goes out, with an empty thumbnail.
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                //在这里执行分享操作
                msg.thumbData = bmpToByteArray(bitmap, true);
                // Mirrors the no-image branch of toShare, so a target other than weChat or friends
                // leaves the request's scene at its default.
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "webpage";//transaction字段用于唯一标识一个请求
                req.message = msg;
                if (target.equals("weChat")){req.scene = SendMessageToWX.Req.WXSceneSession;}else if (target.equals("friends")){req.scene = SendMessageToWX.Req.WXSceneTimeline;}
                MyApplication.api.sendReq(req);//调用api接口发送数据到微信
            }
        }.execute();

    }

    /**
     * Compresses the bitmap as PNG, where the lossless format ignores the quality value 100; a
     * null bitmap produces a zero-length array, not null.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        if (bmp != null) bmp.compress(Bitmap.CompressFormat.PNG, 100, output);

        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, so the array copied above is already
            // complete.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
