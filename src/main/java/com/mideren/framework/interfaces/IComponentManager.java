/*
 * Lifecycle contract: start and stop each report success as a boolean.
 */
package com.mideren.framework.interfaces;

/**
 * 组件生命周期
 */
public interface IComponentManager {

	public boolean start();

	public boolean stop();
}
