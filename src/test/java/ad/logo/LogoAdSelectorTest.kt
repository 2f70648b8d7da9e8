package ad.logo

import ad.model.AdItem
import ad.model.AdPlacements
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogoAdSelectorTest {

    private fun spec(ratio: Int, sampling: Int) = Gson().fromJson(
        """{"logo_tr": {"element_id": [["a", "b", "x"], ["c"]], "partobj_ratio": $ratio,
              "element_sampling": $sampling, "adobj_sampling": [0, 0], "part_obj_type": "logo_tr"},
            "elements": {"a": {"id": "a", "users": "All"}, "b": {"id": "b", "users": "Pay"},
                         "c": {"id": "c", "users": "Free"}}}""",
        AdPlacements::class.java
    )

    private fun ids(ads: List<AdItem>) = ads.map { it.itemId }.sorted()

    @Test
    fun slotsKeepItemsForAllUsersOrThePriceTypeAndTakeTheSlotType() {
        val spec = spec(ratio = 10, sampling = 0)

        val free = LogoAdSelector().getLogo2(spec.logoTr, null, true, spec.elements)
        assertEquals(listOf("a", "c"), ids(free))
        assertEquals(listOf("logo_tr", "logo_tr"), free.map { it.partObjType })

        assertEquals(listOf("a", "b"), ids(LogoAdSelector().getLogo2(spec.logoTr, null, false, spec.elements)))
    }

    @Test
    fun ratioMissGivesTheDefaultAndElementSamplingKeepsThatManySlots() {
        val default = AdItem.createEmpty()
        val missed = spec(ratio = 0, sampling = 0)
        assertEquals(listOf(default), LogoAdSelector().getLogo2(missed.logoTr, default, true, missed.elements))

        val sampled = spec(ratio = 10, sampling = 1)
        val oneSlot = ids(LogoAdSelector().getLogo2(sampled.logoTr, default, true, sampled.elements))
        assertEquals(true, oneSlot == listOf("a") || oneSlot == listOf("c"))
    }
}
