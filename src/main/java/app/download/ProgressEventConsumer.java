package app.download;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.functions.Consumer;

import kotlin.Pair;

public final class ProgressEventConsumer implements Consumer {
    public final ObservableEmitter emitter;

    public ProgressEventConsumer(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void accept(Object progress) {
        ObservableEmitter emitter = this.emitter;
        Pair pair = (Pair) progress;
        // first and second become the two longs in that order. The Number casts accept any
        // numeric type.
        VideoFileStore.DownloadProgress downloadProgress = new VideoFileStore.DownloadProgress(((Number) pair.getFirst()).longValue(), ((Number) pair.getSecond()).longValue());

        // Nothing is forwarded once the emitter is disposed.
        if (!emitter.isDisposed()) {
            emitter.onNext(downloadProgress);
        }
    }
}
