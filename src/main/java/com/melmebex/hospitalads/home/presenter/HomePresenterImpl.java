/*
 * Keeps a local table of ad items in step with the server's list and plays media from a local
 * folder in a timed loop. loadAds fetches the list and hands it to syncAdItems, which inserts,
 * updates or deletes rows and asks the view to download or delete files. syncAdItems then starts
 * playback through handleNativeData. handleNativeData scans a folder for images and videos, gives
 * each a show time from the table or from its own video length, and feeds them to
 * AdSequenceSource, which emits one item, sleeps for its show time and moves on. The playback
 * subscription is held apart from the BasePresenter set so that a new scan replaces only the old
 * loop.
 */
package com.melmebex.hospitalads.home.presenter;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.melmebex.hospitalads.common.app.HospitalAdsAPP;
import com.melmebex.hospitalads.common.constant.MediaFileMatcher;
import com.melmebex.hospitalads.common.AppConfig;
import com.melmebex.hospitalads.common.base.BasePresenter;
import com.melmebex.hospitalads.common.model.http.AdApi;
import com.melmebex.hospitalads.common.model.http.entity.DaoSession;
import com.melmebex.hospitalads.common.model.http.entity.ScreenAdItemBean;
import com.melmebex.hospitalads.common.model.http.entity.ScreenAdItemBeanDao;
import com.melmebex.hospitalads.common.model.http.scheduler.ObservableSchedulers;
import com.melmebex.hospitalads.common.util.LogUtil;
import com.melmebex.hospitalads.home.HomeActivity;
import com.melmebex.hospitalads.home.contract.HomeContract;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class HomePresenterImpl extends BasePresenter<HomeContract.HomeView> implements HomeContract.HomePresenter {

    /**
     * 默认单个视频播放时间
     */
    private static final int DEFAULT_SHOW_TIME = 10;
    /**
     * Added to the whole seconds of a video's length in readVideoDuration, so a 500 ms clip plays
     * for 1 s and a 12,500 ms clip plays for 13 s.
     */
    private static final int MIN_DURATION = 1;
    private static final int MIN_COUNT = 1;
    private AdApi adRepository;
    /**
     * Holds the last server list, keyed by URL (rows are removed with deleteByKey on the URL);
     * show times for local files are looked up here.
     */
    private ScreenAdItemBeanDao screenAdItemDao;
    private AppConfig appConfig;
    /**
     * Playback subscription from handleNativeData, never passed to addDisposable, so a new scan
     * disposes only the old loop; disposal does not set it back to null.
     */
    private Disposable disposable;
    /**
     * 是否是第一次加载 主要用于是否使用本地资源
     */
    private Boolean isFirstLoad = true;

    @Inject
    public HomePresenterImpl(AdApi repository, DaoSession session, AppConfig appConfig) {
        this.adRepository = repository;
        screenAdItemDao = session.getScreenAdItemBeanDao();
        this.appConfig = appConfig;
    }

    @Override
    public void addDisposable(Disposable disposable) {
        super.addDisposable(disposable);
    }

    @Override
    protected void clearDisposables() {
        super.clearDisposables();
        // Also stops the playback loop, because its disposable is not in the BasePresenter set
        // that super clears.
        disposeSubscription();
    }

    @Override
    public void loadAds() {
        String macAddress = appConfig.getMacAddress();
        String deviceNo = appConfig.getDeviceNo();
        String corpId = appConfig.getCorpId();
        // The three identifiers are read once above, so both requests use the same values. Each
        // list from the first request is synced, then after one minute the same request runs again
        // and its lists are synced too; an error at any step is only logged and ends the chain.
        addDisposable(adRepository.getScreenAdList(macAddress, corpId, deviceNo)
                .flatMap(list -> {
                    syncAdItems(list);
                    return Flowable.timer(1L, TimeUnit.MINUTES);
                })
                .flatMap(aLong -> {
                    return adRepository.getScreenAdList(macAddress, corpId, deviceNo);
                })
                .subscribe(list -> {
                    // 重新获取
                    syncAdItems(list);
                }, throwable -> {
                    LogUtil.logString(HomeActivity.TAG, throwable.getMessage());
                })
        );
    }

    @Override
    public void handleNativeData(final String nativePath, final boolean isFromSettings) {
        // Stops any running loop first, so only one loop drives the view at a time.
        disposeSubscription();
        Log.d(HomeActivity.TAG, "handleNativeData: path=" + nativePath);
        disposable = Observable.just(nativePath)
                .map(path -> {
                    // An empty path and a missing directory give the same error; isFromSettings
                    // only picks which text the toast shows.
                    if (TextUtils.isEmpty(path)) {
                        throw new RuntimeException(isFromSettings ? "请点击左上角时间进行本地资源设置" : "缓存目录无文件");
                    }
                    return path;
                })
                .map(path -> {
                    File dir = new File(path);
                    if (!dir.exists()) {
                        throw new RuntimeException(isFromSettings ? "请点击左上角时间进行本地资源设置" : "缓存目录无文件");
                    }
                    return dir;
                })
                .map(file -> {
                    final List<ScreenAdItemBean> items = new ArrayList<>();
                    // The filter is used for its side effect: each image or video file becomes an
                    // item as it is visited, and the returned array is ignored. File.listFiles
                    // promises no order, so the play order is whatever the directory listing
                    // gives.
                    file.listFiles(pathname -> {
                        String absolutePath = pathname.getAbsolutePath();
                        boolean isImage = MediaFileMatcher.IMAGE_PATTERN.matcher(absolutePath).matches();
                        boolean isVideo = MediaFileMatcher.VIDEO_PATTERN.matcher(absolutePath).matches();
                        boolean isSingleFile = isImage || isVideo;
                        if (isSingleFile) {
                            // One full table read per matched file, since lookupShowTime loads all
                            // rows each time.
                            int showTime = lookupShowTime(absolutePath, screenAdItemDao);
                            ScreenAdItemBean item = new ScreenAdItemBean(absolutePath, showTime);
                            items.add(item);
                        }
                        return isSingleFile;
                    });
                    // A folder holding only non-media files ends here, and the error reaches the
                    // toast below.
                    if (items.isEmpty()) {
                        throw new RuntimeException(isFromSettings ? "目录下文件为空，请放入相应资源" : "缓存目录无文件");
                    }
                    return items;
                })
                .flatMap(files -> {
                    // A new source per scan, so its index starts again at 0.
                    return Observable.create(new AdSequenceSource(files));
                })
                .compose(ObservableSchedulers.<ScreenAdItemBean>customMainObservable())
                .subscribe(itemBean -> {
                            // An item with an empty URL is skipped while the loop keeps running.
                            if (TextUtils.isEmpty(itemBean.getUrl())) return;
                            view.handleUrl(itemBean.getUrl());
                        },
                        throwable -> Toast.makeText(HospitalAdsAPP.get(), throwable.getMessage(), Toast.LENGTH_SHORT).show());
    }

    /**
     * 按各资源的播放时长循环发送广告资源
     */
    private class AdSequenceSource implements ObservableOnSubscribe<ScreenAdItemBean> {

        /**
         * Index of the next item; it goes back to 0 after the last, so with 3 items the order is
         * 0, 1, 2, 0, 1 and so on.
         */
        private int currentIndex = 0;
        private int totalCount = 0;
        private List<ScreenAdItemBean> items;

        AdSequenceSource(List<ScreenAdItemBean> items) {
            this.items = items;
            totalCount = items.size();
        }

        @Override
        public void subscribe(ObservableEmitter<ScreenAdItemBean> emitter) throws Exception {
            try {

                // 仅一条数据避免后续循环问题
                if (totalCount == 1) {
                    // A single item is emitted once and the stream completes, so the view keeps
                    // showing it without the sleep loop.
                    ScreenAdItemBean itemBean = items.get(0);
                    emitter.onNext(itemBean);
                    emitter.onComplete();
                } else {
                    // Only disposal by the subscriber ends this loop, since the index wraps
                    // around. The check runs between items, so a dispose during a sleep takes
                    // effect after that item's show time.
                    while (currentIndex < totalCount && !emitter.isDisposed()) {
                        final ScreenAdItemBean itemBean = items.get(currentIndex);
                        emitter.onNext(itemBean);
                        // begin wait
                        long begin = System.currentTimeMillis();
                        Log.d(HomeActivity.TAG, "subscribe: time=" + begin);
                        // Blocks the subscribing thread for the show time in seconds, so 10
                        // becomes 10,000 ms; SystemClock.sleep does not end early when the thread
                        // is interrupted.
                        SystemClock.sleep(itemBean.getShowTime() * 1000);
                        long cost = System.currentTimeMillis() - begin;
                        Log.d(HomeActivity.TAG, "subscribe: --time=" + cost);

                        // count up avoid exceed
                        currentIndex += 1;
                        if (currentIndex == totalCount) {
                            currentIndex = 0;
                        }
                    }
                }

                // Reached once the loop stops because the subscriber disposed.
                emitter.onComplete();

            } catch (Exception e) {
                // Any exception in the loop goes to the subscriber's error callback, which shows
                // its message as a toast.
                emitter.onError(e);
            }
        }
    }

    /**
     * With an empty table the file's own duration is used. Otherwise the file name, not the full
     * path, is compared with the name in each row's URL, the last matching row wins, and a file
     * with no match gets DEFAULT_SHOW_TIME. Example: local /x/a.mp4 with a row whose URL ends in
     * a.mp4 and has show time 15 gives 15.
     */
    private int lookupShowTime(String filePath, ScreenAdItemBeanDao dao) {
        List<ScreenAdItemBean> itemsDB = dao.loadAll();
        int showTime;
        if (dao == null || itemsDB.isEmpty()) {
            // For an image, or for any file whose duration cannot be read, readVideoDuration
            // returns DEFAULT_SHOW_TIME.
            showTime = readVideoDuration(filePath);
        } else {
            String fileName = extractFileName(filePath);
            showTime = DEFAULT_SHOW_TIME;
            for (ScreenAdItemBean itemDB : itemsDB) {
                String fileNameDb = extractFileName(itemDB.getUrl());
                if (fileNameDb.equals(fileName)) {
                    showTime = itemDB.getShowTime();
                }
            }
        }
        return showTime;
    }

    /**
     * 提取文件名用于服务端文件名比对
     */
    private String extractFileName(String filePath) {
        // The last path segment drops directories and any query string, so a local path and a
        // server URL that end in the same name compare equal.
        Uri uri = Uri.parse(filePath);
        return uri.getLastPathSegment();
    }

    /**
     * True only before the first playback, since disposeSubscription never clears the field.
     */
    public boolean isSubscriptionEmpty() {
        return disposable == null;
    }

    /**
     * Example: a table of {a:10, b:5} and a server list of {a:10, c:8}. c is inserted and queued,
     * a stays as it is, and b is deleted along with its file, so downloads is [c].
     */
    private void syncAdItems(List<ScreenAdItemBean> items) {
        List<ScreenAdItemBean> downloads = new ArrayList<>();
        for (ScreenAdItemBean itemNew : items) {
            // Matched on the exact URL, so a file the server moves or renames counts as a new
            // item.
            ScreenAdItemBean itemLocal = screenAdItemDao.queryBuilder().where(ScreenAdItemBeanDao.Properties.Url.eq(itemNew.getUrl())).unique();
            if (itemLocal == null) {
                downloads.add(itemNew);
                screenAdItemDao.insert(itemNew);
            } else if (!(itemNew.getUrl().equals(itemLocal.getUrl()) && itemNew.getShowTime() == itemLocal.getShowTime())) {
                // 同名且播放时间相同 不处理
                downloads.add(itemNew);
                // The lookup already matched on URL, so only a changed show time reaches this
                // branch; the row is updated and the file is queued for download again.
                screenAdItemDao.update(itemNew);
            }
        }
        // Read again after the inserts and updates, so the new rows appear here too; containsUrl
        // keeps them.
        List<ScreenAdItemBean> itemsDBDelete = screenAdItemDao.queryBuilder().list();
        Log.d(HomeActivity.TAG, "handleItems: handleItems  history size=" + itemsDBDelete.size() + "  " + itemsDBDelete.toString());
        for (ScreenAdItemBean itemLocal : itemsDBDelete) {
            if (!containsUrl(items, itemLocal)) {
                Log.d(HomeActivity.TAG, "handleItems: handleItems delete size=");
                // 执行文件移除操作
                view.deleteFileWithUrl(itemLocal.getUrl());
                screenAdItemDao.deleteByKey(itemLocal.getUrl());
            }
        }

        Log.d(HomeActivity.TAG, "handleItems: handleItems  downloadsize=" + downloads.size());
        // On the first sync with nothing new, playback starts from HomeActivity.Path. On later
        // syncs with nothing new, the running loop is left alone.
        if (downloads.isEmpty() & isFirstLoad) {
            Log.d(HomeActivity.TAG, "handleItems: handleItems  handnative=");
            handleNativeData(HomeActivity.Path, false);
        } else if (!downloads.isEmpty()) {
            Log.d(HomeActivity.TAG, "handleItems: handleItems  handnative=not empty");
            try {
                // When there are new items, playback restarts from the configured local folder and
                // the view then gets the download list; any exception is only printed.
                handleNativeData(appConfig.getNativePath(), true);
                view.startDownload(downloads);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 使用完毕标记第一次操作标识
        if (isFirstLoad) isFirstLoad = false;
    }

    /**
     * Compares URLs by exact string over the whole list, without stopping at the first match.
     */
    private boolean containsUrl(List<ScreenAdItemBean> itemsNew, ScreenAdItemBean itemDB) {
        boolean result = false;
        for (ScreenAdItemBean item : itemsNew) {
            if (item.getUrl().equals(itemDB.getUrl())) {
                result = true;
            }
        }
        return result;
    }

    private void disposeSubscription() {
        // Does nothing if no playback was started or it has already ended.
        if (disposable == null || disposable.isDisposed()) return;
        disposable.dispose();
    }

    /**
     * 获取视频文件的时长（秒），读取失败时返回默认播放时间
     */
    private int readVideoDuration(String filePath) {
        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (filePath != null) {
                retriever.setDataSource(filePath);
            }
            String s = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is a string in milliseconds; if the value is missing, parseInt
            // throws and the catch returns DEFAULT_SHOW_TIME.
            duration = Integer.parseInt(s);
        } catch (Exception e) {
            return DEFAULT_SHOW_TIME;
        } finally {
            // release() declares IOException on newer SDKs; there is nothing left to do then
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
        // Whole seconds plus MIN_DURATION: 12,500 ms gives 12.5 + 1 = 13.5, cast down to 13.
        return (int) ((duration * 1.0f / 1000) + MIN_DURATION);
    }

}
