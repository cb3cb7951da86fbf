package app.detail.handlers;

import app.databinding.ActivityDetailBinding;

import com.pelvevan.videobomb.feature.detail.DetailActivity;

/**
 * Records the header height and starts the postponed enter transition.
 */
public final class PostponedTransitionConsumer implements dc.d_2<ad.m_2> {
    public final DetailActivity activity;

    public PostponedTransitionConsumer(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void d(ad.m_2 unit) {
        ActivityDetailBinding binding = activity.binding;
        if (binding == null) {
            md.j_2.g("binding");
            throw null;
        }
        // The header height is read here, after layout, and stored in qualityIndex before the
        // transition starts.
        activity.qualityIndex = binding.header.getHeight();
        activity.startPostponedEnterTransition();
    }
}
