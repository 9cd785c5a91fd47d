package com.mideren.framework.startup;

import com.mideren.channel.component.load.ComponentLoad;
import com.mideren.channel.delegate.load.DelegateLoad;
import com.mideren.framework.load.Load;
import com.mideren.validate.rule.load.ValidateRuleLoad;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 框架启动: registered in web.xml; sets PROJECT_PATH to the web app's WEB-INF folder and loads the
 * components, delegates and validation rules from its config folder, then from the plug-in jars in
 * its lib folder.
 */
public class FrameStartup implements ServletContextListener {

	private static Log log = LogFactory.getLog(FrameStartup.class);

	/** WEB-INF folder of the web app, ending in "/" */
	public static String PROJECT_PATH = "";

	@Override
	public void contextInitialized(ServletContextEvent event) {
		PROJECT_PATH = new File(event.getServletContext().getRealPath("/WEB-INF")).getAbsolutePath() + "/";
		if (log.isInfoEnabled()) {
			log.info("框架启动开始,PROJECT_PATH=[" + PROJECT_PATH + "]");
		}
		Load[] loads = { new ComponentLoad(), new DelegateLoad(), new ValidateRuleLoad() };
		for (Load load : loads) {
			load.load(new HashMap<String, Object>());
		}
		// 插件jar包: every *.jar in WEB-INF/lib goes to each loader; a missing lib folder loads nothing
		File[] jars = new File(PROJECT_PATH + "lib/").listFiles();
		if (jars == null) {
			return;
		}
		for (File file : jars) {
			if (!file.getName().endsWith(".jar")) {
				continue;
			}
			JarFile jarFile = null;
			try {
				jarFile = new JarFile(file);
				for (Load load : loads) {
					load.load(jarEntries(jarFile));
				}
			} catch (Exception e) {
				if (log.isErrorEnabled()) {
					log.error("读取jar包[" + file.getName() + "]发生异常", e);
				}
			} finally {
				if (null != jarFile) {
					try {
						jarFile.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * "jarFile" maps to the jar and each entry name of the jar to itself.
	 */
	private Map<String, Object> jarEntries(JarFile jarFile) {
		Map<String, Object> map = new HashMap<String, Object>();
		Enumeration<JarEntry> entries = jarFile.entries();
		while (entries.hasMoreElements()) {
			String name = entries.nextElement().getName();
			map.put(name, name);
		}
		map.put("jarFile", jarFile);
		return map;
	}
}
