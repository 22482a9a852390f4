package com.miberio.vzm.rdam.misc;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Two values of the same type, as left and right.
 */
@Data
@AllArgsConstructor
public class OnePair<T> {

	protected T left;
	protected T right;
}
