/*
 * Declares the table-metadata queries, each taking one DataAccessVo: flat lists of tables, columns
 * and foreign keys, columns and keys bundled in one item, and an assembled SchemaInfo.
 */
package com.miberio.vzm.rdap.svc;

import com.miberio.vzm.rdam.model.vo.ColumnInfoVo;
import com.miberio.vzm.rdam.model.vo.DataAccessVo;
import com.miberio.vzm.rdam.model.vo.ForeignKeyVo;
import com.miberio.vzm.rdam.res.ItemResponseVo;
import com.miberio.vzm.rdam.res.ListResponseVo;
import com.miberio.vzm.rdam.schema.SchemaInfo;
import com.miberio.vzm.rdap.model.vo.ColumnsAndRelationsVo;
import com.miberio.vzm.rdap.model.vo.TableInfoView;

public interface TableInfoService 
{
	public ListResponseVo<TableInfoView> getTableList(DataAccessVo dvo);
	
	public ListResponseVo<ColumnInfoVo> getColumnList(DataAccessVo dvo);
	
	/**
	 * Narrower than getColumnList: the implementation calls the getColumnsOf variants, which the
	 * tests drive with a table_name field.
	 */
	public ListResponseVo<ColumnInfoVo> getColumnListOf(DataAccessVo dvo);
	
	public ListResponseVo<ForeignKeyVo> getForeignKeyList(DataAccessVo dvo);
	
	public ItemResponseVo<ColumnsAndRelationsVo> getColumnsAndRelations(DataAccessVo dvo);
	
	public SchemaInfo getTableSchema(DataAccessVo dvo);
}
