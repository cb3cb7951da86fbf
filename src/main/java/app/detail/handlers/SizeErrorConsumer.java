package app.detail.handlers;

import com.pelvevan.videobomb.R;
import app.databinding.DownloadListItemBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import timber.log.Timber;

/**
 * Logs a failed size request and says in the row that the size is unknown.
 */
public final class SizeErrorConsumer implements Function1<Throwable, Unit> {
    public final DownloadListItemBinding views;

    public SizeErrorConsumer(DownloadListItemBinding views) {
        this.views = views;
    }

    @Override
    public Unit invoke(Throwable throwable) {
        Timber.e(throwable);
        views.size.setText(R.string.download_size_unknown);
        return Unit.INSTANCE;
    }
}
