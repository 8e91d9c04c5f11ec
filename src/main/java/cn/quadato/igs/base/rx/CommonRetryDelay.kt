/*
 * A retry policy for retryWhen that waits delayMillis times the attempt number, then passes the
 * error on.
 */
package cn.quadato.igs.base.rx

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

/** For retryWhen: retries a failed request up to maxRetries times, waiting longer each time. */
class CommonRetryDelay(
    private val maxRetries: Int = 3,
    private val delayMillis: Long = 1000
) : Function<Flowable<Throwable>, Publisher<*>> {

    override fun apply(errors: Flowable<Throwable>): Publisher<*> {
        // Pairs each error with its attempt; with the defaults it waits 1000, 2000 and 3000 ms,
        // and the fourth error is rethrown.
        return errors.zipWith(Flowable.range(1, maxRetries + 1)) { error: Throwable, attempt: Int -> error to attempt }
            .flatMap { (error, attempt) ->
                if (attempt > maxRetries) Flowable.error<Long>(error)
                else Flowable.timer(delayMillis * attempt, TimeUnit.MILLISECONDS)
            }
    }
}
