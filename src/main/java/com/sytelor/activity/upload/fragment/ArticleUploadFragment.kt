/*
 * Lets the user paste or type article text and upload it to the server. onViewCreated binds the
 * views, shows a body string stored in shared preferences, and sets up the listeners. Tapping the
 * top row copies the clipboard into the edit box, and a text watcher enables the upload button
 * only while the box holds text. The upload button passes the trimmed text to uploadArticle.
 * uploadArticle locks the button and shows the progress bar while the request runs, and the
 * success and failure callbacks each undo that state.
 */
package com.sytelor.activity.upload.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.util.AppConfig
import app.util.AppInfoUtils
import app.util.StringUtils
import app.util.IntentNavigator
import app.util.SharedPrefs
import com.sytelor.R
import com.sytelor.base.BaseFragment
import com.sytelor.base.BaseRequest
import com.sytelor.base.MyApplication
import com.sytelor.net.client.ApiHttpClient
import com.sytelor.net.client.ApiResponse
import com.sytelor.net.client.NetworkScheduler
import com.sytelor.net.request.ArticleUploadRequest
import com.sytelor.net.response.BaseResponse
import com.google.gson.Gson

class ArticleUploadFragment : BaseFragment() {

    /**
     * These views are lateinit and are only assigned in onViewCreated, so no code may read them
     * before that runs, for example in onCreateView.
     */
    private lateinit var mTopTextView: LinearLayout
    private lateinit var mEditTextView: EditText
    private lateinit var mUploadButton: Button
    private lateinit var mSearchButton: Button
    private lateinit var mContentTextView : TextView
    private lateinit var mProgressBar: ProgressBar

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(2131427409, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        mTopTextView = view.findViewById<LinearLayout>(R.id.upload_top_text)
        mEditTextView = view.findViewById<EditText>(R.id.upload_edit_text)
        mUploadButton = view.findViewById<Button>(R.id.upload_button)
        mSearchButton = view.findViewById<Button>(R.id.upload_search_button)
        mContentTextView = view.findViewById<TextView>(R.id.upload_content_text)
        mProgressBar = view.findViewById(R.id.upload_progress_bar)

        // The value stored under AppConfig.KEY_IMP_ART_BODY is shown unchanged, and the given
        // default is used when nothing is stored.
        val title = SharedPrefs.getString(
            MyApplication.mappContext, AppConfig.KEY_IMP_ART_BODY, "")
        mContentTextView.text = title

        mEditTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
                mPrint(this@ArticleUploadFragment, "TAG", "beforeTextChanged : $sequence")
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                mPrint(this@ArticleUploadFragment, "TAG", "onTextChanged : $sequence")
            }

            override fun afterTextChanged(editable: Editable?) {
                mPrint(this@ArticleUploadFragment, "TAG", "afterTextChanged : $editable")

                // The button follows the raw, untrimmed text: null or zero-length text disables
                // it, and any other text, including spaces alone, enables it.
                if (TextUtils.isEmpty(editable)) {
                    mUploadButton.isEnabled = false
                } else {
                    mUploadButton.isEnabled = true
                }
            }

        })

        mTopTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val clipboardContent = StringUtils.getClipboardText(MyApplication.mappContext)
                mPrint(this@ArticleUploadFragment, "TAG", "clipboardContent = ${clipboardContent}")
                // setText fires the watcher above, so the upload button's enabled state then
                // follows the pasted text.
                mEditTextView.setText(clipboardContent)
            }
        })

        mUploadButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Trimming happens only here, so text such as "  abc " is sent as "abc".
                var uploadContent = mEditTextView.text.toString()
                uploadArticle(uploadContent.trim())
            }
        })

        mSearchButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                IntentNavigator.instance.openDoUploadDetail(this@ArticleUploadFragment.activity!!,
                    "https://weixin.sogou.com/")
            }
        })
    }

    /**
     * 上传文章
     */
    private fun uploadArticle(content : String) {
        // Disabling the button until a callback runs stops a second tap from sending a duplicate
        // request while one is pending.
        mProgressBar.visibility = View.VISIBLE
        mUploadButton.isEnabled = false

        // The content is URL-encoded before it is placed in the request, next to a fixed title
        // string.
        val dataBean = ArticleUploadRequest(StringUtils.urlEncode(content), "传标题")

        val baseRequest = BaseRequest(dataBean)

        val gson = Gson()
        // The body is sent as a JSON string of the wrapped request, together with its
        // opttype.
        val s1 = gson.toJson(baseRequest)

        val apiClient = ApiHttpClient.getInstance()
        var apiService = apiClient.getApiService()
        var flowable = apiService.importArticle(AppConfig.OPT_ART_IMPORT, s1)

        var networkScheduler = NetworkScheduler.compose<BaseResponse>()
        // The request is sent when this subscription is made, and the ApiResponse callbacks below
        // receive its outcome.
        flowable.compose(networkScheduler).subscribe(object : ApiResponse<BaseResponse>() {

            override fun onReqSuccess(baseResponse: BaseResponse?) {
                mUploadButton.isEnabled = true
                if (mProgressBar.visibility == View.VISIBLE) {
                    mProgressBar.visibility = View.GONE
                }

                // A null response only resets the button and progress bar, with no toast. Any ret
                // other than exactly "ok" counts as a failure, and return_msg is shown instead.
                if (baseResponse != null) {
                    if ("ok" == baseResponse.ret) {
                        AppInfoUtils.showToastCentered("上传成功")
                    } else {
                        var errorMsg = baseResponse.return_msg
                        AppInfoUtils.showToastCentered(errorMsg.toString())
                    }
                }
            }

            // A failure resets the same button and progress state as a success, so the user can
            // tap upload again to retry.
            override fun onReqFailed(message: String?) {
                AppInfoUtils.showToastCentered(message.toString())
                mUploadButton.isEnabled = true
                if (mProgressBar.visibility == View.VISIBLE) {
                    mProgressBar.visibility = View.GONE
                }
            }

            // Nothing happens on completion, because the button and progress bar are already reset
            // in the success and failure callbacks.
            override fun onReqComplete() {
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
