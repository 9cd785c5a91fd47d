/*
 * Holds validation rule lists in one lazily created shared instance, keyed by rule id upper-cased
 * on both store and lookup, so ids match regardless of case.
 */
package com.mideren.validate.rule;

import com.mideren.validate.bean.ValidateRuleBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ValidateRuleManager {
	private static Log log = LogFactory.getLog(ValidateRuleManager.class);
	private static ValidateRuleManager factory = null;
	private Map<String, List<ValidateRuleBean>> contain = new HashMap<String, List<ValidateRuleBean>>();
	
	public static ValidateRuleManager getInstance()
    {
		if (factory == null)
	    {
	        factory = new ValidateRuleManager();
	    }

	    return factory;
	}
		
	
	public void addValidateRule(String ruleId, List<ValidateRuleBean> value)
    {
		// Null or empty lists are skipped, which leaves any earlier entry for that id in place; a
		// non-empty list replaces it.
		if (value != null && value.size() > 0)
	    {
			contain.put(ruleId.toUpperCase(), value);
	    }
	}
	
	public List<ValidateRuleBean> getValidateRule(String ruleId)
    {
		// Yields null for an unknown id.
		return contain.get(ruleId.toUpperCase());
	}

	public void clear()
    {
		contain.clear();
	}
}
