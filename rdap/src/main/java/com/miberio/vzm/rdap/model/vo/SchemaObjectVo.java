/*
 * Describes one schema object by its name, type and comment.
 */
package com.miberio.vzm.rdap.model.vo;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SchemaObjectVo {
	protected String object_name;
	protected String object_type;
	protected String object_comment;
}
