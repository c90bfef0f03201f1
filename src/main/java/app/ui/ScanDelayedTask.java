/*
 * Runs as a delayed task that refreshes the given ScanFragment. Both branches call refresh, so the
 * type value does not change what happens.
 */
package app.ui;

public final class ScanDelayedTask implements Runnable {
    public final int type;
    public final ScanFragment fragment;

    public ScanDelayedTask(ScanFragment scanFragment, int i) {
        this.type = i;
        this.fragment = scanFragment;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.fragment.refresh();
                return;
            default:
                this.fragment.refresh();
                return;
        }
    }
}
