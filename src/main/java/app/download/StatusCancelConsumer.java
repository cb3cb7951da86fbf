package app.download;

import app.service.StopReason;

public final class StatusCancelConsumer implements dc.d_2 {
    public final md.v_2 stopReasonRef;
    public final md.v_2 callRef;

    public StatusCancelConsumer(md.v_2 stopReasonRef, md.v_2 callRef) {
        this.stopReasonRef = stopReasonRef;
        this.callRef = callRef;
    }

    @Override // dc.d_2
    public final void d(Object obj) {
        md.v_2 status = this.stopReasonRef;
        md.v_2 call = this.callRef;
        StopReason stopReason = (StopReason) obj;
        status.g = stopReason;
        ee.f_2 currentCall = (ee.f_2) call.g;
        // Before a request exists, only the reason is kept.
        if (currentCall != null) {
            currentCall.cancel();
        }
    }
}
