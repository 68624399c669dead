/*
 * Receives the reply to a fire-and-forget request and ignores it, because success, completion and
 * failure all have empty bodies.
 */
package com.sytelor.activity.fragment;

import com.sytelor.net.client.ApiResponse;
import com.sytelor.net.response.BaseResponse;

public final class LikeResponseCallback extends  ApiResponse<BaseResponse> {

	@Override
	public void onReqSuccess(BaseResponse result) {

	}
	@Override
	public void onReqComplete() {

	}
	@Override
	public void onReqFailed(String errorMsg) {

	}
}
