package zlc.season.rxdownload2.entity;

/** Stand-in for RxDownload2's DownloadFlag (not served): the flags this stand-in sends. */
public final class DownloadFlag {
    public static final int WAITING = 9991;
    public static final int STARTED = 9992;
    public static final int COMPLETED = 9995;
    public static final int FAILED = 9996;

    private DownloadFlag() {
    }
}
