/*
 * Holds one validation rule: the name of the field it applies to and its validate value, each with
 * a plain getter and setter.
 */
package com.mideren.validate.bean;

/**
 * 校验规则实体类
 *
 */
public class ValidateRuleBean {
	private String field_name;
	private String validate;

	public String getField_name() {
		return field_name;
	}

	public void setField_name(String field_name) {
		this.field_name = field_name;
	}

	public String getValidate() {
		return validate;
	}

	public void setValidate(String validate) {
		this.validate = validate;
	}

}
