/*
 * Lombok data holder for one schema object's name, type and comment.
 */
package com.miberio.vzm.rdam.model.vo;

import lombok.Data;

@Data
public class SchemaObjectVo {

	protected String	object_name;
	protected String	object_type;
	protected String	object_comment;

}
