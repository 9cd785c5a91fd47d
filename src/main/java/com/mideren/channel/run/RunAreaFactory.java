/*
 * Creates a fresh RunAreaImpl on each call; callers never share instances.
 */
package com.mideren.channel.run;

import com.mideren.channel.run.impl.RunAreaImpl;

public class RunAreaFactory {
	public static IRunArea getRunAreaComponent()
	{
		return new RunAreaImpl();
	}
}
