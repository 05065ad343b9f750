package app.clock.listeners;

import android.view.animation.Animation;

import com.pelteria.app.hugelockscreenclock.MainActivity;

/**
 * Only the end of the animation matters here; start and repeat do nothing.
 */
public class AnimationEndListener implements Animation.AnimationListener {
    public final MainActivity mainActivity;

    public AnimationEndListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The flag is cleared after launching, so a later animation end does not start
        // settingsIntent a second time.
        if (this.mainActivity.openSettingsPending) {
            this.mainActivity.startActivity(this.mainActivity.settingsIntent);
            this.mainActivity.openSettingsPending = false;
        }
    }
}
