package com.tyt.lib.api.acs2.obj

import com.normedex.lib.api.ad.obj.AdObjectDTO

/** One ad unit of the ACS banner reply: the ads it may show. */
data class AcsBannerObj(val elements: ArrayList<AdObjectDTO> = ArrayList())
