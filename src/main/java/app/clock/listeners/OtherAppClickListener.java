/*
 * Click handler for a row in the app list. It builds a store details address from the row's
 * OptionItem and opens it with ACTION_VIEW through the adapter's context.
 */
package app.clock.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store page of the row's app. OptionItem.packageSuffix holds the part of the package
 * name after "com.pelteria.".
 */
public final class OtherAppClickListener implements View.OnClickListener {
    public final AppListAdapter adapter;
    public final OptionItem option;

    public OtherAppClickListener(AppListAdapter adapter, OptionItem option) {
        this.adapter = adapter;
        this.option = option;
    }

    @Override
    public final void onClick(View view) {
        // The suffix is appended right after the fixed prefix with no separator added, so it has
        // to begin with the next package segment.
        Uri page = Uri.parse("https://play.google.com/store/apps/details?id=com.pelteria." + option.packageSuffix);
        adapter.getContext().startActivity(new Intent(Intent.ACTION_VIEW, page));
    }
}
