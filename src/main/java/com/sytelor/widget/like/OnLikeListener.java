/*
 * LikeView's tap handler calls exactly one of these per tap, and setLiked calls neither.
 */
package com.sytelor.widget.like;

import com.sytelor.widget.LikeView;

/**
 * Told when a tap on a LikeView turns its heart on (liked) or off (unLiked).
 */
public interface OnLikeListener {
    void liked(LikeView likeView);

    void unLiked(LikeView likeView);
}
