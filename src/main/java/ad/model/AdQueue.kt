/*
 * Queue of ad entries that either keeps the given list or, for a positive pickMode, draws that
 * many random entries out of it up front. add enforces an optional fill limit through a counter
 * that only add raises and decrementCounter lowers. pickItem removes entries either at random or
 * from the front.
 */
package ad.model

import java.util.Random

open class AdQueue(pickMode: Int, items: ArrayList<Any?>, label: String, limit: Int = -1)
{
    private var items: ArrayList<Any?>
    private val pickMode: Int
    private val limit: Int
    val label: String
    private var fillingCounter: Int = 0

    init
    {
        this.items = ArrayList()
        this.pickMode = pickMode
        this.label = label
        // A positive pickMode removes the drawn entries from the caller's list. Once that list
        // runs dry, nextInt(0) throws and the empty catch keeps fewer items, e.g. pickMode 3 over
        // 2 items keeps 2.
        if (pickMode > 0)
        {
            //random pick N item
            val random = Random()
            val subItems = ArrayList<Any?>()

            for (i in 0 until pickMode)
            {
                try
                {
                    val pos = random.nextInt(items.size)
                    subItems.add(items.removeAt(pos))
                }
                catch (e: Exception)
                {
                }

            }
            this.items = subItems
        }
        else
        {
            this.items = items
        }

        this.limit = limit  // filling
    }


    fun clear()
    {
        items.clear()
    }


    fun add(item: Any?): Boolean
    {
        // A negative limit means no cap, yet the counter still rises; clear leaves the counter as
        // it is.
        if (limit < 0)
        {
            //not set filling
            items.add(item)
            println("fill success, fillingCounter = " + ++fillingCounter + ", filling = " + limit)
            return true
        }
        else
        {
            // With limit 2, the third add returns false until decrementCounter frees a place.
            if (fillingCounter >= limit)
            {
                println("filling limit, fillingCounter (" + fillingCounter + ") >= filling(" + limit + ")")
                return false
            }
            else
            {
                items.add(item)
                println("fill success, fillingCounter = " + ++fillingCounter + ", filling = " + this.limit)
                return true
            }
        }
    }


    fun decrementCounter()
    {
        println("fillingCounter -1 = " + --fillingCounter)
    }


    fun isEmpty(): Boolean
    {
        return this.items.isEmpty()
    }


    fun pickItem(): Any?
    {
        var item: Any?

        if (this.items.isEmpty())
        {
            return null
        }

        val random = Random()
        // Only -1 picks at random; any other mode, including positive ones whose items were
        // already drawn at random, takes the head.
        when (pickMode)
        {
            -1 -> //pick a random item
                item = items.removeAt(random.nextInt(items.size))
            0 ->
                //pick first item
                item = items.removeAt(0)
            else ->
                //pick first item
                item = items.removeAt(0)
        }
        return item
    }


    override fun toString(): String
    {
        return "\n$label : $items \n"
    }

    companion object;
}
