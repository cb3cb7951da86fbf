package app.detail.handlers;

import app.databinding.ActivityDetailBinding;

import com.pelvevan.videobomb.feature.detail.DetailActivity;
import com.pelvevan.videobomb.feature.detail.DetailActivity$Item;

/**
 * Passes the item on to the activity's item group view.
 */
public final class ShowItemRunnable implements Runnable {
    public final DetailActivity activity;
    public final DetailActivity$Item item;

    public ShowItemRunnable(DetailActivity activity, DetailActivity$Item item) {
        this.activity = activity;
        this.item = item;
    }

    /**
     * binding is null only before the activity assigns it. The call then throws instead of passing
     * the item on.
     */
    @Override
    public void run() {
        ActivityDetailBinding binding = activity.binding;
        if (binding == null) {
            md.j_2.g("binding");
            throw null;
        }
        binding.itemGroup.o(item, true);
    }
}
