package app.detail.handlers;

import com.pelvevan.videobomb.R;
import com.pelvevan.videobomb.feature.detail.DetailActivityViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Tells the user that linking the account failed. The error itself is logged by the chain.
 */
public final class ApiKeyErrorConsumer implements Function1<Throwable, Unit> {
    public final DetailActivityViewModel model;

    public ApiKeyErrorConsumer(DetailActivityViewModel model) {
        this.model = model;
    }

    @Override
    public Unit invoke(Throwable throwable) {
        model.errorMessages.onNext(R.string.error_link_account);
        return Unit.INSTANCE;
    }
}
