package app.voddetail;

import com.normedex.tyt.tv.page.detail.TvActivityVodDetail;

/** The component's entry point that injects TvActivityVodDetail (its view model's use cases). */
public interface VodDetailEntryPoint {
  void injectTvActivityVodDetail(TvActivityVodDetail activity);
}
