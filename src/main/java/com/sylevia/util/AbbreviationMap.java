/*
 * Prefilled map from two full region names to their one-character abbreviations.
 */
package com.sylevia.util;

import java.util.HashMap;

class AbbreviationMap extends HashMap<String, String> {
	AbbreviationMap() {
		put("北京市", "京");
		put("福建省", "闽");
	}
}
