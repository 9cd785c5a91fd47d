/*
 * Reads delegate definitions from XML and records them in the DelegateManager singleton: for each
 * subsystem service, an ordered list of component steps and an async flag. load takes one of two
 * inputs: a map carrying a JarFile under "jarFile" together with entry names, or an empty map,
 * which means every xml file found recursively under the project's config/channel/delegate
 * directory. Each path parses with external entities and external DTDs turned off, then passes the
 * document to load(Document). That method walks delegate, service and component elements in
 * nesting order.
 */
package com.mideren.channel.delegate.load;

import com.mideren.channel.delegate.DelegateManager;
import com.mideren.channel.delegate.bean.DelegateInfoBean;
import com.mideren.framework.load.Load;
import com.mideren.framework.startup.FrameStartup;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

public class DelegateLoad implements Load {

	private static Log log = LogFactory.getLog(DelegateLoad.class);
	
	@Override
	public void load(Map map) {
		if (log.isInfoEnabled()) {
			log.info("DelegateLoad启动开始");
		}

		if (map.size() > 0) {
			// Removing the jar from the caller's map leaves only entry names to iterate. Without a
			// "jarFile" key nothing is loaded.
			JarFile jarFile = (JarFile) map.remove("jarFile");
			if(null == jarFile){
				return ;
			}
			InputStream is = null;
			ZipEntry zipEntry = null;
			for (Object entry : map.entrySet()) {
				// Each value must be a String. Non-xml names are skipped, and names with no
				// matching jar entry are passed over without a log.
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
					// The stream is closed and cleared after each entry, and close errors are
					// swallowed, so one entry's stream never carries into the next.
					if (null != is) {
						try {
							is.close();
						} catch (Exception e) {
						}
						is = null;
					}
				}
			}
		} else {
			String file_path = FrameStartup.PROJECT_PATH+ "config/channel/delegate";
			if (log.isDebugEnabled()) {
				log.debug("file_path =[" + file_path + "]");
			}

			File file = new File(file_path);
			loadDirectory(file);
		}
	}
	
	private void loadDirectory(File file){
		
		// A plain file is loaded directly. A directory is walked depth-first in the order
		// listFiles returns, which is not guaranteed to be sorted.
		if(file.isFile()){
			loadFile(file);
		}else{
			File[] fileList = file.listFiles();
			// listFiles returns null when the directory does not exist or cannot be read
			if (fileList == null) {
				return;
			}
			File subFile = null ;
			for(int i= 0 ; i < fileList.length ; i ++){
				subFile = fileList[i] ;
				if(subFile.isFile()){
					loadFile(subFile);
				}else{
					loadDirectory(subFile);
				}
			}
		}
	}
	
	private void loadFile(File file){
		
		// Files whose names do not end in xml are ignored, so other files in the directory tree
		// are harmless.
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
				log.error("解析delegate配置文件["+file.getName()+"]发生异常", e);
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
				log.error("解析delegate配置文件发生异常", e);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private void load(Document doc) {
		// Any exception here abandons the rest of the document. Services registered before the
		// failure stay registered.
		try {
			Element rootEl = doc.getRootElement();
			List<Element> list = rootEl.getChildren("delegate");
			for(Element el : list){
				String subsystem = el.getAttributeValue("subsystem");
				List<Element> list2 = el.getChildren("service");
				for(Element e2 : list2){
					String serviceid = e2.getAttributeValue("id");
					String serviceAsyn = e2.getAttributeValue("asyn");
					boolean serviceAsynFlag; 
					// A flag is on only for the text "true" in any case. A missing attribute, or a
					// value such as "yes" or "1", gives false.
					if(null == serviceAsyn){
						serviceAsyn = "false" ;
					}
					if("true".equalsIgnoreCase(serviceAsyn)){
						serviceAsynFlag = true;
					}else{
						serviceAsynFlag = false;
					}
					
					List<Element> list3 = e2.getChildren("component");
					// Steps keep document order. A service with no component elements yields an
					// empty list, which the manager does not store, though it still records the
					// flag.
					List<DelegateInfoBean> componentList = new ArrayList<DelegateInfoBean>();
					for(Element e3 : list3){
						String componentId = e3.getAttributeValue("id");
						String asyn = e3.getAttributeValue("asyn");
						String invokemethod = e3.getAttributeValue("invokemethod");
						// Same defaults as the service flag: only "true", ignoring case, turns
						// asyn or invokemethod on.
						if(null == asyn){
							asyn = "false" ;
						}
						if(null == invokemethod){
							invokemethod = "false";
						}
						DelegateInfoBean bean = new DelegateInfoBean();
						bean.setComponentId(componentId);
						if("true".equalsIgnoreCase(asyn)){
							bean.setAsyn(true);
						}else{
							bean.setAsyn(false);
						}
						
						if("true".equalsIgnoreCase(invokemethod)){
							bean.setInvokemethod(true);
						}else{
							bean.setInvokemethod(false);
						}
						
						componentList.add(bean);
					}
					// A later definition of the same subsystem and service, compared ignoring case
					// and possibly from another file, always overwrites the flag. It replaces the
					// list only when it has at least one component.
					DelegateManager.getInstance().addDelegateComponent(subsystem, serviceid,serviceAsynFlag, componentList);
				}
			}
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("解析配置文件发生异常", e);
			}
		}
	}

}
