package zlc.season.rxdownload2;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import zlc.season.rxdownload2.entity.DownloadEvent;
import zlc.season.rxdownload2.entity.DownloadFlag;

/**
 * Stand-in for RxDownload2 (not served): downloads each URL through OkHttp into the save path,
 * under the URL's last path segment. The latest status of each URL is kept and delivered on the
 * main thread, also to those who subscribe after it changed.
 */
public class RxDownload {
    private static RxDownload instance;

    private final OkHttpClient client = new OkHttpClient();
    private final ConcurrentHashMap<String, Subject<DownloadEvent>> statuses = new ConcurrentHashMap<>();
    private String savePath;

    private RxDownload() {
    }

    /**
     * The context is ignored here, whereas the library uses it to bind its download service.
     */
    public static synchronized RxDownload getInstance(Context context) {
        if (instance == null) {
            instance = new RxDownload();
        }
        return instance;
    }

    public RxDownload defaultSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    /**
     * Adds one download task per URL; the answer is the mission id once all are added.
     */
    public Observable<String> serviceMultiDownload(String missionId, List<String> urls) {
        return Observable.fromCallable(() -> {
            for (String url : urls) {
                status(url).onNext(new DownloadEvent(DownloadFlag.WAITING, null));
                // Each URL starts at once on the io scheduler, whereas the library caps how many
                // downloads run together.
                Schedulers.io().scheduleDirect(() -> download(url));
            }
            return missionId;
        });
    }

    public Observable<DownloadEvent> receiveDownloadStatus(String url) {
        return status(url).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Boolean> deleteServiceDownload(String url, boolean deleteFile) {
        return Observable.fromCallable(() -> {
            statuses.remove(url);
            return deleteFile && fileOf(url).delete();
        });
    }

    private Subject<DownloadEvent> status(String url) {
        return statuses.computeIfAbsent(url, key -> BehaviorSubject.<DownloadEvent>create().toSerialized());
    }

    private File fileOf(String url) {
        return new File(savePath, url.substring(url.lastIndexOf('/') + 1));
    }

    private void download(String url) {
        status(url).onNext(new DownloadEvent(DownloadFlag.STARTED, null));
        File file = fileOf(url);
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // No progress events are sent between STARTED and COMPLETED, whereas the library
                // reports downloaded and total sizes as it goes.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            status(url).onNext(new DownloadEvent(DownloadFlag.COMPLETED, null));
        } catch (Exception e) {
            file.delete();
            status(url).onNext(new DownloadEvent(DownloadFlag.FAILED, e));
        }
    }
}
