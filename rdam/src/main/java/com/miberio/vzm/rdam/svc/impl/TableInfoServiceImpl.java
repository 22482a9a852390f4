/*
 * Answers the metadata requests for the tables, columns, foreign keys, routines, objects and
 * triggers of one schema. Each method asks the DataAccessVo whether it came from a direct-access
 * request: if so, it opens an InstantDatabaseConnection with that request's own url and
 * credentials; otherwise it queries the configured database through the injected TablesMapper. Raw
 * rows are wrapped in list or item responses, while getTableSchema and makeTableSchema assemble
 * them into a SchemaInfo that getTableList and checkDbConnection reuse.
 */
package com.miberio.vzm.rdam.svc.impl;

import com.miberio.vzm.rdam.mapper.TablesMapper;
import com.miberio.vzm.rdam.model.vo.ColumnInfoVo;
import com.miberio.vzm.rdam.model.vo.ColumnsAndRelationsVo;
import com.miberio.vzm.rdam.model.vo.DataAccessVo;
import com.miberio.vzm.rdam.model.vo.ForeignKeyVo;
import com.miberio.vzm.rdam.model.vo.RoutineNameVo;
import com.miberio.vzm.rdam.model.vo.SchemaObjectVo;
import com.miberio.vzm.rdam.model.vo.ScriptTextVo;
import com.miberio.vzm.rdam.model.vo.TableInfoView;
import com.miberio.vzm.rdam.res.ItemResponseVo;
import com.miberio.vzm.rdam.res.ListResponseVo;
import com.miberio.vzm.rdam.schema.ColumnInfo;
import com.miberio.vzm.rdam.schema.SchemaInfo;
import com.miberio.vzm.rdam.schema.TableInfo;
import com.miberio.vzm.rdam.service.InstantDatabaseConnection;
import com.miberio.vzm.rdam.svc.TableInfoService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class TableInfoServiceImpl implements TableInfoService
{
	/**
	 * Used only for requests that are not direct access, with the DataAccessVo passed along as the
	 * query input.
	 */
	TablesMapper tablesMapper;
	
	public TableInfoServiceImpl(TablesMapper tablesMapper)
	{
		this.tablesMapper = tablesMapper;
	}
	
	@Override
	public ListResponseVo<TableInfoView> getTableList(DataAccessVo dvo)
	{
		List<TableInfoView> list = new ArrayList<>();
		// Both column and foreign key rows are read to build the schema, so each table carries its
		// relations; one view is made per table, in the order getTables gives.
		SchemaInfo schema = getTableSchema(dvo);
		schema.getTables().stream().forEach(table -> list.add(new TableInfoView(table)));
		return new ListResponseVo<>(list);
	}
	
	@Override
	public String checkDbConnection(DataAccessVo dvo)
	{
		// Any failure, a refused login included, becomes the text error= plus the exception
		// message instead of being thrown; a schema of three tables gives tables=3.
		try
		{
			List<TableInfo> list = getTableSchema(dvo).getTables();
			// -1 marks a null table list, keeping it apart from an empty schema, which gives 0.
			int numTables = list == null ? -1 : list.size();
			return "tables=" + numTables;
		}
		catch(Exception e)
		{
			return "error=" + e.getMessage();
		}
	}

	@Override
	public ListResponseVo<ColumnInfoVo> getColumnList(DataAccessVo dvo)
	{
		// Direct access uses a connection built from the request's own url, username and password;
		// otherwise the mapper reads the configured database.
		List<ColumnInfoVo> list = dvo.isDirectAccess()?
				new InstantDatabaseConnection(dvo).getColumns()
				:
				tablesMapper.getColumns(dvo)
				;
		return new ListResponseVo<ColumnInfoVo>(list);
	}
	
	@Override
	public ListResponseVo<ColumnInfoVo> getColumnListOf(DataAccessVo dvo)
	{
		// Same choice of source as getColumnList; the controller fills the table name into dvo
		// before calling, and that name picks the table.
		List<ColumnInfoVo> list = dvo.isDirectAccess()?
				new InstantDatabaseConnection(dvo).getColumnsOf()
				:
				tablesMapper.getColumnsOf(dvo)
				;
		return new ListResponseVo<ColumnInfoVo>(list);
	}
	
	@Override
	public ListResponseVo<ForeignKeyVo> getForeignKeyList(DataAccessVo dvo)
	{
		List<ForeignKeyVo> list = dvo.isDirectAccess()?
				new InstantDatabaseConnection(dvo).getForeignKeys()
								:
				tablesMapper.getForeignKeys(dvo)
								;
		
		return new ListResponseVo<ForeignKeyVo>(list);
	}
	
	@Override
	public ItemResponseVo<ColumnsAndRelationsVo> getColumnsAndRelations(DataAccessVo dvo)
	{
		
		// In direct mode each of the two lists opens its own InstantDatabaseConnection.
		List<ColumnInfoVo> columns = dvo.isDirectAccess()?
				new InstantDatabaseConnection(dvo).getColumns()
								:
				tablesMapper.getColumns(dvo)
								;
		List<ForeignKeyVo> foreignKeys = dvo.isDirectAccess()?
					new InstantDatabaseConnection(dvo).getForeignKeys()
									:
					tablesMapper.getForeignKeys(dvo)
									;
		// Columns and foreign keys travel in one item, so a client gets the schema's relations in
		// a single call.
		ColumnsAndRelationsVo car = new ColumnsAndRelationsVo();
		car.setColumns(columns);
		car.setForeignKeys(foreignKeys);
		return new ItemResponseVo<ColumnsAndRelationsVo>(car);
	}
	
	@Override
	public SchemaInfo getTableSchema(DataAccessVo dvo)
	{
		List<ColumnInfoVo> list;
		List<ForeignKeyVo> flist;
		
		// In direct mode one connection serves both queries.
		if(dvo.isDirectAccess())
		{
			InstantDatabaseConnection idc = new InstantDatabaseConnection(dvo);
			list = idc.getColumns();
			flist = idc.getForeignKeys();
		}
		else
		{
			list = tablesMapper.getColumns(dvo);
			flist = tablesMapper.getForeignKeys(dvo);
		}
		// The schema takes the name dvo holds: the configured schema in token mode, or the one
		// parsed from the url in direct mode.
		return makeTableSchema(dvo.getTable_schema(), list, flist);
	}
	
	/**
	 * Builds the schema from its column and foreign key rows, whichever database they were read
	 * from; rdap builds its schema here too.
	 */
	public static SchemaInfo makeTableSchema(String schemaName, List<ColumnInfoVo> list, List<ForeignKeyVo> flist)
	{
		SchemaInfo schemaInfo = new SchemaInfo(schemaName);
		
		// Rows are grouped by table name: the first row of a table creates its TableInfo from that
		// row, later rows reuse it, and every row becomes a column. Rows customer.id,
		// customer.name and purchase_order.id yield two tables, customer with two columns. An
		// empty list yields a schema with no tables.
		for(ColumnInfoVo cvo : list)
		{
			TableInfo table;
			String tableName = cvo.getTable_name();
			if(!schemaInfo.containsKey(tableName))
			{
				table = new TableInfo(schemaInfo, cvo);
				schemaInfo.add(table);
			}
			else
			{
				table = schemaInfo.get(tableName);
			}
			table.addColumn(new ColumnInfo(table, cvo));
		}
		// Foreign keys are added only after doneAdd, once every table named by the column rows is
		// in the schema, since the key rows refer to those tables and columns.
		schemaInfo.doneAdd();
		
		for(ForeignKeyVo fvo : flist)
		{
			schemaInfo.addKeyColumnUsagePair(fvo);
		}
		
		return schemaInfo;
	}

	@Override
	public ListResponseVo<RoutineNameVo> getRoutineList(DataAccessVo dvo)
	{
		List<RoutineNameVo> list = dvo.isDirectAccess()?
				new InstantDatabaseConnection(dvo).getRoutineList()
				:
				tablesMapper.getRoutineList(dvo)
				;
		return new ListResponseVo<RoutineNameVo>(list);
	}

	@Override
	public ItemResponseVo<ScriptTextVo> getRoutine(DataAccessVo dvo)
	{
		// The routine text arrives as line rows that joinLines puts together; the routine name is
		// copied from the request, not from the rows.
		List<ScriptTextVo> lines = dvo.isDirectAccess()?
				new InstantDatabaseConnection(dvo).getRoutineLines()
				:
				tablesMapper.getRoutineLines(dvo)
				;
		ScriptTextVo script = new ScriptTextVo();
		script.joinLines(lines);
		script.setRoutineName(dvo.getScript_name());
		return new ItemResponseVo<ScriptTextVo>(script);
	}

	@Override
	public ListResponseVo<SchemaObjectVo> getObjectList(DataAccessVo dvo)
	{
		List<SchemaObjectVo> list = dvo.isDirectAccess()?
				new InstantDatabaseConnection(dvo).getObjectList()
				:
				tablesMapper.getObjectList(dvo)
				;
		return new ListResponseVo<SchemaObjectVo>(list);
	}

	@Override
	public ItemResponseVo<ScriptTextVo> getTriggerCode(DataAccessVo dvo)
	{
		List<ScriptTextVo> lines = dvo.isDirectAccess()?
				new InstantDatabaseConnection(dvo).getTriggerCode()
				:
				tablesMapper.getTriggerCode(dvo)
				;
		ScriptTextVo script = new ScriptTextVo();
		// When no lines come back, the script is set to a -- no script placeholder rather than
		// joining an empty list.
		if(lines.size() > 0)
		{
			script.joinLines(lines);
		}
		else
		{
			script.setScript("-- no script");
		}
		script.setRoutineName(dvo.getScript_name());
		return new ItemResponseVo<ScriptTextVo>(script);
	}
}
