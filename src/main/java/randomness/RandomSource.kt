package randomness

import kotlin.random.Random

/** A Kotlin [Random] that draws every value from the generator that [random] returns. */
abstract class RandomSource : Random() {
    abstract fun random(): java.util.Random

    override fun nextBits(bitCount: Int): Int = (random().nextInt() ushr (32 - bitCount)) and (-bitCount shr 31)
}
