/*
 * Makes one download attempt for one video at one quality into its file. It checks shouldStop
 * first, then builds a request with a Range header when a partial file exists. The Call is stored
 * in the shared reference so StatusCancelConsumer can cancel it, and the body is streamed into the
 * file. Any failure is thrown out of run, which fails the Completable in DownloadOrchestrator; a
 * retry runs this method again and resumes from the new file length.
 */
package app.download;

import app.model.Video;
import app.service.StopReason;

import com.pelvevan.videobomb.VideoBombApplication;

import io.reactivex.rxjava3.functions.Action;

import java.io.File;
import java.io.IOException;

import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;

public final class RangedDownloadTask implements Action {
    public final Function0<Boolean> shouldStop;
    public final Ref.ObjectRef stopReasonRef;
    public final VideoFileStore videoFileStore;
    public final Video video;
    public final String quality;
    public final Ref.ObjectRef callRef;

    public RangedDownloadTask(Function0<Boolean> shouldStop, Ref.ObjectRef stopReasonRef, VideoFileStore videoFileStore, Video video, String quality, Ref.ObjectRef callRef) {
        this.shouldStop = shouldStop;
        this.stopReasonRef = stopReasonRef;
        this.videoFileStore = videoFileStore;
        this.video = video;
        this.quality = quality;
        this.callRef = callRef;
    }

    @Override
    public final void run() throws IOException {
        Function0<Boolean> shouldStop = this.shouldStop;
        Ref.ObjectRef stopReasonRef = this.stopReasonRef;
        VideoFileStore videoFileStore = this.videoFileStore;
        Video video = this.video;
        String quality = this.quality;
        Ref.ObjectRef callRef = this.callRef;

        // shouldStop is checked only at the start of each attempt, not while bytes are streaming.
        if (shouldStop.invoke()) {
            // The reason is set in the shared reference before the throw, so RetryDownloadMapper and
            // ErrorEmitter, which hold the same reference, can read it.
            stopReasonRef.element = StopReason.STOP_REASON_CONDITIONS_CHANGED;
            throw new IllegalStateException();
        }

        Request.Builder builder = new Request.Builder();

        File file = videoFileStore.getFile(video, quality);
        // An existing empty file is treated like no file, so it gets a full request and a
        // truncating sink.
        boolean append = file.exists() && file.length() > 0;

        // Resume a partial file by requesting only the missing bytes.
        if (append) {
            long length = file.length();
            StringBuilder rangeBuilder = new StringBuilder("bytes=");
            rangeBuilder.append(length);
            rangeBuilder.append('-');
            // A file of 1048576 bytes gives bytes=1048576-. HTTP header names are
            // case-insensitive, so the lower-case name works.
            builder.header("range", rangeBuilder.toString());
        }

        // The download client reports progress (DownloadProgressEvents) and keeps no cache copy.
        OkHttpClient client = VideoBombApplication.getComponent().downloadClient();
        String videoUrl = video.getUrl(quality);
        Intrinsics.checkNotNull(videoUrl);
        builder.url(videoUrl);

        Request request = builder.build();

        // The Call is published before the blocking execute, so a cancel during the transfer
        // reaches it. A cancel handled before this line targets the previous attempt's Call, or
        // none.
        callRef.element = client.newCall(request);

        Sink fileSink;
        if (append) {
            // appendingSink writes after the existing bytes. sink truncates the file, and it does
            // so even if the request later fails.
            fileSink = Okio.appendingSink(file);
        } else {
            fileSink = Okio.sink(file);
        }

        BufferedSink sink = Okio.buffer(fileSink);
        try {
            Call call = (Call) callRef.element;
            Response response;
            if (call == null) {
                response = null;
            } else {
                response = call.execute();
            }
            BufferedSource source;
            if (response == null) {
                source = null;
            } else {
                ResponseBody body = response.body();
                if (body == null) {
                    source = null;
                } else {
                    source = body.source();
                }
            }
            // A missing response body throws NullPointerException here. That closes the sink and
            // fails the attempt.
            Intrinsics.checkNotNull(source);
            // writeAll reads until the body is exhausted. Cancelling the Call makes the read throw
            // IOException, which ends the attempt.
            sink.writeAll(source);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                // Both paths close the sink with closeFinally: with the error on failure, with null
                // on success.
                CloseableKt.closeFinally(sink, e);
            }
        }
        // Closing the buffered sink flushes any bytes still held in its buffer to the file.
        CloseableKt.closeFinally(sink, null);
    }
}
