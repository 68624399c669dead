/*
 * Shows one first-level comment passed in through the intent together with its replies, lets the
 * user praise that comment or any reply, and posts new replies to it. onInitView reads the comment
 * and article id, connects the list adapter to the shared commentList and the bottom footer, then
 * bindParentComment fills the header and requests the first page of replies. loadComments,
 * submitComment and praiseComment each wrap a request body in BaseRequest, serialize it with Gson
 * into a jdata parameter and post it with xUtils, choosing the server operation through opttype.
 * Their callbacks update commentList, page and parentComment and redraw the adapter or the header
 * views.
 */
package com.sytelor.activity.comment

import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import app.callback.RecyclerViewClickListener
import app.util.AppConfig
import app.util.AppInfoReader
import app.util.AppInfoUtils
import app.util.NetworkUtils
import app.widget.spring.RefreshFooter

import com.bumptech.glide.Glide
import com.sytelor.R
import com.sytelor.adapter.CommentTwoListAdapter
import com.sytelor.base.BaseActivity
import com.sytelor.base.BaseRequest
import com.sytelor.net.AppUrl
import com.sytelor.net.request.AddCommentRequest
import com.sytelor.net.request.GetCommentListRequest
import com.sytelor.net.request.NewZanRequest
import com.sytelor.net.response.ArticalCommentOneResponse
import com.sytelor.net.response.ArticalCommentTwoResponse
import com.sytelor.net.response.BaseResponse
import com.sytelor.net.response.CommentListTwoResponse
import com.sytelor.widget.CommentDialog
import com.google.gson.Gson
import com.liaoinstan.springview.widget.SpringView


import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x

/**
 * Acts as its own listener for list rows, header and toolbar clicks, and for the SpringView pull,
 * so every user action arrives in the overrides below.
 */
class CommentTwoActivity : BaseActivity()
    , RecyclerViewClickListener
    , SpringView.OnFreshListener
    , View.OnClickListener {


    private val logTag = "CommentTwoActivity"

    // 上一个页面传过来的评论信息
    private var parentComment: ArticalCommentOneResponse.DatasBean? = null
    // Sent as the article id with every list, reply and praise request; in the reply request a
    // string template turns a null value into the text "null".
    private var articleId:String? = null
    // 加载 2 级评论的页码
    private var page = 0

    // 2 级评论的列表
    private var commentList: MutableList<ArticalCommentTwoResponse.DatasBean>? = null
    // 评论的回复用户昵称
    private var replyUserName = ""
    // 评论列表的适配器
    private lateinit var mAdapter: CommentTwoListAdapter

    // 用户的 openID
    private val openidLazy:String by lazy { AppInfoReader.getUsername() }
    // The user name is read from AppInfoReader once, on the first call, and that same value is
    // sent as openid in every later request.
    private fun getOpenid():String{
        return openidLazy
    }

    // Views of activity_comment_two.xml
    private val comment_two_listview: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.comment_two_listview)!!
    private val comment_two_springview: com.liaoinstan.springview.widget.SpringView get() = findViewById(R.id.comment_two_springview)!!
    private val reply_comment_one_user_content: android.widget.TextView get() = findViewById(R.id.reply_comment_one_user_content)!!
    private val reply_comment_one_user_header: android.widget.ImageView get() = findViewById(R.id.reply_comment_one_user_header)!!
    private val reply_comment_one_user_nick: android.widget.TextView get() = findViewById(R.id.reply_comment_one_user_nick)!!
    private val reply_comment_one_user_time: android.widget.TextView get() = findViewById(R.id.reply_comment_one_user_time)!!
    private val reply_comment_one_user_zan_img: android.widget.ImageView get() = findViewById(R.id.reply_comment_one_user_zan_img)!!
    private val reply_comment_one_user_zan_layout: android.widget.LinearLayout get() = findViewById(R.id.reply_comment_one_user_zan_layout)!!
    private val reply_comment_one_user_zan_num: android.widget.TextView get() = findViewById(R.id.reply_comment_one_user_zan_num)!!
    private val tool_bar_normal_back: android.widget.ImageView get() = findViewById(R.id.tool_bar_normal_back)!!
    private val tool_bar_normal_text: android.widget.TextView get() = findViewById(R.id.tool_bar_normal_text)!!
    private val web_art_detail_write: android.widget.LinearLayout get() = findViewById(R.id.web_art_detail_write)!!

    override fun onInflaterLayout(): Int = R.layout.activity_comment_two

    override fun onInitView() {
        initStatsBar(android.R.color.transparent)

        // The list must exist before the adapter is built, because the adapter is handed this same
        // list and later additions reach the screen only through the notify calls.
        commentList = mutableListOf()


        tool_bar_normal_text.text = "回复"
        tool_bar_normal_back.setOnClickListener(this)

        web_art_detail_write.setOnClickListener(this)
        reply_comment_one_user_zan_layout.setOnClickListener(this)

        val intent = intent
        // as? leaves parentComment null when the extra is missing or of another type; the header
        // then stays empty and no replies are requested.
        parentComment = intent?.getSerializableExtra("mBean") as? ArticalCommentOneResponse.DatasBean
        articleId = intent?.getStringExtra("articleId")

        // Row taps come back to onRecyclerViewClick through setListener.
        mAdapter = CommentTwoListAdapter(this, commentList)
        mAdapter.setListener(this)
        comment_two_listview.layoutManager = LinearLayoutManager(this)
        comment_two_listview.adapter = mAdapter

        // Pulling is given to the bottom edge, where RefreshFooter shows and onLoadmore asks for
        // the next page.
        comment_two_springview.setType(SpringView.Type.FOLLOW)
        comment_two_springview.setGive(SpringView.Give.BOTTOM)
        comment_two_springview.setFooter(RefreshFooter(this))
        comment_two_springview.setListener(this)

        if (parentComment != null){
            bindParentComment()
        }

    }

    override fun onInitData() {}

    override fun onClick(view: View?) {
        // Back closes the screen, the praise area praises the parent unless its isZan is already
        // 1, and the write bar opens the reply dialog for a level-2 comment.
        when (view?.id) {
            R.id.tool_bar_normal_back -> finish()

            R.id.reply_comment_one_user_zan_layout -> {
                if (parentComment != null) {

                    val isZan = parentComment?.getIsZan()
                    mPrint(this, logTag, "isZan = " + isZan)
                    if (isZan == 1) {
                        AppInfoUtils.showToast("您已赞过")
                    } else {
                        // Type "1" with position -1 marks a praise of the parent; getOrNull(-1) in
                        // praiseComment then finds no reply.
                        praiseComment("1", -1, "${parentComment?.getPid()}")
                    }
                }
            }

            R.id.web_art_detail_write -> {
                /**
                 * 回复
                 */
                showReplyDialog(2)
            }
        }
    }


    // The position is checked against the list size before use; a row whose isZan is 1 only shows
    // a toast, and a reply is praised only when a parent comment exists.
    override fun onRecyclerViewClick(view: View?, position: Int) {
        if (commentList != null) {
            if (commentList!!.size > position) {

                val isZan = commentList!!.get(position).getIsZan()
                mPrint(this, logTag, "isZan = " + isZan)
                if (isZan == 1) {
                    AppInfoUtils.showToast("您已赞过")
                } else {
                    if (parentComment != null) {
                        praiseComment("2", position, "" + commentList!!.get(position).getPid())
                    }
                }
            }
        }
    }



    private fun bindParentComment() {
        // Kept for the reply dialog title in showReplyDialog.
        replyUserName = parentComment?.getUserName() ?: ""
        val commentId = "${parentComment?.getPid()}"

        val headImg = parentComment?.getHeadImg() ?:""

        Glide.with(this)
                .asBitmap()
                .load(headImg)
                .into(reply_comment_one_user_header)

        reply_comment_one_user_nick.text = parentComment?.getUserName() ?: ""
        reply_comment_one_user_content.text = parentComment?.getContent() ?: ""

        reply_comment_one_user_time.text = parentComment?.getTime()

        // Only isZan 0 gets the un-praised icon and text color; every other value, 1 included,
        // gets the praised style.
        if (parentComment != null && parentComment!!.getIsZan() == 0) {
            reply_comment_one_user_zan_img.setImageResource(R.drawable.icon_zan_grar)
            reply_comment_one_user_zan_num.setTextColor(Color.parseColor("#ABABAB"))
        } else {
            reply_comment_one_user_zan_img.setImageResource(R.drawable.icon_zan)
            reply_comment_one_user_zan_num.setTextColor(Color.parseColor("#EC472D"))
        }
        reply_comment_one_user_zan_num.text = "" + parentComment?.getUpCount()


        // Without a network the header is still shown but the first page is not requested; a later
        // bottom pull can load it.
        if (NetworkUtils.isNetworkAvailable()) {

            loadComments(parentComment?.getPid())
        }

    }

    // top names the parent whose replies are fetched, ten per page, from the page held in page; ""
    // + top sends the text "null" when it is null.
    private fun loadComments(top: Int?) {

        val req_body = GetCommentListRequest()

        req_body.setOpenid(getOpenid())

        req_body.setArt_id(articleId)

        req_body.setPage("" + page)
        req_body.setPagesize("10")
        req_body.setTop_id("" + top)


        val request = BaseRequest(req_body)

        val jdata = Gson().toJson(request)

        // All three requests in this class share this URL, header and jdata layout; only opttype
        // and the body differ.
        val params = RequestParams(AppConfig.getRequestUrl()).apply {
            setHeader(AppConfig.APP_KEY, AppConfig.APP_SECRET)
            addParameter("opttype", AppConfig.OPT_COMMENT_TWO_GET)
            addParameter("jdata", jdata)
        }

        mPrint(this, logTag, "获取2级评论 url = " + AppUrl.APP_URL + "?opttype=COMMENT_TWO_GET&jdata=" + jdata)

        x.http().post(params, object : Callback.CommonCallback<String> {

            override fun onSuccess(result: String?) {

                mPrint(this@CommentTwoActivity, logTag, "获取2级评论 result = " + result)

                val response = Gson().fromJson<ArticalCommentTwoResponse>(result, ArticalCommentTwoResponse::class.java)

                // A null response or any ret other than "ok" leaves page and the list unchanged.
                if (response != null && response.getRet() == "ok") {

                    // 修改评论的页码信息
                    if (response.getNext() != null) {
                        page = response.getNext().getPage()
                    }

                    // 显示这页的评论信息
                    if (response.getDatas() != null && response.getDatas().size > 0) {
                        appendComments(response.getDatas())
                    }
                }

                // The footer is closed here and again in onFinished.
                comment_two_springview.onFinishFreshAndLoad()
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                mPrint(this@CommentTwoActivity, logTag, "获取2级评论失败 ex = " + ex?.message)
                // step the page counter back so the failed page is requested again
                if (page > 0) {
                    // The guard keeps page from going below 0, so a failed first load asks for
                    // page 0 again.
                    page -= 1
                }
                comment_two_springview.onFinishFreshAndLoad()
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}
            override fun onFinished() {
                comment_two_springview.onFinishFreshAndLoad()
            }
        })

    }

    // New replies go after the existing ones and the whole list is redrawn; the adapter sees them
    // because it holds this same list.
    private fun appendComments(data: List<ArticalCommentTwoResponse.DatasBean>) {
        commentList?.addAll(data)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 显示回复的对话框
     */
    private fun showReplyDialog(level: Int) {
        // Shows the parent's user name set in bindParentComment; it stays empty when no parent was
        // passed.
        val title = "回复: " + replyUserName
        // The dialog hands back its level and text through sendComment, which forwards them
        // unchanged to submitComment.
        val commentDialog = CommentDialog(level, title, object : CommentDialog.SendListener {
            override fun sendComment(level: Int, commentStr: String?) {
                mPrint(this@CommentTwoActivity, logTag, "添加" + level + " 级评论，内容为: " + commentStr)
                submitComment(level, commentStr)
            }
        })

        // The dialog is added only while the activity is not finishing; commitAllowingStateLoss
        // lets the commit proceed even after state has been saved.
        if (!isFinishing) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.add(commentDialog, "commentDialog")
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    /**
     * 提交评论
     */
    private fun submitComment(level: Int, commentStr: String?) {

        // The parent's pid is the comment being answered; string templates turn a null article id,
        // text or pid into "null".
        val req_body = AddCommentRequest(getOpenid(), "${articleId}", "${commentStr}", "${parentComment?.getPid()}")

        val request = BaseRequest(req_body)

        val jdata = Gson().toJson(request)

        val params = RequestParams(AppConfig.getRequestUrl()).apply {
            setHeader(AppConfig.APP_KEY, AppConfig.APP_SECRET)
            // Levels 1 and 2 pick different add operations; any other level sends the request
            // without an opttype.
            if (level == 1) {
                addParameter("opttype", AppConfig.OPT_COMMENT_ONE_ADD)
            } else if (level == 2) {
                addParameter("opttype", AppConfig.OPT_COMMENT_TWO_ADD)
            }
            addParameter("jdata", jdata)
        }

        x.http().post(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                mPrint(this@CommentTwoActivity, logTag, "添加 " + level + " 级评论 result = " + result)
                // Only a level-2 answer is shown in this list, parsed by insertNewComment.
                if (level == 2) {
                    insertNewComment(result)
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                mPrint(this@CommentTwoActivity, logTag, "添加 " + level + " 级评论失败 ex = " + ex?.message)
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}
            override fun onFinished() {}
        })

    }

    // Builds a list item from the server's answer so the new reply appears without reloading: not
    // praised, zero praises, the "just now" time label, placed at the top.
    private fun insertNewComment(response: String?) {

        val commentResponse = Gson().fromJson<CommentListTwoResponse>(response, CommentListTwoResponse::class.java)
        if (commentResponse != null && commentResponse.getRet() == "ok" && commentResponse.getDatas() != null) {

            val bean = ArticalCommentTwoResponse.DatasBean()
            bean.userName = commentResponse.getDatas().getUname() ?:""
            bean.headImg = commentResponse.getDatas().getUpic() ?:""
            bean.isZan = 0
            bean.time = "刚刚"
            bean.content = commentResponse.getDatas().getContent()
            bean.pid = commentResponse.getDatas().getCid()
            bean.upCount = 0

            // Inserting at index 0 moves every existing reply down by one, which is why
            // praiseComment finds its reply by identity rather than by position.
            commentList?.add(0, bean)

            mAdapter.notifyDataSetChanged()
        }

    }


    /**
     * 点赞
     */
    private fun praiseComment(type: String, position: Int, commentId: String) {
        // The reply itself is kept: a reply posted before the answer moves it down the list.
        val praisedReply = commentList?.getOrNull(position)

        val req_body = NewZanRequest()

        req_body.setOpenid(getOpenid())
        req_body.setArt_id(articleId)

        // Type and request ids are sent empty for comment praises.
        req_body.setArt_typid("")
        req_body.setReq_id("")

        req_body.setComment_id(commentId)
        // Type "1" (the parent) is sent as comment level "0" and type "2" (a reply) as "1"; any
        // other type leaves the level unset.
        if (type == "1") {
            req_body.setComment_level("0")
        } else if (type == "2") {
            req_body.setComment_level("1")
        }

        val request = BaseRequest(req_body)

        val jdata = Gson().toJson(request)

        val params = RequestParams(AppConfig.getRequestUrl()).apply {
            setHeader(AppConfig.APP_KEY, AppConfig.APP_SECRET)
            addParameter("opttype", AppConfig.OPT_PRAISE_UP)
            addParameter("jdata", jdata)
        }

        mPrint(this, logTag, "点赞url = " + AppUrl.APP_URL + "?opttype=PRAISE_UP&jdata=" + jdata)
        x.http().post(params, object : Callback.CommonCallback<String> {


            override fun onSuccess(result: String?) {

                mPrint(this@CommentTwoActivity, logTag, "点赞评论 result = " + result)
                val response = Gson().fromJson<BaseResponse>(result, BaseResponse::class.java)
                if (response != null && response.getRet() == "ok") {

                    if (type == "1") {
                        // 1 级点赞
                        var upCount = 0
                        // The shown count is the parent's stored upCount plus one, e.g. 5 becomes
                        // 6; only isZan is written back, so later taps show the already praised
                        // toast.
                        if (parentComment != null) {
                            upCount = parentComment!!.getUpCount()
                        }

                        upCount += 1

                        reply_comment_one_user_zan_num.text = "" + upCount

                        reply_comment_one_user_zan_img.setImageResource(R.drawable.icon_zan)
                        reply_comment_one_user_zan_num.setTextColor(Color.parseColor("#EC472D"))
                        parentComment?.setIsZan(1)
                    } else if (type == "2") {
                        // 2 级点赞
                        val index = commentList?.indexOfFirst { it === praisedReply } ?: -1
                        // For example, praising the row at position 2 and then posting a reply
                        // before the answer arrives finds that reply at index 3; when no item
                        // matches, index is -1 and nothing changes.
                        if (commentList != null && commentList!!.size > 0 && index >= 0) {

                            commentList?.get(index)?.setIsZan(1)
                            var upCount = commentList!!.get(index).getUpCount()

                            upCount += 1

                            commentList?.get(index)?.setUpCount(upCount)

                            // Only that row is redrawn, now with isZan 1 and the count raised by
                            // one.
                            mAdapter.notifyItemChanged(index)
                        }
                    }

                }

            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                // A failed praise leaves the screen unchanged.
                mPrint(this@CommentTwoActivity, logTag, "点赞失败 ex = " + ex?.message)
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}
            override fun onFinished() {}
        })
    }


    /**
     * 下拉刷新事件
     */
    override fun onRefresh() {

    }

    /**
     * 底部
     */
    override fun onLoadmore() {
        // Without a network the footer is closed at once so the pull does not stay open.
        if (NetworkUtils.isNetworkAvailable()) {
            // The page counter moves forward before the request is sent; onError steps it back.
            page += 1
            loadComments(parentComment?.getPid())
        } else {
            comment_two_springview.onFinishFreshAndLoad()
        }
    }
}
