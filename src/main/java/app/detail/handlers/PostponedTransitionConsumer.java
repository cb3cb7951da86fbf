package app.detail.handlers;

import app.databinding.ActivityDetailBinding;
import com.pelvevan.videobomb.feature.detail.DetailActivity;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Records the header height and starts the postponed enter transition.
 */
public final class PostponedTransitionConsumer implements Consumer<Unit> {
    public final DetailActivity activity;

    public PostponedTransitionConsumer(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Unit unit) {
        ActivityDetailBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The header height is read here, after layout, and stored in headerHeight before the
        // transition starts.
        activity.headerHeight = binding.header.getHeight();
        activity.startPostponedEnterTransition();
    }
}
