package app.db.dao;

import com.sytelor.db.StorageDatabase;

import app.db.SmallVideoLike;

public class VideoLikeManager {

    public static VideoLikeManager instance;

    /**
     * Created on the first call.
     */
    public static VideoLikeManager getInstance() {
        if (instance == null)
            instance = new VideoLikeManager();
        return instance;
    }

    public int updateLike(SmallVideoLike smallVideoLike) {
        try {
            // Exceptions are printed and swallowed. Failure returns 0, the same as when no row was
            // updated.
            return StorageDatabase.getInstance().getDao().update(smallVideoLike);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public long insertLike(SmallVideoLike smallVideoLike) {
        try {
            // Returns 0 on failure.
            return StorageDatabase.getInstance().getDao().insert(smallVideoLike);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * Returns null both when no row matches and when the query threw.
     */
    public SmallVideoLike findLike(String artId,String userId){
        try{
           return StorageDatabase.getInstance().getDao().findLike(artId,userId);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

}
