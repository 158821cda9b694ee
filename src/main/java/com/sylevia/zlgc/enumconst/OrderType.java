/*
 * Constants naming order categories, from T_GO_WORK to T_HISTORY_REVERSATION, with no other
 * behaviour.
 */
package com.sylevia.zlgc.enumconst;

public enum OrderType {
	
	T_GO_WORK,
	T_GO_HOME,
	T_NEARBY,
	T_OTHER_REVERSATION,
	T_CURRENT_REVERSATION,
	T_HISTORY_REVERSATION,
	
	
}
