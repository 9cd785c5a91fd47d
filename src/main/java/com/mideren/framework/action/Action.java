package com.mideren.framework.action;

/**
 * 控制器基类
 */
public abstract class Action {
}
