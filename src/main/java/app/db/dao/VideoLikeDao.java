package app.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import app.db.SmallVideoLike;

@Dao
public interface VideoLikeDao {
    /**
     * On a conflict the existing row is deleted and this one is inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public long insert(SmallVideoLike smallVideoLike);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    public int update(SmallVideoLike smallVideoLike);

    /**
     * Returns null when no row matches.
     */
    @Query("SELECT * FROM tab_small_video_like WHERE art_id =:artId AND user_id=:userId")
    public SmallVideoLike findLike(String artId,String userId);
}
