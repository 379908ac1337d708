package com.renrivik.jo3.core.util;

/**
 * 单例创建时的同步锁对象 (UmengAction, WithSystem)
 */
public class UtilAction {
}
