package app.detail.handlers;

import com.pelvevan.videobomb.R;
import com.pelvevan.videobomb.feature.detail.DetailActivityViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Tells the user that the account is linked. The key is already saved; the next click runs the
 * remaining checks.
 */
public final class ApiKeySuccessConsumer implements Function1<String, Unit> {
    public final DetailActivityViewModel model;

    public ApiKeySuccessConsumer(DetailActivityViewModel model) {
        this.model = model;
    }

    @Override
    public Unit invoke(String apiKey) {
        model.errorMessages.onNext(R.string.nav_subtitle_logged_in);
        return Unit.INSTANCE;
    }
}
