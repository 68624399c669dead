/*
 * Turns a shared, mutable list of mixed objects into RecyclerView rows. Video entries become
 * big-picture rows, read-position markers become a tappable row, and anything else gets a default
 * layout that is never bound. getItemViewType maps each item's class to a type code,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder sends each row
 * to its own binder. The adapter reads the caller's list by position on every bind, so the caller
 * must tell RecyclerView about any change to it. Listeners are optional; while one is unset, its
 * taps or load-more calls are dropped.
 */
package com.sytelor.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callback.OnLoadMoreListener
import app.callback.RecyclerViewClickListener
import app.callback.ViewIndexListener
import app.model.UpReadPositionEntity
import app.util.StringUtils
import com.bumptech.glide.Glide
import com.sytelor.R
import com.sytelor.adapter.holder.ItemDefaultHolder
import com.sytelor.adapter.holder.ItemUpLookPositionHolder
import com.sytelor.adapter.holder.ItemVideoBigHolder
import com.sytelor.base.MyApplication
import com.sytelor.net.response.ArtVideoListResponse

/**
 * 小视频列表
 * **/
class VideoListAdapter(val context: Context, private val list: MutableList<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Type codes must stay distinct, because onCreateViewHolder and onBindViewHolder pick a layout
     * and a binder by comparing against these two values; neither is the base adapter's 0.
     */
    private val bigVideoType = 10         // 大视频
    private var upLookPositionType = 1     // 往上翻阅记录点
    private var clickListener: RecyclerViewClickListener ?= null
    private var loadMoreListener: OnLoadMoreListener ?= null
    /**
     * Gets taps on the read-position row, with the position captured when that row was bound.
     */
    private var lookRefreshListener: ViewIndexListener? = null
    /**
     * Built on first use, from the adapter's context, when the first holder is created.
     */
    private val inflater by lazy {LayoutInflater.from(context)}

    override fun getItemCount(): Int {
        return list.size
    }


    /**
     * An item of neither class falls back to the base adapter's 0, which onCreateViewHolder maps
     * to the default layout.
     */
    override fun getItemViewType(position: Int): Int {
        if(list[position] is ArtVideoListResponse.DatasBean){
            return bigVideoType
        }else if(list[position] is UpReadPositionEntity){
            return upLookPositionType
        }
        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is worked out again from the list item rather than read from
        // holder.itemViewType, so both always agree with getItemViewType.
        val itemType = getItemViewType(position)
        if( itemType == upLookPositionType){
            bindUpLookPosition(holder,position)
        }
        else if( itemType == bigVideoType){
            bindVideoBig(holder,position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view : View

        if( viewType == upLookPositionType){
            view = inflater.inflate(R.layout.item_view_position, parent, false)
            return ItemUpLookPositionHolder(view)
        }
        else if( viewType == bigVideoType){
            view = inflater.inflate(R.layout.item_video_content_big, parent, false)
            return ItemVideoBigHolder(view)
        }else{
            // The default holder for any unmatched type; onBindViewHolder has no branch for it, so
            // it shows whatever item_default contains.
            view = inflater.inflate(R.layout.item_default, parent, false)
            return ItemDefaultHolder(view)
        }

    }

    /**
     * 打开往上刷新
     * */
    private fun bindUpLookPosition(holder: RecyclerView.ViewHolder, position : Int){
        if(holder is ItemUpLookPositionHolder){
            // The position is fixed at bind time; if items shift without a rebind, the click
            // reports the old index.
            holder.layout.setOnClickListener { lookRefreshListener?.onItemClick(it,position) }
        }
    }

    /**
     * 大图视频
     * */
    private fun bindVideoBig(holder:RecyclerView.ViewHolder, position: Int){
        // The cast comes before the holder check, so a non-DatasBean item would throw here;
        // getItemViewType only gives bigVideoType for DatasBean.
        val data = list[position] as ArtVideoListResponse.DatasBean
        if(holder is ItemVideoBigHolder){
            // String templates turn a null field into the text "null", so a null read_desc becomes
            // "null" and passes the empty check below.
            val title = "${data.art_title}"
            val source = "${data.read_desc}"
            val readCount = "${data.read_cnt}次播放"
            val readBold = "${data.read_bold}"

            holder.titleText.text= title
            holder.readCountText.text = readCount
            holder.sourceText.text = source


            if( source != "") {
                val style = SpannableString("$source")
                // The span ends one character before the end. For "ABCDEFGH" (length 8),
                // sourceLength is 7, so indices 3 to 6, "DEFG", are styled. A source of four
                // characters or fewer gives sourceLength ≤ 3 and shows blank text.
                val sourceLength = source.length-1
                if (sourceLength > 3) {
                    // Only the exact text "1" adds bold on top of the red; any other value, "null"
                    // included, gets colour alone.
                    if (readBold == "1") {
                        val boldSpan = StyleSpan(Typeface.BOLD)
                        val colorSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))

                        style.setSpan(boldSpan, 3, sourceLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        style.setSpan(colorSpan, 3, sourceLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    } else {
                        val colorSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        style.setSpan(colorSpan, 3, sourceLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    holder.sourceText.text = style
                } else {
                    holder.sourceText.text = ""
                }
            }else{
                holder.sourceText.text = ""
            }

            // Only the first picture of art_pic is loaded, and only when the list is non-null and
            // non-empty; otherwise the picture a recycled row showed is cleared.
            if( data.art_pic != null && data.art_pic.size>0){
                val url =  "${data.art_pic[0]}"
                // With the application context, the Glide request follows the application's
                // lifetime, not the screen's.
                Glide.with(MyApplication.mappContext).asBitmap().load(StringUtils.addHttpPrefix(url)).into(holder.image)
            } else {
                Glide.with(MyApplication.mappContext).clear(holder.image)
            }
            holder.layout.setOnClickListener{
                clickListener?.onRecyclerViewClick(it,position)
            }

            // 加载更多
            if(list.size > 6 &&  position == list.size - 1 ){
                loadMoreListener?.onLoadMore()
            }
        }
    }

    /**
     * Each setter replaces the one listener held of its kind.
     */
    fun setLoadMoreListener( listener : OnLoadMoreListener){
        loadMoreListener = listener
    }

    fun setClickListener (listener: RecyclerViewClickListener){
        clickListener = listener
    }

    fun setLookRefreshListener(mLookRefreshListener: ViewIndexListener) {
        this.lookRefreshListener = mLookRefreshListener
    }

}
