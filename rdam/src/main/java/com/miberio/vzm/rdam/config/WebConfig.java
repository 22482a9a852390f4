/*
 * Registers CORS settings for the Spring MVC layer so that browser pages served from the listed
 * origins may call every endpoint of this server.
 */
package com.miberio.vzm.rdam.config;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.CorsRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class WebConfig implements WebMvcConfigurer {

	Logger logger = LoggerFactory.getLogger(WebConfig.class);

	@Override
	public void addCorsMappings(CorsRegistry registry) {
		logger.info("addCorsMappings: Allowing origins...");
		registry
		        .addMapping("/**")
				.allowedOrigins("http://localhost:3000",
								"http://macbook.product.example:3000",
								"http://macapp.studio.example",
								"http://app.studio.example",
								"https://app.studio.example",
								"http://www.product.example",
								"http://product.example",
								"https://www.product.example",
								"https://product.example"
								)
				.allowedMethods("*")
				;
	}

}
