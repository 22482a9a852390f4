/*
 * Lombok data holder pairing a routine's type and name.
 */
package com.miberio.vzm.rdam.model.vo;

import lombok.Data;

@Data
public class RoutineNameVo {

	protected String routine_type;
	protected String routine_name;
}
