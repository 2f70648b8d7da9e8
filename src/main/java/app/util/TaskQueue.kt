/*
 * Runs submitted coroutine blocks one at a time in submission order. start makes each block a lazy
 * job in a MainScope and queues it on an unbounded channel. A single consumer takes the jobs in
 * order.
 */
package app.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * 异步操作管理器，当需要运行多个协程，并且要求按顺序进行时使用
 */
class TaskQueue {
    private val scope = MainScope()
    private val channel = Channel<Job>(Channel.UNLIMITED)
    init {
        scope.launch(Dispatchers.Unconfined) {
            for (It in channel) {
                // Joining a lazy job starts it, so each job waits until every earlier one has
                // finished.
                It.join()
            }
        }
    }

    fun close() {
        channel.close()
        scope.cancel()
    }

    /**
     * 启动任务，提交后该任务不会立即开始，会等候前面所有任务全部运行完成后才开始
     */
    fun start(
        context: CoroutineContext = Dispatchers.Default,
        block: suspend CoroutineScope.() -> Unit
    ) {
        val job = scope.launch(context, CoroutineStart.LAZY, block)
        // Fails only after close(); the lazy job then never starts.
        channel.trySend(job)
    }
}
