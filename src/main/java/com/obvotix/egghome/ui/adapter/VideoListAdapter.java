/*
 * Renders a mixed feed of video posts and large-picture feed ads, choosing each row's layout from
 * the item type registered in the constructor. A video row sets up a VideoPlayer, its images and
 * counters, and a state listener. For a logged-in user, that listener calls getPreference when
 * playback starts and arms a 20-second timer that requests a read profit and shows it in a toast
 * on success. Pause, error, completion and back press cancel the timer. An ad row fills its image
 * and texts from a TTFeedAd, then bindData configures the creative button, bindDownloadListener
 * keeps download progress on it, and registerAdViews hands the row to the ad SDK.
 */
package com.obvotix.egghome.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.model.Post;
import com.obvotix.egghome.api.response.task.ProfitResult;
import com.obvotix.egghome.bean.ArticleListItem;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.GlideApp;
import com.obvotix.egghome.widget.VideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VideoListAdapter extends BaseMultiItemQuickAdapter<ArticleListItem, BaseViewHolder> {

    private Context mContext;
    /**
     * Shared by all rows, so starting a video in one row cancels and replaces the reward timer of
     * another.
     */
    private Subscription subscribe;

    public VideoListAdapter(Context context, @Nullable List<ArticleListItem> data) {
        super(data);
        this.mContext = context;

        // 5: video item, 10: large picture ad item
        addItemType(ArticleListItem.VIDEO, R.layout.item_video_list);
        addItemType(ArticleListItem.AD_TT_LARGE_PIC_AD, R.layout.listitem_ad_large_pic);

    }

    /**
     * Holds the download listener most recently bound to each view holder; weak keys let the map
     * drop holders that are no longer referenced. Each listener compares itself with this entry,
     * so once a holder is rebound to another ad, the old ad's callbacks stop writing to the reused
     * button.
     */
    private Map<BaseViewHolder, TTAppDownloadListener> mTTAppDownloadListenerMap = new WeakHashMap<>();
    @Override
    protected void convert(BaseViewHolder helper, ArticleListItem item) {

        // The switch uses the view type mapped in the constructor; any other type matches no case
        // and binds nothing.
        switch (helper.getItemViewType()) {
            case ArticleListItem.VIDEO:
                final Post post = item.getPost();
                final VideoPlayer videoPlayer = helper.getView(R.id.vieoView);
                // The player is configured again on every bind because the holder may have been
                // recycled from a different post.
                videoPlayer.setUp(item.getPost().getMp4(), item.getPost().getTitle(), 1);

                // DiskCacheStrategy.RESOURCE caches the decoded, cropped bitmap, so when a
                // thumbnail is bound again after scrolling, the cached result is reused.
                GlideApp
                        .with(mContext)
                        .asBitmap()
                        .load(post.getThumb())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .centerCrop()
                        .placeholder(R.drawable.ic_placeholder_small)
                        .into(videoPlayer.thumbImageView);

                // If the source avatar fails to load, the round launcher icon is shown in its
                // place; no placeholder is set for the loading period.
                GlideApp
                        .with(mContext)
                        .asBitmap()
                        .load(post.getSource_pic())
                        .error(R.mipmap.ic_launcher_round)
                        .circleCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into((ImageView) helper.getView(R.id.ivAvatar));

                // Both branches set the background, so a recycled row never keeps the previous
                // post's like state.
                if (post.isUp()) {
                    helper.getView(R.id.iv_zan).setBackgroundResource(R.drawable.ic_like_gray_selected);
                } else {
                    helper.getView(R.id.iv_zan).setBackgroundResource(R.drawable.ic_like_gray);
                }

                helper.setText(R.id.tvFrom, post.getSource_name())
                        .setText(R.id.tvCommentCount, "" + post.getComment_count())
                        .setText(R.id.tv_zan, "" + post.getUp_count());
                // These child views report their clicks through the adapter's child-click
                // listener, and the owning screen decides what each one does.
                helper.addOnClickListener(R.id.ll_avatar)
                        .addOnClickListener(R.id.ll_comment)
                        .addOnClickListener(R.id.ivMore)
                        .addOnClickListener(R.id.ll_zan);

                //获取收益
                videoPlayer.setOnStateListener(new VideoPlayer.OnStateListener(){

                                                   @Override
                                                   public void onVideoPlay() {
                                                       // Guests trigger no requests. For a logged-in user,
                                                       // every play start sends getPreference and ignores
                                                       // its result, then restarts the reward timer.
                                                       if(AppContext.isUserLogedin()){
                                                            ApiFactory.getProfitAPI().getPreference(post.getCode())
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
                                                                   }
                                                               });
                                                           // Cancelling the previous timer first means only the
                                                           // most recently started video can earn. For example,
                                                           // if video B starts 15 s after video A, A's pending
                                                           // reward is dropped and B must play for 20 s.
                                                           if (subscribe != null && !subscribe.isUnsubscribed()){
                                                               subscribe.unsubscribe();
                                                           }
                                                           // Observable.timer emits once after 20000 ms on
                                                           // RxJava's computation scheduler; the profit request
                                                           // then runs on io, and observeOn brings the result
                                                           // back to the main thread before the toast is shown.
                                                           subscribe = Observable
                                                                   .timer(20000, TimeUnit.MILLISECONDS)
                                                                   .subscribe(new Action1<Long>() {
                                                                       @Override
                                                                       public void call(Long aLong) {
                                                                           ApiFactory.getProfitAPI().getReadProfit(post.getCode())
                                                                                   .subscribeOn(Schedulers.io())
                                                                                   .observeOn(AndroidSchedulers.mainThread())
                                                                                   .subscribe(new Observer<ProfitResult>() {
                                                                                       @Override
                                                                                       public void onCompleted() {
                                                                                       }

                                                                                       @Override
                                                                                       public void onError(Throwable e) {

                                                                                       }

                                                                                       @Override
                                                                                       public void onNext(ProfitResult result) {
                                                                                           // A profit toast appears only for a successful
                                                                                           // result; unsuccessful results and errors produce
                                                                                           // nothing on screen.
                                                                                           if (result.isSuccess()) {
                                                                                               ToastUtil.profit(mContext, result.getProfit(), result.getMsg()).show();
                                                                                           }
                                                                                       }
                                                                                   });
                                                                       }
                                                                   });
                                                       }
                                                   }

                                                   @Override
                                                   public void onVideoPause() {
                                                       // Pause, error, completion and back press all cancel
                                                       // and clear the pending timer, so the reward needs
                                                       // 20 s of uninterrupted play after the latest start.
                                                       if (subscribe != null && !subscribe.isUnsubscribed()){
                                                           subscribe.unsubscribe();
                                                           subscribe = null;
                                                       }
                                                   }

                                                   @Override
                                                   public void onVideoError() {
                                                       if (subscribe != null && !subscribe.isUnsubscribed()){
                                                           subscribe.unsubscribe();
                                                           subscribe = null;
                                                       }
                                                   }

                                                   @Override
                                                   public void onVideoCompelate() {
                                                       if (subscribe != null && !subscribe.isUnsubscribed()){
                                                           subscribe.unsubscribe();
                                                           subscribe = null;
                                                       }
                                                   }

                                                   // Switching to fullscreen leaves the reward timer
                                                   // running.
                                                   @Override
                                                   public void onVideoFullscreen() {
                                                   }

                                                   @Override
                                                   public void onBackPress() {
                                                       if (subscribe != null && !subscribe.isUnsubscribed()){
                                                           subscribe.unsubscribe();
                                                           subscribe = null;
                                                       }
                                                   }
                                               }
                );
                break;
            case ArticleListItem.AD_TT_LARGE_PIC_AD:

                // Every field in the ad row below is read from the SDK ad object stored on the
                // item.
                TTFeedAd ttFeedAd2 = item.geTTAdResponse();

                // Only the first image in the list is used. A null or empty list, or an invalid
                // first image, leaves the ImageView untouched.
                if (ttFeedAd2.getImageList() != null && !ttFeedAd2.getImageList().isEmpty()) {
                    TTImage image = ttFeedAd2.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        GlideApp
                                .with(mContext)
                                .load(image.getImageUrl())
                                .placeholder(R.drawable.ic_placeholder_small)
                                .into((ImageView) helper.getView(R.id.iv_listitem_image));
                    }
                }
                //标题
                helper.setText(R.id.tv_listitem_ad_title, ttFeedAd2.getDescription());
                //描述
                helper.setText(R.id.tv_listitem_ad_desc, ttFeedAd2.getTitle());
                //可点击的View
                TextView button = (TextView) helper.getView(R.id.btn_listitem_creative);
                //触发创意广告的view（点击下载或拨打电话）
                bindData(button, helper, ttFeedAd2);
                // registerAdViews runs after bindData and sets the same button's visibility and
                // text again by interaction type. For type 4 it only passes the Activity, so the
                // text written by the download listener stays in place.
                registerAdViews(ttFeedAd2, helper);
                break;
        }
    }


    /**
     * 绑定数据
     *
     * @param adCreativeButton
     * @param ttFeedAd
     */
    private void bindData(TextView adCreativeButton, BaseViewHolder adViewHolder, TTFeedAd ttFeedAd) {
        /*设置交互类型*/
        switch (ttFeedAd.getInteractionType()) {
            // Types 2 and 3 share one label. Type 4 also passes the Activity to the SDK and
            // attaches download progress, type 5 has its own label, and every other type hides the
            // button.
            case 2:
            case 3:
                adCreativeButton.setVisibility(View.VISIBLE);
                adCreativeButton.setText("查看详情");
                break;
            case 4:
                // The SDK receives an Activity only when the adapter was built with one; with any
                // other Context the call is skipped.
                if (mContext instanceof Activity) {
                    ttFeedAd.setActivityForDownloadApp((Activity) mContext);
                }
                adCreativeButton.setVisibility(View.VISIBLE);
                bindDownloadListener(adCreativeButton, adViewHolder, ttFeedAd);
                break;
            case 5:
                adCreativeButton.setVisibility(View.VISIBLE);
                adCreativeButton.setText("立即拨打");
                break;
            default:
                adCreativeButton.setVisibility(View.GONE);
        }
    }

    /*** 绑定下载状态回调 */
    private void bindDownloadListener(TextView adCreativeButton, BaseViewHolder adViewHolder, TTFeedAd ad) {
        // Each callback writes to the button only while isValid holds, meaning this listener is
        // still the one mapped for the holder.
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                if (isValid()) {
                    adCreativeButton.setText("开始下载");
                }
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (isValid()) {
                    if (totalBytes <= 0L) {
                        adCreativeButton.setText("下载中 : 0%");
                    } else {
                        // The percent uses integer arithmetic. For example, currBytes 30 and
                        // totalBytes 120 give 3000 / 120 = 25, shown as 25%. Multiplying before
                        // dividing keeps the result from truncating to 0, and the check above
                        // avoids division by zero when the total size is unknown.
                        adCreativeButton.setText("下载中 : " + (currBytes * 100 / totalBytes) + "%");
                    }
                }
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (isValid()) {
                    if (totalBytes <= 0L) {
                        adCreativeButton.setText("下载中 : 0%");
                    } else {
                        adCreativeButton.setText("下载暂停 : " + (currBytes * 100 / totalBytes) + "%");
                    }
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (isValid()) {
                    adCreativeButton.setText("重新下载");
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (isValid()) {
                    adCreativeButton.setText("点击打开");
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (isValid()) {
                    adCreativeButton.setText("点击安装");
                }
            }

            private boolean isValid() {
                return mTTAppDownloadListenerMap.get(adViewHolder) == this;
            }
        };
        // Putting the new listener into the map replaces any earlier one for this holder, which
        // makes the earlier listener's isValid return false from then on.
        ad.setDownloadListener(downloadListener);
        mTTAppDownloadListenerMap.put(adViewHolder, downloadListener);
    }

    /**
     * Registers the whole row as the clickable area and the creative button as the creative view
     * with the ad SDK; the adapter itself does nothing in the interaction callbacks.
     */
    private void registerAdViews(TTFeedAd ad, BaseViewHolder helper){
        List<View> clickViewList = new ArrayList();
        clickViewList.add(helper.getConvertView());
        List<View> creativeViewList = new ArrayList();
        // registerViewForInteraction below casts the row's root view to ViewGroup, so the ad
        // layout must keep a ViewGroup at its root.
        creativeViewList.add(helper.getView(R.id.btn_listitem_creative));

        //可以被点击的view, 也可以把convertView放进来意味item可被点击
        ad.registerViewForInteraction((ViewGroup) helper.getConvertView(), clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {

            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {

            }

            @Override
            public void onAdShow(TTNativeAd ad) {

            }
        });

        // Repeats bindData's per-type setup on the same creative button after registration.
        switch (ad.getInteractionType()) {
            case 2:
            case 3:
                ((TextView) helper.getView(R.id.btn_listitem_creative)).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.btn_listitem_creative)).setText("查看详情");
                break;
            case 4:
                if (mContext instanceof Activity) {
                    ad.setActivityForDownloadApp((Activity) mContext);
                }
                break;
            case 5:
                ((TextView) helper.getView(R.id.btn_listitem_creative)).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.btn_listitem_creative)).setText("立即拨打");
                break;
            default:
                ((TextView) helper.getView(R.id.btn_listitem_creative)).setVisibility(View.GONE);
        }
    }
}
