package app.detail.handlers;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import app.databinding.ActivityDetailBinding;
import com.pelvevan.videobomb.feature.detail.DetailActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Passes the item on to the activity's item group view.
 */
public final class ShowItemRunnable implements Runnable {
    public final DetailActivity activity;
    public final FloatingActionButton.OnVisibilityChangedListener item;

    public ShowItemRunnable(DetailActivity activity, FloatingActionButton.OnVisibilityChangedListener item) {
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
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.itemGroup.show(item);
    }
}
