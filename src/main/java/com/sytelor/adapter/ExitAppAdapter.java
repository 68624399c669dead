/*
 * Shows article items in a RecyclerView with two row layouts, a single-picture row and a
 * three-picture row, chosen for each item from its picture mode. getItemViewType picks the layout,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder asks getItemViewType again
 * to send the item to bindSmallHolder or bindThreeHolder. Both binders fill in a title, a read
 * count, a type label and a read description. The view that holds the type label depends on the
 * item's classify value. The middle of the description is drawn red, and also bold when the item
 * asks for it. Row clicks reach the listener given to setListener, together with the position
 * bound to that row.
 */
package com.sytelor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.RecyclerViewClickListener;
import app.util.StringUtils;

import com.bumptech.glide.Glide;
import com.sytelor.R;
import com.sytelor.adapter.holder.ItemArtListSmallHolder;
import com.sytelor.adapter.holder.ItemArtListThreeHolder;
import com.sytelor.adapter.holder.ItemDefaultHolder;
import com.sytelor.base.MyApplication;
import com.sytelor.net.response.ExitAppResponse;

import java.util.List;

public final class ExitAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder. The two values must differ, or every row would take the first branch in
     * both methods.
     */
    public final int smallViewType = 10;
    public final int threeViewType = 11;
    /**
     * Null until setListener is called. The click handlers read this field at click time, so a
     * listener set after binding still gets clicks on rows already shown, and clicks made before
     * that are ignored.
     */
    public RecyclerViewClickListener listener;
    /**
     * The caller's list is stored as given. getItemCount and both binders read it on every call,
     * so changes to it show once the adapter is notified.
     */
    public List<ExitAppResponse.DatasBean> list;
    public LayoutInflater inflater;

    public ExitAppAdapter(Context context, @NonNull List<ExitAppResponse.DatasBean> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Only "M_TT_PB3" maps to threeViewType. A null mode, "M_TL_PR" and any unknown mode all
        // fall through to smallViewType.
        String mode = this.list.get(position).getArt_picmode();
        if (mode != null) {
            switch (mode) {
                case "M_TL_PR":
                    return this.smallViewType;
                case "M_TT_PB3":
                    return this.threeViewType;
            }
        }
        return this.smallViewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than the two codes falls through to the default layout and holder at
        // the end.
        View itemView = null;
        if (viewType == this.smallViewType) {
            itemView = this.inflater.inflate(
                    R.layout.item_art_list_smail_layout, parent, false
            );
            return new ItemArtListSmallHolder(itemView);
        } else if (viewType == this.threeViewType) {
            itemView = this.inflater.inflate(
                    R.layout.item_art_list_three_layout, parent, false
            );
            return new ItemArtListThreeHolder(itemView);
        }
        itemView = this.inflater.inflate(
                R.layout.item_default_layout, parent, false
        );
        return new ItemDefaultHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the item rather than read from the holder. Each binder
        // also checks the holder's class, so if the item's type no longer matches the holder, the
        // row is left unbound.
        int viewType = getItemViewType(position);
        if (viewType == this.smallViewType) {
            bindSmallHolder(holder, position);
        } else if (viewType == this.threeViewType) {
            bindThreeHolder(holder, position);
        }
    }

    /**
     * Fills a three-picture row from the item at position, but only when the holder really is an
     * ItemArtListThreeHolder. Otherwise the method does nothing.
     */
    public final void bindThreeHolder(final RecyclerView.ViewHolder holder, final int position) {
        String desc = null;
        String title = null;
        String readCnt = null;
        String typeName = null;

        ExitAppResponse.DatasBean itemData = this.list.get(position);
        if (holder instanceof ItemArtListThreeHolder) {
            // Concatenating with "" turns a null field into the text "null", so a missing title,
            // type name or description shows as "null" rather than as empty.
            title = "" + itemData.getArt_title();
            readCnt = itemData.getRead_cnt() + "阅读";
            typeName = "" + itemData.getArt_typename();
            desc = "" + itemData.getRead_desc();
            String readBold = itemData.getRead_bold();
            // With classify "2", the type name goes into the tag view and the read-count view is
            // hidden. Any other value, null included, hides the tag and puts the type name into
            // the read-count view instead.
            if ("2".equals(itemData.getArt_classify())) {
                ((ItemArtListThreeHolder) holder).getTagText().setVisibility(View.VISIBLE);
                ((ItemArtListThreeHolder) holder).getReadCountText().setVisibility(View.GONE);
                ((ItemArtListThreeHolder) holder).getTagText().setText(typeName);
            } else {
                ((ItemArtListThreeHolder) holder).getTagText().setVisibility(View.GONE);
                ((ItemArtListThreeHolder) holder).getReadCountText().setVisibility(View.VISIBLE);
                ((ItemArtListThreeHolder) holder).getReadCountText().setText(typeName);
            }
            ((ItemArtListThreeHolder) holder).getTitleText().setText(title);
            ((ItemArtListThreeHolder) holder).getCommentText().setText(readCnt);
            // desc is built with "" +, so a null description arrives as "null" and passes this
            // check. It has 4 characters, so end is 3 and the description text is cleared by the
            // inner else.
            if (!"".equals(desc)) {
                SpannableString ss = new SpannableString("" + desc);
                // The span runs from index 3 up to, but not including, the last character. For
                // "abcdefgh", length 8 gives end 7, so "defg" (indices 3 to 6) is styled while
                // "abc" and the final "h" keep the default look. end > 3 needs at least 5
                // characters, so a shorter description is shown empty.
                int end = desc.length() - 1;
                if (end > 3) {
                    // A read-bold value of "1" adds bold on top of the red colour. Any other
                    // value, null included, gives red only.
                    if ("1".equals(readBold)) {
                        ss.setSpan(
                                new StyleSpan(Typeface.BOLD), 3, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        );
                        ss.setSpan(
                                new ForegroundColorSpan(Color.parseColor("#FF0000")),
                                3,
                                end,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        );
                    } else {
                        ss.setSpan(
                                new ForegroundColorSpan(Color.parseColor("#FF0000")),
                                3,
                                end,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        );
                    }
                    ((ItemArtListThreeHolder) holder).getDurationText().setText(ss);
                } else {
                    ((ItemArtListThreeHolder) holder).getDurationText().setText("");
                }
            } else {
                ((ItemArtListThreeHolder) holder).getDurationText().setText("");
            }
            // Images load only for exactly 1, 2 or 3 pictures. A null list, an empty list or more
            // than three pictures starts no request for this row. The three views are cleared
            // first, so a recycled row keeps no picture of the row it showed before.
            Glide.with(MyApplication.Companion.getMappContext()).clear(((ItemArtListThreeHolder) holder).getImage1());
            Glide.with(MyApplication.Companion.getMappContext()).clear(((ItemArtListThreeHolder) holder).getImage2());
            Glide.with(MyApplication.Companion.getMappContext()).clear(((ItemArtListThreeHolder) holder).getImage3());
            List<String> picList = itemData.getArt_pic();
            if (picList != null) {
                if (1 == picList.size()) {
                    String img1 = "" + picList.get(0);
                    if (img1.startsWith("//")) {
                        img1 = "http:" + img1;
                    }
                    Glide.with(MyApplication.Companion.getMappContext()).asBitmap().load("" + img1).into(((ItemArtListThreeHolder) holder).getImage1());
                } else if (2 == picList.size()) {
                    String img1 = "" + picList.get(0);
                    String img2 = "" + picList.get(1);
                    if (img1.startsWith("//")) {
                        img1 = "http:" + img1;
                    }
                    if (img2.startsWith("//")) {
                        img2 = "http:" + img2;
                    }
                    Glide.with(MyApplication.Companion.getMappContext()).asBitmap().load(img1).into(((ItemArtListThreeHolder) holder).getImage1());
                    Glide.with(MyApplication.Companion.getMappContext()).asBitmap().load(img2).into(((ItemArtListThreeHolder) holder).getImage2());
                } else if (3 == picList.size()) {
                    String img1 = "" + picList.get(0);
                    String img2 = "" + picList.get(1);
                    String img3 = "" + picList.get(2);
                    if (img1.startsWith("//")) {
                        img1 = "http:" + img1;
                    }
                    if (img2.startsWith("//")) {
                        img2 = "http:" + img2;
                    }
                    if (img3.startsWith("//")) {
                        img3 = "http:" + img3;
                    }
                    Glide.with(MyApplication.Companion.getMappContext()).asBitmap().load(img1).into(((ItemArtListThreeHolder) holder).getImage1());
                    Glide.with(MyApplication.Companion.getMappContext()).asBitmap().load(img2).into(((ItemArtListThreeHolder) holder).getImage2());
                    Glide.with(MyApplication.Companion.getMappContext()).asBitmap().load(img3).into(((ItemArtListThreeHolder) holder).getImage3());
                }
            }
            ((ItemArtListThreeHolder) holder).getRootLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    RecyclerViewClickListener clickListener = ExitAppAdapter.this.listener;
                    if (clickListener != null) {
                        clickListener.onRecyclerViewClick(v, position);
                    }
                }
            });
        }
    }

    /**
     * Fills a single-picture row the same way bindThreeHolder does. Here the type label goes into
     * the subtitle or time view, and the styled description goes into the source view. The method
     * does nothing unless the holder is an ItemArtListSmallHolder.
     */
    public final void bindSmallHolder(final RecyclerView.ViewHolder holder, final int position) {
        String desc = "";
        String title = "";
        String readCount = "";
        String typeName = "";
        String readBold = "";

        ExitAppResponse.DatasBean itemData = this.list.get(position);
        if (holder instanceof ItemArtListSmallHolder) {
            title = "" + itemData.getArt_title();
            readCount = itemData.getRead_cnt() + "阅读";
            typeName = "" + itemData.getArt_typename();
            desc = "" + itemData.getRead_desc();
            readBold = itemData.getRead_bold();
            // Same rule as in the three-picture row: "2" shows the subtitle and hides the time
            // view. Any other value hides the subtitle and puts the type name into the time view.
            if ("2".equals(itemData.getArt_classify())) {
                ItemArtListSmallHolder itemArtListSmallHolder = (ItemArtListSmallHolder) holder;
                itemArtListSmallHolder.getSubtitleText().setVisibility(View.VISIBLE);
                itemArtListSmallHolder.getTimeText().setVisibility(View.GONE);
                itemArtListSmallHolder.getSubtitleText().setText(typeName);
            } else {
                ((ItemArtListSmallHolder) holder).getSubtitleText().setVisibility(View.GONE);
                ((ItemArtListSmallHolder) holder).getTimeText().setVisibility(View.VISIBLE);
                ((ItemArtListSmallHolder) holder).getTimeText().setText(typeName);
            }
            ((ItemArtListSmallHolder) holder).getTitleText().setText(title);
            ((ItemArtListSmallHolder) holder).getReadCountText().setText(readCount);
            if (!"".equals(desc)) {
                SpannableString ss = new SpannableString("" + desc);
                // Same span rule as bindThreeHolder. For "abcdef", end is 5, so only "de" is
                // coloured. A null description becomes "null", whose end of 3 clears the source
                // text.
                int end = desc.length() - 1;
                if (end > 3) {
                    if ("1".equals(readBold)) {
                        ss.setSpan(
                                new StyleSpan(Typeface.BOLD), 3, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        );
                        ss.setSpan(
                                new ForegroundColorSpan(Color.parseColor("#FF0000")),
                                3,
                                end,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        );
                    } else {
                        ss.setSpan(
                                new ForegroundColorSpan(Color.parseColor("#FF0000")),
                                3,
                                end,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        );
                    }
                    ((ItemArtListSmallHolder) holder).getSourceText().setText(ss);
                } else {
                    ((ItemArtListSmallHolder) holder).getSourceText().setText("");
                }
            } else {
                ((ItemArtListSmallHolder) holder).getSourceText().setText("");
            }
            List<String> image = itemData.getArt_pic();
            // A null or empty picture list starts no image request and clears the picture a
            // recycled row showed.
            if (image != null && image.size() > 0) {
                // Only the first picture is used, and it passes through
                // StringUtils.addHttpPrefix before loading.
                Glide.with(MyApplication.Companion.getMappContext()).asBitmap().load(StringUtils.addHttpPrefix("" + image.get(0))).into(((ItemArtListSmallHolder) holder).getImage());
            } else {
                Glide.with(MyApplication.Companion.getMappContext()).clear(((ItemArtListSmallHolder) holder).getImage());
            }
            ((ItemArtListSmallHolder) holder).getRootLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    RecyclerViewClickListener clickListener = ExitAppAdapter.this.listener;
                    if (clickListener != null) {
                        clickListener.onRecyclerViewClick(v, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reads the current size of the stored list on each call, so it follows any changes the
        // caller makes to that list.
        return this.list.size();
    }

    /**
     * Replaces any listener set before. Handlers on rows already bound pick up the new one,
     * because they read the field when clicked.
     */
    public final void setListener(@NonNull RecyclerViewClickListener listener) {
        this.listener = listener;
    }
}
