package com.miberio.vzm.rdam.controller;

import com.miberio.vzm.rdam.exception.VzmNoTokenException;
import com.miberio.vzm.rdam.exception.VzmWrongTokenException;
import com.miberio.vzm.rdam.model.vo.ColumnInfoVo;
import com.miberio.vzm.rdam.model.vo.ColumnsAndRelationsVo;
import com.miberio.vzm.rdam.model.vo.DataAccessVo;
import com.miberio.vzm.rdam.model.vo.ForeignKeyVo;
import com.miberio.vzm.rdam.model.vo.RoutineNameVo;
import com.miberio.vzm.rdam.model.vo.SchemaObjectVo;
import com.miberio.vzm.rdam.model.vo.ScriptReqVo;
import com.miberio.vzm.rdam.model.vo.ScriptTextVo;
import com.miberio.vzm.rdam.model.vo.TableInfoView;
import com.miberio.vzm.rdam.model.vo.TableReqVo;
import com.miberio.vzm.rdam.model.vo.UserVo;
import com.miberio.vzm.rdam.res.ItemResponseVo;
import com.miberio.vzm.rdam.res.ListResponseVo;
import com.miberio.vzm.rdam.schema.DataEntity;
import com.miberio.vzm.rdam.service.PropertyChecker;
import com.miberio.vzm.rdam.session.RuntimeEnv;
import com.miberio.vzm.rdam.svc.TableInfoService;

import jakarta.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Schema metadata endpoints under every /rda prefix. Token mode checks the user token first, then
 * reads through the access info held by PropertyChecker.
 */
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

	TableInfoService tableInfoService;

	// The service comes in through the constructor; propertyChecker is field-injected.
	public TableInfoController(TableInfoService tableInfoService) {
		this.tableInfoService = tableInfoService;
	}

	/**
	 * Get schema(db) in this DBMS.
	 *
	 * @throws VzmNoTokenException
	 * @throws VzmWrongTokenException
	 */
	@PostMapping({"/schema_name"})
	public ItemResponseVo<DataEntity> getSchemaName(
		HttpServletRequest request, 
		@RequestBody UserVo vo) throws VzmNoTokenException, VzmWrongTokenException {

		// The return value is unused. A missing or wrong token stops the request by throwing.
		propertyChecker.isUserTokenOk(vo);
		DataEntity ent = new DataEntity(propertyChecker.getSchema());
		return new ItemResponseVo<DataEntity>(ent);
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

		// Both the body shape and a local client are needed. A remote request shaped for direct
		// access falls to the token branch.
		if (vo.isDirectAccess() && RuntimeEnv.checkClientIsLocal(request)) {
			logger.debug("Direct access to get tables");
			// The schema is parsed from the request url. The url, username and password in the
			// body are used as sent.
			DataAccessVo davo = new DataAccessVo(vo);
			logger.debug(davo.toString());
			return tableInfoService.getTableList(davo);
		} else {
			// In this branch the url, username and password in the body are ignored.
			propertyChecker.isUserTokenOk(vo);
			logger.debug("Token is OK");

			DataAccessVo davo = propertyChecker.getDataAccessVo();	// for the correct target password
			logger.debug(davo.toString());

			return tableInfoService.getTableList(davo);
		}
	}

	/**
	 * Check the connection to the database.
	 */
	@GetMapping({"/chkdb"})
	public String checkDbConnection() {
		logger.info("/rda/chkdb");
		// Takes no body, so there is no token to check. It uses the configured access info.
		DataAccessVo davo = propertyChecker.getDataAccessVo();
		return tableInfoService.checkDbConnection(davo);
	}

	/**
	 * Get column list of the given table.
	 *
	 * @throws VzmNoTokenException
	 * @throws VzmWrongTokenException
	 */
	@PostMapping({"/columns"})
	public ListResponseVo<ColumnInfoVo> getColumnList(HttpServletRequest request, 
				@RequestBody TableReqVo vo) throws VzmNoTokenException, VzmWrongTokenException {
		logger.info("/rda/columns");
		propertyChecker.isUserTokenOk(vo);
		DataAccessVo davo = propertyChecker.getDataAccessVo();
		// Narrows the query to one table. /routines and /objects leave table_name unset and cover
		// the whole schema.
		davo.setTable_name(vo.getTable_name());

		return tableInfoService.getColumnList(davo);
	}

	/**
	 * Get column list of the given table via the service's "columns of" query.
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
		davo.setTable_name(vo.getTable_name());
		return tableInfoService.getColumnListOf(davo);
	}

	/**
	 * Get foreign key list of the given table.
	 *
	 * @throws VzmNoTokenException
	 * @throws VzmWrongTokenException
	 */
	@PostMapping({"/fkeys"})
	public ListResponseVo<ForeignKeyVo> getForeignKeyList(HttpServletRequest request, 
				@RequestBody TableReqVo vo) throws VzmNoTokenException, VzmWrongTokenException {
		logger.info("/rda/fkeys");
		propertyChecker.isUserTokenOk(vo);
		DataAccessVo davo = propertyChecker.getDataAccessVo();
		davo.setTable_name(vo.getTable_name());
		return tableInfoService.getForeignKeyList(davo);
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
		DataAccessVo davo = propertyChecker.getDataAccessVo();
		davo.setTable_name(vo.getTable_name());
		return tableInfoService.getColumnsAndRelations(davo);
	}

	/**
	 * Get routine(function/procedure) list of the schema.
	 *
	 * @throws VzmNoTokenException
	 * @throws VzmWrongTokenException
	 */
	@PostMapping({"/routines"})
	public ListResponseVo<RoutineNameVo> getRoutineList(HttpServletRequest request, 
			@RequestBody TableReqVo vo) throws VzmNoTokenException, VzmWrongTokenException {
		logger.info("/rda/routines");
		propertyChecker.isUserTokenOk(vo);
		DataAccessVo davo = propertyChecker.getDataAccessVo();
		return tableInfoService.getRoutineList(davo);
	}

	/**
	 * Get object lists of the schema. 
	 *
	 * @throws VzmNoTokenException
	 * @throws VzmWrongTokenException
	 */
	@PostMapping({"/objects"})
	public ListResponseVo<SchemaObjectVo> getObjectList(HttpServletRequest request, 
			@RequestBody TableReqVo vo) throws VzmNoTokenException, VzmWrongTokenException {
		propertyChecker.isUserTokenOk(vo);
		DataAccessVo davo = propertyChecker.getDataAccessVo();
		return tableInfoService.getObjectList(davo);
	}

	/**
	 * Get routine script of the specified routine.
	 *
	 * @param vo  name of the routine to get the script of.
	 * @throws VzmNoTokenException
	 * @throws VzmWrongTokenException
	 */
	@PostMapping({"/routine_script"})
	public ItemResponseVo<ScriptTextVo> getRoutine(HttpServletRequest request, 
			@RequestBody ScriptReqVo vo) throws VzmNoTokenException, VzmWrongTokenException {
		logger.info("/rda/routine_script");
		propertyChecker.isUserTokenOk(vo);
		DataAccessVo davo = propertyChecker.getDataAccessVo();
		// script_name picks the routine whose source is returned.
		davo.setScript_name(vo.getScript_name());
		return tableInfoService.getRoutine(davo);
	}

	/**
	 * Get trigger script of the specified trigger.
	 *
	 * @throws VzmNoTokenException
	 * @throws VzmWrongTokenException
	 */
	@PostMapping({"/trigger_script"})
	public ItemResponseVo<ScriptTextVo> getTriggerCode(HttpServletRequest request,
                                                           @RequestBody ScriptReqVo vo) throws VzmNoTokenException, VzmWrongTokenException {
		logger.info("/rda/trigger_script");
		propertyChecker.isUserTokenOk(vo);
		DataAccessVo davo = propertyChecker.getDataAccessVo();
		// Here script_name is the trigger name.
		davo.setScript_name(vo.getScript_name());
		return tableInfoService.getTriggerCode(davo);
	}

}
