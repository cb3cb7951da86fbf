/*
 * Shows a string resource ID as a long Snackbar on the coordinator layout of the detail activity's
 * binding.
 */
package app.detail.handlers;

import app.databinding.ActivityDetailBinding;

import com.pelvevan.videobomb.feature.detail.DetailActivity;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows an error message.
 */
public final class ErrorMessageConsumer implements Consumer<Integer> {
    public final DetailActivity activity;

    public ErrorMessageConsumer(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Integer message) {
        // binding must be assigned before a message arrives; otherwise
        // throwUninitializedPropertyAccessException throws with the property name, and the throw
        // null is never reached.
        ActivityDetailBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Snackbar
                .make(binding.coordinator, message, Snackbar.LENGTH_LONG)
                .show();
    }
}
