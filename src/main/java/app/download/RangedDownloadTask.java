package app.download;

import app.model.Video;
import app.service.StopReason;

import java.io.File;
import java.io.FileNotFoundException;

public final class RangedDownloadTask implements dc.a_2 {
    public final ld.a_2 shouldStop;
    public final md.v_2 stopReasonRef;
    public final VideoFileStore videoFileStore;
    public final Video video;
    public final String quality;
    public final md.v_2 callRef;

    public RangedDownloadTask(ld.a_2 shouldStop, md.v_2 stopReasonRef, VideoFileStore videoFileStore, Video video, String str, md.v_2 callRef) {
        this.shouldStop = shouldStop;
        this.stopReasonRef = stopReasonRef;
        this.videoFileStore = videoFileStore;
        this.video = video;
        this.quality = str;
        this.callRef = callRef;
    }

    @Override // dc.a_2
    public final void run() throws FileNotFoundException {
        ld.a_2 shouldStop = this.shouldStop;
        md.v_2 stopReasonRef = this.stopReasonRef;
        VideoFileStore videoFileStore = this.videoFileStore;
        Video video = this.video;
        String url = this.quality;
        md.v_2 callRef = this.callRef;

        if ((Boolean) shouldStop.f()) {
            // The reason goes into the shared reference before the throw, so RetryOnFailure and
            // ErrorEmitter, which hold the same reference, can read it.
            stopReasonRef.g = StopReason.STOP_REASON_CONDITIONS_CHANGED;
            throw new IllegalStateException();
        }

        ee.d0_2.a_2 builder = new ee.d0_2.a_2();

        File file = videoFileStore.getFile(video, url);
        boolean append = file.exists() && file.length() > 0;

        // Resume a partial file by requesting only the missing bytes.
        if (append) {
            long length = file.length();
            StringBuilder rangeBuilder = new StringBuilder("bytes=");
            rangeBuilder.append(length);
            rangeBuilder.append('-');
            // A 1048576-byte partial file sends "bytes=1048576-", asking for everything from that
            // offset on.
            builder.c("range", rangeBuilder.toString());
        }

        ee.b0_2 dispatcher = videoFileStore.dispatcher;
        String videoUrl = video.getUrl(url);
        md.j_2.b(videoUrl);
        builder.g(videoUrl);

        ee.d0_2 request = builder.a();

        // The call is stored before it runs, so a stop event arriving during the transfer can
        // cancel it.
        callRef.g = dispatcher.c(request);

        re.y_2 yVar;
        // Must follow the same append decision as the range header. Otherwise resumed bytes would
        // not line up with the file.
        if (append) {
            yVar = uc.a_2.f(file);
        } else {
            yVar = uc.a_2.d0(file, false, 1, null);
        }

        re.t_2 sink = new re.t_2(yVar);
        try {
            ee.f_2 call = (ee.f_2) callRef.g;
            ee.h0_2 response;
            if (call == null) {
                response = null;
            } else {
                response = call.a();
            }
            re.h_2 source;
            if (response == null) {
                source = null;
            } else {
                ee.j0_2 body = response.n;
                if (body == null) {
                    source = null;
                } else {
                    source = body.f();
                }
            }
            md.j_2.b(source);
            sink.a(source);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                // Both paths hand the sink to uc.a_2.r: with the error on failure, with null on
                // success.
                uc.a_2.r(sink, e);
            }
        }
        uc.a_2.r(sink, null);
    }
}
