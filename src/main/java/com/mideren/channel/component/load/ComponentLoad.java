/*
 * Reads component definitions from XML and registers each built component in the ComponentFactory
 * singleton. load takes one of two inputs: a map carrying a JarFile under "jarFile" together with
 * entry names to read from it, or an empty map, which means the single components.xml under the
 * project's config/channel directory. Both paths parse with external entities and external DTDs
 * turned off, then hand the document to load(Document). That method instantiates each component
 * element by class name, fills its attributes, calls init, optionally calls start, and then
 * registers the component.
 */
package com.mideren.channel.component.load;

import com.mideren.channel.component.IComponent;
import com.mideren.channel.component.attribute.ComponentAttribute;
import com.mideren.channel.component.manager.ComponentFactory;
import com.mideren.framework.load.Load;
import com.mideren.framework.startup.FrameStartup;
import com.mideren.framework.utils.ClassFactory;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

public class ComponentLoad implements Load {

	private static Log log = LogFactory.getLog(ComponentLoad.class);
	
	@Override
	public void load(Map map) {
		if (log.isInfoEnabled()) {
			log.info("ComponentLoad启动开始");
		}
		if (map.size() > 0) {
			// Removing the jar from the caller's map leaves only entry names to iterate. A
			// non-empty map without a "jarFile" key loads nothing.
			JarFile jarFile = (JarFile) map.remove("jarFile");
			if(null == jarFile){
				return ;
			}
			InputStream is = null;
			ZipEntry zipEntry = null;
			// Each value must be a String. Names not ending in xml are skipped, and a name with no
			// matching jar entry is passed over without a log.
			for (Object entry : map.entrySet()) {
				String value = (String) ((Map.Entry) entry).getValue();
				if(!value.endsWith("xml")){
					continue;
				}
				try {
					zipEntry = jarFile.getEntry(value);
					if (null != zipEntry) {
						if (log.isDebugEnabled()) {
							log.debug("开始读取jar包[" + jarFile.getName() + "]配置文件["+ value + "]");
						}
						is = jarFile.getInputStream(zipEntry);
						loadFile(is);
					}
				} catch (Exception e) {
					if (log.isErrorEnabled()) {
						log.error("读取jar包[" + jarFile.getName() + "]配置文件发生异常", e);
					}
				} finally {
					// The stream is closed and reset after each entry so a failed entry cannot
					// leave it open for the next one. Errors from close are swallowed.
					if (null != is) {
						try {
							is.close();
						} catch (Exception e) {
						}
						is = null;
					}
				}
			}
		}else{
			String file_path = FrameStartup.PROJECT_PATH + "config/channel/components.xml" ;
			if (log.isDebugEnabled()) {
				log.debug("file_path =[" + file_path + "]");
			}
			File file = new File(file_path);
			loadFile(file);
		}
	}
	
	private void loadFile(File file){
		
		// Only a name ending in xml is parsed; anything else returns without a log.
		if(! file.getName().endsWith("xml") ){
			return ;
		}
		
		SAXBuilder builder = new SAXBuilder();
		// 禁止解析外部实体
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document doc = null;
		try {
			doc = builder.build(file);
			load(doc);
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("解析component配置文件发生异常", e);
			}
		}
		
		
	}
	
	private void loadFile(InputStream is){
		SAXBuilder builder = new SAXBuilder();
		// 禁止解析外部实体
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document doc = null;
		try {
			doc = builder.build(is);
			load(doc);
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("解析component配置文件发生异常", e);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private void load(Document doc) {
		try {
			Element rootEl = doc.getRootElement();
			List<Element> list = rootEl.getChildren("component");
			for (Element el : list) {
				// The id is read outside the inner try so the failure logs below can name the
				// component.
				String component_id = el.getAttributeValue("id");
				// A failure in one component is logged and the next component is still loaded.
				try {
					String classImpl = el.getAttributeValue("classImpl");
					String start = el.getAttributeValue("start");
					// A missing start attribute becomes "1", and only an explicit start="0" makes
					// the component start below. So an element with no start attribute is
					// initialised but never started.
					if(start == null){
						start = "1" ;
					}

					ComponentAttribute attribute = new ComponentAttribute();
				
					// If classImpl does not produce an IComponent, the cast fails and the inner
					// catch skips just this component.
					IComponent component = (IComponent) ClassFactory.getInstance(classImpl);
					List<Element> list2 = el.getChildren("attribute");
					// Attributes are stored in document order, so a repeated name keeps the later
					// value.
					for (Element e2 : list2) {
							String name = e2.getAttributeValue("name");
							String value = e2.getText();
							attribute.setSelfAttribute(name, value);
					}
				
					component.init(attribute);
					if("0".equals(start)){
						// If start throws, stop is tried once and its own failure is only logged.
						// The component is still registered afterwards.
						try {
								component.start();
						} catch (Exception e) {
								if (log.isErrorEnabled()) {
										log.error("组件["+component_id+"]启动发生异常", e);
								}
								try{
										component.stop();
								}catch(Exception e1){
										if (log.isErrorEnabled()) {
												log.error("组件["+component_id+"]启动失败后,执行stop()发生异常", e1);
										}
								}
						}
					}
					// Registration happens whether or not the component started. The factory
					// upper-cases the id, so ids differing only in case replace each other.
					ComponentFactory.getInstance().addComponent(component_id, component);
				} catch (Exception e) {
					if (log.isErrorEnabled()) {
						log.error("组件["+component_id+"]加载发生异常", e);
					}
				}
			}
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("解析component配置文件发生异常", e);
			}
		}
	}

}
