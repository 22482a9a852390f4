/*
 * Pairs a routine's name with its type, as plain mutable data.
 */
package com.miberio.vzm.rdap.model.vo;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class RoutineNameVo {
	protected String routine_type;
	protected String routine_name;
}
