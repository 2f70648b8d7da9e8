/*
 * Keeps one of several keyed fragments visible in a single container. register stores a factory
 * per key and records registration order, and fragments are created lazily on first resolve and
 * then cached. showInitial must run first to add the starting fragment and set currentKey.
 * switchTo then hides the current fragment and adds or shows the target in separate transactions,
 * with slide or fade animations whose direction follows registration order. After a switch, focus
 * is restored and animCompleteListener fires either at once or when the target's view exists.
 */
package app.switcher

import android.util.Log
import androidx.fragment.app.FragmentManager
import app.R

class FragmentSwitcher(
    private val fragmentManager: FragmentManager,
    private val containerId: Int
) {
    sealed class AnimationType {
        object NoAnimation : AnimationType()
        object SlideAnimation : AnimationType()
        object FadeAnimation : AnimationType()
    }

    var currentKey: Any? = null
        private set

    /**
     * A factory may return null, and in that case nothing is cached and the factory is tried again
     * on the next resolve.
     */
    private val keyToFactory = mutableMapOf<Any, () -> TvBaseFragment?>()
    private val fragmentCache = mutableMapOf<Any, TvBaseFragment?>()
    /**
     * register appends every time, so a key registered twice appears twice and indexOf uses its
     * first position.
     */
    private val keyOrder = mutableListOf<Any>()

    var animationType: AnimationType = FragmentSwitcher.AnimationType.NoAnimation
    var animCompleteListener: (() -> Unit)? = null

    /**
     * Registering again replaces the factory, but an already cached fragment is kept until
     * clearCache.
     */
    fun register(key: Any, factory: () -> TvBaseFragment?) {
        keyToFactory[key] = factory
        Log.e ("TvFragmentSwitcher", " registerWithOrder $key, $factory")
        keyOrder.add(key)
    }

    /**
     * Fragment transactions commit asynchronously, so true means the add was scheduled, not that
     * the fragment is attached yet.
     */
    fun showInitial(key: Any): Boolean {
        val fragment = getFragment(key)
        if (fragment == null) {
            Log.e("TvFragmentSwitcher", "add $key fail, $key is no correspond fragment")
            return false
        }

        val transaction = fragmentManager.beginTransaction()
        transaction.add(containerId, fragment)
        val commitResult = transaction.commit()
        currentKey = key
        Log.e("TvFragmentSwitcher", "currentKey = $key, commitResult = $commitResult")
        return true
    }

    fun getFragment(key: Any?): TvBaseFragment? {
        return resolveFragment(key)
    }

    /**
     * fromKey defaults to currentKey, so a switch before showInitial fails. Switching to the key
     * already shown also returns false.
     */
    fun switchTo(fromKey: Any? = currentKey, toKey: Any?): Boolean {
        val fromFragment = resolveFragment(fromKey)
        if (fromKey == null || fromFragment == null) {
            Log.e("TvFragmentSwitcher", "switch fail, fromKey $fromKey is no correspond fragment")
            return false
        }

        val toFragment = resolveFragment(toKey)
        if (toFragment == null) {
            Log.e("TvFragmentSwitcher", "switch fail, toKey $toKey is no correspond fragment")
            return false
        }

        if (fromFragment == toFragment) {
            Log.e("TvFragmentSwitcher", "switch fail, from and to is the same fragment")
            return false
        }

        val commitResult = performSwitch(fromKey, fromFragment, toKey, toFragment)
        if (commitResult) {
            // Clears the whole back stack, but only when the switch succeeded.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            currentKey = toKey
            Log.w("TvFragmentSwitcher", "switch currentKey = $toKey")
        }

        return commitResult
    }

    /**
     * The next resolve calls the factory again and creates new instances; fragments already added
     * to the FragmentManager are not removed.
     */
    fun clearCache() {
        fragmentCache.clear()
    }

    /**
     * Example: the first call with a registered key invokes its factory and stores the result,
     * later calls return that same instance, and a key with no factory returns null.
     */
    private fun resolveFragment(key: Any?): TvBaseFragment? {
        if (key == null) return null
        val cachedFragment = fragmentCache[key]
        if (cachedFragment == null) {
            val fragmentFactory = keyToFactory[key]?.invoke()
            if (fragmentFactory != null) {
                fragmentCache[key] = fragmentFactory
                return fragmentFactory
            }
        }
        return cachedFragment
    }

    private fun performSwitch(
        fromKey: Any?,
        fromFragment: TvBaseFragment,
        toKey: Any?,
        toFragment: TvBaseFragment
    ): Boolean {
        // Example: with keys registered as A, B, C, a switch from A to C gives 0 < 2 and uses the
        // forward animations, and C to A uses the backward ones.
        val k1 = keyOrder.indexOf(fromKey)
        val k2 = keyOrder.indexOf(toKey)

        val fromTransaction = fragmentManager.beginTransaction()
        val toTransaction = fragmentManager.beginTransaction()
        val isCommitted = true

        // The animation direction follows the registration order of the two keys
        val (enterAnim, exitAnim) = when (animationType) {
            FragmentSwitcher.AnimationType.SlideAnimation -> {
                if (k1 < k2) {
                    R.anim.slide_forward_enter to R.anim.slide_forward_exit
                } else {
                    R.anim.slide_backward_enter to R.anim.slide_backward_exit
                }
            }
            FragmentSwitcher.AnimationType.NoAnimation -> {
                0 to 0
            }
            FragmentSwitcher.AnimationType.FadeAnimation -> {
                if (k1 < k2) {
                    R.anim.fade_forward_enter to R.anim.fade_forward_exit
                } else {
                    R.anim.fade_backward_enter to R.anim.fade_backward_exit
                }
            }
        }

        // NoAnimation yields 0 for both, so no custom animations are set.
        if (exitAnim != 0 && enterAnim != 0) {
            fromTransaction.setCustomAnimations(enterAnim, exitAnim)
            toTransaction.setCustomAnimations(enterAnim, exitAnim)
        }

        fromTransaction.hide(fromFragment)
        fromTransaction.commit()
        // The target is added the first time and only shown on later switches, found by its own
        // id.
        if (fragmentManager.findFragmentById(toFragment.id) == null) {
            Log.d("TvFragmentSwitcher", "addFragment key : $toKey, $toFragment")
            toTransaction.add(containerId, toFragment)
        } else {
            Log.d("TvFragmentSwitcher", "show key : $toKey, $toFragment")
            toTransaction.show(toFragment)
        }
        toTransaction.commit()
        currentKey = toKey

        Log.w("TvFragmentSwitcher", "currentKey = $toKey, toFragment = $toFragment, isOnViewCreated = ${toFragment.isViewCreated()}, animCompleteListener = $animCompleteListener")
        // If the target view already exists, focus and the listener run now; otherwise they wait
        // for the view-created callback.
        if (toFragment.isViewCreated()) {
            toFragment.requestLastFocus()
            animCompleteListener?.invoke()
        } else {
            toFragment.setOnViewCreatedCallback {
                onFragmentViewCreated(toFragment, toKey, this)
            }
        }

        Log.w("TvFragmentSwitcher", "update current key = $toKey")

        return isCommitted
    }

    fun currentFragment(): TvBaseFragment? {
        val currentFragment = resolveFragment(currentKey)
        Log.e("TvFragmentSwitcher", "getCurrentFragment $currentKey, fragment = $currentFragment")
        return currentFragment
    }

    /**
     * The helper gets the switcher passed in and reads animCompleteListener when the callback
     * runs, so the latest listener is used.
     */
    companion object Instance {
        private fun onFragmentViewCreated(
            toFragment: TvBaseFragment,
            toKey: Any?,
            fragmentSwitcher: FragmentSwitcher
        ) {
            toFragment.requestLastFocus()
            Log.w("TvFragmentSwitcher", "onViewCreated = $toKey, animCompleteListener = ${fragmentSwitcher.animCompleteListener}")
            fragmentSwitcher.animCompleteListener?.invoke()
        }
    }

}
