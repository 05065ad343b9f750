/*
 * Holds the PIN keypad's state and prepares it for entry. show displays the PIN layout and
 * keyboard, loads the stored four-digit PIN from the default preferences, titles the keypad with
 * the new-PIN prompt and clears the four indicator circles. It then gives each of the ten keys a
 * PinEntryListener and the back key a PinDeleteListener, all sharing this object's pinLength and
 * pinDigits. hide hides the layout and resets the same entry state; prefs, pinEntered and pinLabel
 * are set only by show.
 */
package app.clock.listeners;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelteria.app.hugelockscreenclock.R;

public class PinLock {

    /**
     * String resources for the three lock modes: index 0 is PIN, 1 is pattern and 2 is disabled.
     */
    public static final int[] modeTitles = new int[]{R.string.PIN, R.string.Pattern, R.string.disabled};
    public TextView pinLabel;
    /**
     * The saved PIN, read from "PIN1" to "PIN4", with 0 for any missing key.
     */
    public int[] pinEntered;
    /**
     * The digits typed so far, one slot per circle; 10 marks an empty slot because real digits are
     * 0 to 9.
     */
    public int[] pinDigits;
    public int pinLength; // we will use this to know how many times the user already typed a number
    public int[] pinCache;
    /**
     * Set to true by show, which also titles the keypad with the new-PIN prompt.
     */
    public boolean setupMode;
    public SharedPreferences prefs;


    /**
     * Resets the length and digits as show does, so the next entry starts empty.
     */
    public void hide(final RelativeLayout pinLayout) {
        pinLayout.setVisibility(View.GONE);
        pinLength = 0;
        pinDigits = new int[]{10, 10, 10, 10};
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void show(final Activity activity, final RelativeLayout pinLayout, final TextView pinLabel) {

        // Some UI initializations
        pinLayout.setVisibility(View.VISIBLE);
        Animation fadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        pinLayout.startAnimation(fadeIn);

        prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()); // needed to retrieve the PIN

        // Digit order follows the key names, so "PIN1" is the first digit.
        pinEntered = new int[]{prefs.getInt("PIN1", 0), prefs.getInt("PIN2", 0), prefs.getInt("PIN3", 0), prefs.getInt("PIN4", 0)};

        /* Show keyboard */
        RelativeLayout pinKeyboardOutside = activity.findViewById(R.id.outsideKeyboard);
        pinKeyboardOutside.setVisibility(View.VISIBLE);
        // Removes any click listener from the area around the keyboard.
        pinKeyboardOutside.setOnClickListener(null);

        // Setting title for PIN entry
        this.pinLabel = activity.findViewById(R.id.PIN);
        this.pinLabel.setText(activity.getResources().getString(R.string.setNewPIN));
        setupMode = true;
        pinDigits = new int[]{10, 10, 10, 10};

        // Get keys etc. and set click listeners
        TextView key0 = activity.findViewById(R.id.key0);
        TextView key1 = activity.findViewById(R.id.key1);
        TextView key2 = activity.findViewById(R.id.key2);
        TextView key3 = activity.findViewById(R.id.key3);
        TextView key4 = activity.findViewById(R.id.key4);
        TextView key5 = activity.findViewById(R.id.key5);
        TextView key6 = activity.findViewById(R.id.key6);
        TextView key7 = activity.findViewById(R.id.key7);
        TextView key8 = activity.findViewById(R.id.key8);
        TextView key9 = activity.findViewById(R.id.key9);
        TextView[] keys = new TextView[]{key0, key1, key2, key3, key4, key5, key6, key7, key8, key9};
        ImageView keyB = activity.findViewById(R.id.keyBack);
        // The back key starts grey, not clickable and not focusable, because no digit has been
        // typed yet.
        ImageViewStyler.applyKeyStyle(keyB, false, false, activity, R.color.gray);

        ImageView circle0 = activity.findViewById(R.id.circle0);
        ImageView circle1 = activity.findViewById(R.id.circle1);
        ImageView circle2 = activity.findViewById(R.id.circle2);
        ImageView circle3 = activity.findViewById(R.id.circle3);
        ImageView[] circles = new ImageView[]{circle0, circle1, circle2, circle3};

        // Make sure that the length is set to 0 and that the digits are set to 10 (empty)
        pinLength = 0;
        pinDigits = new int[]{10, 10, 10, 10};

        // All four circles are reset to the empty drawable so an earlier entry no longer shows.
        for (int i = 0; i < 4; i++) circles[i].setImageDrawable(activity.getDrawable(R.drawable.empty));

        // Key i is given digit i, so key0 enters 0 and key9 enters 9; each listener also gets the
        // circles, back key, layout and label argument to update.
        for (int i = 0; i < 10; i++)
            keys[i].setOnClickListener(new PinEntryListener(this, i, circles, activity, keyB, pinLayout, pinLabel));

        // The delete handler shares the circles array with the entry handlers, so the index it
        // clears is the circle filled for that digit.
        keyB.setOnClickListener(new PinDeleteListener(this, keyB, activity, circles));
    }
}
