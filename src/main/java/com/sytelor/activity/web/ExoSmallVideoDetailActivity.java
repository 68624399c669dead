/*
 * Puts an ExoSmallVideoDetailAdapter over the inherited videoList on the inherited ViewPager2 and
 * sends page selection, the first show and onResume through play. onPause stops the active player.
 * The playing field remembers whose player was last started, so play can stop it before starting
 * another.
 */
package com.sytelor.activity.web;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.model.ReportVideoPlaytimeEvent;
import app.util.IntentNavigator;

import com.sytelor.R;
import com.sytelor.adapter.ExoSmallVideoDetailAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * The small-video pages opened from the grid: SmallVideoDetailActivity (the list from the sticky
 * ArtVideoPage, the page shown reported back as TypeSelection, the share) showing the pages of
 * ExoSmallVideoDetailAdapter, which carry each video's player, like, comment and share. Only the
 * video of the page shown plays.
 */
public final class ExoSmallVideoDetailActivity extends SmallVideoDetailActivity {

    public ExoSmallVideoDetailAdapter exoAdapter;
    /**
     * Stays null until play finds a laid-out holder, and goes back to null when play is given a
     * position whose holder is not found.
     */
    public ExoSmallVideoDetailAdapter.ExoSmallVideoDetailHolder playing;

    @Override
    public void onInitView() {
        super.onInitView();
        exoAdapter = new ExoSmallVideoDetailAdapter(this, videoList);
        // The cx_layout view opens the share dialog and any other reported view opens the
        // comments, both for the art_id of videoList at position.
        exoAdapter.setListener((view, position) -> {
            String artId = String.valueOf(videoList.get(position).getArt_id());
            if (view.getId() == R.id.cx_layout) {
                showShareDialog(artId);
            } else {
                IntentNavigator.instance.openComment(this, artId);
            }
        });
        mViewPager2.setAdapter(exoAdapter);
        mViewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The page's holder may not be laid out yet when it is selected.
                mViewPager2.post(() -> play(position));
            }
        });
        // The pager already went to selectPosition with the first adapter, so no page is selected
        // anew here: the first video is started by hand.
        mViewPager2.setCurrentItem(selectPosition, false);
        mViewPager2.post(() -> play(selectPosition));
    }

    public final ExoSmallVideoDetailAdapter.ExoSmallVideoDetailHolder holderAt(int position) {
        // ViewPager2 keeps its pages in a RecyclerView that is its first child; the holder is null
        // while the page at position is not laid out.
        RecyclerView pages = (RecyclerView) mViewPager2.getChildAt(0);
        return (ExoSmallVideoDetailAdapter.ExoSmallVideoDetailHolder) pages.findViewHolderForAdapterPosition(position);
    }

    /**
     * Pauses the video that played before (its page may be off screen by now) and plays the one at
     * position.
     */
    public final void play(int position) {
        ExoSmallVideoDetailAdapter.ExoSmallVideoDetailHolder current = holderAt(position);
        // For a swipe from page 2 to page 3, holder 2 is made inactive and holder 3 becomes
        // playing; choosing the same holder again pauses nothing.
        if (playing != null && playing != current) {
            playing.videoPlayer.inActive();
        }
        playing = current;
        // Skipping a holder that is already playing keeps a repeated call, such as one from
        // onResume, from restarting it.
        if (current != null && !current.videoPlayer.isPlaying()) {
            // When the video has played to its end, the grid reports the play of the video it follows.
            current.videoPlayer.videoView.setOnCompletionListener(mp -> EventBus.getDefault().post(new ReportVideoPlaytimeEvent()));
            current.videoPlayer.onActive();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playing != null) {
            playing.videoPlayer.inActive();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When onResume runs before any play has happened, playing is null and the first start is
        // left to the play posted in onInitView.
        if (playing != null) {
            play(mViewPager2.getCurrentItem());
        }
    }
}
