/*
 * Forwards a StopReason from a broadcast's "stop_reason" extra into the shared stop-reason stream;
 * broadcasts without one are ignored.
 */
package com.pelvevan.videobomb.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.events.DownloadStopEvents
import app.service.StopReason

class VideoInterruptService : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.getParcelableExtra<StopReason>("stop_reason")?.let { DownloadStopEvents.stopReasons.accept(it) }
    }
}
