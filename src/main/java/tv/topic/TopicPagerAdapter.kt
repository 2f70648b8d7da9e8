package tv.topic

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.content.TabItemData
import app.switcher.TabPagerAdapter
import app.switcher.TvBaseFragment
import com.tyt.lib.api.topics.obj.Topic

/**
 * The pages of the topic tabs: one TopicFragment per tab, given the id and title of the tab's topic.
 */
class TopicPagerAdapter(fm: FragmentManager) : TabPagerAdapter(fm) {

    override fun createFragment(position: Int, item: Any): TvBaseFragment {
        val topic = (item as TabItemData).tag as? Topic
        val bundle = Bundle()
        bundle.putString(TopicFragment.KEY_TOPIC_ID, topic?.topic_id)
        bundle.putString(TopicFragment.KEY_TOPIC_NAME, topic?.title)
        return TopicFragment.newInstance(bundle)
    }
}
