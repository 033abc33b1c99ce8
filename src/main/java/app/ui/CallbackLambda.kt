/*
 * Adapts an ItemTarget to a one-argument function; each call hands its argument to target.onItem.
 */
package app.ui

internal class CallbackLambda(private val target: ItemTarget, private val kind: Int) :
    (Any?) -> Unit {

    override fun invoke(item: Any?) {

        when (kind) {
            0 -> target.onItem(item)
            else -> target.onItem(item)
        }
    }
}
