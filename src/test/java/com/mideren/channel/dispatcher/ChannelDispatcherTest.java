/*
 * Both boots finish before any test runs, so every test sees what the two loads left behind,
 * plugin and shipped services alike. RecordingComponent.CALLS is cleared before each test and
 * shows which steps ran and on which thread. Asynchronous checks poll that list rather than
 * waiting on the pool.
 */
package com.mideren.channel.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.mideren.channel.component.AbstractComponent;
import com.mideren.channel.component.manager.ComponentFactory;
import com.mideren.framework.startup.FrameStartup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.servlet.ServletContextEvent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * Starts the app as web.xml joins it: FrameStartup on a plug-in web app (no config folder; WEB-INF/lib
 * holds a jar with test components, one with no class, delegates and a rule), then on the shipped
 * one, and the shipped Spring MVC config in front of ChannelDispatcher.
 */
public class ChannelDispatcherTest {

	/**
	 * As a class rule, the folder outlives every test and is deleted after the class.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static MockMvc mvc;

	/**
	 * noClass names a class that cannot be loaded; the three RecordingComponent entries differ
	 * only in their success attribute, and stepLast has none.
	 */
	private static final String COMPONENTS = "<components>"
			+ "<component id='noClass' classImpl='com.mideren.NoSuchComponent'/>"
			+ "<component id='stepOk' classImpl='com.mideren.channel.dispatcher.RecordingComponent'><attribute name='success'>true</attribute></component>"
			+ "<component id='stepFail' classImpl='com.mideren.channel.dispatcher.RecordingComponent'><attribute name='success'>false</attribute></component>"
			+ "<component id='stepLast' classImpl='com.mideren.channel.dispatcher.RecordingComponent'/>"
			+ "</components>";

	/**
	 * Services under subsystem plugin: steps chains three components, later is asynchronous as a
	 * whole, mixed marks only its component asynchronous, call invokes a method by name, and rules
	 * uses validateRule, which this jar's components do not declare.
	 */
	private static final String DELEGATES = "<delegates><delegate subsystem='plugin'>"
			+ "<service id='steps'><component id='stepOk'/><component id='stepFail'/><component id='stepLast'/></service>"
			+ "<service id='later' asyn='true'><component id='stepOk'/></service>"
			+ "<service id='mixed'><component id='stepLast' asyn='true'/></service>"
			+ "<service id='call'><component id='stepOk' invokemethod='true'/></service>"
			+ "<service id='rules'><component id='validateRule'/></service>"
			+ "</delegate></delegates>";

	/**
	 * Rule set plugin requires field code to be digits, as pluginJarServiceAnswersWithItsRule
	 * expects.
	 */
	private static final String RULES = "<validates><validate ruleid='plugin'><field name='code' validate='digits'/></validate></validates>";

	@BeforeClass
	public static void startApp() throws Exception {
		File webInf = tmp.newFolder("plugin", "WEB-INF");
		new File(webInf, "lib").mkdirs(); // no config folder: only the jar is read
		JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(webInf, "lib/plugin.jar")));
		// broken.xml is cut off mid-tag, so a malformed entry sits in the jar beside the valid
		// ones.
		String[][] entries = { { "META-INF/components.xml", COMPONENTS }, { "META-INF/delegate.xml", DELEGATES },
				{ "META-INF/validate.xml", RULES }, { "META-INF/broken.xml", "<components><component" } };
		for (String[] entry : entries) {
			jar.putNextEntry(new ZipEntry(entry[0]));
			jar.write(entry[1].getBytes("UTF-8"));
		}
		jar.close();
		// The parent of WEB-INF is the web-app root that the mock context resolves /WEB-INF
		// against.
		start(webInf.getParent());
		// Each boot overwrites PROJECT_PATH, so after this it points at the shipped WEB-INF.
		start("src/main/webapp"); // shipped web app: no lib folder

		XmlWebApplicationContext context = new XmlWebApplicationContext();
		context.setServletContext(new MockServletContext());
		context.setConfigLocation("file:src/main/webapp/WEB-INF/spring-mvc.xml");
		// refresh must come after the servlet context and config location are set; this mock
		// context is separate from the ones used for the boots.
		context.refresh();
		mvc = MockMvcBuilders.webAppContextSetup(context).build();
	}

	private static void start(String webApp) {
		// The file: prefix makes MockServletContext resolve paths on disk rather than on the
		// classpath.
		new FrameStartup().contextInitialized(
				new ServletContextEvent(new MockServletContext("file:" + new File(webApp).getAbsolutePath())));
	}

	private static String call(String query) throws Exception {
		return mvc.perform(get("/channel/service?" + query)).andReturn().getResponse().getContentAsString();
	}

	private static void awaitCalls(int count) throws InterruptedException {
		// Polls every 10 ms for at most 500 rounds, about 5 seconds; returning short of the count
		// leaves the later assertions to report it.
		for (int i = 0; i < 500 && RecordingComponent.CALLS.size() < count; i++) {
			Thread.sleep(10);
		}
	}

	@Before
	public void clearCalls() {
		// Cleared before each test so the list reflects only that test's requests.
		RecordingComponent.CALLS.clear();
	}

	@Test
	public void startLoadsComponentsAndStartsOnlyThoseWithStartZero() {
		// validateRule is detected as started while stepOk, from the jar, is not.
		assertTrue(((AbstractComponent) ComponentFactory.getInstance().getComponent("validateRule")).detect());
		assertFalse(((AbstractComponent) ComponentFactory.getInstance().getComponent("stepOk")).detect());
	}

	@Test
	public void shippedServiceAnswersTheRuleFields() throws Exception {
		assertEquals("{\"success\":\"true\",\"data\":[{\"field_name\":\"username\",\"validate\":\"required\"},"
				+ "{\"field_name\":\"email\",\"validate\":\"email\"}]}",
				call("subsystem=common&serviceid=validaterule&ruleid=register"));
		// An unknown ruleid still answers success, with an empty data list.
		assertEquals("{\"success\":\"true\",\"data\":[]}", call("subsystem=common&serviceid=validaterule&ruleid=nosuch"));
	}

	@Test
	public void pluginJarServiceAnswersWithItsRule() throws Exception {
		assertEquals("{\"success\":\"true\",\"data\":[{\"field_name\":\"code\",\"validate\":\"digits\"}]}",
				call("subsystem=plugin&serviceid=rules&ruleid=plugin"));
	}

	@Test
	public void syncComponentsRunInOrderAndStopAtFirstFailure() throws Exception {
		// stepFail's false ends the chain: stepLast never runs and the reply carries only success
		// false.
		assertEquals("{\"success\":\"false\"}", call("subsystem=plugin&serviceid=steps"));
		String thread = Thread.currentThread().getName();
		// Both entries name the test thread, so synchronous components ran on the caller's thread.
		assertEquals(Arrays.asList("stepOk@" + thread, "stepFail@" + thread), RecordingComponent.CALLS);
	}

	@Test
	public void asynchronousServiceAndComponentRunOnThePool() throws Exception {
		String thread = Thread.currentThread().getName();
		assertEquals("{\"success\":\"true\",\"message\":\"请求已经接收处理,服务异步执行中\"}",
				call("subsystem=plugin&serviceid=later"));
		// mixed answers at once with success true while its asynchronous component runs elsewhere.
		assertEquals("{\"success\":\"true\"}", call("subsystem=plugin&serviceid=mixed"));
		awaitCalls(2);
		List<String> names = new ArrayList<String>();
		for (String call : RecordingComponent.CALLS) {
			// No run may be on the test thread; sorting removes the unpredictable order of the two
			// pool runs.
			assertFalse(call, call.endsWith("@" + thread));
			names.add(call.substring(0, call.indexOf('@')));
		}
		Collections.sort(names);
		assertEquals(Arrays.asList("stepLast", "stepOk"), names);
	}

	@Test
	public void invokeMethodRunsTheNamedMethodOrFails() throws Exception {
		// method=echo reaches RecordingComponent.echo with text=hi returned as data; an unknown
		// method name gives a failure message instead.
		assertEquals("{\"success\":\"true\",\"data\":\"hi\"}", call("subsystem=plugin&serviceid=call&method=echo&text=hi"));
		assertEquals("{\"success\":\"false\",\"message\":\"获取组件方法发生异常\"}",
				call("subsystem=plugin&serviceid=call&method=nosuch"));
		// Neither request went through execute, so nothing was recorded.
		assertTrue(RecordingComponent.CALLS.isEmpty());
	}

	@Test
	public void unknownServiceAnswersNoComponent() throws Exception {
		assertEquals("{\"success\":\"false\",\"message\":\"没有找到业务服务订阅的组件\"}", call("subsystem=plugin&serviceid=nosuch"));
	}

	@Test
	public void componentReadsSystemParameter() {
		// system.name is read from the shipped system.properties; an unknown key gives null.
		assertEquals("channel", ComponentFactory.getInstance().getComponent("validateRule").getComponentAttribute()
				.getSysAttribute("system.name"));
		assertNull(ComponentFactory.getInstance().getComponent("validateRule").getComponentAttribute()
				.getSysAttribute("no.such.key"));
	}
}
