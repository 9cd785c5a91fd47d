/*
 * Hands out named thread pools, creating each on first request and returning the same executor for
 * that name afterwards; synchronizing getExecutor stops two racing callers from making two pools
 * for one name.
 */
package com.mideren.framework.threadpool;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 线程池工厂: one pool per name, made on first use and reused.
 */
public class ThreadPoolFactory {

	private static Log log = LogFactory.getLog(ThreadPoolFactory.class);

	private static Map<String, ExecutorService> contain = new HashMap<String, ExecutorService>();

	public static synchronized ExecutorService getExecutor(String name) {
		ExecutorService executor = contain.get(name);
		if (executor == null) {
			if (log.isInfoEnabled()) {
				log.info("创建线程池[" + name + "]");
			}
			// Cached pool: threads are added on demand and idle ones reused.
			executor = Executors.newCachedThreadPool();
			contain.put(name, executor);
		}
		return executor;
	}
}
