/*
 * Starts a separate application on a random port with the database user overridden, then calls
 * shutdown for that user from this machine and waits for the context to close, leaving the context
 * shared by other tests running.
 */
package com.miberio.vzm.rdam;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.web.context.WebServerApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.web.client.RestTemplate;

/**
 * A server of its own, since the call stops it.
 */
class ShutdownTests {

	@Test
	void localCallerWithTheDbUserShutsTheServerDown() throws Exception {
		ConfigurableApplicationContext context = SpringApplication.run(RdamApplication.class,
				"--server.port=0", "--RDA_DB_USER=shutdown_tester");
		int port = ((WebServerApplicationContext) context).getWebServer().getPort();
		String answer = new RestTemplate().getForObject("http://localhost:" + port + "/rda/shutdown/shutdown_tester", String.class);
		assertThat(answer).isEqualTo("OK");
		// Polls up to 100 times at 100 ms, about ten seconds, because the context may still be
		// active when the answer arrives.
		for (int i = 0; i < 100 && context.isActive(); i++) {
			Thread.sleep(100);
		}
		assertThat(context.isActive()).isFalse();
	}
}
