/*
 * Gives every SessionManagerListener callback an empty body, so a listener overrides only the
 * session events it reacts to and the rest do nothing.
 */
package app.cast

import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManagerListener

/** A [SessionManagerListener] whose callbacks do nothing unless overridden. */
interface DefaultSessionManagerListener : SessionManagerListener<Session> {
  /**
   * The bodies are empty, so the error and reason codes passed to these defaults are dropped.
   */
  override fun onSessionStarting(session: Session) {}
  override fun onSessionStarted(session: Session, sessionId: String) {}
  override fun onSessionStartFailed(session: Session, error: Int) {}
  override fun onSessionEnding(session: Session) {}
  override fun onSessionEnded(session: Session, error: Int) {}
  override fun onSessionResuming(session: Session, sessionId: String) {}
  override fun onSessionResumed(session: Session, wasSuspended: Boolean) {}
  override fun onSessionResumeFailed(session: Session, error: Int) {}
  override fun onSessionSuspended(session: Session, reason: Int) {}
}
