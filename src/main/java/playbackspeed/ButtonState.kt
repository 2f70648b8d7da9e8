/*
 * Pairs a button label with an enabled flag that the subtype fixes.
 */
package playbackspeed

sealed class ButtonState (val label: String, val isEnabled: Boolean){
    data class Disable(val btnText: String) : ButtonState(btnText,false)
    data class Enable(val btnText: String) : ButtonState(btnText,true)

}
