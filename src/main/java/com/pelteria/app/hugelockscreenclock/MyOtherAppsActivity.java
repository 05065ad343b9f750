/*
 * Lists other apps in a ListView after first applying the language the user chose in preferences.
 * The stored "language" index picks a locale and is pushed into the resource configuration before
 * the title, layout and strings are loaded, so all of them come out in that language. Each entry
 * is an OptionItem built from a localized title, an icon, a localized description and an
 * identifier string. The entries go into the static apps list, which AppListAdapter renders.
 */
package com.pelteria.app.hugelockscreenclock;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.ListView;

import app.clock.listeners.AppListAdapter;
import app.clock.listeners.OptionItem;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class MyOtherAppsActivity extends AppCompatActivity {
    /**
     * Static and rebuilt from scratch on every onCreate, so it always holds the entries of the
     * most recent creation.
     */
    public static ArrayList<OptionItem> apps;
  
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getColor(int) on a Context needs API 23 or later.
        getWindow().setNavigationBarColor(getColor(R.color.colorPrimaryDark));

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Configuration conf = getResources().getConfiguration();
        // A missing preference gives 0, which means following the system language.
        int lang = pref.getInt("language", 0);

        Locale locale;
        // Case 0 keeps only the system language code and drops any country. Cases 1 to 8 set fixed
        // language codes. Any other value leaves the locale already in conf unchanged.
        switch (lang) {
            case 0:
                locale = new Locale(Locale.getDefault().getLanguage());
                conf.setLocale(locale);
                break;
            case 1:
                locale = new Locale("en");
                conf.setLocale(locale);
                break;

            case 2:
                locale = new Locale("de");
                conf.setLocale(locale);
                break;
            case 3:
                locale = new Locale("es");
                conf.setLocale(locale);
                break;
            case 4:
                locale = new Locale("fr");
                conf.setLocale(locale);
                break;
            case 5:
                locale = new Locale("it");
                conf.setLocale(locale);
                break;
            case 6:
                locale = new Locale("pt");
                conf.setLocale(locale);
                break;
            case 7:
                locale = new Locale("ru");
                conf.setLocale(locale);
                break;

            case 8:
                locale = new Locale("tr");
                conf.setLocale(locale);
                break;
        }
        // This must come before the action bar title, setContentView and the getString calls
        // below, or they would resolve in the previous locale.
        getResources().updateConfiguration(conf, dm);
        ActionBar bar = getSupportActionBar();
        // Fails fast with a NullPointerException if the activity's theme provides no action bar.
        Objects.requireNonNull(bar);
        bar.setTitle(getResources().getText(R.string.myOtherApps));
        setContentView(R.layout.activity_myotherapps);
        apps = new ArrayList<>();
        // Each entry passes title, icon resource, description and identifier string to OptionItem
        // in that order. The list order here is the display order.
        apps.add(new OptionItem(getResources().getString(R.string.ClockTitle),R.drawable.clock_eng,getResources().getString(R.string.ClockDesc),"app.huge80sclock"));
        apps.add(new OptionItem(getResources().getString(R.string.analogTitle),R.drawable.analog,getResources().getString(R.string.analogDesc),"hugeanalogclock"));
        apps.add(new OptionItem(getResources().getString(R.string.timerTitle),R.drawable.timer,getResources().getString(R.string.timerDesc),"hugetimerandstopwatch"));
        apps.add(new OptionItem(getResources().getString(R.string.meteoTitle),R.drawable.meteo,getResources().getString(R.string.meteDesc),"app.hugedigitalmeteowidget"));
        apps.add(new OptionItem(getResources().getString(R.string.tachyTitle),R.drawable.tachy,getResources().getString(R.string.tachyDesc),"app.digispeedometer"));
        apps.add(new OptionItem(getResources().getString(R.string.formularioTitle),R.drawable.formulario,getResources().getString(R.string.formularioDesc),"app.formulario"));
        apps.add(new OptionItem(getResources().getString(R.string.formularioProTitle),R.drawable.formulario_pro,getResources().getString(R.string.formularioProDesc),"app.formulariopro"));
        apps.add(new OptionItem(getResources().getString(R.string.PuzzleKTitle),R.drawable.puzzlek,getResources().getString(R.string.PuzzleKDesc),"app.misterkthetile"));
        apps.add(new OptionItem(getResources().getString(R.string.kkTitle),R.drawable.kk,getResources().getString(R.string.kkDesc),"app.plus2k48"));
        apps.add(new OptionItem(getResources().getString(R.string.teamsTitle),R.drawable.team,getResources().getString(R.string.teamsDesc),"app.TeamMaker"));
        apps.add(new OptionItem(getResources().getString(R.string.VibrationTitle),R.drawable.vib,getResources().getString(R.string.VibrationDesc),"app.vibratebutton"));
        apps.add(new OptionItem(getResources().getString(R.string.UselessTitle),R.drawable.useless,getResources().getString(R.string.UselessDesc),"app.ultimateuselessbutton"));
        apps.add(new OptionItem(getResources().getString(R.string.TalkingTitle),R.drawable.talk,getResources().getString(R.string.TalkingDesk),"talkingbutton"));
        ListView listView = findViewById(R.id.listApp);
        // The adapter gets the static list itself, so it and the apps field refer to the same
        // entries.
        AppListAdapter adapter = new AppListAdapter(MyOtherAppsActivity.this, MyOtherAppsActivity.apps);
        listView.setAdapter(adapter);




    }
}
