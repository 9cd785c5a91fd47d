/*
 * Creates one ValidateImpl on the first call and returns that same instance on every later call.
 */
package com.mideren.validate;

import com.mideren.validate.impl.ValidateImpl;

public class ValidateFactory {
	
	private static IValidate validate;
	
	public static IValidate getValidateComponent()
	{
		if(null == validate){
			validate = new ValidateImpl();
		}
		return validate;
	}
}
