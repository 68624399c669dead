/*
 * Robolectric tests of the comment screens against the test server: CommentActivity for an
 * article's comments and CommentTwoActivity for one comment's replies. Screens are opened through
 * the app's own navigator and rows are read through TestServer.row and text. Other readers'
 * comments are posted straight to the server so that paging can be checked. Helpers simulate the
 * pull-up gesture, pulls that fail, and writing through CommentDialog, including its rejection of
 * blank text.
 */
package com.sytelor.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.sytelor.TestServer.row;
import static com.sytelor.TestServer.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppConfig;
import app.util.IntentNavigator;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.liaoinstan.springview.widget.SpringView;
import com.sytelor.R;
import com.sytelor.TestServer;
import com.sytelor.activity.comment.CommentActivity;
import com.sytelor.activity.comment.CommentTwoActivity;
import com.sytelor.base.BaseRequest;
import com.sytelor.net.request.AddCommentRequest;
import com.sytelor.widget.CommentDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** An article's comments: the list, writing and liking, and a comment's replies. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    /** A host setting where no server answers. */
    private static final String UNREACHABLE = "http://127.0.0.1:1/";

    @BeforeClass
    public static void server() throws Exception {
        TestServer.get();
    }

    /** Posts a comment (or a reply to parent) as another reader would; returns its id. */
    private static String post(String opttype, String artId, String text, String parent) throws Exception {
        // Written under "other-reader", a user distinct from the one each test stores.
        String jdata = new Gson().toJson(new BaseRequest<>(new AddCommentRequest("other-reader", artId, text, parent, "")));
        FormBody form = new FormBody.Builder().add("opttype", opttype).add("jdata", jdata).build();
        // Sent to AppConfig.getRequestUrl(), the request URL the app is configured with.
        String reply = new OkHttpClient().newCall(new Request.Builder().url(AppConfig.getRequestUrl()).post(form).build())
                .execute().body().string();
        // The new id is read from datas.cid of the JSON reply; a reply without it throws here.
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("datas").get("cid").getAsString();
    }

    private static Intent next(Activity from) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity();
    }

    private static ActivityController<CommentActivity> openComments(String artId) {
        // A bare Activity plays the article page. Only the intent that openComment starts from it
        // is used, so the comment screen gets exactly the extras the app passes.
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        IntentNavigator.instance.openComment(article, artId);
        return Robolectric.buildActivity(CommentActivity.class, next(article)).setup();
    }

    /** Drags the list's bottom up past the footer's trigger distance. */
    private static void pullUp(SpringView spring, RecyclerView list) {
        // Scrolls to the last row first, so the list is at its end when the pull begins.
        row(list, list.getAdapter().getItemCount() - 1);
        long t = SystemClock.uptimeMillis();
        // Down at y 300 and up at y 0 drags 300 px upward in a single move, and all three events
        // share one timestamp.
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 0, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 0, 0));
    }

    /** Pulls with no network, then with the server out of reach: each pull's loading ends. */
    private static void pullFails(SpringView spring, RecyclerView list) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the pull is expected to end at once, which is why the footer is
        // checked without waiting.
        shadowOf(cm).setActiveNetworkInfo(null);
        pullUp(spring, list);
        // The saved network is put back before the second pull, so that pull actually reaches for
        // the server.
        shadowOf(cm).setActiveNetworkInfo(network);
        // The footer is taken to be the spring view's last child.
        View footer = spring.getChildAt(spring.getChildCount() - 1);
        assertEquals(View.GONE, footer.getVisibility());
        System.setProperty(AppConfig.HOST_PROPERTY, UNREACHABLE);
        try {
            pullUp(spring, list);
            TestServer.waitUntil(() -> footer.getVisibility() == View.GONE);
        } finally {
            // get() rewrites the host property, restoring the test server for the steps that
            // follow.
            TestServer.get();
        }
    }

    /** Opens the comment dialog with the write bar and sends text through it. */
    private static void write(AppCompatActivity screen, String text) {
        screen.findViewById(R.id.web_art_detail_write).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CommentDialog dialog = (CommentDialog) screen.getSupportFragmentManager().findFragmentByTag("commentDialog");
        // Two spaces first: blank text must be rejected with the empty-content toast before the
        // real text is sent.
        dialog.et_content.setText("  ");
        dialog.tv_send.performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        dialog.et_content.setText(text);
        // The counter shows the length over a limit of 250. For example, "写得真好" has four
        // characters and gives "4/250".
        assertEquals(text.length() + "/250", dialog.tv_count.getText().toString());
        dialog.tv_send.performClick();
    }

    @Test
    public void commentListShowsPagesTakesANewCommentAndALike() throws Exception {
        TestServer.storeUser("comment-reader", 0);
        CommentActivity screen = openComments("a7").get();
        RecyclerView list = screen.findViewById(R.id.comment_listview);
        // page reaching 0 is taken as the first load finishing. Article a7 has no comments yet, so
        // the list is empty.
        TestServer.waitUntil(() -> screen.page == 0);
        assertEquals(0, list.getAdapter().getItemCount());

        write(screen, "写得真好");
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("写得真好", text(row(list, 0), R.id.comment_one_content));
        // Tapping the icon likes the comment: isZan becomes 1, and the count, shown in the
        // comment_one_name view, reads 1.
        row(list, 0).findViewById(R.id.comment_one_icon).performClick();
        TestServer.waitUntil(() -> screen.mCommentListData.get(0).getIsZan() == 1);
        assertEquals("1", text(row(list, 0), R.id.comment_one_name));

        // Eleven more comments make twelve. The reopened screen shows a first page of 10, newest
        // first, and one pull adds the remaining 2, leaving the oldest, the user's own, at
        // position 11.
        for (int i = 1; i <= 11; i++) post(AppConfig.OPT_COMMENT_ONE_ADD, "a7", "第" + i + "条", "");
        ActivityController<CommentActivity> controller = openComments("a7");
        CommentActivity again = controller.get();
        RecyclerView list2 = again.findViewById(R.id.comment_listview);
        TestServer.waitUntil(() -> list2.getAdapter().getItemCount() == 10);
        assertEquals("第11条", text(row(list2, 0), R.id.comment_one_content));
        pullUp(again.findViewById(R.id.comment_springview), list2);
        TestServer.waitUntil(() -> list2.getAdapter().getItemCount() == 12);
        View mine = row(list2, 11);
        assertEquals("写得真好", text(mine, R.id.comment_one_content));
        assertEquals("1", text(mine, R.id.comment_one_name));
        mine.findViewById(R.id.comment_one_name).performClick();
        // The like survives the reload, so a second tap is refused with the already-liked toast.
        assertEquals("您已赞过", ShadowToast.getTextOfLatestToast());

        // Back on the screen with the server out of reach, the emptied list shows no rows.
        System.setProperty(AppConfig.HOST_PROPERTY, UNREACHABLE);
        try {
            // Pausing and resuming reloads the list; against the unreachable host the rows end up
            // removed, with no child views left.
            controller.pause().resume();
            TestServer.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return list2.getChildCount() == 0;
            });
        } finally {
            TestServer.get();
        }
    }

    @Test
    public void commentDialogRecreatedWithItsScreenClosesAndANewOneSends() throws Exception {
        TestServer.storeUser("comment-turner", 0);
        ActivityController<CommentActivity> controller = openComments("a9");
        controller.get().findViewById(R.id.web_art_detail_write).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A rotation recreates the screen; the dialog, which has nobody to hand its text to, closes.
        controller.recreate();
        CommentActivity screen = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The recreated screen has no dialog under that tag, so write() below opens a fresh one.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("commentDialog"));

        RecyclerView list = screen.findViewById(R.id.comment_listview);
        write(screen, "再写一次");
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("再写一次", text(row(list, 0), R.id.comment_one_content));
    }

    @Test
    public void repliesScreenShowsPagesTakesAReplyAndPraises() throws Exception {
        TestServer.storeUser("reply-writer", 0);
        // One comment with 11 replies: its list row reports the count, and tapping the row opens
        // the replies screen.
        String cid = post(AppConfig.OPT_COMMENT_ONE_ADD, "a8", "有人同意吗", "");
        for (int i = 1; i <= 11; i++) post(AppConfig.OPT_COMMENT_TWO_ADD, "a8", "回复" + i, cid);
        CommentActivity comments = openComments("a8").get();
        RecyclerView list = comments.findViewById(R.id.comment_listview);
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        View comment = row(list, 0);
        assertEquals("11回复", text(comment, R.id.item_comment_one_like));
        comment.performClick();

        // Built from the intent that the comment row started, so the header shows the parent
        // comment's text.
        CommentTwoActivity screen = Robolectric.buildActivity(CommentTwoActivity.class, next(comments)).setup().get();
        assertEquals("有人同意吗", ((TextView) screen.findViewById(R.id.reply_comment_one_user_content)).getText().toString());
        RecyclerView replies = screen.findViewById(R.id.comment_two_listview);
        TestServer.waitUntil(() -> replies.getAdapter().getItemCount() == 10);
        // A failed pull asks for the same page again.
        pullFails(screen.findViewById(R.id.comment_two_springview), replies);
        // After the two failed pulls, one good pull still brings the 11th reply, so the failures
        // did not move the page on: 10 plus 1 is 11, with the oldest, 回复1, last.
        pullUp(screen.findViewById(R.id.comment_two_springview), replies);
        TestServer.waitUntil(() -> replies.getAdapter().getItemCount() == 11);
        assertEquals("回复1", text(row(replies, 10), R.id.comment_two_content_self_container));

        write(screen, "同意");
        TestServer.waitUntil(() -> replies.getAdapter().getItemCount() == 12);
        // The new reply goes to the top and pushes every posted reply down by one, so 回复11 is now
        // at position 1.
        assertEquals("同意", text(row(replies, 0), R.id.comment_two_content_self_container));

        // The header's like control praises the parent comment, and its count is awaited as "1".
        screen.findViewById(R.id.reply_comment_one_user_zan_layout).performClick();
        TextView zan = screen.findViewById(R.id.reply_comment_one_user_zan_num);
        TestServer.waitUntil(() -> zan.getText().toString().equals("1"));
        // Liking reply row 1 shows its count in the item_comment_two_reply_content view, which is
        // read back as "1".
        row(replies, 1).findViewById(R.id.item_comment_two_reply_content).performClick();
        TestServer.waitUntil(() -> text(row(replies, 1), R.id.item_comment_two_reply_content).equals("1"));
    }
}
