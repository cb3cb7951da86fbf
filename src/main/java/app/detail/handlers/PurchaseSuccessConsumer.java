package app.detail.handlers;

import com.pelvevan.videobomb.R;
import com.pelvevan.videobomb.feature.detail.DetailActivityViewModel;

import app.download.AppSettings;
import app.model.Video;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Ends the purchase step. The stored premium status decides, not the step's answer: only a premium
 * user's selected video is sent on, everyone else is told that premium is required.
 */
public final class PurchaseSuccessConsumer implements Function1<Boolean, Unit> {
    public final DetailActivityViewModel model;

    public PurchaseSuccessConsumer(DetailActivityViewModel model) {
        this.model = model;
    }

    @Override
    public Unit invoke(Boolean purchased) {
        Video video = model.selectedVideo;
        if (AppSettings.INSTANCE.isPremiumUser() && video != null) {
            model.playRequests.onNext(video);
        } else {
            model.errorMessages.onNext(R.string.premium_required_message);
        }
        return Unit.INSTANCE;
    }
}
