package com.miberio.vzm.rdap.model.vo;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class TableReqVo extends UserVo {
	protected String table_name;
}
