/*
 * Presents a bottom-sheet share panel for one piece of content and routes each tap to sharing,
 * copying the link or a favorite request. newInstance stores the new dialog in a static field and
 * resets the static clickShare flag. onCreate inflates the view, wires the buttons and, for
 * webpage and video content, fetches a share configuration in the background. share then picks a
 * path by type: webpage and video need that fetched configuration, img reads a Base64 picture
 * saved in SharedPreferences, and any other type shares the thumbnail.
 */
package com.obvotix.egghome.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.ShareConfigResp;
import com.obvotix.egghome.utils.AppUtil;
import com.obvotix.egghome.utils.ClipboardUtil;
import com.obvotix.egghome.utils.ShareImgUtil;
import com.obvotix.egghome.utils.ShareUtil;
import com.obvotix.egghome.utils.ToastUtil;

import java.io.ByteArrayInputStream;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareHelper extends BottomSheetDialog {

    /**
     * Reset to false by newInstance and set to true after either share button is tapped, even when
     * share returns early without sharing.
     */
    public static boolean clickShare = false;

    /**
     * initView and the button handlers act on the dialog held here, so newInstance must run before
     * onCreate. A ShareHelper built only with the public constructor would find this field null or
     * pointing at another dialog.
     */
    static ShareHelper shareDialog;
    private ImageView ivCollection;
    private boolean isCollection;

    private LinearLayout mShareWx;
    private LinearLayout mShareWxTimeline;
    private LinearLayout mCopyLink;
    private LinearLayout mReport;
    private LinearLayout mFavor;
    private TextView mCancel;

    private String title;
    private String type;
    private String thumb;
    private String code;
    private String url;
    private Context context;
    private ShareConfigResp shareConfig;

    public static ShareHelper newInstance(Context context,String code,String title,String thumb,String type,String url, boolean isCollection) {
        shareDialog = new ShareHelper(context, code, title, thumb, type, url,isCollection);
        clickShare = false;
        return shareDialog;
    }

    public ShareHelper(@NonNull Context context,String code,String title,String thumb,String type,String url,boolean isCollection) {
        super(context);
        this.context = context;
        this.code = code;
        this.title = title;
        this.thumb = thumb;
        // Only the first entry of a comma-separated thumb list is kept; for example, "a.jpg,b.jpg"
        // becomes "a.jpg".
        if (this.thumb!=null && this.thumb.contains(",")){
            this.thumb=thumb.split(",")[0];
        }
        this.type = type;
        this.url = url;
        this.isCollection = isCollection;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        bindListener();
        // The config fetch starts only for webpage and video, the only types whose share path
        // reads shareConfig.
        if (type!=null && (type.equals("webpage") || type.equals("video"))){
            init();
        }
    }

    // 初始化View
    private void initView(){
        View view  = LayoutInflater.from(context).inflate(R.layout.share_dialog,null,false);
        mShareWx = view.findViewById(R.id.ll_share_wx);
        mShareWxTimeline = view.findViewById(R.id.ll_share_wx_timeline);
        mCopyLink = view.findViewById(R.id.ll_copy_link);
        mReport = view.findViewById(R.id.ll_report);
        mFavor = view.findViewById(R.id.ll_favor);
        mCancel = view.findViewById(R.id.tv_cancel);
        ivCollection = view.findViewById(R.id.iv_collection);
        // The icon shows the collected state passed in; a successful favorite request later swaps
        // in the pressed icon.
        if (isCollection) {
            ivCollection.setImageResource(R.drawable.ic_colleclt_select);
        } else {
            ivCollection.setImageResource(R.drawable.ic_colleclt);
        }
        shareDialog.setContentView(view);
        // setLayout after setContentView stretches the sheet to full width and lets its height
        // wrap the content.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // 初始化分享组件,判断分享类型
    private void init(){
        // The request runs on the io scheduler and delivers on the main thread. Only onNext stores
        // the result, so after an error shareConfig stays null and share keeps showing the loading
        // message.
        ApiFactory.getArticleAPI().shareConfig(code,"android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShareConfigResp>() {
                    @Override
                    public void onCompleted() {
                        Log.i("","完成");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("",e+"");
                    }

                    @Override
                    public void onNext(ShareConfigResp result) {
                        shareConfig = result;
                    }
                });
    }
    // 绑定Listener事件
    private void bindListener(){
        mShareWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing is started before the dialog held in the static field is dismissed.
                shareToWechat();
                shareDialog.dismiss();
                clickShare = true;
            }
        });
        mShareWxTimeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToWechatTimeline();
                shareDialog.dismiss();
                clickShare = true;
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.dismiss();
            }
        });
        mCopyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The server prefix from AppContext and url are joined with no separator before
                // copying.
                ClipboardUtil.copyText(context, AppContext.CONTENT_API_SERVER + url);
                ToastUtil.success(context, "复制成功", true).show();
            }
        });
        mReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mFavor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collection();
            }
        });
    }

    //点击收藏发起网络请求
    private void collection(){
        // Sends the code, the uuid from AppContext and the title. Errors are ignored. Both
        // outcomes show the server message, but only a success changes the icon.
        ApiFactory.getCollectionAPI().add(code, AppContext.getUuid(),this.title)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseResult result) {
                        if(result.isSuccess()){
                            ivCollection.setImageResource(R.drawable.ic_favor_pressed);
                            ToastUtil.success(context, result.getMsg(), true).show();
                        }else{
                            ToastUtil.warning(context, result.getMsg(), true).show();
                        }
                    }
                });
    }

    /**
     * 分享到微信
     */
    public void shareToWechat(){
        share("weixinFriend");
    }


    /**
     * 分享到微信朋友圈
     */
    public void shareToWechatTimeline(){
        // Uses the same share path as shareToWechat, with "weixinTimeline" as the target string,
        // which share maps to mode 1.
        share("weixinTimeline");
    }

    /**
     * 全局分享处理
     */
    @SuppressLint("CommitPrefEdits")
    private void share(String to) {
        // type must be non-null when a share button is tapped, because equals is called on it
        // here.
        if (type.equals("webpage") || type.equals("video")) {
            // Covers both a fetch still in flight and one that failed. The message asks the user
            // to reopen, which builds a new dialog and fetches again.
            if (shareConfig==null){
                ToastUtil.info(context,"正在加载分享组件,请重新打开后再试",true).show();
                return;
            }
            //判断是否为视频类型
            if (!TextUtils.isEmpty(shareConfig.getArticleVideo()) && "1".equals(shareConfig.getArticleVideo())){
                //分享视频
                type = "video";
            }
            String shareType = shareConfig.getShareType();
            // A null or empty shareType falls through, and the tap does nothing.
            if (!TextUtils.isEmpty(shareType)){
                // qq and uc are compared case-insensitively. Each passes AppUtil a share page URL
                // built from the configured host, the code and the target; neither path calls
                // addShareProfit.
                if (shareType.equalsIgnoreCase("qq")) {
                    //qq
                    AppUtil.openByQQBrowser(context, "http://"+shareConfig.getHost()+"/share?code="+code+"&to="+to);
                } else if (shareType.equalsIgnoreCase("uc")) {
                    //uc
                    AppUtil.openByUCBrowser(context, "http://"+shareConfig.getHost()+"/share?code="+code+"&to="+to);
                } else {
                    //系统default
                    if (to.equals("weixinFriend")){
                        // The friend target passes 0 with getShareUrlFriend; the timeline branch
                        // below passes 1 with getShareUrl.
                        ShareUtil.shareForWX((Activity) context, title, title, thumb, shareConfig.getShareUrlFriend(), 0, type);
                        addShareProfit();
                    }else if (to.equals("weixinTimeline")) {
                        ShareUtil.shareForWX((Activity) context, title, title, thumb, shareConfig.getShareUrl(), 1, type);
                        addShareProfit();
                    }
                }
            }
        } else if (type.equals("img")) {
            if (to.equals("weixinFriend")) {
                SharedPreferences preferences = context.getSharedPreferences("shareImg", Context.MODE_PRIVATE);
                String imgBase64Str = preferences.getString("shareImg", "");
                // The picture is rebuilt from the Base64 string stored under the shareImg key. If
                // the bytes do not decode to an image, BitmapFactory returns null, and that null
                // is passed on.
                byte[] decode = Base64.decode(imgBase64Str, Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(decode);
                Bitmap bmp = BitmapFactory.decodeStream(bais);
                preferences.edit().clear();
                ShareImgUtil.shareForWX((Activity) context, title, title, bmp, "", 0, type);
            } else if (to.equals("weixinTimeline")) {
                SharedPreferences preferences = context.getSharedPreferences("shareImg", Context.MODE_PRIVATE);
                String imgBase64Str = preferences.getString("shareImg", "");
                byte[] decode = Base64.decode(imgBase64Str, Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(decode);
                Bitmap bmp = BitmapFactory.decodeStream(bais);
                preferences.edit().clear();
                ShareImgUtil.shareForWX((Activity) context, title, title, bmp, "", 1, type);
            }
        } else {
            // Any other non-null type is shared as img, using the thumbnail address and an empty
            // link.
            type = "img";
            if (to.equals("weixinFriend")) {
                ShareUtil.shareForWX((Activity) context, title, title, thumb, "", 0, type);
            } else if (to.equals("weixinTimeline")) {
                ShareUtil.shareForWX((Activity) context, title, title, thumb, "", 1, type);
            }
        }
    }

    private void addShareProfit() {
    }
}
