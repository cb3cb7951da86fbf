/*
 * Derives an account tier from app settings and records it in Firebase Analytics, with the
 * Firebase installation ID set as the user ID.
 */
package app.download

import com.pelvevan.videobomb.VideoBombApplication
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.installations.FirebaseInstallations
import kotlinx.coroutines.tasks.await

/**
 * Updates the user properties in Firebase Analytics.
 */
class UserPropertiesUpdater {

  /**
   * Updates user properties.
   */
  suspend fun updateUserProperties() {
    // Premium takes precedence over having an API key, and a user with neither counts as
    // anonymous.
    val accountType = when {
      AppSettings.isPremiumUser() -> "premium"
      AppSettings.hasApiKey() -> "free"
      else -> "anonymous"
    }

    val analytics = FirebaseAnalytics.getInstance(VideoBombApplication.context())
    // Suspends until the installation ID task completes; await rethrows a failed task's exception,
    // so then no properties are set.
    val firebaseUid = FirebaseInstallations
      .getInstance(FirebaseApp.getInstance())
      .id
      .await()
    analytics.setUserId(firebaseUid)
    analytics.setUserProperty("account_type", accountType)
    val isPremium = if (accountType == "premium") "true" else "false"
    analytics.setUserProperty("is_premium", isPremium)
  }
}
