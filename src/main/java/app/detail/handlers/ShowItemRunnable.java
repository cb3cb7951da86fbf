package app.detail.handlers;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import app.databinding.ActivityDetailBinding;
import com.pelvevan.videobomb.feature.detail.DetailActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the activity's floating action button, reporting to the given visibility listener.
 */
public final class ShowItemRunnable implements Runnable {
    public final DetailActivity activity;
    public final FloatingActionButton.OnVisibilityChangedListener listener;

    public ShowItemRunnable(DetailActivity activity, FloatingActionButton.OnVisibilityChangedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * binding is null only before the activity assigns it. The call then throws instead of passing
     * the listener on.
     */
    @Override
    public void run() {
        ActivityDetailBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.itemGroup.show(listener);
    }
}
