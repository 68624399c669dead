/*
 * Room entity for one row of table tab_small_video_like, with like_id as the primary key and
 * art_id, user_id and like_small_video as plain string columns. Room reads and writes the public
 * fields, and the getters and setters give the same access to other code. A freshly built object
 * has empty strings for art and user id and "0" for the like flag, so those columns are never null
 * unless set so.
 */
package app.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(tableName = "tab_small_video_like", primaryKeys = {"like_id"})
public class SmallVideoLike {

    @ColumnInfo(name = "art_id")
    public String artId = "";

    // Primary key; it has no default, so it must be set before the row is inserted, and Room
    // rejects a null key.
    @NonNull
    @ColumnInfo(name = "like_id")
    public String likeId;

    @ColumnInfo(name = "user_id")
    public String userId = "";

    // Kept as a string, not a boolean or int, so callers compare text such as "0".
    @ColumnInfo(name = "like_small_video")
    public String likeSmallVideo = "0";

    public String getArtId() {
        return artId;
    }

    @NonNull
    public String getLikeId() {
        return likeId;
    }

    public String getLikeSmallVideo() {
        return likeSmallVideo;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        // like_id is printed without quotes while the other values are quoted.
        return "TabSmallVideoLike{" +
                "like_id=" + likeId +
                ", art_id='" + artId + '\'' +
                ", userId='" + userId + '\'' +
                ", likeSmallVideo='" + likeSmallVideo + '\'' +
                '}';
    }

    public void setArtId(String artId) {
        this.artId = artId;
    }

    public void setLikeId(@NonNull String likeId) {
        this.likeId = likeId;
    }

    public void setLikeSmallVideo(String likeSmallVideo) {
        this.likeSmallVideo = likeSmallVideo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
