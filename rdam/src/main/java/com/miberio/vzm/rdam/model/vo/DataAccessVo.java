package com.miberio.vzm.rdam.model.vo;

import com.miberio.vzm.rdam.service.PropertyChecker;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

import lombok.Data;

/**
 * What a metadata query reads: the schema, and the table or script it is narrowed to.
 * Made from the configured schema (token mode) or from a direct-access request, which
 * brings its own url, username and password.
 */
@Data
public class DataAccessVo {

	protected String table_schema;
	protected String table_name;
	protected String script_name;

	protected String url;
	protected String username;
	protected String password;

	/**
	 * Token-mode constructor. url stays null, so isDirectAccess is false.
	 */
	public DataAccessVo(String table_schema) {
		this.table_schema = table_schema;
	}

	/**
	 * The schema is parsed from the url, the way PropertyChecker does.
	 */
	public DataAccessVo(TableReqVo vo) {
		this.url = vo.getUrl();
		this.username = vo.getUsername();
		this.password = vo.getPassword();
		this.table_name = vo.getTable_name();
		this.table_schema = PropertyChecker.parseTableSchema(url);
	}

	/**
	 * True only when made from a direct-access request.
	 */
	public boolean isDirectAccess() {
		return url != null;
	}

	/**
	 * Each call builds a new DriverManagerDataSource, which opens a fresh connection every time
	 * one is asked for, without a pool.
	 */
	public DataSource makeDirectConnection() {
		return new DriverManagerDataSource(url, username, password);
	}
}
