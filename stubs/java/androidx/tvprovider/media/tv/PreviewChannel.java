// Stands in for androidx.tvprovider's PreviewChannel (not served by any Maven registry): a preview row of TvContract.Channels with its logo.
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.database.Cursor;
import android.media.tv.TvContract.Channels;
import android.net.Uri;

public final class PreviewChannel {
    static final String[] PROJECTION = {Channels._ID, Channels.COLUMN_PACKAGE_NAME, Channels.COLUMN_TYPE,
            Channels.COLUMN_DISPLAY_NAME, Channels.COLUMN_DESCRIPTION, Channels.COLUMN_APP_LINK_INTENT_URI,
            Channels.COLUMN_INTERNAL_PROVIDER_ID, Channels.COLUMN_BROWSABLE};

    private final ContentValues values;
    private final Uri logo;

    private PreviewChannel(ContentValues values, Uri logo) {
        this.values = values;
        this.logo = logo;
    }

    static PreviewChannel fromCursor(Cursor cursor) {
        return new PreviewChannel(BaseProgram.rowOf(cursor), null);
    }

    public long getId() {
        Long id = values.getAsLong(Channels._ID);
        return id == null ? -1L : id;
    }

    public CharSequence getDisplayName() {
        return values.getAsString(Channels.COLUMN_DISPLAY_NAME);
    }

    public String getInternalProviderId() {
        return values.getAsString(Channels.COLUMN_INTERNAL_PROVIDER_ID);
    }

    public boolean isBrowsable() {
        Integer browsable = values.getAsInteger(Channels.COLUMN_BROWSABLE);
        return browsable != null && browsable == 1;
    }

    Uri getLogo() {
        return logo;
    }

    /** The row to insert or update: a preview channel; the id and browsable flag are the provider's. */
    ContentValues toContentValues() {
        ContentValues row = new ContentValues(values);
        row.remove(Channels._ID);
        row.remove(Channels.COLUMN_BROWSABLE);
        row.put(Channels.COLUMN_TYPE, Channels.TYPE_PREVIEW);
        return row;
    }

    @Override
    public String toString() {
        return "PreviewChannel" + values;
    }

    public static final class Builder {
        private final ContentValues values;
        private Uri logo;

        public Builder() {
            values = new ContentValues();
        }

        public Builder(PreviewChannel channel) {
            values = new ContentValues(channel.values);
            logo = channel.logo;
        }

        public Builder setInternalProviderId(String id) {
            values.put(Channels.COLUMN_INTERNAL_PROVIDER_ID, id);
            return this;
        }

        public Builder setLogo(Uri logoUri) {
            logo = logoUri;
            return this;
        }

        public Builder setAppLinkIntentUri(Uri uri) {
            values.put(Channels.COLUMN_APP_LINK_INTENT_URI, uri == null ? null : uri.toString());
            return this;
        }

        public Builder setDisplayName(CharSequence name) {
            values.put(Channels.COLUMN_DISPLAY_NAME, name == null ? null : name.toString());
            return this;
        }

        public Builder setDescription(CharSequence description) {
            values.put(Channels.COLUMN_DESCRIPTION, description == null ? null : description.toString());
            return this;
        }

        public PreviewChannel build() {
            return new PreviewChannel(new ContentValues(values), logo);
        }
    }
}
