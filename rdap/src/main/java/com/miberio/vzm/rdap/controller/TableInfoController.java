/*
 * Serves schema metadata for the PostgreSQL server under every RDA base path, handing each request
 * to TableInfoService. Each endpoint first checks the user's token through PropertyChecker, which
 * is declared to throw on a missing or wrong token, and then queries with the DataAccessVo that
 * PropertyChecker builds from configuration. Only the tables endpoint also accepts direct access,
 * where a request from this machine brings its own connection info.
 */
package com.miberio.vzm.rdap.controller;

import com.miberio.vzm.rdam.exception.VzmNoTokenException;
import com.miberio.vzm.rdam.exception.VzmWrongTokenException;
import com.miberio.vzm.rdam.model.vo.ColumnInfoVo;
import com.miberio.vzm.rdam.model.vo.DataAccessVo;
import com.miberio.vzm.rdam.model.vo.ForeignKeyVo;
import com.miberio.vzm.rdam.model.vo.TableReqVo;
import com.miberio.vzm.rdam.res.ItemResponseVo;
import com.miberio.vzm.rdam.res.ListResponseVo;
import com.miberio.vzm.rdam.session.RuntimeEnv;
import com.miberio.vzm.rdap.model.vo.ColumnsAndRelationsVo;
import com.miberio.vzm.rdap.model.vo.TableInfoView;
import com.miberio.vzm.rdap.service.PropertyChecker;
import com.miberio.vzm.rdap.svc.TableInfoService;

import jakarta.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping({"/rda", 
                 "/rda_mysql", 
                 "/rda_mariadb",
                 "/rda_postgresql",
                 "/rda_oracle",
                 "/rda_mssql"})
public class TableInfoController {
	Logger logger = LoggerFactory.getLogger(TableInfoController.class);

	@Autowired
	PropertyChecker propertyChecker;

	// Set through the constructor, unlike propertyChecker, which is field-injected.
	TableInfoService tableInfoService;

	public TableInfoController(TableInfoService tableInfoService) {
		this.tableInfoService = tableInfoService;
	}

	/**
	 * Get table list of the schema.
	 * A direct-access request from this machine carries its own connection info and skips the
	 * token check; from elsewhere it needs the token.
	 *
	 * @param vo       the tables' info 
	 * @throws VzmNoTokenException
	 * @throws VzmWrongTokenException
	 */
	@PostMapping({"/tables"})
	public ListResponseVo<TableInfoView> getTableList(HttpServletRequest request, 
				@RequestBody TableReqVo vo) throws VzmNoTokenException, VzmWrongTokenException {
		logger.info("/rda/tables");

		// Both conditions are needed. A direct request from another machine, or a local request
		// without connection info, falls through to the token check.
		if (vo.isDirectAccess() && RuntimeEnv.checkClientIsLocal(request)) {
			logger.debug("Direct access to get tables");
			return tableInfoService.getTableList(new DataAccessVo(vo));
		} else {
			// Reaching the next line means the token was accepted; a missing or wrong token leaves
			// through the declared exceptions.
			propertyChecker.isUserTokenOk(vo);
			logger.debug("Token is OK");
			return tableInfoService.getTableList(propertyChecker.getDataAccessVo());
		}
	}

	/**
	 * Get column list of the schema.
	 *
	 * @throws VzmNoTokenException
	 * @throws VzmWrongTokenException
	 */
	@PostMapping({"/columns"})
	public ListResponseVo<ColumnInfoVo> getColumnList(HttpServletRequest request, 
				@RequestBody TableReqVo vo) throws VzmNoTokenException, VzmWrongTokenException {
		logger.info("/rda/columns");
		// Direct-access fields are ignored here: even a local request with its own url is served
		// from the configured database after the token check.
		propertyChecker.isUserTokenOk(vo);
		DataAccessVo davo = propertyChecker.getDataAccessVo();
		// Only table_name is copied from the request; when the body omits it, it stays null.
		davo.setTable_name(vo.getTable_name());
		return tableInfoService.getColumnList(davo);
	}

	/**
	 * Get column list of the given table.
	 *
	 * @throws VzmNoTokenException
	 * @throws VzmWrongTokenException
	 */
	@PostMapping({"/columns_of"})
	public ListResponseVo<ColumnInfoVo> getColumnListOf(HttpServletRequest request, 
				@RequestBody TableReqVo vo) throws VzmNoTokenException, VzmWrongTokenException {
		logger.info("/rda/columns_of");
		propertyChecker.isUserTokenOk(vo);
		DataAccessVo davo = propertyChecker.getDataAccessVo();
		// This name picks the table whose columns columns_of returns.
		davo.setTable_name(vo.getTable_name());
		return tableInfoService.getColumnListOf(davo);
	}

	/**
	 * Get foreign key list of the schema.
	 *
	 * @throws VzmNoTokenException
	 * @throws VzmWrongTokenException
	 */
	@PostMapping({"/fkeys"})
	public ListResponseVo<ForeignKeyVo> getForeignKeyList(HttpServletRequest request, 
				@RequestBody TableReqVo vo) throws VzmNoTokenException, VzmWrongTokenException {
		logger.info("/rda/fkeys");
		propertyChecker.isUserTokenOk(vo);
		// Foreign keys come from the whole configured schema, and a table_name in the body has no
		// effect.
		return tableInfoService.getForeignKeyList(propertyChecker.getDataAccessVo());
	}

	/**
	 * Get column list and relations list of these columns.
	 *
	 * @throws VzmNoTokenException
	 * @throws VzmWrongTokenException
	 */
	@PostMapping({"/colandrel"})
	public ItemResponseVo<ColumnsAndRelationsVo> getColumnsAndRelations(HttpServletRequest request, 
				@RequestBody TableReqVo vo) throws VzmNoTokenException, VzmWrongTokenException {
		logger.info("/rda/colandrel");
		propertyChecker.isUserTokenOk(vo);
		// As with fkeys, nothing from the body but the token is used.
		return tableInfoService.getColumnsAndRelations(propertyChecker.getDataAccessVo());
	}

}
