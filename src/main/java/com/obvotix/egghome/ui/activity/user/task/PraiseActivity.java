/*
 * Screen for claiming a reward by uploading a screenshot of an app-store review along with the
 * store's name. A list dialog picks the store name, and image selection happens in a separate
 * picker screen whose result comes back as an EventBus event tagged with this class's name.
 * Submitting first uploads the image file as multipart data, then hands the returned URL and store
 * name to the presenter. The presenter's status check on open can close the screen at once, and
 * its submit reply is shown as a toast.
 */
package com.obvotix.egghome.ui.activity.user.task;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvotix.egghome.R;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.presenter.user.task.PraisePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.UploadImgResp;
import com.obvotix.egghome.api.view.user.task.IPraiseView;
import com.obvotix.egghome.ui.activity.communicate.BigImageActivity;
import com.obvotix.egghome.ui.activity.user.setting.ImageGridActivity;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.ui.event.ImageSingleSelectedEvent;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.GlideApp;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PraiseActivity extends BaseMvpActivity<PraisePresenter> implements IPraiseView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_appshop)
    TextView tvAppShop;
    @BindView(R.id.rl_add)
    RelativeLayout rlAdd;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_commit)
    TextView tvCommit;

    /**
     * Row picked in the store dialog since it was last confirmed; it is copied into appShopName on
     * confirm and then reset.
     */
    private int shopIndex = 0;
    /**
     * Store name confirmed by the user; empty until the first confirm.
     */
    private String appShopName = "";
    /**
     * Local file path of the chosen screenshot, set by the picker event; commitPhoto reads it to
     * build the upload.
     */
    private String path = null;
    /**
     * Remote image URL from the upload reply; it is passed to the presenter right after it
     * arrives.
     */
    private String url = "";
    public static void start(Context context) {
        Intent intent = new Intent(context, PraiseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_praise;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The guard avoids a second registration if setupViews runs again for this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initToolbar(toolbar, "好评有礼");
        // The reply comes back through showStatus.
        presenter.getStatus();
    }

    @Override
    protected PraisePresenter createPresenter() {
        return new PraisePresenter(this);
    }


    @OnClick({R.id.tv_appshop, R.id.tv_commit, R.id.rl_add,R.id.iv_img, R.id.iv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_appshop:
                showSelectShop();
                break;
            case R.id.rl_add:
                // The last argument tags the request; onImageSelectPraiseEvent handles only events
                // carrying the same tag.
                ImageGridActivity.start(this, false, "PraiseActivity");
                break;
            case R.id.iv_img:
                BigImageActivity.start(this,ivImg,path);
                break;
            // Resets only the views and turns commit off; the stored path keeps the previous
            // selection.
            case R.id.iv_delete:
                rlAdd.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.GONE);
                ivImg.setImageBitmap(null);
                tvCommit.setEnabled(false);
                break;
            case R.id.tv_commit:
                // Both the first list entry (the placeholder) and a never-confirmed empty name are
                // rejected, so only a real store name reaches the upload.
                if("选择应用市场".equals(appShopName) || TextUtils.isEmpty(appShopName)){
                    ToastUtil.warning(this,"请选择应用市场名称").show();
                }else{
                    commitPhoto();
                }
                break;
            default:
                break;
        }


    }

    private void showSelectShop() {
        final String[] items = new String[]{
                "选择应用市场",
                "应用宝",
                "360手机助手",
                "百度手机助手",
                "华为应用市场",
                "小米应用商店",
                "vivo应用商店",
                "阿里分发市场",
                "安智市场",
                "91手机助手",
                "历趣市场",
                "其它",
        };
        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
        listDialog.setTitle("请选择应用市场名称");

        // The dialog always opens with item 0 preselected, matching shopIndex being reset to 0 after
        // each confirm.
        listDialog.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                shopIndex = which;
            }
        });
        listDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the index saved by the item listener. With no tap on any item it is still
                // 0, so the placeholder is stored and the commit check will reject it.
                appShopName=items[shopIndex];
                tvAppShop.setText(appShopName);
                // Resets the index so the next confirm without a tap matches the preselected row
                // 0.
                shopIndex = 0;
                dialog.dismiss();
            }
        });

        listDialog.create().show();
    }

    private void commitPhoto() {
        // The loading dialog is dismissed in onError and at the end of onNext, so it closes
        // whether or not the upload succeeds.
        ToastUtil.showLoadingDialog(this);
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The server receives the file under the form field "pic", using the file's own name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("pic", file.getName(), requestBody);
        ApiFactory.getProfitAPI()
                .upAppsStorePic(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UploadImgResp>() {
                    @Override
                    public void onCompleted() { }
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.dismissLoadingDialog();
                    }
                    @Override
                    public void onNext(UploadImgResp resp) {
                        if (resp.isSuccess()) {
                            url = resp.getUrl();
                            // The second step runs only after a successful upload; its result
                            // comes back through submitResult.
                            presenter.submitAppsStoreInfo(appShopName,url);
                        } else {
                            ToastUtil.warning(PraiseActivity.this, resp.getMsg()).show();
                        }
                        ToastUtil.dismissLoadingDialog();
                    }
                });
    }

    @Subscribe
    public void onImageSelectPraiseEvent(ImageSingleSelectedEvent event){
        // Image events are shared by several screens, and the type tag filters out selections made
        // for the others.
        if("PraiseActivity".equals(event.getType())){
            path = event.getImageItem().getPath();
            File file =new File(path);

            GlideApp.with(this).asBitmap().load(file).into(ivImg);
            rlAdd.setVisibility(View.GONE);
            ivDelete.setVisibility(View.VISIBLE);
            // Commit is enabled only once an image is loaded; the delete button turns it off
            // again.
            tvCommit.setEnabled(true);
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in setupViews, so no events reach this
        // destroyed screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void submitResult(BaseResult result) {
        if(result.isSuccess()){
            ToastUtil.info(this,result.getMsg()).show();
        }else{
            ToastUtil.warning(this,result.getMsg()).show();
        }
    }

    @Override
    public void showStatus(BaseResult result) {
        // A failed status reply is ignored and the screen stays usable. A successful one shows its
        // message and closes the screen before any upload.
        if(result.isSuccess()){
            ToastUtil.info(this,result.getMsg()).show();
            finish();
        }
    }
}
