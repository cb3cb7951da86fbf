/*
 * For each stop reason from the relay, records it in the shared reference and then cancels the
 * in-flight Call, if one is set. The cancel makes RangedDownloadTask's blocking execute or read
 * fail, and the reason is written before that cancel.
 */
package app.download;

import app.service.StopReason;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.internal.Ref;

public final class StatusCancelConsumer implements Consumer {
    public final Ref.ObjectRef stopReasonRef;
    public final Ref.ObjectRef callRef;

    public StatusCancelConsumer(Ref.ObjectRef stopReasonRef, Ref.ObjectRef callRef) {
        this.stopReasonRef = stopReasonRef;
        this.callRef = callRef;
    }

    @Override
    public final void accept(Object reason) {
        Ref.ObjectRef stopReasonRef = this.stopReasonRef;
        Ref.ObjectRef callRef = this.callRef;
        StopReason stopReason = (StopReason) reason;
        stopReasonRef.element = stopReason;
        okhttp3.Call currentCall = (okhttp3.Call) callRef.element;
        if (currentCall != null) {
            currentCall.cancel();
        }
    }
}
