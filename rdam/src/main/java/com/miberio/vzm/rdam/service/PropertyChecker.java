/*
 * Validates the application's configuration while the Spring context starts, then holds the
 * configured schema and project token for later use. It is a priority-ordered bean factory
 * post-processor with the lowest possible order value, so it runs before ordinary beans are
 * created. If a required property is missing, or the datasource URL yields no schema, it throws an
 * ApplicationContextException and startup fails. Afterwards the captured Environment and the
 * parsed schema back the getters, and the token checks compare caller-supplied tokens with the
 * vzm.project.token property.
 */
package com.miberio.vzm.rdam.service;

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
import org.springframework.core.PriorityOrdered;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

/**
 * Project Token and properties checker<br>
 * <br>
 * Required properties:<br>
 * spring.datasource.url<br>
 * spring.datasource.username<br>
 * spring.datasource.password<br>
 * vzm.project.token
 */
@Service("propertyChecker")
public class PropertyChecker implements BeanFactoryPostProcessor, PriorityOrdered
{
	public static final String KEY_DATA_SOURCE_URL = "spring.datasource.url";
	public static final String KEY_DATA_SOURCE_USER = "spring.datasource.username";
	public static final String KEY_DATA_SOURCE_PSWD = "spring.datasource.password";
	
	public static final String KEY_PROJECT_TOKEN = "vzm.project.token";
	
	/**
	 * Captured in postProcessBeanFactory; methods that read it, such as getProjectToken, throw
	 * NullPointerException if called before then.
	 */
	protected Environment env;
	
	protected String schema;
	/**
	 * False while the checks run and set true only when every check passes, so a thrown exception
	 * leaves it false.
	 */
	protected boolean ready;
	
	Logger logger = LoggerFactory.getLogger(PropertyChecker.class);
	
	/**
	 * Get environment for later use and check the required properties.
	 */
	@Override
	public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException 
	{
		this.ready = false;
		logger.info("PropertyChecker.postProcessBeanFactory");
		env = beanFactory.getBean(Environment.class);
		
		checkIfPropertyExists(KEY_DATA_SOURCE_URL);
		checkIfPropertyExists(KEY_DATA_SOURCE_USER);
		checkIfPropertyExists(KEY_DATA_SOURCE_PSWD);
		
		checkIfPropertyExists(KEY_PROJECT_TOKEN);
		
		// A null schema here means the URL has no '/' before its query string.
		schema = parseTableSchema(env.getProperty(KEY_DATA_SOURCE_URL));
		if(schema == null)
		{
			throw new ApplicationContextException("Improper property: "+KEY_DATA_SOURCE_URL);
		}
		
		logger.info("Schema="+schema);
		logger.debug("Project TOKEN configured="+(getProjectToken() != null));
		this.ready = true;
	}
	
	/**
	 * Check if a property exists.
	 * 
	 * @param key        	Key to check
	 */
	public void checkIfPropertyExists(String key) throws BeansException
	{
		if(!env.containsProperty(key))
		{
			throw new ApplicationContextException("No property: "+key);
		}
	}
	
	
	/**
	 * Get DataAccessVo for the configured schema.
	 */
	public DataAccessVo getDataAccessVo()
	{
		// Builds a new value on every call from the parsed schema, which is null until
		// postProcessBeanFactory has run.
		return new DataAccessVo(schema);
	}
	
	public String getSchema()
	{
		return schema;
	}
	
	public Environment getEnvironment()
	{
		return env;
	}
	
	/**
	 * Integer.MIN_VALUE is the highest precedence, so this runs first among PriorityOrdered
	 * post-processors.
	 */
	@Override
	public int getOrder() 
	{
		return Integer.MIN_VALUE;
	}
	
	/**
	 * Find schema name from the URL format:<br>
	 * 
	 * jdbc:mysql://hostname:port/schema[?parameters]
	 */
	public static String parseTableSchema(String dataSourceUrl)
	{
		if(dataSourceUrl == null)
		{
			return null;
		}
		dataSourceUrl = dataSourceUrl.split("\\?")[0];
		int idx = dataSourceUrl.lastIndexOf("/");
		if(idx >= 0)
		{
			return dataSourceUrl.substring(idx+1);
		}
		return null;
	}
	
	public void setReady(boolean ready)
	{
		this.ready = ready;
	}
	
	public void setReady()
	{
		setReady(true);
	}
	
	public boolean isReady()
	{
		return ready;
	}
	
	/**
	 * Get project token defined in the environment properties.
	 */
	public String getProjectToken()
	{
		return env.getProperty(KEY_PROJECT_TOKEN);
	}
	
	public boolean isProjectTokenRight(String projectToken)
	{
		// A null candidate is rejected outright, whatever token is configured.
		if(projectToken != null)
		{
			return projectToken.equals(getProjectToken());
		}
		return false;
	}
	
	/**
	 * Check if token is right.
	 * 
	 * @throws VzmNoTokenException
	 * @throws VzmWrongTokenException
	 */
	public boolean isUserTokenOk(UserVo vo) throws VzmNoTokenException, VzmWrongTokenException
	{
		// A null decryption result counts as no token; otherwise the outcome depends only on the
		// project token carried by vo. A mismatch throws instead of returning false, so this
		// method returns true or throws, and VzmControllerAdvice turns either exception into a
		// token error response.
		CipherMsg cm = vo.decryptTokenEncrypted();
		if(cm == null)
		{
			throw new VzmNoTokenException();
		}
		else if(isProjectTokenRight(vo.getProject_token()))
		{
			return true;
		}
		else
		{
			throw new VzmWrongTokenException();
		}
	}
}
