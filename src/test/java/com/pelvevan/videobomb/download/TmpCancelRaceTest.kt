package com.pelvevan.videobomb.download

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.Shadows.shadowOf
import app.events.DownloadStopEvents

@RunWith(RobolectricTestRunner::class)
class TmpCancelRaceTest {
  @Test
  fun race() {
    val t = DownloadServiceTest()
    val m = DownloadServiceTest::class.java.declaredMethods.associateBy { it.name }
    fun call(name: String, vararg args: Any?) = m.getValue(name).apply { isAccessible = true }.invoke(t, *args)
    call("onWifi")
    ShadowLog.stream = System.out
    repeat(6) { i ->
      val reasons = DownloadStopEvents.stopReasons.test()
      val start = call("queue", "High") as android.content.Intent
      val run = DownloadServiceTest::class.java.declaredMethods.first { it.name.startsWith("run") }
      run.isAccessible = true
      run.invoke(t, start, { s: com.pelvevan.videobomb.service.VideoDownloadService ->
        shadowOf(s).lastForegroundNotification.actions[1].actionIntent.send(); reasons.awaitCount(1); Thread.sleep(500) })
      Thread.sleep(2000)
      val f = (call("getFile") as java.io.File)
      println("ITER $i rows=" + call("rows") + " exists=" + f.exists() + " len=" + f.length() + " reasons=" + reasons.values())
      f.delete()
    }
    t.stopStub()
  }
}
