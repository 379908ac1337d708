/*
 * Declares no members and takes all its behaviour from AppRegisterTemplate.
 */
package com.pelvetor.love.wxapi;

import com.renrivik.jo3.core.wechat.templates.AppRegisterTemplate;

public final class AppRegister extends AppRegisterTemplate {
}
