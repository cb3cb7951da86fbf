/*
 * Reasons a running download was stopped. Each value is parcelled as its constant name, so
 * renaming a constant breaks any parcel written before the rename.
 */
package app.service

import android.os.Parcel
import android.os.Parcelable

/** Why a running download was stopped; sent through DownloadStopEvents and notification intents. */
enum class StopReason : Parcelable {
  STOP_REASON_PAUSED,
  STOP_REASON_CANCELLED,
  STOP_REASON_CONDITIONS_CHANGED,
  STOP_REASON_NETWORK_TYPE,
  STOP_REASON_METERED;

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

  companion object {
    @JvmField val CREATOR = object : Parcelable.Creator<StopReason> {
      // valueOf throws on a null or unknown name.
      override fun createFromParcel(source: Parcel) = valueOf(source.readString()!!)

      override fun newArray(size: Int) = arrayOfNulls<StopReason>(size)
    }
  }
}
