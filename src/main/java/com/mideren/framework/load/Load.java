package com.mideren.framework.load;

import java.util.Map;

/**
 * 配置加载: an empty map reads the config folder under FrameStartup.PROJECT_PATH; otherwise
 * "jarFile" holds a JarFile and the other values name its entries.
 */
public interface Load {

	public void load(Map map);
}
