/*
 * Drives the home ad screen: a HomeSwitch plays videos and images and a TextView shows the clock.
 * Two seconds after each resume, and on every connectivity change, it asks the presenter to load
 * ads when registered and online, or plays offline content otherwise. The presenter calls back
 * through the view methods. startDownload goes through StoragePermissionHelper to
 * addDownloadTasks, which starts one batch download into Path and watches each URL's status until
 * all have completed, then hands Path back to the presenter. Every Rx subscription is held by the
 * presenter through addDisposable.
 */
package com.melmebex.hospitalads.home;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;

import com.baidu.cloud.media.player.IMediaPlayer;
import com.melmebex.hospitalads.R;
import com.melmebex.hospitalads.common.AppConfig;
import com.melmebex.hospitalads.common.constant.MediaFileMatcher;
import com.melmebex.hospitalads.common.app.HospitalAdsAPP;
import com.melmebex.hospitalads.common.base.BaseActivity;
import com.melmebex.hospitalads.common.model.http.entity.ScreenAdItemBean;
import com.melmebex.hospitalads.common.model.http.scheduler.ObservableSchedulers;
import com.melmebex.hospitalads.common.service.HeartBeatService;
import com.melmebex.hospitalads.common.util.LogUtil;
import com.melmebex.hospitalads.common.util.NetworkUtils;
import com.melmebex.hospitalads.common.widget.HomeSwitch;
import com.melmebex.hospitalads.common.widget.callback.VideoViewCallBack;
import com.melmebex.hospitalads.home.contract.HomeContract;
import com.melmebex.hospitalads.home.presenter.HomePresenterImpl;
import com.melmebex.hospitalads.setting.SettingActivity;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadFlag;

/**
 * Description: 首页
 *
 */
@RuntimePermissions
public class HomeActivity extends BaseActivity<HomePresenterImpl>
        implements HomeContract.HomeView {
    public static final String TAG = "HomeActivity";
    public static final String ERROR_NOTICE = "文件路径出错";

    /**
     * Mission key that groups the batch started in addDownloadTasks.
     */
    private static final String HOME_MISSION_ID_KEY = "homeMissionId";

    //本地视频根目录
    public static String Path = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/melmebexAds";

    @BindView(R.id.home_switch)
    HomeSwitch mSwitch;
    @BindView(R.id.home_time)
    TextView mTime;

    @Inject
    AppConfig appConfig;

    /**
     * Set up in onCreate to save into Path, the melmebexAds folder on external storage. It serves
     * the batch download, the status streams and deletion.
     */
    private RxDownload downloader;
    private BroadcastReceiver timeTickReceiver;
    private ConnectivityReceiver connectivityReceiver;

    //广告下载初始化
    private Map<String, Boolean> downloadStatusMap = new HashMap<>();
    //判断所有的广告是否都下载完毕
    private boolean allDownloaded = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both receivers are registered here and unregistered in onDestroy. The time-tick receiver
        // refreshes the clock, and the connectivity receiver reloads ads or switches to offline
        // play.
        timeTickReceiver = new TimeTickReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        registerReceiver(timeTickReceiver, filter);

        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, netFilter);

        super.onCreate(savedInstanceState);

        HeartBeatService.start(this);

        downloader = RxDownload.getInstance(this).defaultSavePath(Path);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSwitch.resume();

        // Waits 2000 ms after resume. It then loads ads online, plays offline content without a
        // network, or, if registration has not succeeded, prompts the user to register through the
        // clock.
        mSwitch.postDelayed(() -> {
            if (appConfig.isRegisterSuccess()) {
                if (NetworkUtils.isNetworkAvailable(HomeActivity.this)) {
                    presenter.loadAds();
                } else {
                    mSwitch.playOffline();
                }
            } else {
                Toast.makeText(HomeActivity.this, "您尚未注册，点击左上角时间进行注册", Toast.LENGTH_SHORT).show();
            }
        }, 2000);
    }

    @Override
    protected void onPause() {
        mSwitch.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the switch and unregisters the receivers from onCreate; unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        mSwitch.release();
        unregisterReceiver(timeTickReceiver);
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    @Override
    protected void injectComponent() {
        buildActivityComponent()
                .inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initWidget() {
        // Shows the time once; TimeTickReceiver keeps it current afterwards.
        CharSequence mTimeFormat = DateFormat
                .format("HH:mm", Calendar.getInstance());
        mTime.setText(mTimeFormat);
    }

    @Override
    protected void initListener() {
        mSwitch.setVideoViewCallBack(new VideoViewCallBack() {
            @Override
            public void onPrepared(IMediaPlayer mp) {

            }

            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                return false;
            }

            @Override
            public void onCompletion(IMediaPlayer mp) {

            }

            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return false;
            }
        });

        // On the switch's timed callback, the presenter reloads from the configured native path
        // with true, whereas the finished download passes Path with false.
        mSwitch.setOnTimeCallBack(() -> {
            presenter.handleNativeData(appConfig.getNativePath(), true);
        });

        mTime.setOnClickListener((view) -> {
            // Opens settings with 1 when the network is available and 0 otherwise.
            SettingActivity.launch(this, NetworkUtils.isNetworkAvailable(this) ? 1 : 0);
        });
    }

    @Override
    protected void playExitAnimation() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to StoragePermissionHelper, which resumes or rejects the pending
        // download.
        StoragePermissionHelper.handleRequestResult(this, requestCode, grantResults);
    }

    /**
     * Called through StoragePermissionHelper only once the permission is held. A null or empty
     * list does nothing.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void addDownloadTasks(List<ScreenAdItemBean> ads) {
        if (ads != null && ads.size() > 0) {
            presenter.addDisposable(Observable.just(ads)
                    .flatMap(results -> {
                        // Collects each ad URL in list order, repeats included, and starts them as
                        // one service download under the mission key.
                        List<String> urls = new ArrayList<>();

                        //1. 拿到广告的URL遍历
                        for (ScreenAdItemBean ad : results) {
                            urls.add(ad.getUrl());
                        }

                        //2. 遍历结果添加下载任务，下载时需要标识启动任务，并且监听
                        return downloader
                                .serviceMultiDownload(HOME_MISSION_ID_KEY, urls)
                                .subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread());
                    })
                    .subscribe(o -> {
                        // Each item the batch download emits starts a fresh round of status
                        // observation over the same ads.
                        LogUtil.logString(TAG, "开始下载");
                        observeDownloadStatus(ads);
                    }, e -> {
                        LogUtil.logString(TAG, e.getMessage());
                        LogUtil.logString(TAG, "添加任务失败");
                    }));
        }
    }

    //监听下载状态并处理
    private void observeDownloadStatus(List<ScreenAdItemBean> ads) {
        // Resets completion state for a new batch. The map is keyed by URL, so repeated URLs share
        // one entry.
        allDownloaded = false;

        // every ad starts as not yet downloaded
        downloadStatusMap.clear();
        for (ScreenAdItemBean ad : ads) {
            downloadStatusMap.put(ad.getUrl(), false);
        }

        // One status stream per ad, each kept by the presenter.
        for (ScreenAdItemBean ad : ads) {
            String url = ad.getUrl();

            presenter
                    .addDisposable(downloader
                            .receiveDownloadStatus(url)
                            .subscribe(status -> {
                                Log.d(TAG, "observeStatus: " + status.getFlag());

                                // A FAILED status is only logged, and its URL stays false until a
                                // later COMPLETED arrives.
                                int currentStatus = status.getFlag();

                                //下载失败或者停止异常
                                if (currentStatus == DownloadFlag.FAILED) {
                                    LogUtil.logObject(TAG, status.getError());

                                    //下载成功
                                } else if (currentStatus == DownloadFlag.COMPLETED && !allDownloaded) {
                                    // Marks this URL done, then scans every entry; allDownloaded
                                    // ends true only if no entry is false. With three ads, the
                                    // second completion stops at the remaining false entry, and
                                    // the third sets the flag to true.
                                    downloadStatusMap.put(url, true);

                                    //分析出哪一个所有广告下载完毕
                                    for (String item : downloadStatusMap.keySet()) {
                                        Boolean value = downloadStatusMap.get(item);

                                        if (value != null && value) {
                                            allDownloaded = true;
                                        } else {
                                            allDownloaded = false;
                                            break;
                                        }
                                    }

                                    // Once set, the allDownloaded guard above keeps later
                                    // completions of this batch from repeating the hand-off. The
                                    // thrown exception goes to the error consumer, which logs its
                                    // message.
                                    if (allDownloaded) {
                                        LogUtil.logString(TAG, "下载完成");
                                        presenter.handleNativeData(Path, false);

                                        //抛出一个异常，断掉订阅者
                                        throw new Exception("下载完成");
                                    }
                                }
                            }, e -> LogUtil.logString(TAG, e.getMessage())));
        }
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showWriteStorageRationale(final PermissionRequest request) {
        // Allow continues to the system prompt through proceed; deny ends in the denied toast
        // through cancel.
        new AlertDialog.Builder(this)
                .setMessage(R.string.permission_write_rationale)
                .setPositiveButton(R.string.button_allow, (dialog, button) -> request.proceed())
                .setNegativeButton(R.string.button_deny, (dialog, button) -> request.cancel())
                .show();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onWriteStorageDenied() {
        Toast.makeText(this, R.string.permission_write_denied, Toast.LENGTH_SHORT).show();
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onWriteStorageNeverAsk() {
        // Reached when a denial comes without the rationale flag, which is read as never ask
        // again.
        Toast.makeText(this, R.string.permission_write_neverask, Toast.LENGTH_SHORT).show();
    }

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, HomeActivity.class));
    }

    @Override
    public void startDownload(List<ScreenAdItemBean> ads) {
        // Permission handling decides whether addDownloadTasks runs now, after a prompt, or not at
        // all.
        StoragePermissionHelper.requestStorage(this, ads);
    }

    @Override
    public void deleteFileWithUrl(String url) {
        // Removes the service download for this URL, scheduled through computationMainObservable;
        // only the outcome is logged.
        presenter.addDisposable(downloader.deleteServiceDownload(url, true)
                .compose(ObservableSchedulers.computationMainObservable())
                .subscribe(o -> LogUtil.logString(TAG, "删除成功 url:" + url),
                        throwable -> LogUtil.logString(TAG, throwable.getMessage())));
    }

    @Override
    public void switchDefaultImageView() {
        mSwitch.switchDefaultImage();
    }

    @Override
    public void handleUrl(String url) {
        LogUtil.logString(TAG, "url:" + url);

        // Empty paths, and paths matching neither pattern, get the same error toast. The video
        // pattern is tested first, so a path matching both plays as video.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, ERROR_NOTICE, Toast.LENGTH_SHORT).show();
        } else {
            if (MediaFileMatcher.VIDEO_PATTERN.matcher(url).matches()) {
                mSwitch.switchVideo(url);

                LogUtil.logString(TAG, "switchVideo：url:" + url);
            } else if (MediaFileMatcher.IMAGE_PATTERN.matcher(url).matches()) {
                mSwitch.switchImage(url);

                LogUtil.logString(TAG, "switchImage：url:" + url);
            } else {
                Toast.makeText(this, ERROR_NOTICE, Toast.LENGTH_SHORT).show();
            }
        }
    }

    //网络标示
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Makes the same decision as the delayed step in onResume, taken at once on each
            // connectivity change. It is skipped while presenter.isSubscriptionEmpty() returns
            // true.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (presenter.isSubscriptionEmpty()) {
                    return;
                }

                if (appConfig.isRegisterSuccess()) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        presenter.loadAds();
                    } else {
                        mSwitch.playOffline();
                    }
                } else {
                    Toast.makeText(HospitalAdsAPP.get(), "您尚未注册，点击左上角时间进行注册", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //时间标志
    private class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_TIME_TICK arrives once a minute, so the clock keeps minute precision.
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                CharSequence mTimeFormat = DateFormat
                        .format("HH:mm", Calendar.getInstance());
                mTime.setText(mTimeFormat);
            }
        }
    }
}
