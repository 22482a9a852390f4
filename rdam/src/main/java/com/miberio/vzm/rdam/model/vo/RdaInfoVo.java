package com.miberio.vzm.rdam.model.vo;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Name, version and description of the RDA server, from its build info.
 */
@Data
@AllArgsConstructor
public class RdaInfoVo {

	protected String name;
	protected String version;
	protected String description;
}
