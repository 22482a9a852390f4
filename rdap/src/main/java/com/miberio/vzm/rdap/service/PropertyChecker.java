/*
 * Validates the datasource and project-token settings during Spring context startup, then serves
 * the derived schema name and token checks to other beans. As a BeanFactoryPostProcessor with
 * highest PriorityOrdered precedence, it runs before regular beans are created. If a required
 * property is missing or the URL yields no schema, it throws ApplicationContextException and
 * startup stops. After that, getSchema, getDataAccessVo and the token checks read the stored
 * Environment and schema.
 */
package com.miberio.vzm.rdap.service;

import com.miberio.vzm.rdam.exception.VzmNoTokenException;
import com.miberio.vzm.rdam.exception.VzmWrongTokenException;
import com.miberio.vzm.rdam.misc.CipherMsg;
import com.miberio.vzm.rdam.model.vo.DataAccessVo;
import com.miberio.vzm.rdam.model.vo.UserVo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ApplicationContextException;
import org.springframework.core.Ordered;
import org.springframework.core.PriorityOrdered;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

/**
 * 애플리케이션 구동 중 초기에 호출되도록 한다. 
 *
 */
@Service("propertyChecker")
public class PropertyChecker implements BeanFactoryPostProcessor, PriorityOrdered {
	
	public static final String KEY_DATA_SOURCE_URL = "spring.datasource.url";
	public static final String KEY_DATA_SOURCE_USER = "spring.datasource.username";
	public static final String KEY_DATA_SOURCE_PSWD = "spring.datasource.password";
	public static final String KEY_PROJECT_TOKEN = "vzm.project.token";
	
	protected Environment env;
	protected String schema;
	protected boolean ready;
	
	Logger logger = LoggerFactory.getLogger(PropertyChecker.class);
	
	@Override
	public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
		// ready stays false unless every check below passes.
		ready = false;
		logger.info("PropertyChecker.postProcessBeanFactory");
		
		this.env = beanFactory.getBean(Environment.class); 
		checkIfPropertyExists(KEY_DATA_SOURCE_URL);
		checkIfPropertyExists(KEY_DATA_SOURCE_USER);
		checkIfPropertyExists(KEY_DATA_SOURCE_PSWD);
		checkIfPropertyExists(KEY_PROJECT_TOKEN);
		
		schema = parseTableSchema(env.getProperty(KEY_DATA_SOURCE_URL)); 
		if (schema==null) {
			throw new ApplicationContextException("Improper property: " + KEY_DATA_SOURCE_URL);
		}
		logger.info("Schema=" + schema);
		logger.debug("Project TOKEN is set");
		ready = true; 
	}
	
	public void checkIfPropertyExists(String key) throws BeansException {
		if (  !env.containsProperty(key)  ) {
			throw new ApplicationContextException("No property: " + key);
		}
	}
	
	/**
	 * Builds a new DataAccessVo from the stored schema on each call. The schema is null until
	 * postProcessBeanFactory has run.
	 */
	public DataAccessVo getDataAccessVo() {		
		return new DataAccessVo(schema);
	}
	
	/**
	 * 호출 시 ready 여부를 먼저 확인하고 사용할 것 
	 * @return 스키마명(mysql 제외)
	 */
	public String getSchema() {
		return schema; 
	}
	
	public Environment getEnvironment() {
		return env; 
	}
	
	

	@Override
	public int getOrder() {
		return Ordered.HIGHEST_PRECEDENCE;
	}
	
	/**
	 * 사실상 table schema에 해당하는 database 이름 
	 * @param dataSourceUrl : 예) jdbc:mysql://localhost:3306/sampledb
	 */
	public static String parseTableSchema(String dataSourceUrl) {
		if (dataSourceUrl==null) {
			return null; 
		}
		dataSourceUrl = dataSourceUrl.split("\\?")[0];
		int idx = dataSourceUrl.lastIndexOf("/");
		if (idx>=0) {
			return dataSourceUrl.substring(idx+1);
		}
		return null; 
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}
	public void setReady() {
		setReady(true);
	}
	
	public boolean isReady() {
		return ready; 
	}

	public String getProjectToken() {
		return env.getProperty(KEY_PROJECT_TOKEN); 
	}
	
	/**
	 * @param projectToken
	 * @return property에 설정된 projectToken과 같으면 true
	 */
	public boolean isProjectTokenRight(String projectToken) {
		// A null token is rejected. Any other token must equal the property value exactly.
		if (null!=projectToken) {
			return projectToken.equals(getProjectToken()); 
		}
		return false; 
	}
	
	/**
	 * Never returns false. A token that decrypts to null raises VzmNoTokenException, and a
	 * mismatched project token raises VzmWrongTokenException.
	 */
	public boolean isUserTokenOk(UserVo vo) throws VzmNoTokenException, VzmWrongTokenException {
		CipherMsg cm = vo.decryptTokenEncrypted();
		if (null==cm) {
			throw new VzmNoTokenException();
		}
		
		if (isProjectTokenRight(vo.getProject_token())) {
			return true; 
		}
		else {
			throw new VzmWrongTokenException(); 
		}
	}
}
