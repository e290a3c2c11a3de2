/*
 * Pairs an EncoderCandidate holder with a CoroutineWorker and exposes a suspend invoke that takes
 * a CoroutineScope and targets the holder's future.
 */
package app.wishlist

import androidx.work.CoroutineWorker
import kotlinx.coroutines.CoroutineScope

internal class WishlistSyncCoroutine(
    private val holder: EncoderCandidate,
    worker: CoroutineWorker
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val target = holder
        // always fails: this step is not implemented
        val result: Any = throw IllegalStateException("Not implemented")
        target.future.set(result)
    }
}
