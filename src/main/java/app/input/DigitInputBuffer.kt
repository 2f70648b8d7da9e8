/*
 * Gathers typed digits into a number of at most maxLength digits, reporting each partial value
 * through onDigitChanged and submitting after a pause. Each digit cancels the pending timer and
 * starts a new one. The wait is 1000 ms normally and 300 ms once the buffer is full. submit hands
 * the value to onSubmit and clears the buffer.
 */
package app.input

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DigitInputBuffer {

    private val scope = MainScope()
    private var digits = ""
    private var delayMillis = 1000L
    private var maxLength = 3
    private var job: Job? = null

    private var onDigitChanged: ((Int) -> Unit)? = null
    private var onSubmit: ((Int) -> Unit)? = null

    fun setOnDigitChanged(block: ((Int) -> Unit)?) {
        onDigitChanged = block
    }

    fun setOnSubmit(block: ((Int) -> Unit)?) {
        onSubmit = block
    }

    fun appendDigit(digit: Int) {

        // 🔥 禁止输入超过长度
        if (digits.length >= maxLength) return

        // Cancelling here restarts the countdown, so only a pause after the last digit submits.
        job?.cancel()

        digits += digit.toString()

        if (digits.length >= maxLength) {

            onDigitChanged?.invoke(digits.toInt())

            // With maxLength 3, typing 1, 2, 5 reports 1, 12 and 125, then submits 125 after 300
            // ms.
            job = scope.launch {
                delay(300)
                submit()
            }

            return
        }

        onDigitChanged?.invoke(digits.toInt())

        job = scope.launch {
            delay(delayMillis)
            submit()
        }
    }

    private fun submit() {
        if (digits.isEmpty()) return

        val value = digits.toInt()
        onSubmit?.invoke(value)
        clear()
    }


    fun clear() {
        job?.cancel()
        digits = ""
    }
}
