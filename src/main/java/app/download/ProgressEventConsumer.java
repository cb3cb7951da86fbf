package app.download;

public final class ProgressEventConsumer implements dc.d_2 {
    public final ac.l_2 emitter;

    public ProgressEventConsumer(ac.l_2 emitter) {
        this.emitter = emitter;
    }

    @Override // dc.d_2
    public final void d(Object obj) {
        ac.l_2 emitter = this.emitter;
        ad.f_2 pair = (ad.f_2) obj;
        // The pair's g and h become the two longs in that order. The Number casts accept any
        // numeric type.
        VideoFileStore.DownloadProgress downloadProgress = new VideoFileStore.DownloadProgress(((Number) pair.g).longValue(), ((Number) pair.h).longValue());

        lc.d_2.a_2 createEmitter = (lc.d_2.a_2) emitter;
        // Nothing is forwarded while createEmitter.a() returns true.
        if (!createEmitter.a()) {
            createEmitter.g.h(downloadProgress);
        }
    }
}
