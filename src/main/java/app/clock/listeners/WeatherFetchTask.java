/*
 * Runnable that repeats a download for MainActivity.WeatherTask using the task and address it was
 * built with.
 */
package app.clock.listeners;

import com.pelteria.app.hugelockscreenclock.MainActivity;

/**
 * Calls downloadText with the stored string on whichever thread runs this; the return value is not
 * kept.
 */
public final class WeatherFetchTask implements Runnable {
    public final String url;
    public final MainActivity.WeatherTask weatherUpdater;

    public WeatherFetchTask(MainActivity.WeatherTask weatherTask, String url) {
        this.weatherUpdater = weatherTask;
        this.url = url;
    }

    @Override
    public final void run() {
        this.weatherUpdater.downloadText(this.url);
        System.out.println("passo e aspetto");
    }
}
