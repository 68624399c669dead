/*
 * Robolectric tests for MainActivity's Home tab, run against TestServer. Each test stores a user
 * under its own openid and builds the activity through openHome. It then clicks, drags and pages
 * while running the paused main looper, and checks started intents, SharedPrefs values, or the
 * server's per-openid request log read by asked. The openids are distinct ("home-types",
 * "home-list" and so on) so that one test's requests never show up in another's log. Nearly every
 * check must follow a later, idle or waitUntil, because list loads, popups and activity starts
 * only land once the looper runs.
 */
package com.sytelor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.model.ShareInfo;
import app.util.AppConfig;
import app.util.SharedPrefs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.liaoinstan.springview.widget.SpringView;
import com.sytelor.R;
import com.sytelor.TestServer;
import com.sytelor.activity.fragment.HomeFragment;
import com.sytelor.activity.fragment.QuestFragment;
import com.sytelor.activity.fragment.ShouTuFragment;
import com.sytelor.activity.fragment.content.HomeFragmentContent;
import com.sytelor.activity.main.MainActivity;
import com.sytelor.activity.upload.ArticleUploadActivity;
import com.sytelor.activity.web.DoWebViewActivity;
import com.sytelor.activity.web.OtherWebDetailActivity;
import com.sytelor.activity.web.WebDetailActivity;
import com.sytelor.adapter.holder.ItemArtListSmallHolder;
import com.sytelor.adapter.holder.ItemArtListThreeHolder;
import com.sytelor.adapter.holder.ItemArtListVideoHolder;
import com.sytelor.adapter.holder.ItemUpLookPositionHolder;
import com.sytelor.net.client.ApiHttpClient;
import com.sytelor.widget.NewUserTaskDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The Home tab: article categories and their lists, opening an article, and the extras from the menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void server() throws Exception {
        // Obtains the shared TestServer once before any test, so that url, storeUser and page
        // calls in the tests find it ready.
        TestServer.get();
    }

    private static String stored(String key) {
        // Returns "" for a key never written, so isEmpty on the result means "not stored yet".
        return SharedPrefs.getString(RuntimeEnvironment.getApplication(), key, "");
    }

    /** Opens the main screen (Home first) for a stored user and waits for the category tabs and the menu. */
    private static ActivityController<MainActivity> openHome(String openId) throws Exception {
        // The user must be stored before the activity is built, because setup runs create, start
        // and resume straight away.
        TestServer.storeUser(openId, 0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = main.get().findViewById(R.id.home_vp_art_content);
        // The category list, which sets the pager adapter, and the menu, which stores its version,
        // arrive separately. Waiting for both keeps later checks from racing either reply.
        TestServer.waitUntil(() -> pager.getAdapter() != null && !stored(AppConfig.KEY_ART_VID_MENU_VERSION).isEmpty());
        return main;
    }

    private static void later(long millis) {
        // Advances the paused main looper's clock by millis and runs every task that falls due in
        // that window. For example, later(100) runs a task posted with a 50 ms delay but not one
        // posted with a 700 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<TextView> texts(View view, List<TextView> into) {
        // Walks the tree depth-first in child order, so into lists TextViews in layout order and
        // index 0 is the leftmost tab.
        if (view instanceof TextView) into.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    @Test
    public void categoriesFillTabsAreCachedUnderTheMenuVersionAndTheMorePopupJumps() throws Exception {
        // The first start stores the menu's category version; the next one keeps the list under it.
        openHome("home-types").pause().stop().destroy();
        // Reuses the same openid, so this second start finds the category version and list that
        // the first start stored.
        ActivityController<MainActivity> controller = openHome("home-types");
        MainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.home_vp_art_content);
        assertEquals(3, pager.getAdapter().getCount());
        List<TextView> tabs = texts(main.findViewById(R.id.home_mi_art_type), new ArrayList<>());
        assertEquals("推荐", tabs.get(0).getText().toString());
        assertEquals("健康", tabs.get(2).getText().toString());
        // The stored type version is what lets the cached list be trusted when the server cannot
        // be reached, as the offline part below checks.
        assertEquals("1", stored(AppConfig.KEY_ART_TYPE_VERSION));
        assertTrue(stored(AppConfig.KEY_ART_TYPE_LIST).contains("热点"));
        tabs.get(1).performClick();
        assertEquals(1, pager.getCurrentItem());

        main.findViewById(R.id.home_image_art_type_more).performClick();
        // The popup is only recorded once the looper has run the click's work.
        later(100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView types = popup.getContentView().findViewById(R.id.art_more_type_recycler_view);
        // The RecyclerView has to lay out before findViewHolderForAdapterPosition returns anything
        // other than null.
        later(100);
        assertEquals(3, types.getAdapter().getItemCount());
        TextView health = (TextView) types.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_home_tv_main_type_title);
        assertEquals("健康", health.getText().toString());
        health.performClick();
        // Picking a category in the popup both moves the pager and closes the popup.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(!popup.isShowing());
        controller.pause().stop().destroy();

        // Without the server the list is read back from the cache.
        int closed;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so every request to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // Keeps the current host so the finally block can restore it for the tests that follow.
        String host = System.getProperty(AppConfig.HOST_PROPERTY);
        System.setProperty(AppConfig.HOST_PROPERTY, "http://127.0.0.1:" + closed + "/api/");
        try {
            // init runs after the property change so the client is built against the refused host.
            // The finally block repeats init after restoring the host, so later tests reach
            // TestServer again.
            ApiHttpClient.getInstance().init();
            MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
            ViewPager offlinePager = offline.findViewById(R.id.home_vp_art_content);
            // Waits only for the adapter, because no menu version can arrive while the host
            // refuses connections.
            TestServer.waitUntil(() -> offlinePager.getAdapter() != null);
            assertEquals(3, offlinePager.getAdapter().getCount());
            assertEquals("热点", offlinePager.getAdapter().getPageTitle(1));
        } finally {
            System.setProperty(AppConfig.HOST_PROPERTY, host);
            ApiHttpClient.getInstance().init();
        }
    }

    /** The list page of one category in the Home pager. */
    private static HomeFragmentContent content(MainActivity main, String typeId) {
        // Idling first lets the pager attach its page fragments before the search.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            // Pages are matched by the "typeId" argument rather than by position. A category whose
            // page has not been created yet falls through to the AssertionError.
            if (f instanceof HomeFragmentContent && typeId.equals(f.requireArguments().getString("typeId"))) {
                return (HomeFragmentContent) f;
            }
        }
        throw new AssertionError("no page for category " + typeId);
    }

    /** What this reader's list requests asked the server for: "type/page/action/filter_id" each. */
    private static List<String> asked(String openId) {
        String reply;
        try {
            // The request log is kept per openid on the server, so only this reader's requests
            // come back.
            reply = new String(new URL(TestServer.get().url("/articles/asked?openid=" + openId)).openStream().readAllBytes(), "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        List<String> list = new ArrayList<>();
        JsonElement datas = JsonParser.parseString(reply).getAsJsonObject().get("datas");
        // A "datas" value that is not an array gives an empty list, meaning no list requests yet.
        // A first-page request for category 1 with an empty filter_id becomes "1/1/down/".
        if (datas.isJsonArray()) {
            for (JsonElement e : datas.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                list.add(o.get("art_type").getAsString() + "/" + o.get("page").getAsString() + "/"
                        + o.get("touch_action").getAsString() + "/" + o.get("filter_id").getAsString());
            }
        }
        return list;
    }

    private static String last(List<String> list) {
        // Throws IndexOutOfBoundsException on an empty list, which callers avoid by first waiting
        // for a load.
        return list.get(list.size() - 1);
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // The first idle lets pending adapter changes lay out and the second lets the scrolled-to
        // row bind. Without it the holder lookup can return null.
        later(100);
        list.scrollToPosition(position);
        later(100);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Drags the list container by dy (positive pulls down, negative pulls up). */
    private static void drag(SpringView spring, float dy) {
        // All three events share one timestamp, so the gesture is judged by distance alone. With
        // dy of -300 the finger goes from y 300 to y 0, a pull-up.
        long t = SystemClock.uptimeMillis();
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 300 + dy, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 300 + dy, 0));
    }

    @Test
    public void categoryListLoadsWhenShownPagesRefreshesWithItsLastReqAndNeedsTheNetwork() throws Exception {
        MainActivity main = openHome("home-list").get();
        later(200);
        HomeFragmentContent first = content(main, "1");
        RecyclerView list = first.requireView().findViewById(R.id.home_content_recycler_view);
        SpringView spring = first.requireView().findViewById(R.id.home_content_spring_view);
        // Ten rows means the first page of category 1 has fully arrived.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        // Only the shown category asked, for its first page.
        assertEquals(List.of("1/1/down/"), asked("home-list"));
        RecyclerView.ViewHolder row = holder(list, 0);
        assertTrue(row instanceof ItemArtListSmallHolder);
        assertEquals("早起的五个好习惯", ((ItemArtListSmallHolder) row).getTitleText().getText().toString());
        assertTrue(holder(list, 1) instanceof ItemArtListThreeHolder);
        assertTrue(holder(list, 2) instanceof ItemArtListVideoHolder);

        // Reaching the end loads the next page, with the category's last_req.
        holder(list, 9);
        // Page 2 adds two rows, giving 12. Its request carries a1, the category's last_req, as
        // filter_id.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("1/2/up/a1", last(asked("home-list")));
        // Past the end the server refuses and the page steps back: pulling up asks for page 3 again.
        holder(list, 11);
        TestServer.waitUntil(() -> "没有更多内容了".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the recorded toast makes the next wait need a new toast, not the one already
        // shown.
        ShadowToast.reset();
        drag(spring, -300);
        TestServer.waitUntil(() -> "没有更多内容了".equals(ShadowToast.getTextOfLatestToast()));
        // Page 3 appears twice: after the refusal the page counter stepped back, so the pull-up
        // asked for the same page again.
        assertEquals(List.of("1/1/down/", "1/2/up/a1", "1/3/up/a1", "1/3/up/a1"), asked("home-list"));
        assertEquals(12, list.getAdapter().getItemCount());

        // Without a network a pull-down only shows the toast.
        holder(list, 0);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the app treat the network as unavailable. The original info
        // is kept so it can be put back.
        shadowOf(cm).setActiveNetworkInfo(null);
        drag(spring, 300);
        later(100);
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        // The count is still 4, so the pull-down sent no request.
        assertEquals(4, asked("home-list").size());
        shadowOf(cm).setActiveNetworkInfo(network);

        // A refresh asks for the first page again; with nothing newer than a1 the "seen up to here" row heads the list.
        drag(spring, 300);
        // 13 is the 12 article rows plus the marker row that the refresh puts at the head.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("1/1/down/a1", last(asked("home-list")));
        assertTrue(holder(list, 0) instanceof ItemUpLookPositionHolder);
        // Tapping that row scrolls to the top and refreshes.
        list.scrollBy(0, 20);
        later(100);
        assertTrue(list.canScrollVertically(-1));
        holder(list, 0).itemView.findViewById(R.id.upLookRootLayout).performClick();
        later(100);
        // Six requests means the tap on the marker row sent exactly one more refresh.
        TestServer.waitUntil(() -> asked("home-list").size() == 6);
        assertEquals("1/1/down/a1", last(asked("home-list")));
        assertTrue(!list.canScrollVertically(-1));

        // The next category loads when its tab shows, with its own last_req.
        ((ViewPager) main.findViewById(R.id.home_vp_art_content)).setCurrentItem(1);
        // The page fragment for category 2 is only looked up after the pager has had time to show
        // it.
        later(200);
        RecyclerView second = content(main, "2").requireView().findViewById(R.id.home_content_recycler_view);
        TestServer.waitUntil(() -> second.getAdapter().getItemCount() == 8);
        // filter_id is empty here: last_req belongs to each category, and category 2 has none yet.
        assertEquals("2/1/down/", last(asked("home-list")));
    }

    private static Intent next(MainActivity main) {
        // Idling first lets a start posted by the click happen. getNextStartedActivity consumes
        // the intent, so each call returns the next new start.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private static String articleUrl(String id) throws Exception {
        return TestServer.get().url("/page/article?articleID=" + id);
    }

    @Test
    public void openingAnItemPicksItsScreenByClassifyAndSourceAndGreysTheReadTitle() throws Exception {
        MainActivity main = openHome("home-open").get();
        later(200);
        RecyclerView list = content(main, "1").requireView().findViewById(R.id.home_content_recycler_view);
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 10);

        ItemArtListSmallHolder plain = (ItemArtListSmallHolder) holder(list, 0);
        // An unread title is drawn in the darker colour, and the check after the tap shows it
        // turning grey.
        assertEquals(Color.parseColor("#212121"), plain.getTitleText().getCurrentTextColor());
        plain.getRootLayout().performClick();
        Intent intent = next(main);
        assertEquals(WebDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(articleUrl("a1"), intent.getStringExtra("loadUrl"));
        // The holder is fetched again because rebinding after the read state changed may hand back
        // a different holder.
        assertEquals(Color.parseColor("#999999"), ((ItemArtListSmallHolder) holder(list, 0)).getTitleText().getCurrentTextColor());

        // a4 is art_classify "2": the plain web screen.
        ((ItemArtListSmallHolder) holder(list, 3)).getRootLayout().performClick();
        intent = next(main);
        assertEquals(DoWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(articleUrl("a4"), intent.getStringExtra("loadUrl"));

        // a5 comes from source "bd": the other-site detail screen.
        ((ItemArtListThreeHolder) holder(list, 4)).getRootLayout().performClick();
        intent = next(main);
        assertEquals(OtherWebDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(articleUrl("a5"), intent.getStringExtra("loadUrl"));
        assertEquals("a5", intent.getStringExtra("artId"));
        // artClassify is passed as the item's own value, "0" for a5, while the screen chosen
        // follows its source.
        assertEquals("0", intent.getStringExtra("artClassify"));
    }

    @Test
    public void homeExtrasFromTheMenuOpenWhatTheirOpttypeNames() throws Exception {
        String quest = TestServer.get().url("/page/quest");
        ActivityController<MainActivity> controller = openHome("home-extras");
        MainActivity main = controller.get();
        View rbFloat = main.findViewById(R.id.home_content_rb_float_image);
        View cashOut = main.findViewById(R.id.home_new_user_tx_layout);
        // Both views stay hidden until the menu reply fills them, so clicks before this would do
        // nothing.
        TestServer.waitUntil(() -> rbFloat.getVisibility() == View.VISIBLE && cashOut.getVisibility() == View.VISIBLE);

        // Floats: "st" the ShouTu tab, "task" the Quest tab, "h5" its link; the important article opens the upload page.
        rbFloat.performClick();
        // route feeds the started intent back through the controller and returns the tab fragment
        // that ends up shown.
        assertTrue(TestServer.route(controller, next(main)) instanceof ShouTuFragment);
        // Returns to the Home tab so the next Home toolbar view can be clicked.
        main.findViewById(R.id.main_ll_tab1).performClick();
        main.findViewById(R.id.home_image_top_right).performClick();
        assertTrue(TestServer.route(controller, next(main)) instanceof QuestFragment);
        main.findViewById(R.id.main_ll_tab1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.home_image_top_left).performClick();
        Intent intent = next(main);
        assertEquals(DoWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(quest, intent.getStringExtra("loadUrl"));
        main.findViewById(R.id.home_image_top_imp_art).performClick();
        assertEquals(ArticleUploadActivity.class.getName(), next(main).getComponent().getClassName());
        // The upload entry also stores the menu's body text under KEY_IMP_ART_BODY, checked here
        // with its line breaks.
        assertEquals("把好文章分享给朋友\n朋友阅读后得金币\n", stored(AppConfig.KEY_IMP_ART_BODY));

        // The hot-query flipper opens the new-user notice with the tapped entry.
        ViewFlipper flipper = main.findViewById(R.id.home_tool_bar_search_view_flipper);
        assertEquals(3, flipper.getChildCount());
        assertEquals("城市夜跑路线推荐", ((TextView) flipper.getChildAt(1)).getText().toString());
        flipper.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        // The notice is a child of HomeFragment, so it is looked up through HomeFragment's child
        // manager rather than the activity's.
        NewUserTaskDialog notice = (NewUserTaskDialog) home.getChildFragmentManager().findFragmentByTag("userTaskTSDialog");
        assertTrue(notice.getDialog().isShowing());
        assertEquals(List.of(articleUrl("a2")), notice.requireArguments().getStringArrayList("linkList"));
        assertEquals(List.of("h5"), notice.requireArguments().getStringArrayList("optList"));
        notice.dismiss();

        // The cash-out bar shows the menu's text without the slash and opens its page.
        assertEquals("新人可提现1元满1元即可提现", ((TextView) main.findViewById(R.id.home_new_user_tx_center_text)).getText().toString());
        assertEquals("去提现", ((TextView) main.findViewById(R.id.home_new_user_tx_lq_btn)).getText().toString());
        cashOut.performClick();
        intent = next(main);
        assertEquals(DoWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(quest, intent.getStringExtra("loadUrl"));

        // Sharing from the new-user pop-up sends SignTypeHolder("sign"): back on Home the sign guide shows, its button opens the Quest tab.
        EventBus.getDefault().post(new ShareInfo("标题", "描述", "", quest, "wx", "1.00"));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment pass = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("passNewUserDialog");
        pass.requireView().findViewById(R.id.dialog_share_layout).performClick();
        // dismissAllowingStateLoss closes the dialog even if the activity's state has already been
        // saved.
        pass.dismissAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = main.getWindow().getDecorView();
        // The sign guide is not shown straight after the share.
        assertEquals(null, decor.findViewById(R.id.btn_sign));
        // The pause-resume cycle is what makes the guide appear; the 700 ms wait after it covers
        // its delayed display.
        controller.pause().resume();
        later(700);
        TextView sign = decor.findViewById(R.id.btn_sign);
        assertEquals("去签到", sign.getText().toString());
        assertEquals("连续签到7天最高得100金币", ((TextView) decor.findViewById(R.id.sign_content)).getText().toString());
        sign.performClick();
        assertTrue(TestServer.route(controller, next(main)) instanceof QuestFragment);
        later(700);
        // Leaving Home for the Quest tab removes the guide once its 700 ms have passed.
        assertEquals(null, decor.findViewById(R.id.btn_sign));
    }

    /** The cash-out bar's text once the menu came, and the part of it shown red. */
    private static String[] cashOutBar(String openId) throws Exception {
        ActivityController<MainActivity> controller = openHome(openId);
        MainActivity main = controller.get();
        View cashOut = main.findViewById(R.id.home_new_user_tx_layout);
        TestServer.waitUntil(() -> cashOut.getVisibility() == View.VISIBLE);
        // The text is read as a CharSequence so its spans stay available for the colour check.
        CharSequence text = ((TextView) main.findViewById(R.id.home_new_user_tx_center_text)).getText();
        String red = "";
        if (text instanceof Spanned) {
            for (ForegroundColorSpan span : ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class)) {
                // Only spans in exactly #FF615D count. If several match, the last one returned
                // wins, and red stays "" when the text has no spans or no such colour.
                if (span.getForegroundColor() == Color.parseColor("#FF615D")) {
                    red = text.subSequence(((Spanned) text).getSpanStart(span), ((Spanned) text).getSpanEnd(span)).toString();
                }
            }
        }
        // Destroying the activity lets the next call start a fresh one that picks up the changed
        // menu.
        controller.pause().stop().destroy();
        return new String[] {text.toString(), red};
    }

    @Test
    public void cashOutBarWithoutASlashOrWithOneFirstShowsTheWholeTextNoneRed() throws Exception {
        for (String msg : new String[] {"满1元即可提现", "/满1元即可提现"}) {
            // TestServer.page sets the menu's tipMsg for the next menu reply. The message is
            // URL-encoded because it is Chinese text and may start with "/".
            TestServer.page("/menu/set?tipMsg=" + URLEncoder.encode(msg, "UTF-8"));
            try {
                assertEquals(List.of("满1元即可提现", ""), List.of(cashOutBar("home-cash")));
            } finally {
                // Clearing tipMsg in finally keeps a failed check from leaking the custom message
                // into the next loop pass or other tests.
                TestServer.page("/menu/set?tipMsg=");
            }
        }
    }
}
