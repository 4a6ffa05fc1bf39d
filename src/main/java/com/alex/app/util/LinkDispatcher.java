/*
 * Routes tapped link strings to the matching in-app screen, external app or web view, and handles
 * long-pressed images by offering save and QR-recognition actions. showImageDialog starts
 * recognizeQrFromUrl, which decodes a QR code from the image in an Rx map step using Glide and
 * ZXing. On a hit it stores the text in qrContent and shows a list dialog through
 * showImageActionDialog, and picking the recognition item passes qrContent to handleLink. Static
 * fields carry state between these calls: showSaveImage decides whether the later dialog offers
 * saving, and currentDialog keeps one image-action dialog on screen at a time.
 */
package com.alex.app.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.weibo.WeiboGroupDetailActivity;
import com.alex.e.util.jpushim.JpushImUtils;
import com.alex.e.misc.NextObserver;
import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Matcher;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * 链接点击响应 跳转页面
 */
public class LinkDispatcher {
    /**
     * Last decoded QR text; the click handler reads it at click time, so it holds the most recent
     * successful decode.
     */
    public static String qrContent;        //二维码内容

    /**
     * Whether image dialogs offer saving; showImageDialog sets it, and the QR result path reads it
     * when it builds its item list.
     */
    public static boolean showSaveImage = true;


    public static void showImageActions(Context context, String url) {
        showImageDialog(context, url, true);
    }

    public static AlertDialog.Builder dialogBuilder;
    /**
     * The image-action dialog currently shown; it is dismissed when a newer one replaces it.
     */
    public static AlertDialog currentDialog;


    /**
     * The click handler dispatches on the item text rather than the index, so the list may hold
     * either action, in any order.
     */
    public static void showImageActionDialog(final Context context, final ArrayList<String> items, final String imageUrl) {
        if (context == null) {
            return;
        }
        if (dialogBuilder != null) {
            dialogBuilder = null;
        }
        dialogBuilder = DialogUtils.createListBuilderFromList(context, items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String item = items.get(which);
                switch (item) {
                    case "保存图片":
                        ImageUtil.saveImageWithPermission(context, imageUrl);
                        break;

                    case "识别二维码":
                        handleLink(context, qrContent);
                        break;

                }
            }
        });

        // The new dialog is shown before the previous one is dismissed and then stored, so the old
        // save-only dialog is swapped for the new one.
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        currentDialog = dialog;
    }

    /**
     * 处理图片，检测是否存在二维码
     */
    public static void recognizeQrFromUrl(final Context context, final String url) {
        // Emits the url once and decodes it in the map step; RxJava 2 rejects null values, so a
        // missing result becomes the empty string.
        Observable.just(url).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                //do in background
                Result result = decodeQrCode(context, url);
                String qr = null;
                if (result != null) {
                    qr = result.getText();
                }
                return TextUtils.isEmpty(qr) ? "" : qr;
            }
        }).compose(RxSchedulers.<String>ioMainObservableTransformer()).subscribe(new NextObserver<String>() {
            @Override
            public void next(String s) {
                LogUtil.logDebug("string " + s);
                // An empty result means no QR code was found; no new dialog is shown, and any
                // save-only dialog stays as it is.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                qrContent = s;
                ArrayList<String> items = new ArrayList<>();
                // The flag is read when the result arrives, not when decoding started.
                if (showSaveImage) {
                    items.add("保存图片");
                }
                items.add("识别二维码");
                // The page may have closed while decoding ran; the context is cast to Activity, so
                // callers must pass an Activity.
                if (context == null || ((Activity) context).isFinishing()) {
                    return;
                }
                showImageActionDialog(context, items, url);
            }


            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * 根据链接 初步跳转
     *
     * @param context 上下文
     * @param link    链接字符串
     */
    public static void handleLink(Context context, String link) {
        // Null and empty links are ignored.
        if (link == null || TextUtils.isEmpty(link)) {
            return;
        }
        String weChat = AppConfig.bbsDomain;
        String tid = "tid=";
        String fid = "fid=";
        // A bbs-domain link with tid= opens that thread at page 0; if the id pattern finds
        // nothing, control falls through to the generic checks below.
        if (link.contains(weChat) && link.contains(tid)) {
            //是论坛帖子
            Matcher matcher = RichTextUtils.threadIdPattern.matcher(link);
            if (matcher.find()) {
                String s = matcher.group();
                // Drops four characters, the length of "tid=", to keep the id; for example a match
                // "tid=123" yields "123".
                String id = s.substring(4);
                context.startActivity(ThreadActivity.newIntentWithPage(context, id, null, 0));
                return;
            }
        } else if (link.contains(weChat) && link.contains(fid)) {
            //论坛板块
            Matcher matcher = RichTextUtils.forumIdPattern.matcher(link);
            if (matcher.find()) {
                String s = matcher.group();
                String id = s.substring(4);
                // Forum boards open SimpleActivity with the constant 56 and the board id as text.
                context.startActivity(SimpleActivity.createIntentWithTexts(context, 56, id, ""));
                return;
            }
        } else if (link.contains("u.wechat.com") || link.contains("www.wechat.com")) {
            //第三方跳转微信
            openWeChat(context);
        } else if (UrlRouter.isThreadLink(link)) {
            // Links that UrlRouter treats as thread links open LiveActivity with the id query
            // parameter, which is null when the link has none.
            Uri uri = Uri.parse(link);
            String id = uri.getQueryParameter("id");
            context.startActivity(LiveActivity.createIntent(context, id));
            return;
        }

        // Reached also by the WeChat branch, which does not return, and by unmatched thread or
        // board links. Chat-info links with uid= start a conversation only when
        // UserManager.checkLogin passes, and return whether or not a uid was found.
        if (link.contains(AppConfig.appScheme + "chat-info") && link.contains("uid=")) {//聊天室详情
            Matcher matcher = RichTextUtils.userIdPattern.matcher(link);
            if (matcher.find()) {
                String s = matcher.group();
                String id = s.substring(4);
                if (UserManager.checkLogin(context, true)) {
                    JpushImUtils.startConversation(context, id);
                }
            }
            return;
        }
        if (link.contains("appdl.portal.example") || link.startsWith("portal://")) {
            Uri uri = Uri.parse(link);
            UrlRouter.handleDeepLinkWithStats(context, uri, true);
            return;
        }
        // app.php links open the group detail only when c=weibogroup, a=share and id is non-empty;
        // any other app.php link continues below.
        if (link.contains("app.php")) {
            Uri uri = Uri.parse(link);
            String c = uri.getQueryParameter("c");
            String liveName = uri.getQueryParameter("a");
            String liveId = uri.getQueryParameter("id");
            if (TextUtils.equals(c, "weibogroup") && TextUtils.equals(liveName, "share") && !TextUtils.isEmpty(liveId)) {
                context.startActivity(WeiboGroupDetailActivity.newIntent(context, liveId));
                return;
            }
        }


        // Links on the app's own domain always open in the in-app web view, .apk links included.
        if (link.contains(AppConfig.domain)) {
            context.startActivity(WebViewActivity.newIntent(context, link));
        } else {
            // Remote .apk links go to whichever app handles ACTION_VIEW, tagged with this package
            // name in the browser's application id extra.
            if (link.contains(".apk") && link.startsWith("http")) {
                Uri uri = Uri.parse(link);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra("com.android.browser.application_id", context.getPackageName());
                context.startActivity(intent);
                return;
            }

            // Other http or https links open in the web view; any other text, such as a QR code's
            // plain content, goes to SimpleActivity with the constant 21.
            if (link.startsWith("http")) {
                context.startActivity(WebViewActivity.newIntent(context, link));
            } else {
                context.startActivity(SimpleActivity.createIntentWithTexts(context, 21, link, null));
            }
        }
    }


    /**
     * 解析二维码 获取内容
     */
    public static Result decodeQrCode(Context context, String url) {
        // Any failure while loading or decoding, including ZXing finding no code, is caught and
        // returned as null.
        try {
            // Loads the image at its original size, and get() blocks until the bitmap is ready, so
            // this must not run on the main thread.
            Bitmap bitmap = Glide.with(context).load(url).asBitmap().into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int size = width * height;
            //暂时不处理 大于2500000 的图片
            if (2500000 < size) {
                // Images over 2,500,000 pixels are skipped; for example 4000x3000 = 12,000,000
                // returns null.
                return null;
            }
            //丢弃大的像素，避免OOM
            //2000000 - 2500000
            float scale = 1.0f;
            // Larger images are shrunk more to save memory; for example 1920x1080 = 2,073,600
            // pixels takes 0.3 and becomes 576x324, while 800x800 = 640,000 stays at 1.0.
            if (2000000 < size) {
                scale = 0.3f;
            } else if (1500000 < size) {
                scale = 0.4f;
            } else if (1000000 < size) {
                scale = 0.5f;
            } else if (800000 < size) {
                scale = 0.6f;
            }
            LogUtil.logDebug("parseQRcode: before:" + size + ",[" + bitmap.getWidth() + ", " + bitmap.getHeight() + "], scale: " + scale);
            if (scale != 1.0f) {
                Matrix m = new Matrix();
                m.setScale(scale, scale);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            }
            LogUtil.logDebug("parseQRcode: after:" + (bitmap.getWidth() * bitmap.getHeight()) + ",[" + bitmap.getWidth() + ", " + bitmap.getHeight() + "]");
            // Copies the ARGB pixels row by row, with the width as stride, for ZXing's luminance
            // source.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(),
                    bitmap.getHeight());
            RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
            BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
            QRCodeReader reader = new QRCodeReader();
            // The hints read the text as UTF-8, make ZXing spend extra effort, and restrict it to
            // QR codes.
            Hashtable hints = new Hashtable();
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, BarcodeFormat.QR_CODE);

            Result result1 = reader.decode(bitmap1, hints);
            return result1;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logDebug(e.toString());
            return null;
        }
    }

    /**
     * When inAd is true, a save-only dialog appears at once and a later QR hit replaces it with
     * one offering both actions; when false, a dialog appears only if a code is found.
     */
    public static void showImageDialog(Context context, String url, boolean inAd) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        //识图程序

        recognizeQrFromUrl(context, url);
        showSaveImage = inAd;
        if (showSaveImage) {
            ArrayList<String> items = new ArrayList<>();
            items.add("保存图片");
            showImageActionDialog(context, items, url);
        }
    }

    // 启动微信
    private static void openWeChat(Context context) {
        // Starts WeChat's launcher activity through an explicit component; NEW_TASK lets a
        // non-Activity context start it.
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        context.startActivity(intent);
    }

}
