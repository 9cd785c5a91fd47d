/*
 * Creates a fresh instance from a class name through its no-argument constructor.
 */
package com.mideren.framework.utils;

public class ClassFactory {

	/**
	 * 按类名创建新实例
	 */
	public static Object getInstance(String className) throws Exception {
		return Class.forName(className).newInstance();
	}
}
