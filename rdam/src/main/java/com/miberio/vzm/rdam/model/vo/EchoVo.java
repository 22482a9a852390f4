/*
 * Request body of the echo endpoint, holding the name to greet.
 */
package com.miberio.vzm.rdam.model.vo;

import lombok.Data;

@Data
public class EchoVo {

	protected String name;
}
