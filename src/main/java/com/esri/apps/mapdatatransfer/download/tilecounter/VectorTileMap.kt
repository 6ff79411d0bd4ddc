package com.esri.apps.mapdatatransfer.download.tilecounter

import org.json.JSONArray
import org.json.JSONObject

/**
 * The tile map of a vector tile service: a quadtree ("index") telling which tiles exist. A node is
 * 0 (no tiles below), 1 (all tiles below) or an array of its four children (top-left, top-right,
 * bottom-left, bottom-right).
 */
internal class VectorTileMap(bytes: ByteArray) {

    private val index: Any = JSONObject(String(bytes, Charsets.UTF_8)).get("index")

    /** The number of existing tiles of [level] in the given column and row ranges. */
    fun countTiles(level: Int, columns: LongRange, rows: LongRange): Long = count(index, 0, 0, 0, level, columns, rows)

    private fun count(node: Any, depth: Int, column: Long, row: Long, level: Int, columns: LongRange, rows: LongRange): Long {
        val span = 1L shl (level - depth)
        val width = overlap(column * span, span, columns)
        val height = overlap(row * span, span, rows)
        if (width == 0L || height == 0L) return 0
        return when {
            node is JSONArray && depth < level -> (0 until 4).sumOf {
                count(node.get(it), depth + 1, column * 2 + it % 2, row * 2 + it / 2, level, columns, rows)
            }
            node is JSONArray || (node as? Number)?.toInt() == 1 -> width * height
            else -> 0
        }
    }

    private fun overlap(start: Long, length: Long, range: LongRange) =
        maxOf(0L, minOf(start + length - 1, range.last) - maxOf(start, range.first) + 1)
}
