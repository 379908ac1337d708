/*
 * Adds nothing of its own and inherits all behaviour from WXEntryTemplate.
 */
package com.pelvetor.love.wxapi;

import com.renrivik.jo3.core.wechat.templates.WXEntryTemplate;

public final class WXEntryActivity extends WXEntryTemplate {
}
