/*
 * Runs SmsSender against a local HTTP gateway started as a separate JVM from
 * stubs/SmsGateway.java, which prints one line for each request it gets. The tests read those
 * lines to see what the gateway received.
 */
package com.ixrono.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

public class SmsSenderTest {
	private Process gateway;
	private BufferedReader gatewayOut;

	private void startGateway(String password) throws Exception {
		// The source path is relative, so the test must run from the project root; the arguments
		// are port, account and password.
		gateway = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=UTF-8",
				"stubs/SmsGateway.java", "18090", "ixrono", password).redirectErrorStream(true).start();
		gatewayOut = new BufferedReader(new InputStreamReader(gateway.getInputStream(), StandardCharsets.UTF_8));
		// Blocks until the first printed line, so sends begin only once the server listens.
		assertTrue(gatewayOut.readLine().contains("listening"));
	}

	@After
	public void stopGateway() throws Exception {
		// Waiting for the process to end frees port 18090 before the next test starts a gateway.
		gateway.destroy();
		gateway.waitFor();
	}

	@Test
	public void gatewayGetsTheNumberAndTextAndNothingWhenTheNumberIsBlank() throws Exception {
		startGateway("ixrono-pwd");
		// A blank number must not reach the gateway, or its refusal line would be read in place of
		// the next expected line.
		assertFalse(SmsSender.send("1012888", " ", "您好"));
		assertTrue(SmsSender.send("1012888", "13800000000", "【示例公司】您好"));
		assertEquals("State 0 (sent) product 1012888 to 13800000000: 【示例公司】您好", gatewayOut.readLine());
		assertTrue(SmsSender.send("1012888", "+8613800000000", "A&B 100%+1"));
		// &, % and + come through intact, so SmsSender must URL-encode them; the gateway splits on
		// & and decodes + as a space.
		assertEquals("State 0 (sent) product 1012888 to +8613800000000: A&B 100%+1", gatewayOut.readLine());
	}

	@Test
	public void falseWhenTheGatewayRefuses() throws Exception {
		startGateway("another-pwd");
		// The gateway expects a different password, so SmsSender's login is refused.
		assertFalse(SmsSender.send("1012888", "13800000000", "您好"));
	}
}
