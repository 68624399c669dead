/*
 * Feeds a RecyclerView from one mixed list of article items, pinned notices, a return-to-reading
 * row and placeholder entries, choosing a row layout for each element. getItemViewType looks at
 * each element's class and at its classify or picture-mode text and returns a type number.
 * onCreateViewHolder turns that number into an inflated layout and holder, and onBindViewHolder
 * computes the type again and hands the holder to the matching bind method. The bind methods fill
 * texts, colours and Glide images, and pass row clicks, header clicks and a load-more signal to
 * listeners stored through the three setters. A type number, its layout and the holder class a
 * bind method checks for must stay matched across the three methods.
 */
package com.sytelor.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callback.OnLoadMoreListener
import app.callback.RecyclerViewClickListener
import app.callback.ViewIndexListener
import app.model.AdZhanWeiEntity
import app.model.UpReadPositionEntity
import app.util.StringUtils
import com.bumptech.glide.Glide
import com.sytelor.R
import com.sytelor.adapter.holder.ItemArtListOneBianHolder
import com.sytelor.adapter.holder.ItemArtListSmallHolder
import com.sytelor.adapter.holder.ItemArtListThreeHolder
import com.sytelor.adapter.holder.ItemArtListVideoHolder
import com.sytelor.adapter.holder.ItemDefaultHolder
import com.sytelor.adapter.holder.ItemUpLookPositionHolder
import com.sytelor.base.MyApplication
import com.sytelor.net.response.ArtVideoListResponse

/**
 * The list holds elements of several unrelated classes, which is why it is typed List<Any?>. The
 * adapter reads it on every call and keeps no copy of its own. Whoever changes the list must call
 * one of RecyclerView.Adapter's notify methods afterwards.
 */
class ArtListAdapter(
    context: Context,
    private val mList: List<Any?>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The InflaterSupplier is the initializer given to lazy, so LayoutInflater.from(context) first
     * runs when the first row is inflated. The context is held until then.
     */
    private val inflater by lazy(InflaterSupplier(context))

    /**
     * Each listener stays null until its setter is called. Every call goes through ?., so an event
     * that fires while its listener is unset is dropped without error.
     */
    private var loadMoreListener: OnLoadMoreListener? = null
    private var itemClickListener: RecyclerViewClickListener? = null
    private var lookRefreshListener: ViewIndexListener? = null
    /**
     * Row type returned for UpReadPositionEntity entries. With the default of 2 it clashes neither
     * with the type values below nor with the 0 that RecyclerView gives other classes.
     */
    var headerViewType: Int = 2

    /**
     * The type numbers only have to differ from one another and from headerViewType. typeDefault
     * rows get a plain layout that onBindViewHolder never fills.
     */
    private val typeDefault = 1
    private val typeVideo =  12
    private val typeVideoSmall = 10
    private val typeVideoThree = 11
    private val typeTopOneBian =  7
    private val typeTopThree =  6
    private val typeTopSmall =  5

    override fun getItemCount() = mList.size

    /**
     * The checks run in a fixed order: DatasBean, TopNotifyBean, UpReadPositionEntity, then
     * AdZhanWeiEntity. Any other class, null included, falls through to the RecyclerView default.
     */
    override fun getItemViewType(position: Int): Int {
        if (mList[position] is ArtVideoListResponse.DatasBean) {
            val item = mList[position] as ArtVideoListResponse.DatasBean
            // The art_classify test comes before the picture mode. For example, art_classify "1"
            // with art_picmode "M_TT_PB3" gives typeVideo (12), not typeVideoThree.
            if ("1" == item.art_classify) {
                return typeVideo
            }
            // "M_TT_PB3" and "M_TL_PR" are also read for notices below, where they map to
            // different type numbers. An unknown mode, or a null one, ends at typeDefault.
            when (item.art_picmode) {
                "M_TL_PR" -> return typeVideoSmall
                "M_TT_PB3" -> return typeVideoThree
            }
            return typeDefault
        }
        if (mList[position] is ArtVideoListResponse.TopNotifyBean) {
            val item = mList[position] as ArtVideoListResponse.TopNotifyBean
            // "M_TT_PB1" is recognized only for notices. A notice with any other pic_mode gets the
            // default layout with nothing bound.
            when (item.pic_mode) {
                "M_TT_PB1" -> return typeTopOneBian
                "M_TT_PB3" -> return typeTopThree
                "M_TL_PR" -> return typeTopSmall
            }
            return typeDefault
        }
        if (mList[position] is UpReadPositionEntity) {
            // Every UpReadPositionEntity row reports whatever headerViewType holds at the time, so
            // it must not change while such rows are shown.
            return headerViewType
        }
        // Placeholder entries take the default layout and stay empty, because onBindViewHolder has
        // no branch for typeDefault.
        if (mList[position] is AdZhanWeiEntity) {
            return typeDefault
        }
        // RecyclerView.Adapter returns 0 here. No case in onCreateViewHolder matches 0, so such
        // rows get the default layout and are left unbound.
        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is worked out again from the current list element rather than read from the
        // holder. headerViewType is compared first, so the header wins if it ever shares a number
        // with another type. typeDefault and unknown types match no branch and are left as
        // inflated.
        val itemType = getItemViewType(position)
        if (itemType == headerViewType) {
            bindHeaderHolder(holder, position)
        } else if (itemType == typeVideo) {
            bindVideoHolder(holder, position)
        } else if (itemType == typeVideoSmall) {
            bindVideoSmallHolder(holder, position)
        } else if (itemType == typeVideoThree) {
            bindVideoThreeHolder(holder, position)
        } else if (itemType == typeTopSmall) {
            bindTopSmallHolder(holder, position)
        } else if (itemType == typeTopThree) {
            bindTopThreeHolder(holder, position)
        } else if (itemType == typeTopOneBian) {
            bindOneBianHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The header is tested before the when block. headerViewType is a var and cannot be a when
        // branch constant the way the private vals below are used.
        if (viewType == headerViewType) {
            val view = inflater.inflate(R.layout.item_up_look_position_layout, parent, false)
            return ItemUpLookPositionHolder(view)
        }
        when (viewType) {
            typeVideo -> {
                val view = inflater.inflate(R.layout.item_art_list_video_layout, parent, false)
                return ItemArtListVideoHolder(view)
            }
            // typeVideoSmall and typeTopSmall inflate the same layout and holder class. Because
            // their type numbers differ, RecyclerView recycles their holders in separate pools.
            // The same holds for the two three-picture types.
            typeVideoSmall -> {
                val view = inflater.inflate(R.layout.item_art_list_small_right_layout, parent, false)
                return ItemArtListSmallHolder(view)
            }
            typeVideoThree -> {
                val view = inflater.inflate(R.layout.item_art_list_three_layout, parent, false)
                return ItemArtListThreeHolder(view)
            }
            typeTopSmall -> {
                val view = inflater.inflate(R.layout.item_art_list_small_right_layout, parent, false)
                return ItemArtListSmallHolder(view)
            }
            typeTopThree -> {
                val view = inflater.inflate(R.layout.item_art_list_three_layout, parent, false)
                return ItemArtListThreeHolder(view)
            }
            typeTopOneBian -> {
                val view = inflater.inflate(R.layout.item_art_list_one_bian_layout, parent, false)
                return ItemArtListOneBianHolder(view)
            }
        }
        // Every type number without a case lands here, including typeDefault, AdZhanWeiEntity rows
        // and the 0 from the superclass.
        val view = inflater.inflate(R.layout.item_default_layout, parent, false)
        return ItemDefaultHolder(view)
    }


    /**
     * The item is cast before the holder is checked, so pos must point at a DatasBean. If the
     * holder is not an ItemArtListSmallHolder, nothing is bound.
     */
    fun bindVideoSmallHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        val item = mList[pos] as ArtVideoListResponse.DatasBean
        if (holder is ItemArtListSmallHolder) {
            // Adding "" turns each value into a String for the text views.
            val videoTitle = item.art_title + ""
            val viewCount = "${item.read_cnt}阅读"
            val typeName = item.art_typename + ""
            val flag = item.read_desc + ""
            val readBold = item.read_bold
            // Classify "2" shows the type name in the subtitle view. Any other value shows it in
            // the time view instead. Both visibilities are set every time, so a recycled row never
            // keeps the other branch's state.
            if ("2" == item.art_classify) {
                holder.subtitleText.visibility = View.VISIBLE
                holder.timeText.visibility = View.GONE
                holder.subtitleText.text = typeName
            } else {
                holder.subtitleText.visibility = View.GONE
                holder.timeText.visibility = View.VISIBLE
                holder.timeText.text = typeName
            }
            holder.titleText.text = videoTitle
            // Rows marked as read get a grey title and all other rows a near-black one. Both
            // colours are set on each bind, so a recycled row's colour is always replaced.
            if (item.isReadOver) {
                holder.titleText.setTextColor(Color.parseColor("#999999"))
            } else {
                holder.titleText.setTextColor(Color.parseColor("#212121"))
            }
            holder.readCountText.text = viewCount
            // An empty read_desc clears the source text, so a recycled row does not keep the
            // previous row's flag.
            if (flag != "") {
                val spannableString = SpannableString(flag)
                // The span runs from index 3 up to, but not including, the last character. For a
                // 7-character flag, flagLength is 6 and characters 3 to 5 turn red, so the first
                // three and the last stay plain. A 5-character flag colours one character. A flag
                // of 4 characters or fewer gives flagLength 3 or less and is not shown at all.
                val flagLength = flag.length - 1
                if (flagLength > 3) {
                    // read_bold "1" adds bold on the same range as the red colour. Any other
                    // value, null included, gives red only.
                    if (readBold == "1") {
                        val boldFace = StyleSpan(Typeface.BOLD)
                        val span = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        spannableString.setSpan(boldFace, 3, flagLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        spannableString.setSpan(span, 3, flagLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    } else {
                        val span = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        spannableString.setSpan(span, 3, flagLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    holder.sourceText.text = spannableString
                } else {
                    holder.sourceText.text = ""
                }
            } else {
                holder.sourceText.text = ""
            }
            // Only the first picture is used. The URL goes through StringUtils.addHttpPrefix
            // before Glide loads it as a bitmap.
            val imgList = item.art_pic
            if (null != imgList && imgList.size > 0) {
                val coverImg = imgList[0] + ""
                Glide.with(MyApplication.mappContext).asBitmap().load(StringUtils.addHttpPrefix(coverImg))
                    .into(holder.image)
            } else {
                // No picture: the picture a recycled row showed is cleared.
                Glide.with(MyApplication.mappContext).clear(holder.image)
            }
            // The lambda captures pos as it was when the row was bound. The listener receives that
            // index, not one looked up at click time.
            holder.rootLayout.setOnClickListener {
                itemClickListener?.onRecyclerViewClick(it, pos)
            }
            // The last row triggers onLoadMore only when the list has more than 6 entries. The
            // call repeats each time that row is bound again, for example after scrolling away and
            // back. Only the three DatasBean binders make this call, so a list whose last element
            // is a notice or header never triggers it.
            if (mList.size > 6 && pos == mList.size - 1) {
                loadMoreListener?.onLoadMore()
            }
        }
    }

    /**
     * Binds article rows whose picture mode is "M_TT_PB3". The text handling matches
     * bindVideoSmallHolder, but the values go to other views: the read count goes into commentText
     * and the flag into durationText.
     */
    fun bindVideoThreeHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        val item = mList[pos] as ArtVideoListResponse.DatasBean
        if (holder is ItemArtListThreeHolder) {
            val videoTitle = item.art_title + ""
            val viewCount = "${item.read_cnt}阅读"
            val typeName = item.art_typename + ""
            val flag = item.read_desc + ""
            val readBold = item.read_bold
            // Classify "2" puts the type name in tagText. Any other value puts it in
            // readCountText, not the count itself.
            if ("2" == item.art_classify) {
                holder.tagText.visibility = View.VISIBLE
                holder.readCountText.visibility = View.GONE
                holder.tagText.text = typeName
            } else {
                holder.tagText.visibility = View.GONE
                holder.readCountText.visibility = View.VISIBLE
                holder.readCountText.text = typeName
            }
            holder.titleText.text = videoTitle
            if (item.isReadOver) {
                holder.titleText.setTextColor(Color.parseColor("#999999"))
            } else {
                holder.titleText.setTextColor(Color.parseColor("#212121"))
            }
            holder.commentText.text = viewCount
            // Same span rule as in bindVideoSmallHolder: at least 5 characters are needed, and the
            // range 3 up to the last character is coloured.
            if (flag != "") {
                val spannableString = SpannableString(flag)
                val flagLength = flag.length - 1
                if (flagLength > 3) {
                    if (readBold == "1") {
                        val boldFace = StyleSpan(Typeface.BOLD)
                        val span = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        spannableString.setSpan(boldFace, 3, flagLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        spannableString.setSpan(span, 3, flagLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    } else {
                        val span = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        spannableString.setSpan(span, 3, flagLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    holder.durationText.text = spannableString
                } else {
                    holder.durationText.text = ""
                }
            } else {
                holder.durationText.text = ""
            }
            val imgList = item.art_pic
            // Only lists of exactly 1, 2 or 3 pictures are loaded. An empty list or one with more
            // than three pictures loads no images. The three views are cleared first, so a
            // recycled row keeps no picture of the row it showed before.
            Glide.with(MyApplication.mappContext).clear(holder.image1)
            Glide.with(MyApplication.mappContext).clear(holder.image2)
            Glide.with(MyApplication.mappContext).clear(holder.image3)
            if (null != imgList) {
                when (imgList.size) {
                    1 -> {
                        val image1 = imgList[0].toString() + ""
                        val image1S = if (image1.startsWith("//")) {
                            "http:$image1"
                        } else {
                            image1
                        }
                        Glide.with(MyApplication.mappContext).asBitmap().load(image1S + "")
                            .into(holder.image1)

                    }
                    2 -> {
                        val image1 = imgList[0].toString() + ""
                        val image2 = imgList[1].toString() + ""
                        val image1S = if (image1.startsWith("//")) {
                            "http:$image1"
                        } else {
                            image1
                        }
                        val image2S = if (image2.startsWith("//")) {
                            "http:$image2"
                        } else {
                            image2
                        }
                        Glide.with(MyApplication.mappContext).asBitmap().load(image1S).into(holder.image1)
                        Glide.with(MyApplication.mappContext).asBitmap().load(image2S).into(holder.image2)
                    }
                    3 -> {
                        val image1 =imgList[0].toString() + ""
                        val image2 = imgList[1].toString() + ""
                        val image3 = imgList[2].toString() + ""
                        val image1S = if (image1.startsWith("//")) {
                            "http:$image1"
                        } else {
                            image1
                        }
                        val image2S = if (image2.startsWith("//")) {
                            "http:$image2"
                        } else {
                            image2
                        }
                        val image3S = if (image3.startsWith("//")) {
                            "http:$image3"
                        } else {
                            image3
                        }
                        Glide.with(MyApplication.mappContext).asBitmap().load(image1S + "").into(holder.image1)
                        Glide.with(MyApplication.mappContext).asBitmap().load(image2S + "").into(holder.image2)
                        Glide.with(MyApplication.mappContext).asBitmap().load(image3S + "").into(holder.image3)
                    }
                }
            }
            holder.rootLayout.setOnClickListener {
                itemClickListener?.onRecyclerViewClick(it, pos)
            }
            if (mList.size > 6 && pos == mList.size - 1) {
                loadMoreListener?.onLoadMore()
            }
        }
    }

    /**
     * Binds rows whose art_classify is "1". Here the read count goes to sourceText and the flag
     * span to commentText.
     */
    fun bindVideoHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        val item = mList[pos] as ArtVideoListResponse.DatasBean
        if (holder is ItemArtListVideoHolder) {
            val videoTitle = item.art_title + ""
            val viewCount = "${item.read_cnt}阅读"
            val typeName = item.art_typename + ""
            val flag = item.read_desc + ""
            val readBold = item.read_bold
            // Classify "2" uses durationText for the type name. Otherwise readCountText shows it.
            if ("2" == item.art_classify) {
                holder.durationText.visibility = View.VISIBLE
                holder.readCountText.visibility = View.GONE
                holder.durationText.text = typeName
            } else {
                holder.durationText.visibility = View.GONE
                holder.readCountText.visibility = View.VISIBLE
                holder.readCountText.text = typeName
            }
            holder.titleText.text = videoTitle
            holder.sourceText.text = viewCount
            // Same rule as the other article binders: flags of 4 characters or fewer leave
            // commentText empty.
            if (flag != "") {
                val spannableString = SpannableString(flag)
                val flagLength = flag.length - 1
                if (flagLength > 3) {
                    if (readBold == "1") {
                        val boldFace = StyleSpan(Typeface.BOLD)
                        val span = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        spannableString.setSpan(boldFace, 3, flagLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        spannableString.setSpan(span, 3, flagLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    } else {
                        val span = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        spannableString.setSpan(span, 3, flagLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    holder.commentText.text = spannableString
                } else {
                    holder.commentText.text = ""
                }
            } else {
                holder.commentText.text = ""
            }
            //视频封面
            val imgList = item.art_pic
            if (null != imgList && imgList.size > 0) {
                val coverImg = imgList[0].toString() + ""
                Glide.with(MyApplication.mappContext).asBitmap().load(StringUtils.addHttpPrefix(coverImg))
                    .into(holder.image)
            } else {
                Glide.with(MyApplication.mappContext).clear(holder.image)
            }
            holder.rootLayout.setOnClickListener {
                itemClickListener?.onRecyclerViewClick(it, pos)
            }
            // 底部加载更多
            if (mList.size > 6 && pos == mList.size - 1) {
                loadMoreListener?.onLoadMore()
            }
        }
    }

    // 头部看到刷新
    fun bindHeaderHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        // Only the click is wired here. The listener gets the header's index at bind time, and
        // nothing happens if the holder is of another class.
        if (holder is ItemUpLookPositionHolder) {
            holder.layout.setOnClickListener {
                lookRefreshListener?.onItemClick(it, pos)
            }
        }
    }

    /**
     * Binds single-picture notices. The item must be a TopNotifyBean, and the read count is shown
     * without the suffix the article rows add.
     */
    fun bindOneBianHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        val item = mList[pos] as ArtVideoListResponse.TopNotifyBean
        if (holder is ItemArtListOneBianHolder) {
            val videoTitle = item.title
            val viewCount = "${item.read_cnt}"
            val typeName = item.type_name + ""
            val flag = item.read_price + ""
            // A null or empty title hides the title view. Any other title shows it, so both states
            // are reset on every bind.
            if (null != videoTitle && "" != videoTitle) {
                holder.titleText.visibility = View.VISIBLE
                holder.titleText.text = videoTitle
            } else {
                holder.titleText.visibility = View.GONE
            }
            // Color.parseColor throws IllegalArgumentException for text it cannot parse, so the
            // notice's color must be a colour string it accepts. The same colour is applied to the
            // title and the subtitle.
            holder.titleText.setTextColor(Color.parseColor("${item.color}"))
            holder.subtitleText.text = typeName
            holder.subtitleText.setTextColor(Color.parseColor("${item.color}"))
            holder.readCountText.text = viewCount
            holder.durationText.text = flag
            // Only the first picture is loaded. An empty or null list clears the view so a
            // recycled row drops its old picture.
            val picList = item.pic
            if (null != picList && picList.size > 0) {
                var cover = picList[0].toString() + ""
                cover = StringUtils.addHttpPrefix(cover)
                Glide.with(MyApplication.mappContext).asBitmap().load(cover).into(holder.image)
            } else {
                Glide.with(MyApplication.mappContext).clear(holder.image)
            }
            holder.rootLayout.setOnClickListener {
                itemClickListener?.onRecyclerViewClick(it, pos)
            }
        }
    }

    /**
     * Uses the same holder class as article small rows, but without the classify switch, the
     * read-state colour or the flag span. read_price is shown as plain text.
     */
    fun bindTopSmallHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        val item = mList[pos] as ArtVideoListResponse.TopNotifyBean
        if (holder is ItemArtListSmallHolder) {
            val videoTitle = item.title + ""
            val viewCount = "${item.read_cnt}"
            val typeName = item.type_name + ""
            val flag = item.read_price + ""
            holder.titleText.text = videoTitle
            // Title and type name take the notice's colour, which must parse as described for
            // bindOneBianHolder.
            holder.titleText.setTextColor(Color.parseColor("${item.color}"))
            holder.timeText.text = typeName
            holder.timeText.setTextColor(Color.parseColor("${item.color}"))
            holder.readCountText.text = viewCount
            holder.sourceText.text = flag
            val imgList = item.pic
            if (null != imgList && imgList.size > 0) {
                val coverImg = imgList[0].toString() + ""
                Glide.with(MyApplication.mappContext).asBitmap().load(StringUtils.addHttpPrefix(coverImg))
                    .into(holder.image)
            } else {
                Glide.with(MyApplication.mappContext).clear(holder.image)
            }
            holder.rootLayout.setOnClickListener {
                itemClickListener?.onRecyclerViewClick(it, pos)
            }
        }
    }

    /**
     * Notice version of the three-picture row: type name in readCountText, count in commentText,
     * read_price in durationText, all as plain text.
     */
    fun bindTopThreeHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        val item = mList[pos] as ArtVideoListResponse.TopNotifyBean
        if (holder is ItemArtListThreeHolder) {
            val videoTitle = item.title + ""
            val viewCount = "${item.read_cnt}"
            val typeName = item.type_name + ""
            val flag = item.read_price + ""
            holder.titleText.text = videoTitle
            holder.titleText.setTextColor(Color.parseColor("${item.color}"))
            holder.readCountText.text = typeName
            holder.readCountText.setTextColor(Color.parseColor("${item.color}"))
            holder.commentText.text = viewCount
            holder.durationText.text = flag
            val picList = item.pic
            // As in the article version, only 1 to 3 pictures are loaded, into views cleared first.
            Glide.with(MyApplication.mappContext).clear(holder.image1)
            Glide.with(MyApplication.mappContext).clear(holder.image2)
            Glide.with(MyApplication.mappContext).clear(holder.image3)
            // A null list, an empty one or one with more than three pictures leaves all three
            // views cleared. Each URL starting with "//" gets "http:" in front.
            if (null != picList) {
                when (picList.size) {
                    1 -> {
                        val image1 = picList[0].toString() + ""
                        val image1S = if (image1.startsWith("//")) {
                            "http:$image1"
                        } else {
                            image1
                        }
                        Glide.with(MyApplication.mappContext).asBitmap().load("$image1S")
                            .into(holder.image1)
                    }
                    2 -> {
                        val image1 =picList[0].toString() + ""
                        val image2 =picList[1].toString() + ""
                        val image1S = if (image1.startsWith("//")) {
                            "http:$image1"
                        } else {
                            image1
                        }
                        val image2S = if (image2.startsWith("//")) {
                            "http:$image2"
                        } else {
                            image2
                        }
                        Glide.with(MyApplication.mappContext).asBitmap().load(image1S).into(holder.image1)
                        Glide.with(MyApplication.mappContext).asBitmap().load(image2S).into(holder.image2)
                    }
                    3 -> {
                        val image1 =picList[0].toString() + ""
                        val image2 =picList[1].toString() + ""
                        val image3 = picList[2].toString() + ""
                        val image1S = if (image1.startsWith("//")) {
                            "http:$image1"
                        } else {
                            image1
                        }
                        val image2S = if (image2.startsWith("//")) {
                            "http:$image2"
                        } else {
                            image2
                        }
                        val image3S = if (image3.startsWith("//")) {
                            "http:$image3"
                        } else {
                            image3
                        }
                        Glide.with(MyApplication.mappContext).asBitmap().load(image1S).into(holder.image1)
                        Glide.with(MyApplication.mappContext).asBitmap().load(image2S).into(holder.image2)
                        Glide.with(MyApplication.mappContext).asBitmap().load(image3S).into(holder.image3)
                    }
                }
            }
            holder.rootLayout.setOnClickListener {
                itemClickListener?.onRecyclerViewClick(it, pos)
            }
        }
    }

    /**
     * Stores one listener and replaces any earlier one. Every row type except the header reports
     * clicks here.
     */
    fun setOnItemClickListener(listener: RecyclerViewClickListener) {
        itemClickListener = listener
    }

    /**
     * Receives clicks on the UpReadPositionEntity row, together with that row's index.
     */
    fun setLookRefreshListener(mLookRefreshListener: ViewIndexListener) {
        lookRefreshListener = mLookRefreshListener
    }

    /**
     * Called from the last article row once the list has more than 6 entries. Whether a second
     * request may start is up to the listener, since the adapter does not track one in progress.
     */
    fun setLoadMoreListener(listener: OnLoadMoreListener) {
        loadMoreListener = listener
    }

    /**
     * A named function object that lazy can take as its initializer. It builds the LayoutInflater
     * from the context it was given.
     */
    private class InflaterSupplier(private val context: Context) : (() -> LayoutInflater) {
        override fun invoke(): LayoutInflater =
            LayoutInflater.from(context)
    }
}
