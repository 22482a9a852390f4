/*
 * Starts the PostgreSQL RDA server with defaults set in code: port 8089, type aliases from the
 * rdap model package, indented JSON and no caching. These defaults have the lowest precedence, so
 * configuration files and command-line arguments override them. rdam's controller advice and web
 * config are imported explicitly because component scanning covers only the rdap package.
 */
package com.miberio.vzm.rdap;

import com.miberio.vzm.rdam.config.WebConfig;
import com.miberio.vzm.rdam.session.VzmControllerAdvice;

import java.util.Properties;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

/**
 * RDA server for PostgreSQL, built on rdam's classes; its port lets it run beside rdam.
 */
@SpringBootApplication
@Import({VzmControllerAdvice.class, WebConfig.class})
public class RdapApplication {

	public static final int DEF_SERVER_PORT = 8089;

	public static void main(String[] args) {
		SpringApplication application = new SpringApplication(RdapApplication.class);

		Properties prop = new Properties();
		prop.put("server.port", DEF_SERVER_PORT);
		prop.put("mybatis.type-aliases-package", "com.miberio.vzm.rdap.model");
		prop.put("spring.jackson.serialization.indent-output", true);
		prop.put("spring.cache.type", "none");
		application.setDefaultProperties(prop);
		application.run(args);
	}
}
