package com.sytelor.activity.fragment;

import com.tencent.smtt.sdk.WebChromeClient;

/**
 * 会场
 */

public final class QuestChromeClient extends WebChromeClient {
}
