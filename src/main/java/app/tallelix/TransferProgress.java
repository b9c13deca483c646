/*
 * Holds a progress value plus a total that stays -1 until setTotal is called.
 */
package app.tallelix;

public class TransferProgress {
    public int progress;
    public int total = -1;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
