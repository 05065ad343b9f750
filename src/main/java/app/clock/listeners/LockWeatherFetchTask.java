/*
 * Runnable that repeats a lock-screen weather download. run calls downloadText with the address it
 * was built with, and the returned text is discarded.
 */
package app.clock.listeners;

import com.pelteria.app.hugelockscreenclock.LockActivity;

/**
 * LockActivity's twin of WeatherFetchTask: the retry that LockActivity.WeatherTask.downloadText
 * queues; it downloads the same address again.
 */
public final class LockWeatherFetchTask implements Runnable {
    public final String url;
    public final LockActivity.WeatherTask weatherTask;

    public LockWeatherFetchTask(LockActivity.WeatherTask weatherTask, String url) {
        this.weatherTask = weatherTask;
        this.url = url;
    }

    @Override
    public final void run() {
        this.weatherTask.downloadText(this.url);
    }
}
