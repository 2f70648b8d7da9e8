/*
 * Singleton factory whose createClient wraps a context, a bookmark repository and a config in a
 * new WatchNextHelper and returns it as a WatchNextUpdater.
 */
package app.watchnext;

import android.content.Context;

import app.bookmark.BookmarkRepository;

import com.normedex.lib.api.ILiTVConfig;

public final class WatchNextClientFactory {
   public static final WatchNextClientFactory INSTANCE = new WatchNextClientFactory();

   private WatchNextClientFactory() {
   }

   public final WatchNextUpdater createClient(Context context, BookmarkRepository bookmarkRepository, ILiTVConfig config) {
      return new WatchNextHelper(context, bookmarkRepository, config);
   }
}
