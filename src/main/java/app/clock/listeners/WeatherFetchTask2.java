package app.clock.listeners;

import com.pelteria.app.hugelockscreenclock.MainActivity;

/**
 * Calls downloadText with the stored string on whichever thread runs this; the return value is not
 * kept.
 */
public final class WeatherFetchTask2 implements Runnable {
    public final String city;
    public final MainActivity.WeatherTask weatherUpdater;

    public WeatherFetchTask2(MainActivity.WeatherTask weatherTask, String str) {
        this.weatherUpdater = weatherTask;
        this.city = str;
    }

    @Override
    public final void run() {
        this.weatherUpdater.downloadText(this.city);
        System.out.println("passo e aspetto");
    }
}
