/*
 * Answers table-metadata requests from one of two sources, chosen per request by
 * DataAccessVo.isDirectAccess: a new InstantDatabaseConnection built from the request, or the
 * injected TablesMapper. The list methods wrap the raw rows in ListResponseVo. The table list and
 * the schema are assembled from columns plus foreign keys by the imported makeTableSchema.
 */
package com.miberio.vzm.rdap.svc.impl;

import static com.miberio.vzm.rdam.svc.impl.TableInfoServiceImpl.makeTableSchema;

import com.miberio.vzm.rdam.model.vo.ColumnInfoVo;
import com.miberio.vzm.rdam.model.vo.DataAccessVo;
import com.miberio.vzm.rdam.model.vo.ForeignKeyVo;
import com.miberio.vzm.rdam.res.ItemResponseVo;
import com.miberio.vzm.rdam.res.ListResponseVo;
import com.miberio.vzm.rdam.schema.SchemaInfo;
import com.miberio.vzm.rdap.mapper.TablesMapper;
import com.miberio.vzm.rdap.model.vo.ColumnsAndRelationsVo;
import com.miberio.vzm.rdap.model.vo.TableInfoView;
import com.miberio.vzm.rdap.service.InstantDatabaseConnection;
import com.miberio.vzm.rdap.svc.TableInfoService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class TableInfoServiceImpl implements TableInfoService
{
	/**
	 * Set only by the constructor, which Spring uses for injection; it is consulted whenever
	 * isDirectAccess is false.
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
		// Tables are derived from the schema assembled out of columns and foreign keys, not read
		// by a separate query.
		getTableSchema(dvo).getTables().stream().forEach(table -> list.add(new TableInfoView(table)));
		return new ListResponseVo<>(list);
	}
	
	@Override
	public ListResponseVo<ColumnInfoVo> getColumnList(DataAccessVo dvo)
	{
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
		ColumnsAndRelationsVo car = new ColumnsAndRelationsVo();
		// Each call chooses its own source, so on direct access this builds two separate
		// InstantDatabaseConnection objects, one for columns and one for keys.
		car.setColumns(getColumnList(dvo).getList());
		car.setForeignKeys(getForeignKeyList(dvo).getList());
		return new ItemResponseVo<ColumnsAndRelationsVo>(car);
	}
	
	@Override
	public SchemaInfo getTableSchema(DataAccessVo dvo)
	{
		if(dvo.isDirectAccess())
		{
			// One connection object serves both reads here, unlike in getColumnsAndRelations.
			InstantDatabaseConnection idc = new InstantDatabaseConnection(dvo);
			return makeTableSchema(dvo.getTable_schema(), idc.getColumns(), idc.getForeignKeys());
		}
		return makeTableSchema(dvo.getTable_schema(), tablesMapper.getColumns(dvo), tablesMapper.getForeignKeys(dvo));
	}
}
