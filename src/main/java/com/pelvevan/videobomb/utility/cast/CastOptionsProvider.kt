/*
 * Supplies the Cast framework's configuration, setting up the media notification buttons, the
 * expanded-controls screen, the skip step and session-resume behaviour. No session providers are
 * added beyond the default Cast session.
 */
package com.pelvevan.videobomb.utility.cast

import android.content.Context
import com.pelvevan.videobomb.feature.expandedcontrols.ExpandedControlsActivity
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.MediaIntentReceiver
import com.google.android.gms.cast.framework.media.NotificationOptions
import app.download.AppSettings

/**
 * The framework creates the class by name, so no app code refers to it.
 */
@Suppress("unused")
class CastOptionsProvider : OptionsProvider {

    override fun getCastOptions(context: Context?): CastOptions {
        val buttonActions = listOf(
            MediaIntentReceiver.ACTION_REWIND,
            MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK,
            MediaIntentReceiver.ACTION_FORWARD,
            MediaIntentReceiver.ACTION_STOP_CASTING
        )
        // The compact-view indices 1 and 3 point into buttonActions, so the collapsed notification
        // shows toggle-playback and stop-casting. The skip step is read from AppSettings each time
        // options are built.
        val notificationOptions = NotificationOptions.Builder()
            .setTargetActivityClassName(ExpandedControlsActivity::class.java.name)
            .setActions(buttonActions, intArrayOf(1, 3))
            .setSkipStepMs(AppSettings.skipMillis.toLong())
            .build()
        val mediaOptions = CastMediaOptions.Builder()
            .setNotificationOptions(notificationOptions)
            .setExpandedControllerActivityClassName(ExpandedControlsActivity::class.java.name)
            .build()
        // A previous session can be resumed, and the reconnection service tries to restore a
        // dropped connection to the receiver.
        return CastOptions.Builder()
            .setReceiverApplicationId("YOUR_RECEIVER_APP_ID")
            .setCastMediaOptions(mediaOptions)
            .setResumeSavedSession(true)
            .setEnableReconnectionService(true)
            .build()
    }

    /**
     * Returning null adds no session providers.
     */
    override fun getAdditionalSessionProviders(context: Context?): List<SessionProvider>? {
        return null
    }
}
