/*
 * Drives the app's Video tab under Robolectric against one shared stub server and checks what
 * reaches both the screen and the server. Helpers open MainActivity as a given user, switch to the
 * tab and wait for the grid's first ten videos, then tap a cell and build the detail activity from
 * the intent that tap started. Server state is read back over plain HTTP (likers, plays) and
 * device state from the like manager, so each test checks both sides. Every test uses its own user
 * id because the server is shared across tests. The main looper is idled by hand after clicks and
 * touches, since Robolectric leaves posted work queued until it is idled.
 */
package com.sytelor.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.sytelor.TestServer.row;
import static com.sytelor.TestServer.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.db.SmallVideoLike;
import app.db.dao.VideoLikeManager;
import app.util.AppConfig;
import app.util.StringUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import com.liaoinstan.springview.widget.SpringView;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.sytelor.R;
import com.sytelor.TestServer;
import com.sytelor.activity.fragment.SmallVideoFragment;
import com.sytelor.activity.fragment.V2SmallVideoFragment;
import com.sytelor.activity.fragment.VideoFragment;
import com.sytelor.activity.main.MainActivity;
import com.sytelor.activity.web.ExoSmallVideoDetailActivity;
import com.sytelor.adapter.ExoSmallVideoDetailAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** The Video tab: the small-video grid, its player pages with like and share, and the category screens. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.get();
    }

    /** Opens the main screen for this user and taps the Video tab; waits for the grid's first page. */
    private static V2SmallVideoFragment openVideoTab(String openId) throws Exception {
        TestServer.storeUser(openId, 0);
        // Granted on the start screens before main opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_ll_tab2).performClick();
        // Runs the tab switch's queued fragment work so the lookup below can find the tab's
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        // The tab is found by a tag equal to its class name; if it were added under another tag
        // this gives null and the wait below fails.
        V2SmallVideoFragment tab = (V2SmallVideoFragment) main.getSupportFragmentManager()
                .findFragmentByTag(V2SmallVideoFragment.class.getName());
        // The grid loads asynchronously, and ten items is one full first page; later tests take 10
        // as the count after a refresh.
        TestServer.waitUntil(() -> tab.adapter != null && tab.adapter.getItemCount() == 10);
        return tab;
    }

    /** Drags the spring view down from its top (from = 0) or up from its bottom. */
    private static void drag(SpringView spring, RecyclerView list, boolean down) {
        // Gets the row at the end the drag starts from: row 0 for a pull-down, the last row (9
        // with ten items) for a pull-up.
        row(list, down ? 0 : list.getAdapter().getItemCount() - 1);
        long t = SystemClock.uptimeMillis();
        // Worked numbers: a pull-down moves from y 0 to y 300, a pull-up from y 300 to y 0, always
        // at x 50; all three events carry the same time t.
        int from = down ? 0 : 300;
        int to = down ? 300 : 0;
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, to, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, to, 0));
    }

    /** Taps a video of the grid and opens the page the tap starts. */
    private static ExoSmallVideoDetailActivity openVideo(V2SmallVideoFragment tab, int position) throws Exception {
        RecyclerView grid = tab.getView().findViewById(R.id.small_video_content_recycler_view);
        row(grid, position).findViewById(R.id.item_small_video_cover).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so a later call sees
        // only activities started after this tap.
        Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(ExoSmallVideoDetailActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric does not start the next activity by itself, so the captured intent is
        // replayed into a new controller.
        ExoSmallVideoDetailActivity page = Robolectric.buildActivity(ExoSmallVideoDetailActivity.class, next).setup().get();
        // Waits until the pager has bound a holder for the page it opened on; callers read that
        // holder's views at once.
        TestServer.waitUntil(() -> page.holderAt(page.mViewPager2.getCurrentItem()) != null);
        return page;
    }

    private static ExoSmallVideoDetailAdapter.ExoSmallVideoDetailHolder shown(ExoSmallVideoDetailActivity page) {
        // Lets a setCurrentItem call bind its page before the holder is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return page.holderAt(page.mViewPager2.getCurrentItem());
    }

    /** The users the server says like a video. */
    private static List<String> likers(String artId) throws Exception {
        // Asks the stub server directly, not through the app, so the result is the server's own
        // record of likes.
        String reply = new String(new URL(server.url("/video/likes?artID=" + artId)).openStream().readAllBytes(), "UTF-8");
        List<String> users = new ArrayList<>();
        // Expects a reply shaped like {"datas": ["user", ...]}; a reply without datas gives null
        // here and the loop throws.
        for (JsonElement e : JsonParser.parseString(reply).getAsJsonObject().getAsJsonArray("datas")) users.add(e.getAsString());
        return users;
    }

    /** A video's play count as the server's list gives it. */
    private static int plays(String artId) throws Exception {
        // Asks for one page of 12 with no type, which covers all twelve videos the grid shows over
        // its two pages (10 + 2).
        for (JsonElement v : JsonParser.parseString(TestServer.call(AppConfig.OPT_VIDEO_LIST_V2, java.util.Map.of("art_type", "", "pagesize", "12")))
                .getAsJsonObject().getAsJsonArray("datas")) {
            if (artId.equals(v.getAsJsonObject().get("art_id").getAsString())) return v.getAsJsonObject().get("read_cnt").getAsInt();
        }
        // An id missing from the list fails the test instead of counting as zero plays.
        throw new AssertionError("no video " + artId);
    }

    /** The like of a video stored on the device for a user ("" when none). */
    private static String storedLike(String artId, String user) {
        SmallVideoLike like = VideoLikeManager.getInstance().findLike(artId, user);
        // No stored row maps to "", so waits for "1" or "0" keep polling until the app writes a
        // value.
        return like == null ? "" : like.getLikeSmallVideo();
    }

    /** Whether the image view shows a loaded picture (a placeholder from the app's resources is none). */
    private static boolean showsPicture(ImageView view) {
        Drawable shown = view.getDrawable();
        // A picture counts only when it is a RoundedDrawable whose bitmap was not decoded from a
        // resource; the shadow reports -1 for such a bitmap.
        return shown instanceof RoundedDrawable && shadowOf(((RoundedDrawable) shown).getSourceBitmap()).getCreatedFromResId() == -1;
    }

    private static void doubleTap(View view) {
        // Two taps 150 ms apart, each held 50 ms, all at (100, 100), so the second tap falls
        // inside the platform's double-tap window.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a share button of the page, then a target in the share sheet it opened. */
    private static void shareTo(View button, int target) {
        button.performClick();
        // The latest dialog is the sheet this click opened; idling next lets its list lay out
        // before a holder is asked for.
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView targets = sheet.findViewById(R.id.share_dialog_list);
        shadowOf(Looper.getMainLooper()).idle();
        // Target 0 is the chat entry and 1 the moments entry, as the share test uses them.
        targets.findViewHolderForAdapterPosition(target).itemView.findViewById(R.id.bottomShareLayout).performClick();
    }

    /** Hosts a screen in a plain activity, as a tab would. */
    private static Fragment host(Fragment screen) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the screen's view exists when this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        return screen;
    }

    /** The view of the first category page of a category screen, once its categories came. */
    private static View firstCategory(Fragment screen, int pagerId) throws Exception {
        ViewPager pages = screen.getView().findViewById(pagerId);
        // Waits for exactly two category pages; the titles checked below come from the stub
        // server.
        TestServer.waitUntil(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        assertEquals("搞笑", pages.getAdapter().getPageTitle(0));
        assertEquals("美食", pages.getAdapter().getPageTitle(1));
        // Runs work posted over the next 100 ms so the pager has created its first child fragment
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen.getChildFragmentManager().getFragments().get(0).getView();
    }

    @Test
    public void gridShowsPagesRefreshesAndNeedsANetwork() throws Exception {
        V2SmallVideoFragment tab = openVideoTab("video-grid");
        View root = tab.getView();
        RecyclerView grid = root.findViewById(R.id.small_video_content_recycler_view);
        SpringView spring = root.findViewById(R.id.small_video_content_spring_view);
        View first = row(grid, 0);
        assertEquals("样例来源", text(first, R.id.item_small_video_desc));
        assertEquals("107次播放", text(first, R.id.item_small_video_play_count));

        // A pull-up asks for the second page, which holds two videos: 10 + 2 = 12.
        drag(spring, grid, false);
        TestServer.waitUntil(() -> grid.getAdapter().getItemCount() == 12);
        assertEquals("v12", tab.videoList.get(11).getArt_id());
        // The last rows ask for the page past the end: the server refuses it and the grid asks no more.
        row(grid, 11);
        // The third page is refused, so page stays at 2 and loading is cleared once the toast has
        // shown.
        TestServer.waitUntil(() -> "没有更多内容了".equals(ShadowToast.getTextOfLatestToast()) && tab.page == 2 && !tab.loading);
        // v12 has no cover: its cell shows no picture, not a cover that its recycled holder showed.
        assertFalse(showsPicture(grid.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.item_small_video_cover)));
        // A second of idle time gives any further request a chance to start; the checks below
        // prove none did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(tab.loading);
        assertEquals(2, tab.page);
        drag(spring, grid, true);
        // A pull-down refresh replaces the list with the first page, so the count drops back from
        // 12 to 10.
        TestServer.waitUntil(() -> grid.getAdapter().getItemCount() == 10);
        assertEquals("v1", tab.videoList.get(0).getArt_id());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline check.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the refresh stops at the toast and the list keeps its ten items.
        shadowOf(cm).setActiveNetworkInfo(null);
        drag(spring, grid, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(10, grid.getAdapter().getItemCount());

        // After the refresh a pull-up brings the second page again.
        shadowOf(cm).setActiveNetworkInfo(network);
        // Refresh reset the paging, so a pull-up loads the second page again rather than asking
        // past the end.
        drag(spring, grid, false);
        TestServer.waitUntil(() -> grid.getAdapter().getItemCount() == 12);
        assertEquals("v12", tab.videoList.get(11).getArt_id());
    }

    @Test
    public void tappedVideoOpensItsPageAndSwipingMovesTheGrid() throws Exception {
        V2SmallVideoFragment tab = openVideoTab("video-viewer");
        // Tapping the cell at position 1 opens the pager on page 1.
        ExoSmallVideoDetailActivity page = openVideo(tab, 1);
        assertEquals(1, page.mViewPager2.getCurrentItem());
        ExoSmallVideoDetailAdapter.ExoSmallVideoDetailHolder second = shown(page);
        assertEquals("三分钟学会煎牛排", second.titleText.getText().toString());
        assertEquals("@样例来源", second.descText.getText().toString());
        assertTrue(second.videoPlayer.isPlaying());

        // Moving without smooth scroll swaps the page at once, so only the new page's player
        // should be playing afterwards.
        page.mViewPager2.setCurrentItem(2, false);
        ExoSmallVideoDetailAdapter.ExoSmallVideoDetailHolder third = shown(page);
        assertEquals("街头魔术大揭秘", third.titleText.getText().toString());
        assertTrue(third.videoPlayer.isPlaying());
        assertFalse(second.videoPlayer.isPlaying());
        // The grid's fragment follows the pager, so a later return to the grid is at the video
        // just shown.
        assertEquals(2, tab.currentPosition);

        // The video on screen plays to its end: the grid reports a play of it to the server.
        int plays = plays("v3");
        // Calls the completion listener the player registered on its VideoView directly, with no
        // MediaPlayer, as if v3 had played to its end.
        shadowOf(third.videoPlayer.videoView).getOnCompletionListener().onCompletion(null);
        // The count read before completion is the baseline; holds lets the HTTP read throw inside
        // the lambda.
        TestServer.waitUntil(() -> holds(() -> plays("v3") > plays));
    }

    @Test
    public void likeIsToldToTheServerAndKeptOnTheDevice() throws Exception {
        V2SmallVideoFragment tab = openVideoTab("video-liker");
        ExoSmallVideoDetailActivity page = openVideo(tab, 0);
        ExoSmallVideoDetailAdapter.ExoSmallVideoDetailHolder video = shown(page);
        assertFalse(video.likeView.isLiked());
        // A double tap on the layout likes the video; the check below shows the view changes
        // before the server replies.
        doubleTap(video.likeLayout);
        assertTrue(video.likeView.isLiked());
        // The like is stored on the device as "1" for this video and user, then also checked on
        // the server.
        TestServer.waitUntil(() -> "1".equals(storedLike("v1", "video-liker")));
        TestServer.waitUntil(() -> holds(() -> likers("v1").contains("video-liker")));
        // A double tap only ever likes.
        doubleTap(video.likeLayout);
        assertTrue(video.likeView.isLiked());
        // The page is closed and the video opened again from the grid, so the reopened page must
        // take its like state from what was kept.
        page.finish();

        ExoSmallVideoDetailAdapter.ExoSmallVideoDetailHolder again = shown(openVideo(tab, 0));
        assertTrue(again.likeView.isLiked());
        // A single click on the like view takes the like back, giving "0" on the device and
        // removing the user on the server.
        again.likeView.performClick();
        TestServer.waitUntil(() -> "0".equals(storedLike("v1", "video-liker")));
        TestServer.waitUntil(() -> holds(() -> !likers("v1").contains("video-liker")));
        assertFalse(shown(openVideo(tab, 0)).likeView.isLiked());
    }

    /**
     * Lets a condition throw checked exceptions, such as the IOException of an HTTP read, which
     * plain boolean lambdas cannot.
     */
    private interface Check {
        boolean get() throws Exception;
    }

    private static boolean holds(Check check) {
        try {
            return check.get();
        } catch (Exception e) {
            // Wrapped as an AssertionError so a failed read ends the test with the original
            // exception as its cause.
            throw new AssertionError(e);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareGoesByTheTypeTheServerGivesForTheVideoOnScreen() throws Exception {
        TestServer.installWeChat();
        V2SmallVideoFragment tab = openVideoTab("video-sharer");
        ExoSmallVideoDetailActivity page = openVideo(tab, 1);
        // The shares below must carry v3, the video on screen, not v2, the one tapped in the grid.
        page.mViewPager2.setCurrentItem(2, false);

        // To a chat from the top bar: the video on screen as a link, through the WeChat SDK to WeChat.
        shareTo(page.mShareLayout, 0);
        Intent request = TestServer.sentToWeChat();
        assertEquals(server.url("/video/page?id=v3"), request.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertTrue(request.getByteArrayExtra("_wxobject_thumbdata").length > 0);
        assertEquals("wx5d1f3a7c", StringUtils.getShareAppId());
        assertEquals("com.tencent.mm", StringUtils.getSharePackage());

        // To the moments from the page: no app named, so the text goes to WeChat through the system share.
        shareTo(shown(page).shareLayout, 1);
        // The system share may start after asynchronous work, so the test waits for it without
        // taking it from the queue.
        TestServer.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent sent = shadowOf(page).getNextStartedActivity();
        assertEquals(AppConfig.WECHAT_PACKAGE_NAME, sent.getComponent().getPackageName());
        assertEquals("街头魔术大揭秘 " + server.url("/video/page?id=v3"), sent.getStringExtra(Intent.EXTRA_TEXT));
        // The share package is empty after a share that named no app.
        assertEquals("", StringUtils.getSharePackage());
    }

    @Test
    public void categoryScreensLoadTheirCategoriesAndLists() throws Exception {
        // The category screens are hosted alone, so the user is stored here instead of through
        // openVideoTab.
        TestServer.storeUser("video-categories", 0);
        View videos = firstCategory(host(new VideoFragment()), R.id.video_vp_content);
        RecyclerView list = videos.findViewById(R.id.video_content_recycler_view);
        // The first category of the long-video screen lists six videos.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("街头魔术大揭秘", text(row(list, 1), R.id.big_video_title));

        // The small-video category screen has the same two categories but its own pager id.
        View small = firstCategory(host(new SmallVideoFragment()), R.id.small_video_vp_content);
        RecyclerView grid = small.findViewById(R.id.small_video_content_recycler_view);
        TestServer.waitUntil(() -> grid.getAdapter().getItemCount() == 6);
        assertEquals("121次播放", text(row(grid, 1), R.id.item_small_video_play_count));
    }
}
