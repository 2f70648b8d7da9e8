/*
 * Reads and writes Android TV Watch Next programs through the ContentResolver. Every read goes
 * through queryCursor, which queries all rows with the four-column PROJECTION and moves to the
 * first row. Callers therefore read column 0 as the row id, column 1 as the internal provider id
 * and column 2 as the browsable flag. Callers own the cursor from getAllPrograms or from a
 * matching findByProviderId and must close it, while removeBrowsable closes its own cursor.
 */
package app.watchnext;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.tvprovider.media.tv.TvContractCompat;
import androidx.tvprovider.media.tv.WatchNextProgram;

import com.normedex.lib.utils.Log;

class WatchNextDao {
   private static final String TAG = "f";
   /**
    * The index-based reads in getIdFromCursor, findByProviderId and isBrowsable depend on this
    * column order.
    */
   protected static final String[] PROJECTION = new String[]{"_id", "internal_provider_id", "browsable", "last_engagement_time_utc_millis"};

   /**
    * Returns null for a null context or a null cursor. The result of moveToFirst is ignored, so an
    * empty table still yields a non-null cursor with no current row.
    */
   private Cursor queryCursor(Context cxt) {
      if (cxt == null) {
         return null;
      } else {
         ContentResolver cr = cxt.getContentResolver();
         Cursor cursor = cr.query(TvContractCompat.WatchNextPrograms.CONTENT_URI, PROJECTION, null, null, null);
         if (cursor == null) {
            return null;
         } else {
            cursor.moveToFirst();
            return cursor;
         }
      }
   }

   /**
    * Deletes every row the query returns, whatever its browsable value, and closes the cursor even
    * if a delete throws.
    */
   public void removeBrowsable(Context cxt) {
      Cursor cursor = this.queryCursor(cxt);
      if (cursor == null) {
         return;
      }

      try {
         // The do-while runs its body once before any check. On an empty cursor, reading the id
         // fails inside getIdFromCursor, which returns -1, so nothing is deleted.
         do {
            long id = this.getIdFromCursor(cursor);
            if (id != -1L) {
               this.deleteProgram(cxt, id);
            }
         } while(cursor.moveToNext());
      } finally {
         cursor.close();
      }

   }

   public boolean deleteProgram(Context cxt, long watchNextId) {
      // An id of -1 means no id and returns false without a query. Otherwise the result is true
      // when at least one row was deleted.
      return watchNextId == -1L ? false : cxt.getContentResolver().delete(TvContractCompat.buildWatchNextProgramUri(watchNextId), null, null) >= 1;
   }

   public Cursor getAllPrograms(Context cxt) {
      return this.queryCursor(cxt);
   }

   public Cursor findByProviderId(Context cxt, String targetProviderId) {
      // A null or empty provider id is rejected before any query is made.
      if (targetProviderId != null && !targetProviderId.equals("")) {
         Cursor cursor = this.queryCursor(cxt);
         if (cursor == null) {
            Log.e(TAG, " getWatchNextProgramByProviderId targetProviderId = " + targetProviderId + ", cursor is null");
            return null;
         } else {
            try {
               do {
                  // Rows without a provider id are skipped without logging.
                  if (!cursor.isNull(1)) {
                     String scanProviderId = cursor.getString(1);
                     if (targetProviderId.equals(scanProviderId)) {
                        Log.debug(TAG, "getWatchNextProgramById targetProviderId = " + targetProviderId + " finded");
                        // The cursor is returned open and positioned on the matching row, so the
                        // caller reads that row and must close the cursor.
                        return cursor;
                     }

                     int browsable = cursor.getInt(2);

                     Log.e(TAG, " getWatchNextProgramById scanProviderId = " + scanProviderId + ", targetProviderId = " + targetProviderId + ", browsable = " + browsable);
                  }
               } while(cursor.moveToNext());
            } catch (Exception e) {
               Log.info(TAG, " onSystemReceiveAdd exception e : " + e.getMessage());
               e.printStackTrace();
            }

            cursor.close();
            return null;
         }
      } else {
         Log.e(TAG, " getWatchNextProgramByProviderId targetProvider = " + targetProviderId);
         return null;
      }
   }

   /**
    * Reads column 0 of the current row, and any exception, such as there being no current row,
    * gives -1 instead.
    */
   public long getIdFromCursor(Cursor cursor) {
      if (cursor == null) {
         return -1L;
      } else {
         long watchNextProgramId;
         try {
            watchNextProgramId = cursor.getLong(0);
         } catch (Exception e) {
            watchNextProgramId = -1L;
         }

         return watchNextProgramId;
      }
   }

   public void insertProgram(Context cxt, WatchNextProgram watchNextProgram) {
      ContentValues contentValues = watchNextProgram.toContentValues();
      Uri watchNextProgramUri = cxt.getContentResolver().insert(TvContractCompat.WatchNextPrograms.CONTENT_URI, contentValues);
      // The returned URI is only logged, and nothing here reacts to a failed insert.
      Log.info(TAG, " insert watchNextProgramUri = " + watchNextProgramUri + ", " + contentValues);
   }

   /**
    * Reads column 2 of the current row, where only the value 1 counts as browsable.
    */
   public boolean isBrowsable(Cursor cursor) {
      if (cursor == null) {
         return false;
      } else {
         return cursor.getInt(2) == 1;
      }
   }

   /**
    * deleteId is the id of the row that gets updated. Returns true when at least one row changed.
    */
   public boolean updateProgram(Context cxt, long deleteId, WatchNextProgram watchNextProgram) {
      Uri itemUri = TvContractCompat.buildWatchNextProgramUri(deleteId);
      return cxt.getContentResolver().update(itemUri, watchNextProgram.toContentValues(), null, null) >= 1;
   }
}
