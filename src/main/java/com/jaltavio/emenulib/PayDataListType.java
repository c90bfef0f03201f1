/*
 * Captures the generic type List<PayData> so Gson can parse a JSON array into it.
 */
package com.jaltavio.emenulib;

import com.jaltavio.rest.guopan.PayData;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class PayDataListType extends TypeToken<List<PayData>> {
  public PayDataListType(){}
}
