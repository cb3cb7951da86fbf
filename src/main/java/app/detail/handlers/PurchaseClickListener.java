package app.detail.handlers;

import android.view.View;

import com.pelvevan.videobomb.feature.detail.DetailActivity;
import com.pelvevan.videobomb.feature.detail.DetailActivityViewModel;

import app.account.ApiKeyFilter;
import app.account.ApiKeyLookup;
import app.account.ApiKeySaver;
import app.account.ApiKeySource;
import app.account.PurchaseSource;
import app.data.VideoRepository;
import app.download.AppSettings;
import app.model.Video;

/**
 * Walks through the API key and purchase steps before passing the selected video on.
 */
public final class PurchaseClickListener implements View.OnClickListener {
    public final DetailActivity activity;

    public PurchaseClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Gates run in order: API key, then premium status. Only when both pass is the video sent on.
     * Nothing happens while no video is selected.
     */
    @Override
    public void onClick(View v) {
        DetailActivityViewModel viewModel = activity.getViewModel();
        Video video = viewModel.selectedVideo;
        if (video != null) {
            AppSettings appSettings = AppSettings.INSTANCE;
            if (!appSettings.hasApiKey()) {
                bc.a_2 disposables = viewModel.disposables;
                VideoRepository repository = (VideoRepository) viewModel.getVideoRepositoryProvider().get();
                // Gets a key from the activity, looks it up through the repository, drops results
                // the filter rejects, then saves it. ErrorLogConsumer is attached to the chain.
                kc.c_2 keySource = new kc.c_2<>(new ApiKeySource(activity));
                ac.f_2 filtered = new kc.f_2<>(keySource, new ApiKeyLookup(repository)).c(ApiKeyFilter.INSTANCE);
                // Held in the view model's disposables.
                disposables.c(
                        sc.b_2.f(
                                new kc.f_2<>(filtered, new ApiKeySaver(repository))
                                        .b(ErrorLogConsumer.instance),
                                new ApiKeyErrorConsumer(viewModel),
                                null,
                                new ApiKeySuccessConsumer(viewModel),
                                2
                        )
                );
            } else if (!appSettings.isPremiumUser2()) {
                // A user who has a key but is not premium goes through the purchase step instead
                // of playing.
                viewModel.disposables.c(
                        sc.b_2.f(
                                new kc.c_2<>(new PurchaseSource(activity)),
                                PurchaseErrorConsumer.instance,
                                null,
                                new PurchaseSuccessConsumer(viewModel),
                                2
                        )
                );
            } else {
                viewModel.playRequests.d(video);
            }
        }
    }
}
