/*
 * Gson type token for ArrayList<Push>, letting Push.loadFromSP deserialize the generic list.
 */
package com.sylevia.zlgc.dto;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class PushListToken extends TypeToken<ArrayList<Push>> {
}
