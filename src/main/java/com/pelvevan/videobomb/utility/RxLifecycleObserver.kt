/*
 * Republishes each lifecycle callback of an observed owner as the matching Lifecycle.Event on a
 * subject, so lifecycle changes can be consumed as an Rx stream.
 */
package com.pelvevan.videobomb.utility

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.subjects.PublishSubject

class RxLifecycleObserver : DefaultLifecycleObserver {

    /**
     * A PublishSubject keeps no history. A subscriber sees only events emitted after it
     * subscribes, so one added after onResume never sees ON_CREATE or ON_START.
     */
    val lifecycleSubject = PublishSubject.create<Lifecycle.Event>()

    override fun onResume(owner: LifecycleOwner) = lifecycleSubject.onNext(Lifecycle.Event.ON_RESUME)
    override fun onCreate(owner: LifecycleOwner) = lifecycleSubject.onNext(Lifecycle.Event.ON_CREATE)
    override fun onStart(owner: LifecycleOwner) = lifecycleSubject.onNext(Lifecycle.Event.ON_START)
    override fun onDestroy(owner: LifecycleOwner) = lifecycleSubject.onNext(Lifecycle.Event.ON_DESTROY)
    override fun onPause(owner: LifecycleOwner) = lifecycleSubject.onNext(Lifecycle.Event.ON_PAUSE)
    override fun onStop(owner: LifecycleOwner) = lifecycleSubject.onNext(Lifecycle.Event.ON_STOP)
}
