/*
 * Constants naming transaction kinds, from recharge and three cash-out variants to refund, consume
 * and earn.
 */
package com.sylevia.zlgc.enumconst;

public enum DealingType {
	recharge,
	cashtounion,
	cashtoali,
	cashtoweixin,
	refund,
	consume,
	earn
}
