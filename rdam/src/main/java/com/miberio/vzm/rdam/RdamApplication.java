/*
 * Starts the Spring Boot server only when RuntimeEnv reports a Java version of 8 or higher.
 * Otherwise it prints a starred notice, logs an error and returns without starting anything.
 */
package com.miberio.vzm.rdam;

import com.miberio.vzm.rdam.session.RuntimeEnv;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class RdamApplication {

	public static final int DEF_SERVER_PORT = 8088;

	public static void main(String[] args) {
		Logger logger = LoggerFactory.getLogger(RdamApplication.class);
		RuntimeEnv runtimeEnv = new RuntimeEnv();
		if (runtimeEnv.getJavaVersion() < 8) {
			for(int i=0; i<7; i++)
				System.out.println("*");
			System.out.println("This server needs Java version 1.8 or higher.");
			for(int i=0; i<7; i++)
				System.out.println("*");
			logger.error("This server needs Java version 1.8 or higher.");
		}
		else {
			SpringApplication application = new SpringApplication(RdamApplication.class);

			// Default properties have the lowest precedence in Spring Boot, so application
			// properties, environment variables or command-line arguments can override the port,
			// alias package, JSON indentation and disabled cache set here.
			Properties prop = new Properties();
			prop.put("server.port", DEF_SERVER_PORT);
			prop.put("mybatis.type-aliases-package", "com.miberio.vzm.rdam.model");
			prop.put("spring.jackson.serialization.indent-output", true);
			prop.put("spring.cache.type", "none");
			application.setDefaultProperties(prop);
			application.run(args);
		}
	}
}
