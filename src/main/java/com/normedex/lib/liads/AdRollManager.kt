/*
 * Runs ad breaks as a chain of callbacks: a start method, loadJingle or onContentPool builds
 * currentSlot, a queue of slots, and loadNextSlot hands one slot to loadNextAd, which gives one
 * AdItem to the adCallback to play. The player reports back through onAdItemFinish, which either
 * counts the impression and moves to the next slot or retries, filling from the command and house
 * slots when a slot runs dry. When the queue is exhausted, onRollFlowFinish chains pre-roll into
 * jingle, and mid- or post-roll into content pools while the schedule checker allows; otherwise it
 * sends AllAdCompleted. setAdSpec must come before setAdScheduleChecker, since it clears the
 * checker.
 */
package com.normedex.lib.liads

import ad.controller.AdController
import ad.logo.LogoAdSelector
import ad.model.AdItem
import ad.model.AdPlacements
import ad.model.AdQueue
import ad.model.AdRules
import ad.model.AdSession
import com.normedex.lib.utils.Log
import kotlin.random.Random

class AdRollManager : AdController {
    /**
     * Queue of AdQueue slots for the roll in progress; every roll start that finds slots assigns
     * it, and loadNextSlot and the fill methods read it, so they must not run before some roll has
     * set it.
     */
    private lateinit var currentSlot: AdQueue

    /**
     * Roll whose counters and session the flow updates; while it is Idle, loadNextSlot returns at
     * once.
     */
    private var currentRoll: AdRoll = AdRoll.Idle
    private var adSpec: AdPlacements? = null
    private var adCallback: ((AdRoll) -> Unit)? = null
    /**
     * Decides whether mid-roll, post-roll and content-pool ads may go on playing; a null checker
     * lets the current roll play on but never starts a content pool.
     */
    private var adScheduleChecker: ((AdRoll) -> Boolean)? = null
    /**
     * Slot chosen by loadNextSlot, from which loadNextAd picks one ad at a time.
     */
    private var playingSlot: AdQueue? = null
    private var adEnabled = true
    private var preRollSkipped = false
    private var slotSelector = LogoAdSelector()

    /**
     * Decides what follows a finished roll. Example: PreRoll goes to loadJingle, whose finish
     * sends AllAdCompleted(Jingle); MidRoll with a checker that returns true goes to
     * onContentPool(MidRoll), and each finished ContentPool(MidRoll) asks the checker again, so
     * pools repeat until it returns false.
     */
    private fun onRollFlowFinish(roll: AdRoll) {
        // Only a finished jingle, played or skipped, stamps lastRollFinishTime.
        if (roll == AdRoll.Jingle) {
            lastRollFinishTime = System.currentTimeMillis()
            Log.i(Tag, "onRollFlowFinish $roll, time = $lastRollFinishTime")
        }

        // Without a spec nothing can follow, so any roll completes directly.
        if (adSpec == null) {
            Log.e(Tag, "onRollFlowFinish $roll, onAllAdCompleted when adSpec is null")
            adCallback?.invoke(AdRoll.AllAdCompleted(roll))
            return
        }
        if (roll == AdRoll.PreRoll) {
            Log.e(Tag, "onRollFlowFinish $roll, loadJingle()")
            loadJingle()
            return
        }
        if (roll == AdRoll.MidRoll || roll == AdRoll.PostRoll) {
            val adScheduleChecker = adScheduleChecker
            if (adScheduleChecker != null) {
                if (adScheduleChecker.invoke(roll)) {
                    onContentPool(roll)
                    return
                }
            }
        }
        // Only a pool built for a mid- or post-roll may chain into another pool; any other inner
        // roll completes under its own name instead of the wrapper.
        if (roll is AdRoll.ContentPool) {
            val midrollOrPostRoll = roll.midrollOrPostRoll
            if (midrollOrPostRoll != AdRoll.MidRoll &&
                midrollOrPostRoll != AdRoll.PostRoll
            ) {
                adCallback?.invoke(AdRoll.AllAdCompleted(midrollOrPostRoll))
                return
            }
            val adScheduleChecker = adScheduleChecker
            if (adScheduleChecker != null) {
                // Here the checker receives the ContentPool wrapper, while the branch above passes
                // it the bare roll.
                if (adScheduleChecker.invoke(roll)) {
                    onContentPool(midrollOrPostRoll)
                    return
                }
            }
        }
        adCallback?.invoke(AdRoll.AllAdCompleted(roll))
    }

    //// 1. command Slot
    private var commandSlot: AdQueue? = null
    //// 2. house Slot
    private var houseSlot: AdQueue? = null
    //// 3. house contentPool
    private var contentSlot: AdQueue? = null

    /**
     * Time in milliseconds of the last jingle finish; only onRollFlowFinish writes it.
     */
    private var lastRollFinishTime = 0L

    companion object {
        private const val Tag = "LiAdsV3"
    }

    /**
     * Builds a session with an empty ad that carries currentRoll's impressed ids; it reads
     * currentRoll, so callers set that first.
     */
    private fun createRollSpec(): AdSession {
        return AdSession(AdItem.createEmpty(), currentRoll.impressedCreativeIds)
    }

    // Builds the command and house slots used to fill a roll when its own ads fail
    private fun loadFillSlots() {
        // A missing spec clears all three fill sources, so a later roll cannot fill from an older
        // spec's slots.
        val adSpec = this.adSpec
        if (adSpec == null) {
            commandSlot = null
            houseSlot = null
            contentSlot = null
            return
        }
        // Rebuilt at each pre-roll, mid-roll, post-roll and jingle start; content pools keep
        // whatever the last such start built.
        commandSlot = slotSelector.buildSlotGroup(adSpec.commAd, adEnabled, adSpec.elements)
        houseSlot = slotSelector.buildSlotGroup(adSpec.houseAd, adEnabled, adSpec.elements)
    }

    /**
     * Picks the next ad from playingSlot and sends it to the callback with roll.rollSpec set; an
     * empty slot, a reached guarantee or a failed pick sends control to loadNextSlot,
     * onRollFlowFinish or tryToFill instead. It recurses over empty ads until one is sent or the
     * slot runs out.
     */
    private fun loadNextAd() {
        val currentRollSlotHolder = playingSlot
        val roll = currentRoll

        val adScheduleChecker = adScheduleChecker
        if (adScheduleChecker != null) {
            // Only these rolls are bound to the schedule; a false answer clears the playing slot,
            // so none of its ads is picked later, and ends the roll.
            if (roll == AdRoll.MidRoll || roll == AdRoll.PostRoll || roll is AdRoll.ContentPool) {
                if (!adScheduleChecker.invoke(roll)) {
                    Log.c(
                        Tag,
                        " isInAdScheduleChecker return false, break ad "
                    )
                    currentRollSlotHolder?.clear()
                    onRollFlowFinish(roll)
                    return
                } else {
                    Log.i(
                        Tag,
                        "isInAdScheduleChecker return true, keep play ad"
                    )
                }
            }
        }

        if (currentRollSlotHolder == null || currentRollSlotHolder.isEmpty()) {
            Log.e(
                Tag,
                "loadNextAd() fail, currentRollSlotHolder isNullOrEmpty, loadNextSlot()"
            )
            loadNextSlot()
            return
        } else {
            // Filler slots stop once enough creative ids have played. Example: guarantee 2 with
            // impressed ids [a, b] ends the roll before any filler ad; a guarantee of 0 ends it at
            // the first filler slot, and -1 turns the check off.
            if (slotSelector.isHouseOrCommAd(currentRollSlotHolder)) {
                val guarantee = roll.guarantee
                if (guarantee >= 0) {
                    val alreadyImpressionImaAdIdMergeCreativeIds =
                        roll.impressedCreativeIds.size

                    if (alreadyImpressionImaAdIdMergeCreativeIds >= guarantee) {
                        Log.e(
                            Tag,
                            "讀下個廣告前檢查 : 外廣播放成功次數($alreadyImpressionImaAdIdMergeCreativeIds) >= guarantee($guarantee) 時，結束這個 roll"
                        )
                        onRollFlowFinish(roll)
                        return
                    }

                    // The second limit counts the ads in impressedAds, which resetRoll clears at
                    // each roll start.
                    val alreadyImpressionAdObs = roll.impressedAds.size

                    Log.i(Tag, "alreadyImpressionAdObs = ${roll.impressedAds}")
                    if (alreadyImpressionAdObs >= guarantee) {
                        Log.e(
                            Tag,
                            "讀下個廣告前檢查 : 外廣 + 補廣 播放成功次數 ($alreadyImpressionAdObs) >= guarantee($guarantee) 時，結束這個 roll"
                        )
                        onRollFlowFinish(roll)
                        return
                    }
                }
            }
            // Null means every ad of this slot has been tried; tryToFill then decides whether to
            // append a filler slot.
            val ad = currentRollSlotHolder.pickItem() as AdItem?
            if (ad == null) {
                Log.e(
                    Tag,
                    "表示 slot 內已空，會走到這個情況，就是單一 slot 裡面的 ad 都沒有成功\n"
                )
                tryToFill(roll)
            } else {
                // Empty entries are skipped rather than played; an empty command ad is first
                // replaced by a house slot when one is available.
                if (ad.isEmpty) {
                    Log.e(Tag, "read schema empty, partType = ${ad.partObjType}")
                    if (ad.isCommAd) {
                        Log.e(Tag, "commAd 給的是 empty，再補 house ad")
                        currentSlot.decrementCounter()
                        if (fillHouseSlot(roll)) {
                            loadNextSlot()
                            return
                        }
                    }
                    Log.e(Tag, "空的 ad，往 slot 的下一個 ad 走\n")
                    loadNextAd()
                    return
                } else {
                    val slotType = currentRollSlotHolder.label
                    Log.e(Tag, "要求 view 去播廣告 : $ad, $slotType")

                    // The session records the ad being played: onAdItemFinish reads its success
                    // flag, and tryToFill reads its item to tell whether a failed ad was itself
                    // filler. Passing the bare roll, not AllAdCompleted, asks the view to play it.
                    roll.rollSpec = AdSession(ad, roll.impressedCreativeIds)
                    adCallback?.invoke(roll)
                }
            }
        }
    }

    /**
     * Runs when the playing slot has no ad left. Appends at most one command slot, or failing that
     * one house slot, to currentSlot, then always continues with loadNextSlot, which may pick the
     * appended slot or finish the roll.
     */
    private fun tryToFill(roll: AdRoll) {
        val guarantee = roll.guarantee
        val ad = roll.rollSpec.item
        Log.e(Tag, "tryToFill ad.partType = ${ad?.partObjType}")

        // A failed filler ad does not pull in another filler.
        if (ad != null && ad.isHouseOrComm) {
            Log.e(
                Tag,
                "偵測到是被補的廣告播放失敗，不再補了，partType = ${ad.partObjType}"
            )
            loadNextSlot()
            return
        }
        if (guarantee >= 0) {
            Log.e(Tag, "tryToFill detect guarantee = $guarantee")

            val alreadyImpressionImaAdIdMergeCreativeIds =
                roll.impressedCreativeIds.size

            // Example: guarantee 3 with ids [a, b, c] stops filling; with [a, b] filling goes on.
            // The session is reset, so the failed ad no longer stands as the roll's current item.
            if (alreadyImpressionImaAdIdMergeCreativeIds >= guarantee) {
                Log.e(
                    Tag,
                    " 外廣播放成功次數($alreadyImpressionImaAdIdMergeCreativeIds) >= guarantee($guarantee) 時 ，不補廣告了"
                )
                currentRoll.rollSpec = createRollSpec()

                loadNextSlot()
                return
            } else {
                Log.e(
                    Tag,
                    " 外廣播放成功次數($alreadyImpressionImaAdIdMergeCreativeIds) < guarantee($guarantee) 時，繼續補廣告"
                )
            }
        } else {
            Log.e(Tag, "tryToFill detect guarantee = $guarantee")
        }

        // Command ads take priority over house ads, and each call adds at most one slot.
        if (fillCommandSlot(roll)) {
            loadNextSlot()
            return
        }
        if (fillHouseSlot(roll)) {
            loadNextSlot()
            return
        }
        Log.e(Tag, "no fill any thing")

        loadNextSlot()
    }

    /**
     * Takes the next group from commandSlot; if it has ads, clears the roll's current item,
     * appends the group to currentSlot and returns true, otherwise returns false.
     */
    private fun fillCommandSlot(roll: AdRoll): Boolean {
        val ad = commandSlot?.pickItem() as AdQueue?
        if (ad == null || ad.isEmpty()) {
            return false
        } else {
            currentRoll.rollSpec = createRollSpec()

            currentSlot.add(ad)
            Log.e(Tag, "\n\n========== fill CommandAdSlot refresh spec  ===========")
            Log.e(Tag, currentSlot.toString())
            Log.e(Tag, "================================ \n\n\n")
            return true
        }
    }

    /**
     * Works like fillCommandSlot but draws from houseSlot; loadNextAd also calls it directly when
     * a command ad comes back empty.
     */
    private fun fillHouseSlot(roll: AdRoll): Boolean {
        val ad = houseSlot?.pickItem() as AdQueue?
        if (ad == null || ad.isEmpty()) {
            return false
        } else {
            currentRoll.rollSpec = createRollSpec()

            currentSlot.add(ad)
            Log.e(Tag, "\n\n========== fill houseAdSlot refresh spec ===========")
            Log.e(Tag, currentSlot.toString())
            Log.e(Tag, "================================ \n\n\n")
            return true
        }
    }

    /**
     * Moves to the next slot of currentSlot, and an exhausted queue finishes the roll. While
     * currentRoll is Idle the call is dropped.
     */
    private fun loadNextSlot() {
        val roll = currentRoll
        if (roll == AdRoll.Idle) {
            Log.c(
                Tag,
                "loadNextSlot currentRoll == IDLE, do not thing"
            )
            return
        }
        val slot = currentSlot.pickItem() as AdQueue?
        if (slot == null || slot.isEmpty()) {
            Log.e(Tag, "表示多個 slot 都已經用完，要走 onRollFlowFinish")
            onRollFlowFinish(roll)
            return
        } else {
            val guarantee = roll.guarantee
            // This check needs a guarantee above 0, unlike loadNextAd's 0 or more, so with a
            // guarantee of 0 the filler slot passes here and loadNextAd then ends the roll.
            if (guarantee > 0) {
                val slotType = slot.label
                Log.e(Tag, "loadNextSlot guarantee = $guarantee, slotType = $slotType")
                if (slotSelector.isHouseOrCommAd(slot)) {
                    val alreadyImpressionImaAdIdMergeCreativeIds =
                        roll.impressedCreativeIds.size

                    if (alreadyImpressionImaAdIdMergeCreativeIds >= guarantee) {
                        Log.e(
                            Tag,
                            " 外廣播放成功次數($alreadyImpressionImaAdIdMergeCreativeIds) >= guarantee($guarantee) 時 ，不補廣告了"
                        )
                        onRollFlowFinish(roll)
                        return
                    }

                    val alreadyImpressionAdObs = roll.impressedAds.size

                    Log.i(Tag, "alreadyImpressionAdObs = ${roll.impressedAds}")
                    if (alreadyImpressionAdObs >= guarantee) {
                        Log.e(
                            Tag,
                            " 外廣 + 補廣 播放成功次數 ($alreadyImpressionAdObs) >= guarantee($guarantee) 時 ，不補廣告了"
                        )
                        onRollFlowFinish(roll)
                        return
                    }
                }
            }
            // Stored so that onAdItemFinish and loadNextAd keep drawing from this slot.
            playingSlot = slot
            Log.c(Tag, "loadNextSlot -> loadNextAd")
            loadNextAd()
        }
    }


    /**
     * Plays the jingle break, reached after a pre-roll finishes or is skipped; if sampling fails
     * or no slots are built, the jingle finishes at once, which sends AllAdCompleted(Jingle).
     */
    fun loadJingle() {
        val adSpec = this.adSpec
        if (adSpec == null) {
            onRollFlowFinish(AdRoll.Jingle)
            return
        }
        val jingle = adSpec.jingle
        if (!isAdAllowed(jingle.partObjType, jingle.partobjRatio)) {
            Log.e(Tag, " 骰骰子失敗，忽略 jingle = $jingle")
            onRollFlowFinish(AdRoll.Jingle)
            return
        } else {
            val adSlotList = slotSelector.buildSlotGroup(jingle, adEnabled, adSpec.elements)
            if (adSlotList == null || adSlotList.isEmpty()) {
                onRollFlowFinish(AdRoll.Jingle)
                return
            } else {
                // Fill sources and roll state are set before currentSlot and loadNextSlot, since
                // loadNextSlot reads the guarantee and may fill at once.
                loadFillSlots()
                resetRoll(AdRoll.Jingle)
                currentRoll.guarantee = jingle.guaranteedElementCount
                currentSlot = adSlotList
                loadNextSlot()
                return
            }
        }
    }

    /**
     * Starts a content-pool roll after a finished roll given as table, which becomes the wrapper's
     * inner value. No guarantee is set, so the fresh ContentPool keeps -1 and its filler checks
     * stay off.
     */
    fun onContentPool(table: AdRoll) {
        val adSpec = this.adSpec
        if (adSpec == null) {
            // Avoids wrapping a pool inside a second pool.
            if (table is AdRoll.ContentPool) {
                onRollFlowFinish(table)
            } else {
                onRollFlowFinish(AdRoll.ContentPool(table))
            }
            return
        }
        val contentPool = adSpec.contentPool
        // Clears slots left from the previous roll; currentSlot may still be unset if no roll has
        // started yet.
        if (this::currentSlot.isInitialized) {
            currentSlot.clear()
        }
        val contentAdSlotList =
            slotSelector.buildSlotGroup(contentPool, adEnabled, adSpec.elements)
        Log.e(Tag, "contentPool currentAdSlotList = $contentAdSlotList")
        if (contentAdSlotList == null || contentAdSlotList.isEmpty()) {
            // An empty pool after a mid-roll or post-roll completes here instead of going back to
            // the checker, which would start the same empty pool again.
            if (table == AdRoll.MidRoll || table == AdRoll.PostRoll) {
                adCallback?.invoke(AdRoll.AllAdCompleted(AdRoll.ContentPool(table)))
            } else {
                onRollFlowFinish(AdRoll.ContentPool(table))
            }
            return
        } else {
            resetRoll(AdRoll.ContentPool(table))
            currentSlot = contentAdSlotList
            Log.e(Tag, "========== load ContentPool spec ==========")
            Log.e(Tag, currentSlot.toString())
            Log.e(Tag, "=======================================\n\n\n")

            loadNextSlot()
            return
        }
    }

    /**
     * Starts a mid-roll from the spec's midroll rules; a failed sampling draw or an empty slot
     * group finishes it at once, which can still lead into a content pool when the checker agrees.
     */
    override fun startMidRoll() {
        // Until a mid-roll is set up below, currentRoll is Idle, so loadNextSlot returns at once.
        resetRoll(AdRoll.Idle)
        val adSpec = this.adSpec
        if (adSpec == null) {
            onRollFlowFinish(AdRoll.MidRoll)
            return
        }
        val midrolls = adSpec.midrolls
        if (!isAdAllowed(midrolls.partObjType, midrolls.partobjRatio)) {
            Log.e(Tag, " 骰骰子失敗，忽略 preRoll = $midrolls")
            onRollFlowFinish(AdRoll.MidRoll)
            return
        } else {
            val adSlotList: AdQueue? =
                slotSelector.buildSlotGroup(midrolls, adEnabled, adSpec.elements)
            if (adSlotList == null || adSlotList.isEmpty()) {
                onRollFlowFinish(AdRoll.MidRoll)
                return
            } else {
                loadFillSlots()
                resetRoll(AdRoll.MidRoll)
                // Only the mid-roll start copies rewind into fallbackCount.
                currentRoll.fallbackCount = midrolls.rewind
                currentRoll.guarantee = midrolls.guaranteedElementCount
                currentSlot = adSlotList
                Log.e(Tag, "========== load midroll spec ==========")
                Log.e(Tag, currentSlot.toString())
                Log.e(Tag, "=======================================\n\n\n")

                loadNextSlot()
                return
            }
        }
    }

    /**
     * Follows the same flow as startMidRoll, using the post-roll rules and without fallbackCount.
     */
    override fun startPostRoll() {
        resetRoll(AdRoll.Idle)
        val adSpec = this.adSpec
        if (adSpec == null) {
            onRollFlowFinish(AdRoll.PostRoll)
            return
        }
        val postrolls = adSpec.postrolls
        if (!isAdAllowed(postrolls.partObjType, postrolls.partobjRatio)) {
            Log.e(Tag, " 骰骰子失敗，忽略 preRoll = $postrolls")
            onRollFlowFinish(AdRoll.PostRoll)
            return
        } else {
            val adSlotList =
                slotSelector.buildSlotGroup(postrolls, adEnabled, adSpec.elements)
            if (adSlotList == null || adSlotList.isEmpty()) {
                onRollFlowFinish(AdRoll.PostRoll)
                return
            } else {
                loadFillSlots()
                resetRoll(AdRoll.PostRoll)
                currentRoll.guarantee = postrolls.guaranteedElementCount
                currentSlot = adSlotList

                Log.e(Tag, "========== load PostRoll spec ==========")
                Log.e(Tag, currentSlot.toString())
                Log.e(Tag, "=======================================\n\n\n")

                loadNextSlot()
                return
            }
        }
    }

    /**
     * Content-pool rules always pass; any other rules depend on slotSelector.isHitSampling with
     * the given ratio. A null type counts as empty.
     */
    private fun isAdAllowed(partObjType: String?, obsCount: Int): Boolean {
        if (slotSelector.isContentPoolType(partObjType.orEmpty())) {
            return true
        } else {
            return slotSelector.isHitSampling(obsCount)
        }
    }

    /**
     * Starts a pre-roll; with a spec set, every way it ends (skipped, not sampled, without slots
     * or played out) leads to loadJingle.
     */
    override fun startPreRoll() {
        resetRoll(AdRoll.Idle)
        val adSpec = this.adSpec
        if (adSpec == null) {
            onRollFlowFinish(AdRoll.PreRoll)
            return
        }
        if (preRollSkipped) {
            onRollFlowFinish(AdRoll.PreRoll)
            return
        }
        val prerolls = adSpec.prerolls
        if (!isAdAllowed(prerolls.partObjType, prerolls.partobjRatio)) {
            Log.e(Tag, " 骰骰子失敗，忽略 preRoll = $prerolls")
            loadJingle()
            return
        } else {
            val adSlotList =
                slotSelector.buildSlotGroup(prerolls, adEnabled, adSpec.elements)
            if (adSlotList == null || adSlotList.isEmpty()) {
                Log.e(Tag, " preroll fail load jingle")
                loadJingle()
                return
            } else {
                loadFillSlots()
                resetRoll(AdRoll.PreRoll)
                currentRoll.guarantee = prerolls.guaranteedElementCount

                currentSlot = adSlotList
                loadNextSlot()
                return
            }
        }
    }


    /**
     * Makes roll current and clears its impressed ids, ads and session; the object rolls keep
     * these fields between breaks, so each start needs this.
     */
    private fun resetRoll(roll: AdRoll) {
        Log.c(Tag, "loadNewCurrentRollAndResetData $roll")
        currentRoll = roll
        roll.apply {
            impressedCreativeIds.clear()
            impressedAds.clear()
            rollSpec = createRollSpec()
        }
    }

    /**
     * Maps a roll to its rules in the spec; Idle, Empty, Pending and AllAdCompleted have none and
     * return null, as does any roll when no spec is set.
     */
    override fun getAdPart(rollkey: AdRoll): AdRules? {
        var parts: AdRules? = null
        if (rollkey is AdRoll.ContentPool) {
            parts = adSpec?.contentPool
        } else if (rollkey == AdRoll.Jingle) {
            parts = adSpec?.jingle
        } else if (rollkey == AdRoll.MidRoll) {
            parts = adSpec?.midrolls
        } else if (rollkey == AdRoll.PostRoll) {
            parts = adSpec?.postrolls
        } else if (rollkey == AdRoll.PreRoll) {
            parts = adSpec?.prerolls
        }
        return parts
    }

    override fun setAdEnabled(adEnabled: Boolean) {
        this.adEnabled = adEnabled
    }

    /**
     * Replacing the spec drops the schedule checker, so setAdScheduleChecker has to be called
     * after this.
     */
    override fun setAdSpec(adSpec: AdPlacements?) {
        this.adSpec = adSpec
        setAdScheduleChecker(null)
    }

    override fun setAdScheduleChecker(checker: ((AdRoll) -> Boolean)?) {
        Log.e(Tag, "setIsInAdScheduleChecker $checker")
        this.adScheduleChecker = checker
    }

    override fun setAdCallback(callback: ((AdRoll) -> Unit)?) {
        this.adCallback = callback
    }

    /**
     * Called after the view has handled the ad sent by loadNextAd, with the roll given to the
     * callback. Success moves to the next slot, not the next ad of the same slot; failure retries
     * within the slot, or fills once the slot is empty.
     */
    override fun onAdItemFinish(roll: AdRoll) {
        currentRoll = roll
        if (roll.rollSpec.success) {
            Log.e(Tag, "onAdItemFinish , success, loadNextSlot() \n")
            // The merged list replaces the roll's ids, so the guarantee checks count this ad's
            // creatives too.
            roll.impressedCreativeIds =
                mergeImpressedIds(
                    roll.impressedCreativeIds,
                    currentRoll.rollSpec.creativeIds
                )

            Log.e(
                Tag,
                "update roll.alreadyImpressionImaAdIdMergeCreativeIds = ${roll.impressedCreativeIds}"
            )

            // The played ad is dropped from the session, so a later tryToFill does not treat it as
            // a failed filler.
            currentRoll.rollSpec = createRollSpec()
            loadNextSlot()
        } else {
            val playingSlot = playingSlot
            if (playingSlot == null || playingSlot.isEmpty()) {
                Log.e(Tag, "onAdItemFinish , ad fail , current slot empty -> tryToFill \n")

                tryToFill(roll)
            } else {
                Log.e(Tag, "onAdItemFinish , ad fail , loadNextAd() \n")

                loadNextAd()
            }
        }
    }

    /**
     * Adds to the second list each id of the first that it lacks, then returns the second list
     * itself, changed in place. Example: [a, b] and [b, c] give [b, c, a].
     */
    fun mergeImpressedIds(
        alreadyImpressionImaAdIdInCurrentProgram: ArrayList<String>,
        alreadyImpressionIdInCurrentAd: ArrayList<String>
    ): ArrayList<String> {
        val tempIds = ArrayList(alreadyImpressionImaAdIdInCurrentProgram)
        tempIds.removeAll(alreadyImpressionIdInCurrentAd)
        alreadyImpressionIdInCurrentAd.addAll(tempIds)
        return alreadyImpressionIdInCurrentAd
    }

    /**
     * Builds the logo ads for the four corners, pairing bottom-left with slot4 through top-right
     * with slot1, and flattens the results into one list; without a spec the list is empty.
     */
    override fun getAds(): List<AdItem> {
        val adSpec = this.adSpec
        if (adSpec == null) {
            return emptyList()
        }
        val adlogoBL = adSpec.logoBl

        val adlogoBR = adSpec.logoBr

        val adlogoTL = adSpec.logoTl

        val adlogoTR = adSpec.logoTr


        val empty: AdItem? = adSpec.slot4

        val empty2: AdItem? = adSpec.slot3

        val empty3: AdItem? = adSpec.slot2

        val empty4: AdItem? = adSpec.slot1

        return listOf(
            slotSelector.getLogo2(adlogoBL, empty, adEnabled, adSpec.elements),
            slotSelector.getLogo2(adlogoBR, empty2, adEnabled, adSpec.elements),
            slotSelector.getLogo2(adlogoTL, empty3, adEnabled, adSpec.elements),
            slotSelector.getLogo2(adlogoTR, empty4, adEnabled, adSpec.elements)
        ).flatten()
    }

    /**
     * Returns one randomly chosen pause ad, or null when the spec, pause rules or elements are
     * missing, when sampling fails or when the rules list no element ids.
     */
    override fun getPauseAd(): AdItem? {
        val adSpec = this.adSpec
        if (adSpec != null) {
            val pauseAd = adSpec.pauseAd
            val elements = adSpec.elements
            if (pauseAd != null && elements != null) {
                if (!isAdAllowed(pauseAd.partObjType, pauseAd.partobjRatio)) {
                    return null
                } else if (!pauseAd.elementIds.isNullOrEmpty()) {
                    // Two random picks, first an entry of elementIds and then a value within it,
                    // give the key into elements; a key with no item yields null.
                    val ad = elements[pauseAd.elementIds.random(Random)
                        .random(Random)]
                    if (ad != null) {
                        // The item taken from elements is tagged in place as a pause ad before it
                        // is returned.
                        ad.partObjType = "pause_ad"
                    }
                    return ad
                }
            }
            return null
        } else {
            return null
        }
    }
}
