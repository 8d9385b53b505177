// Stands in for androidx.tvprovider's WatchNextProgram (androidx.tvprovider:tvprovider), which
// Maven Central does not serve. Only what app/watch/WatchNextUtils, WatchNextSyncManager and
// TvLauncherReceiver call: one row of the TV provider's watch-next table held as ContentValues
// under the platform's column names (android.media.tv.TvContract.WatchNextPrograms), read from a
// cursor or put together by its Builder.
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;

public final class WatchNextProgram {

    /** The columns read back from the watch-next table. */
    public static final String[] PROJECTION = {
            TvContract.WatchNextPrograms._ID,
            TvContract.WatchNextPrograms.COLUMN_CONTENT_ID,
            TvContract.WatchNextPrograms.COLUMN_TITLE,
            TvContract.WatchNextPrograms.COLUMN_TYPE,
            TvContract.WatchNextPrograms.COLUMN_EPISODE_DISPLAY_NUMBER,
            TvContract.WatchNextPrograms.COLUMN_EPISODE_TITLE,
            TvContract.WatchNextPrograms.COLUMN_POSTER_ART_ASPECT_RATIO,
            TvContract.WatchNextPrograms.COLUMN_POSTER_ART_URI,
            TvContract.WatchNextPrograms.COLUMN_RELEASE_DATE,
            TvContract.WatchNextPrograms.COLUMN_INTENT_URI,
            TvContract.WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE,
            TvContract.WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS,
            TvContract.WatchNextPrograms.COLUMN_DURATION_MILLIS,
            TvContract.WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS,
    };

    private static final long INVALID_ID = -1;

    private final ContentValues values;

    private WatchNextProgram(ContentValues values) {
        this.values = values;
    }

    /** The row id in the watch-next table, or -1 for a program not read from it. */
    public long getId() {
        Long id = values.getAsLong(TvContract.WatchNextPrograms._ID);
        return id == null ? INVALID_ID : id;
    }

    public String getContentId() {
        return values.getAsString(TvContract.WatchNextPrograms.COLUMN_CONTENT_ID);
    }

    /** The values to insert or update: every column set, without the row id. */
    public ContentValues toContentValues() {
        ContentValues out = new ContentValues(values);
        out.remove(TvContract.WatchNextPrograms._ID);
        return out;
    }

    /** Reads the columns of {@link #PROJECTION} that the cursor has, skipping null ones. */
    public static WatchNextProgram fromCursor(Cursor cursor) {
        ContentValues values = new ContentValues();
        for (String column : PROJECTION) {
            int index = cursor.getColumnIndex(column);
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            switch (cursor.getType(index)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    values.put(column, cursor.getLong(index));
                    break;
                default:
                    values.put(column, cursor.getString(index));
                    break;
            }
        }
        return new WatchNextProgram(values);
    }

    @Override
    public String toString() {
        return "WatchNextProgram{" + values + "}";
    }

    public static final class Builder {

        private final ContentValues values;

        public Builder() {
            values = new ContentValues();
        }

        /** Starts from every value of {@code other}, its row id included. */
        public Builder(WatchNextProgram other) {
            values = new ContentValues(other.values);
        }

        public Builder setContentId(String contentId) {
            values.put(TvContract.WatchNextPrograms.COLUMN_CONTENT_ID, contentId);
            return this;
        }

        public Builder setTitle(String title) {
            values.put(TvContract.WatchNextPrograms.COLUMN_TITLE, title);
            return this;
        }

        /** One of TvContract.PreviewPrograms.TYPE_*, e.g. 3 for a TV episode. */
        public Builder setType(int type) {
            values.put(TvContract.WatchNextPrograms.COLUMN_TYPE, type);
            return this;
        }

        public Builder setEpisodeNumber(int episodeNumber) {
            values.put(TvContract.WatchNextPrograms.COLUMN_EPISODE_DISPLAY_NUMBER,
                    String.valueOf(episodeNumber));
            return this;
        }

        public Builder setEpisodeTitle(String episodeTitle) {
            values.put(TvContract.WatchNextPrograms.COLUMN_EPISODE_TITLE, episodeTitle);
            return this;
        }

        /** One of TvContract.PreviewPrograms.ASPECT_RATIO_*. */
        public Builder setPosterArtAspectRatio(int ratio) {
            values.put(TvContract.WatchNextPrograms.COLUMN_POSTER_ART_ASPECT_RATIO, ratio);
            return this;
        }

        public Builder setPosterArtUri(Uri posterArtUri) {
            values.put(TvContract.WatchNextPrograms.COLUMN_POSTER_ART_URI,
                    posterArtUri == null ? null : posterArtUri.toString());
            return this;
        }

        public Builder setReleaseDate(String releaseDate) {
            values.put(TvContract.WatchNextPrograms.COLUMN_RELEASE_DATE, releaseDate);
            return this;
        }

        public Builder setIntentUri(Uri intentUri) {
            values.put(TvContract.WatchNextPrograms.COLUMN_INTENT_URI,
                    intentUri == null ? null : intentUri.toString());
            return this;
        }

        /** 0 continue, 1 next, 2 new, 3 watch list (TvContract.WatchNextPrograms.WATCH_NEXT_TYPE_*). */
        public Builder setWatchNextType(int watchNextType) {
            values.put(TvContract.WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE, watchNextType);
            return this;
        }

        public Builder setLastPlaybackPositionMillis(int positionMillis) {
            values.put(TvContract.WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS, positionMillis);
            return this;
        }

        public Builder setDurationMillis(int durationMillis) {
            values.put(TvContract.WatchNextPrograms.COLUMN_DURATION_MILLIS, durationMillis);
            return this;
        }

        public Builder setLastEngagementTimeUtcMillis(long lastEngagementTimeUtcMillis) {
            values.put(TvContract.WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS,
                    lastEngagementTimeUtcMillis);
            return this;
        }

        public WatchNextProgram build() {
            return new WatchNextProgram(new ContentValues(values));
        }
    }
}
