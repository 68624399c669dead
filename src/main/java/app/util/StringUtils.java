package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.sytelor.base.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * String helpers: URL coding, image URL prefixes, sizes, the clipboard, and the WeChat share
 * package and app id that the last share-info reply named.
 */
public final class StringUtils {

    private static final String SHARE_PKG_KEY = "share_pkg";
    private static final String SHARE_APPID_KEY = "share_appid";

    private StringUtils() {
    }

    /**
     * UTF-8 URL encoding; null encodes as "".
     */
    public static String urlEncode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Undoes urlEncode; text that is not valid URL coding comes back unchanged.
     */
    public static String urlDecode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * Image URLs may come without a scheme: "//host/a.jpg" gets "http:", "host/a.jpg" gets
     * "http://". URLs that already start with "http" are returned as they are.
     */
    public static String addHttpPrefix(String url) {
        if (url == null || url.startsWith("http")) {
            return url;
        }
        return url.startsWith("//") ? "http:" + url : "http://" + url;
    }

    /**
     * A byte count as text, e.g. 1536 gives "1.50KB".
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024.0));
    }

    /**
     * The text with every digit drawn in red.
     */
    public static CharSequence highlightNumbers(String text) {
        SpannableString spannable = new SpannableString(text);
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                spannable.setSpan(new ForegroundColorSpan(Color.RED), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    public static void copyToClipboard(String text, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            cmb.setPrimaryClip(ClipData.newPlainText("text", text));
            ToastUtils.showToast("复制成功");
        }
    }

    /**
     * The text of the clipboard's first item, or "" when there is none.
     */
    public static String getClipboardText(Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb == null || !cmb.hasPrimaryClip() || cmb.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        CharSequence text = cmb.getPrimaryClip().getItemAt(0).coerceToText(context);
        return text != null ? text.toString() : "";
    }

    /**
     * Stores the share package and app id; ("", "") clears them.
     */
    public static void saveShareConfig(String packageName, String appId) {
        Context context = MyApplication.Companion.getMappContext();
        SharedPrefs.putString(context, SHARE_PKG_KEY, packageName);
        SharedPrefs.putString(context, SHARE_APPID_KEY, appId);
    }

    public static String getSharePackage() {
        return SharedPrefs.getString(MyApplication.Companion.getMappContext(), SHARE_PKG_KEY, "");
    }

    public static String getShareAppId() {
        return SharedPrefs.getString(MyApplication.Companion.getMappContext(), SHARE_APPID_KEY, "");
    }

    /**
     * True when a share package or app id is stored.
     */
    public static boolean hasShareConfig() {
        return !"".equals(getSharePackage()) || !"".equals(getShareAppId());
    }
}
