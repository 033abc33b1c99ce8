package io.buffer

class Segment {
  val data: ByteArray

  /** The next byte of application data byte to read in this segment.  */
  var pos = 0

  /** The first byte of available data ready to be written to.  */
  var limit = 0

  /** True if other segments use the same byte array.  */
  var shared = false

  /** True if this segment owns the byte array and can append to it, extending `limit`.  */
  val owner: Boolean

  /** Next segment in a linked or circularly-linked list.  */
  var next: Segment? = null

  /** Previous segment in a circularly-linked list.  */
  var prev: Segment? = null

  constructor() {
    // 8192 is the fixed capacity of every segment, and writeTo enforces the same bound.
    this.data = ByteArray(8192)
    this.owner = true
    this.shared = false
  }

  constructor(data: ByteArray, pos: Int, limit: Int, shared: Boolean) {
    this.data = data
    this.pos = pos
    this.limit = limit
    this.shared = shared
    // A segment over a passed-in array is never the owner, so it can never be a writeTo sink.
    this.owner = false
  }

  /**
   * Removes this segment of a circularly-linked list and returns its successor.
   * Returns null if the list is now empty.
   */
  fun pop(): Segment? {
    // A single segment links to itself, so popping it leaves an empty list and returns null.
    val result =
      if (next !== this) {
        next
      } else {
        null
      }
    // The segment must be linked on both sides, otherwise the !! throws.
    prev!!.next = next
    next!!.prev = prev
    next = null
    prev = null
    return result
  }

  /**
   * Appends `segment` after this segment in the circularly-linked list.
   */
  fun insertAfter(segment: Segment) {
    segment.prev = this
    segment.next = next
    next!!.prev = segment
    next = segment
  }

  /**
   * Marks this segment as shared and returns a new segment that uses the same
   * byte array and the same `[pos..limit)` range.
   */
  fun sharedCopy(): Segment {
    // The original is marked shared as well, so neither copy is shifted in place by writeTo.
    shared = true
    return Segment(data, pos, limit, true)
  }

  /** Moves `byteCount` bytes from this segment to `sink`.  */
  fun writeTo(sink: Segment, byteCount: Int) {
    check(sink.owner) { "only owner can write" }
    if (sink.limit + byteCount > 8192) {
      // We can't fit byteCount bytes at the sink's current position. Shift sink first.
      if (sink.shared) throw IllegalArgumentException()
      // The bytes fit only after shifting. With pos 200, limit 8000 and 300 bytes, 8100 fits: data
      // moves to 0..7800 and limit ends at 8100.
      if (sink.limit + byteCount - sink.pos > 8192) throw IllegalArgumentException()
      System.arraycopy(sink.data, sink.pos, sink.data, 0, sink.limit - sink.pos)
      sink.limit -= sink.pos
      sink.pos = 0
    }
    System.arraycopy(data, pos, sink.data, sink.limit, byteCount)
    sink.limit += byteCount
    // The caller must keep byteCount within limit - pos, because it is not checked here.
    pos += byteCount
  }
}
