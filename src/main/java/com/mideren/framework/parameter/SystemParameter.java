/*
 * Holds settings read once from a properties file into a lazily built singleton. The first
 * getInstance call builds it from FrameStartup.PROJECT_PATH as it stands then, and the instance is
 * never rebuilt. So PROJECT_PATH must already be set by that first call, or the wrong file is kept
 * for the life of the process.
 */
package com.mideren.framework.parameter;

import com.mideren.framework.startup.FrameStartup;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 系统参数, read once (UTF-8) from config/system.properties under FrameStartup.PROJECT_PATH.
 */
public class SystemParameter {

	private static Log log = LogFactory.getLog(SystemParameter.class);

	private static SystemParameter factory = null;

	private Properties contain = new Properties();

	private SystemParameter() {
		String file_path = FrameStartup.PROJECT_PATH + "config/system.properties";
		if (log.isDebugEnabled()) {
			log.debug("file_path =[" + file_path + "]");
		}
		Reader reader = null;
		try {
			reader = new InputStreamReader(new FileInputStream(file_path), "UTF-8");
			// A missing or unreadable file is only logged, leaving the instance empty, so every
			// key then gives null.
			contain.load(reader);
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("读取系统参数文件发生异常", e);
			}
		} finally {
			if (null != reader) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public static synchronized SystemParameter getInstance() {
		if (factory == null) {
			factory = new SystemParameter();
		}
		return factory;
	}

	/**
	 * An unknown key gives null.
	 */
	public String getParameter(String key) {
		return contain.getProperty(key);
	}
}
