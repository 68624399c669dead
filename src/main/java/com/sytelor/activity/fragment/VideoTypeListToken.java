/*
 * Carries the generic list type so Gson can rebuild the cached video category list.
 */
package com.sytelor.activity.fragment;

import com.sytelor.net.response.ArticleVideoTypeResponse;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class VideoTypeListToken extends TypeToken<List<? extends ArticleVideoTypeResponse.DatasBean>> {

}
