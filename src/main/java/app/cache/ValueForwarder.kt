package app.cache

// Passes a loaded value to the cache's callback and then to its subject.
class ValueForwarder<T : Any>(private val owner: SimpleLoadingCache<T>) : (T) -> Unit {

  override fun invoke(value: T) {
    // The callback runs before subscribers of the subject receive the value.
    owner.onLoaded.invoke(value)
    owner.subject.accept(value)
  }
}
