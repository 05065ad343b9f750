/*
 * Binds OptionItem entries to app_list rows, reusing inflated rows through a ViewHolder stored as
 * the view's tag. getView takes each row's data from the static MyOtherAppsActivity.apps by
 * position, not from the list passed to the constructor. That static list must therefore have an
 * entry for every position the adapter reports. Each bound row shows an image, a name and a
 * description, and gets an OtherAppClickListener for its item.
 */
package app.clock.listeners;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelteria.app.hugelockscreenclock.MyOtherAppsActivity;
import com.pelteria.app.hugelockscreenclock.R;

import java.util.ArrayList;

public class AppListAdapter extends ArrayAdapter<OptionItem> {

    public AppListAdapter(Context context, ArrayList<OptionItem> options) {
        super(context, 0, options);
    }

    /**
     * Caches the row container found at inflation so a recycled view skips that lookup. The three
     * child views are still looked up on every bind.
     */
    public static class ViewHolder {
        public View rowView;
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.app_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.rowView = convertView.findViewById(R.id.row);
            // The tag is how a recycled convertView hands back its holder in the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OptionItem option = MyOtherAppsActivity.apps.get(position);
        TextView titleView = viewHolder.rowView.findViewById(R.id.AppTitle);
        TextView descriptionView = viewHolder.rowView.findViewById(R.id.AppDescription);
        ImageView imageView = viewHolder.rowView.findViewById(R.id.AppImage);
        // option.imageResId is a drawable resource id and option.description the description text.
        imageView.setImageDrawable(getContext().getDrawable(option.imageResId));
        titleView.setText(option.name);
        descriptionView.setText(option.description);
        // A new listener replaces the old one on each bind, so a recycled row always refers to the
        // item now at its position.
        viewHolder.rowView.setOnClickListener(new OtherAppClickListener(this, option));
        return convertView;
    }
}
