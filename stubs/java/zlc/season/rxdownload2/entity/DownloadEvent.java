package zlc.season.rxdownload2.entity;

/** Stand-in for RxDownload2's DownloadEvent (not served): a status flag and its error. */
public class DownloadEvent {
    private final int flag;
    private final Throwable error;

    public DownloadEvent(int flag, Throwable error) {
        this.flag = flag;
        this.error = error;
    }

    public int getFlag() {
        return flag;
    }

    public Throwable getError() {
        return error;
    }
}
