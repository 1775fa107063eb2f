/*
 * Asks the server for the latest app version and, when the server's version code differs from the
 * installed one, acts on it. Depending on the update type, it either starts downloading the new
 * APK at once or first shows an update dialog. The download runs in a DownloadTask behind a
 * progress dialog that cannot be cancelled. The task is started only once that dialog is shown,
 * and its listener drives the dialog's progress and installs the file on completion. The context
 * is cast to Activity for the dialog check, so callers must pass an Activity.
 */
package com.obvotix.egghome.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.response.AppVersionResp;
import com.obvotix.egghome.utils.AppUtil;
import com.obvotix.egghome.utils.NetUtil;
import com.obvotix.egghome.utils.ToastUtil;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 检查APP版本更新类
 */

public class CheckVersionHelper {

    private Context                 mContext;
    private MaterialDialog          mUpgradeDialog;
    /**
     * Installed version code, read once in the constructor and compared with the server's value on
     * each check.
     */
    private int                     mVersion;


    public CheckVersionHelper(Context mContext) {
        this.mContext = mContext;
        try {
            // If the package lookup fails, the fixed fallback value of 100 is used instead.
            this.mVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            this.mVersion = 100;
        }
    }

    /**
     * 检查版本
     * @param isShowTip 是否显示已经是最新版本的提示
     */
    public void checkLastVersion(final boolean isShowTip) {
        // Without a network connection the check is skipped silently, even when isShowTip is set.
        if (!NetUtil.isNetworkConnected(mContext)){
            return;
        }
        // The current time in milliseconds is sent along with each version request.
        long time = System.currentTimeMillis();
        // The request runs on the IO scheduler and results arrive on the main thread, where the
        // toast and dialogs are shown.
        ApiFactory.getAppVersionAPI()
                .getVersion(time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppVersionResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(AppVersionResp updateResp) {
                        // Only equality counts: any different server code, higher or lower, is
                        // treated as an update. Update type 2 downloads at once with no prompt,
                        // and any other type goes through the dialog.
                        if (mVersion == updateResp.getVersionCode()) {
                            if (isShowTip) {
                                ToastUtil.success(mContext, "您已是最新版本", true).show();
                            }
                        } else {
                            if (updateResp.getUpdateType() == 2) {
                                downloadNewVersion(updateResp.getApkPath());
                            } else {
                                showUpdateDialog(updateResp);
                            }
                        }
                    }
                });
    }

    /**
     * 显示更新弹框
     */
    private void showUpdateDialog(final AppVersionResp updateResp) {
        // Type 0 gives a dismissible dialog with a not-now button. Every other type that reaches
        // this method, for example 1, gives a dialog with only the update button, which cannot be
        // dismissed.
        boolean cancelable = (updateResp.getUpdateType() == 0);
        // Skips the dialog when the Activity is already finishing, because its window is going
        // away.
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            MaterialDialog.Builder dialog = new MaterialDialog.Builder(mContext)
                                .title("应用更新")
                                .titleGravity(GravityEnum.CENTER)
                                .content(updateResp.getNote())
                                .positiveText("立即更新")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                        downloadNewVersion(updateResp.getApkPath());
                                    }
                                });
            if (cancelable) {
                dialog.negativeText("暂不更新");
            }
            dialog.cancelable(cancelable);
            dialog.show();
        }
    }

    /**
     * 下载APP
     * @param apkUrl APK下载链接
     */
    private void downloadNewVersion(final String apkUrl) {
        // A null or empty path means there is nothing to download.
        if (TextUtils.isEmpty(apkUrl)){
            return;
        }
        // Takes the text after the last slash as the file name, which is then saved under the app
        // base path. For example, a/b/egg.apk gives egg.apk.
        String fileName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1, apkUrl.length());
        String filePath = AppContext.getBasePath() + fileName;
        final DownloadTask downloadTask = new DownloadTask(mContext, filePath, new DownloadTask.DownloadListener() {
            @Override
            public void start() {
            }

            @Override
            public void progress(int progress) {
                // Progress arrives as a whole percentage from 0 to 100, matching the dialog's
                // maximum of 100.
                mUpgradeDialog.setProgress(progress);
            }

            @Override
            public void error(String errorMsg) {
                if (mUpgradeDialog != null && mUpgradeDialog.isShowing()) {
                    mUpgradeDialog.dismiss();
                }
                Log.e(getClass().getSimpleName(), "下载APP异常 : " + errorMsg);
            }

            @Override
            public void complete(String filePath) {
                if (mUpgradeDialog != null && mUpgradeDialog.isShowing()) {
                    mUpgradeDialog.dismiss();
                }
                // Installation is handed the saved path only after the stream has been fully
                // written.
                AppUtil.installApk(mContext, filePath);
            }
        });
        new MaterialDialog.Builder(mContext)
                    .title("正在更新.....")
                    .progress(false, 100, true)
                    .cancelable(false)
                    .titleGravity(GravityEnum.CENTER)
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            downloadTask.cancel(true);
                        }
                    })
                    .showListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            mUpgradeDialog = (MaterialDialog) dialog;
                            // Starting the task here, rather than right after it is built, ensures
                            // mUpgradeDialog is assigned before the first progress callback reads
                            // it.
                            downloadTask.execute(apkUrl);
                        }
                    })
                    .show();
    }
}
