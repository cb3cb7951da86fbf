/*
 * Converts a response wrapper between JSON and Response<T>: a status code, four paging counters,
 * an optional error and version string, and a result payload of the caller's type T. The
 * constructor takes one adapter from moshi for each kind of value: one for the five integers, one
 * shared by error and version, and one for results, built from types[0]. fromJson reads keys in
 * any order, dispatching on each key's index in options, and builds the Response only after the
 * object closes so that every required counter can be checked. toJson writes the eight keys in a
 * fixed order.
 */
package com.pelvevan.videobomb.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class ResponseJsonAdapter<T>(moshi: Moshi, types: Array<Type>) : JsonAdapter<com.pelvevan.videobomb.model.Response<T>>() {
  init {
    // Moshi passes one Type per type parameter of Response; requiring exactly one keeps types[0]
    // below in range, so a raw or wrongly parameterised lookup fails here and not with an index
    // error.
    require(types.size == 1) { "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}" }
  }

  /**
   * selectName returns the position of the matched string in this list, so this order must stay in
   * step with the 0..7 branches in fromJson; inserting or reordering a key would send values to
   * the wrong field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status_code", "limit", "offset",
      "number_of_page_results", "number_of_total_results", "error", "version", "results")

  /**
   * One Int adapter serves all five counters; the last argument only names a property for error
   * messages.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
      "statusCode")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "error")

  /**
   * The shape of results (an object, a list and so on) is whatever moshi's adapter for the
   * caller's type argument reads and writes.
   */
  private val resultsAdapter: JsonAdapter<T> = moshi.adapter(types[0], emptySet(), "results")

  override fun fromJson(reader: JsonReader): com.pelvevan.videobomb.model.Response<T> {
    // Nullable locals separate "key absent" from "key set". Required fields still null after the
    // object closes throw missingProperty; an absent error, version or results stays null.
    var statusCode: Int? = null
    var limit: Int? = null
    var offset: Int? = null
    var numberOfPageResults: Int? = null
    var numberOfTotalResults: Int? = null
    var error: String? = null
    var version: String? = null
    var results: T? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field throws unexpectedNull. Only error, version and
        // results accept null. A repeated key overwrites the earlier value.
        0 -> statusCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("statusCode",
            "status_code", reader)
        1 -> limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit",
            reader)
        2 -> offset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset", "offset",
            reader)
        3 -> numberOfPageResults = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("numberOfPageResults", "number_of_page_results", reader)
        4 -> numberOfTotalResults = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("numberOfTotalResults", "number_of_total_results", reader)
        5 -> error = stringAdapter.fromJson(reader)
        6 -> version = stringAdapter.fromJson(reader)
        // Results is held as T?, so an absent key or a JSON null gives a null payload even when T
        // itself is a non-null type.
        7 -> results = resultsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value is skipped whole, nested objects and arrays included, so unknown fields
          // never fail the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // The elvis checks run in argument order; for example {"limit":10,"offset":0} fails on
    // statusCode first, before limit or offset are looked at.
    return Response(
        statusCode = statusCode ?: throw Util.missingProperty("statusCode", "status_code", reader),
        limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
        offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
        numberOfPageResults = numberOfPageResults ?: throw
            Util.missingProperty("numberOfPageResults", "number_of_page_results", reader),
        numberOfTotalResults = numberOfTotalResults ?: throw
            Util.missingProperty("numberOfTotalResults", "number_of_total_results", reader),
        error = error,
        version = version,
        results = results
    )
  }

  override fun toJson(writer: JsonWriter, value: com.pelvevan.videobomb.model.Response<T>?) {
    // The nullable parameter only matches JsonAdapter's signature; this adapter never writes a
    // JSON null for the whole value.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    // Keys use the JSON names from options, not the Kotlin names, so output read back through
    // fromJson lands in the same fields.
    writer.name("status_code")
    intAdapter.toJson(writer, value.statusCode)
    writer.name("limit")
    intAdapter.toJson(writer, value.limit)
    writer.name("offset")
    intAdapter.toJson(writer, value.offset)
    writer.name("number_of_page_results")
    intAdapter.toJson(writer, value.numberOfPageResults)
    writer.name("number_of_total_results")
    intAdapter.toJson(writer, value.numberOfTotalResults)
    writer.name("error")
    stringAdapter.toJson(writer, value.error)
    writer.name("version")
    stringAdapter.toJson(writer, value.version)
    writer.name("results")
    resultsAdapter.toJson(writer, value.results)
    writer.endObject()
  }

  /**
   * The capacity only presizes the builder; a longer string still fits.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("Response").append(')') }
}
