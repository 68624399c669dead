package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.SmallVideoLike;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoLikeDaoImpl implements VideoLikeDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter __insertionAdapterOfSmallVideoLike;

    public final EntityDeletionOrUpdateAdapter __updateAdapterOfSmallVideoLike;

    public VideoLikeDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSmallVideoLike = new EntityInsertionAdapter<SmallVideoLike>(__db) {
            @Override
            public String createQuery() {
                // Placeholders follow the column list: like_id, art_id, user_id, like_small_video.
                // Null fields are bound as SQL NULL.
                return "INSERT OR REPLACE INTO `tab_small_video_like`(`like_id`,`art_id`,`user_id`,`like_small_video`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SmallVideoLike value) {
                if (value.getLikeId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getLikeId());
                }
                if (value.getArtId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getArtId());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUserId());
                }
                if (value.getLikeSmallVideo() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getLikeSmallVideo());
                }
            }
        };
        this.__updateAdapterOfSmallVideoLike = new EntityDeletionOrUpdateAdapter<SmallVideoLike>(__db) {
            @Override
            public String createQuery() {
                // Matches rows by like_id. Because like_id = NULL is never true in SQL, an entity
                // with a null likeId updates nothing.
                return "UPDATE OR REPLACE `tab_small_video_like` SET `like_id` = ?,`art_id` = ?,`user_id` = ?,`like_small_video` = ? WHERE `like_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SmallVideoLike value) {
                if (value.getLikeId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getLikeId());
                }
                if (value.getArtId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getArtId());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUserId());
                }
                if (value.getLikeSmallVideo() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getLikeSmallVideo());
                }
                // Index 5 repeats like_id for the WHERE clause.
                if (value.getLikeId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLikeId());
                }
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE tab_small_video_like SET `like_small_video`= '0' WHERE art_id =? AND user_id=? ";
                return _query;
            }
        };
    }

    @Override
    public long insert(SmallVideoLike smallVideoLike) {
        // Commits only if setTransactionSuccessful is reached. An exception skips it, so
        // endTransaction rolls back.
        __db.beginTransaction();
        try {
            // Returns the row ID of the inserted row.
            long _result = __insertionAdapterOfSmallVideoLike.insertAndReturnId(smallVideoLike);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(SmallVideoLike smallVideoLike) {
        __db.beginTransaction();
        try {
            // Returns the number of rows changed, which is 0 when no row has this like_id.
            int _result = __updateAdapterOfSmallVideoLike.handle(smallVideoLike);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }



    @Override
    public SmallVideoLike findLike(String artId, String userId) {
        final String _sql = "SELECT * FROM tab_small_video_like WHERE art_id =? AND user_id=?";
        // The 2 is the placeholder count. The statement is released in finally so it goes back to
        // the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null argument binds NULL, and art_id = NULL matches nothing, so the result is then
        // null.
        if (artId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, artId);
        }
        _argIndex = 2;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // Throws if the table lacks one of these columns.
            final int _cursorIndexOfLikeId = _cursor.getColumnIndexOrThrow("like_id");
            final int _cursorIndexOfArtId = _cursor.getColumnIndexOrThrow("art_id");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfLikeSmallVideo = _cursor.getColumnIndexOrThrow("like_small_video");
            final SmallVideoLike _result;
            // Only the first row is read. Other rows with the same art_id and user_id are ignored.
            if(_cursor.moveToFirst()) {
                _result = new SmallVideoLike();
                final String _tmpLikeId;
                _tmpLikeId = _cursor.getString(_cursorIndexOfLikeId);
                _result.setLikeId(_tmpLikeId);
                final String _tmpArtId;
                _tmpArtId = _cursor.getString(_cursorIndexOfArtId);
                _result.setArtId(_tmpArtId);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _result.setUserId(_tmpUserId);
                final String _tmpLikeSmallVideo;
                _tmpLikeSmallVideo = _cursor.getString(_cursorIndexOfLikeSmallVideo);
                _result.setLikeSmallVideo(_tmpLikeSmallVideo);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Runs on both success and exception, so the cursor is always closed.
            _cursor.close();
            _statement.release();
        }
    }
}
