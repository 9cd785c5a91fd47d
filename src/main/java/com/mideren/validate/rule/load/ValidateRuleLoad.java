/*
 * Reads validation rule XML and registers each rule in ValidateRuleManager. load takes one of two
 * kinds of map: a map holding a JarFile under "jarFile" plus entry names, in which case it reads
 * each entry ending in "xml" from that jar; or an empty map, in which case it walks the
 * config/validate directory under the project path recursively. Both paths parse with SAXBuilder
 * into a Document, and load(Document) turns the field children of each validate element into a
 * ValidateRuleBean list keyed by the ruleid attribute. Read and parse errors are logged per file,
 * so one bad file does not stop the others.
 */
package com.mideren.validate.rule.load;

import com.mideren.framework.load.Load;
import com.mideren.framework.startup.FrameStartup;
import com.mideren.validate.bean.ValidateRuleBean;
import com.mideren.validate.rule.ValidateRuleManager;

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

public class ValidateRuleLoad implements Load {
	private static Log log = LogFactory.getLog(ValidateRuleLoad.class);
	
	@Override
	public void load(Map map) {
		if (log.isInfoEnabled()) {
			log.info("ValidateRuleLoad启动开始");
		}
		if (map.size() > 0) {
			// remove takes the jar out of the map, so the loop below sees only entry names, each
			// of which is cast to String.
			JarFile jarFile = (JarFile) map.remove("jarFile");
			if (null == jarFile) {
				return;
			}
			InputStream is = null;
			ZipEntry zipEntry = null;
			for (Object entry : map.entrySet()) {
				String value = (String)((Map.Entry)entry).getValue();
				// Only the suffix is checked, so a name such as "fooxml" also passes.
				if (!value.endsWith("xml")) {
					continue;
				}
				try {
					zipEntry = jarFile.getEntry(value);
					if (null != zipEntry) {
						if (log.isDebugEnabled()) {
							log.debug("开始读取jar包[" + jarFile.getName() + "]配置文件[" + value + "]");
						}
						is = jarFile.getInputStream(zipEntry);
						loadFile(is);
					}
				} catch (Exception e) {
					if (log.isErrorEnabled()) {
						log.error("读取jar包[" + jarFile.getName() + "]配置文件发生异常", e);
					}
				} finally {
					// The stream is closed and reset for each entry, so a failure on the next
					// entry cannot close this stream a second time.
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
			String file_path = FrameStartup.PROJECT_PATH + "config/validate"; 
			if (log.isDebugEnabled()) {
				log.debug("file_path =[" + file_path + "]");
			}
			File file = new File(file_path);
			loadDirectory(file);
		}
	}

	private void loadDirectory(File file) {
		if (file.isFile()) {
			loadFile(file);
		} else {
			File[] fileList = file.listFiles();
			// listFiles returns null when the directory does not exist or cannot be read
			if (fileList == null) {
				return;
			}
			File subFile = null;
			for (int i = 0;i<fileList.length;i++) {
				subFile = fileList[i];
				if (subFile.isFile()) {
					loadFile(subFile);
				} else {
					loadDirectory(subFile);
				}
			}
		}
	}
	
	private void loadFile(File file) {
		if (!file.getName().endsWith("xml")) {
			return;
		}
		SAXBuilder builder = new SAXBuilder();
		// do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		try {
			Document doc = builder.build(file);
			load(doc);
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("解析配置文件["+ file.getName() +"]发生异常", e);
			}
		}
	}
	
	/**
	 * Unlike the File overload, this one does no suffix check, because the jar loop has already
	 * filtered entry names.
	 */
	private void loadFile(InputStream is) {
		SAXBuilder builder = new SAXBuilder();
		// do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		try {
			Document doc = builder.build(is);
			load(doc);
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("解析validate配置文件发生异常", e);
			}
		}
	}
	
	private void load(Document doc) {
		try {
			Element rootEl = doc.getRootElement();
			List<Element> list = rootEl.getChildren("validate");
			for (Element el : list) {
				// A missing ruleid attribute gives null; addValidateRule upper-cases it, and the
				// resulting exception is caught below, which ends processing of the remaining
				// validate elements in this document.
				String ruleId = el.getAttributeValue("ruleid");
				List<Element> list2 = el.getChildren("field");
				List<ValidateRuleBean> validateList = new ArrayList<ValidateRuleBean>();
				for (Element e2 : list2) {
					String field_name = e2.getAttributeValue("name");
					String validate = e2.getAttributeValue("validate");
					ValidateRuleBean bean = new ValidateRuleBean();
					bean.setField_name(field_name);
					bean.setValidate(validate);
					validateList.add(bean);
				}
				// A validate element with no field children yields an empty list, which the
				// manager ignores; a repeated ruleid overwrites the earlier rules.
				ValidateRuleManager.getInstance().addValidateRule(ruleId, validateList);
			}
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("解析配置文件validate.xml发生异常", e);
			}
		}
	}
}
