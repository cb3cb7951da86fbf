package app.detail.handlers;

import app.databinding.ActivityDetailBinding;

import com.pelvevan.videobomb.feature.detail.DetailActivity;
import com.google.android.material.snackbar.Snackbar;

/**
 * Shows an error message.
 */
public final class ErrorMessageConsumer implements dc.d_2<Integer> {
    public final DetailActivity activity;

    public ErrorMessageConsumer(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * message is a string resource id. binding must be assigned before any error arrives, or this
     * throws.
     */
    @Override
    public void d(Integer message) {
        ActivityDetailBinding binding = activity.binding;
        if (binding == null) {
            md.j_2.g("binding");
            throw null;
        }
        Snackbar
                .j(binding.coordinator, message, 0)
                .k();
    }
}
