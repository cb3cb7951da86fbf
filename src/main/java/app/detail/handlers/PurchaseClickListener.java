/*
 * Gates playback behind an API key and a purchase. A click without a key asks for one. A click
 * with a key but without the premium flag starts the purchase flow. Only a premium user's click
 * emits the selected video to playRequests. Each asynchronous flow is added to the view model's
 * disposables, and the success and error consumers handle the results.
 */
package app.detail.handlers;

import android.view.View;

import com.pelvevan.videobomb.feature.detail.DetailActivity;
import com.pelvevan.videobomb.feature.detail.DetailActivityViewModel;
import com.pelvevan.videobomb.model.AccessResponse;

import app.account.ApiKeyFilter;
import app.account.ApiKeyLookup;
import app.account.ApiKeySaver;
import app.account.ApiKeySource;
import app.account.PurchaseSource;
import app.api.VideoRepository;
import app.download.AppSettings;
import app.model.Video;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.kotlin.SubscribersKt;

import kotlin.Unit;

/**
 * Walks through the API key and purchase steps before passing the selected video on.
 */
public final class PurchaseClickListener implements View.OnClickListener {
    public final DetailActivity activity;

    public PurchaseClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DetailActivityViewModel viewModel = activity.getViewModel();
        Video video = viewModel.selectedVideo;
        if (video != null) {
            AppSettings appSettings = AppSettings.INSTANCE;
            if (!appSettings.hasApiKey()) {
                CompositeDisposable disposables = viewModel.disposables;
                // The repository is fetched from its provider on each click and shared by the
                // lookup and saver steps.
                VideoRepository repository = (VideoRepository) viewModel.getVideoRepositoryProvider().get();
                Maybe<String> keySource = Maybe.create(new ApiKeySource(activity));
                // ApiKeyLookup turns the entered key into an AccessResponse through the
                // repository. When ApiKeyFilter rejects a response, the Maybe ends empty, so
                // ApiKeySaver and the success consumer are skipped.
                Maybe<AccessResponse> filtered = keySource.flatMap(new ApiKeyLookup(repository)).filter(ApiKeyFilter.INSTANCE);
                disposables.add(
                        SubscribersKt.subscribeBy(
                                filtered.flatMap(new ApiKeySaver(repository))
                                        .doOnError(ErrorLogConsumer.instance),
                                new ApiKeyErrorConsumer(viewModel),
                                () -> Unit.INSTANCE,
                                new ApiKeySuccessConsumer(viewModel)
                        )
                );
            } else if (!appSettings.isPremiumUser2()) {
                // An empty purchase result reaches only the no-op completion callback, so
                // PurchaseSuccessConsumer does not run.
                viewModel.disposables.add(
                        SubscribersKt.subscribeBy(
                                Maybe.create(new PurchaseSource(activity)),
                                PurchaseErrorConsumer.instance,
                                () -> Unit.INSTANCE,
                                new PurchaseSuccessConsumer(viewModel)
                        )
                );
            } else {
                viewModel.playRequests.onNext(video);
            }
        }
    }
}
