package patternlock.core;

import com.andrognito.patternlockview.PatternLockView;

/**
 * Runnable so the call can be posted and run later; at run time it passes the view's own current
 * fields back into n together with the stored listener.
 */
public class PatternClearTask implements Runnable {

    public final PatternLockView view;
    public final PatternLockView.d_2 listener;

    public PatternClearTask(PatternLockView view, PatternLockView.d_2 listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void run() {
        view.n(view.m, view.l, view.n, view.G, listener, null);
    }

}
