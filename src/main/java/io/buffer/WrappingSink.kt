/*
 * Routes Okio sink calls in one of two modes chosen by the constructor. Mode 0 forwards write,
 * flush and close to a wrapped sink between enter and exit of an AsyncTimeout. Mode 1 copies
 * buffer segments straight to an OutputStream, checking a plain Timeout before each chunk. The
 * kind field is set once and selects the branch in every method. Because target and delegate hold
 * differently typed objects per mode, each branch casts them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_SETTER")

package io.buffer

import java.io.IOException
import java.io.OutputStream
import okio.AsyncTimeout
import okio.Buffer
import okio.SegmentPool
import okio.Sink
import okio.Timeout
import okio.checkOffsetAndCount

/** Okio's own timeout error for an AsyncTimeout (its `newTimeoutException`), under the name used below. */
private fun AsyncTimeout.newError(cause: IOException?): IOException = `access$newTimeoutException`(cause)

/**
 * A sink that either writes to another sink under an async timeout, or writes
 * to an output stream.
 */
class WrappingSink : Sink {
  /** 0: `target` is the async timeout, `delegate` the sink; 1: `target` is the stream, `delegate` the timeout. */
  val kind: Int
  val target: Any
  val delegate: Any

  constructor(timeout: AsyncTimeout, sink: WrappingSink) {
    this.kind = 0
    this.target = timeout
    this.delegate = sink
  }


  constructor(out: OutputStream, timeout: Timeout) {
    this.kind = 1
    this.target = out
    this.delegate = timeout
  }

  /**
   * Removes `byteCount` bytes from `source` and appends them to this.
   */
  override fun write(source: Buffer, byteCount: Long) {
    when (this.kind) {
      0 -> {
        var byteCount = byteCount
        checkOffsetAndCount(source.size, 0L, byteCount)

        // Each pass re-reads source.head, because the wrapped sink has consumed the bytes written
        // in the previous pass.
        while (byteCount > 0L) {

          // Count how many bytes to write. This loop guarantees we split on a segment boundary.
          var toWrite = 0L
          var s = source.head

          // Sums whole segments from the head until the total reaches byteCount or at least 65536
          // bytes. For example, with full 8192-byte segments and byteCount 100000, the first pass
          // writes 65536 bytes (eight segments) and the second writes the remaining 34464. The s!!
          // holds because checkOffsetAndCount has confirmed the buffer has at least byteCount
          // bytes.
          while (toWrite < 65536L) {
            toWrite += (s!!.limit - s.pos).toLong()
            if (toWrite >= byteCount) {
              toWrite = byteCount
              break
            }

            s = s.next
          }

          // Emit one write() call.
          val timeout = target as AsyncTimeout

          val sink = delegate as Sink
          timeout.enter()

          try {
            try {
              sink.write(source, toWrite)
            } catch (e: IOException) {
              // If the timeout fired during a failed write, the caller gets Okio's timeout error
              // with the original exception as its cause; otherwise the original exception is
              // rethrown.
              throw if (timeout.exit()) timeout.newError(e) else e
            }
          } catch (e: Throwable) {
            timeout.exit()
            throw e
          }

          // A write that succeeded but finished after the deadline still fails here with a timeout
          // error that has no cause.
          if (timeout.exit()) {
            throw timeout.newError(null)
          }

          byteCount -= toWrite
        }
      }
      else -> {
        var byteCount = byteCount
        checkOffsetAndCount(source.size, 0L, byteCount)

        while (byteCount > 0L) {
          (delegate as Timeout).throwIfReached()
          // The head cannot be null, because byteCount is positive and checkOffsetAndCount has
          // confirmed it is no more than source.size.
          val head = source.head!!
          val toCopy =
            Math.min(byteCount, (head.limit - head.pos).toLong()).toInt()
          (target as OutputStream).write(head.data, head.pos, toCopy)
          // The code consumes the segment by hand: it advances pos, shrinks size, and unlinks an
          // emptied segment before recycling it. The head then moves to its successor, or to null
          // when that was the last segment.
          head.pos += toCopy


          byteCount -= toCopy.toLong()
          source.size -= toCopy.toLong()
          if (head.pos == head.limit) {
            source.head = head.pop()
            SegmentPool.recycle(head)
          }
        }
      }
    }

  }

  override fun close() {
    when (this.kind) {
      0 -> {
        val timeout = target as AsyncTimeout
        val sink = delegate as Sink
        timeout.enter()

        try {
          try {
            sink.close()
          } catch (e: IOException) {
            throw if (timeout.exit()) timeout.newError(e) else e
          }
        } catch (e: Throwable) {
          timeout.exit()
          throw e
        }

        if (timeout.exit()) {
          throw timeout.newError(null)
        }

      }
      else -> (this.target as OutputStream).close()
    }

  }

  override fun timeout(): Timeout {
    return when (this.kind) {
      // Mode 0 hands out the AsyncTimeout itself, so a deadline set by callers is the one that
      // guards the wrapped calls.
      0 -> target as AsyncTimeout
      else -> delegate as Timeout
    }
  }

  override fun flush() {
    when (this.kind) {
      0 -> {
        val timeout = target as AsyncTimeout
        val sink = delegate as Sink
        timeout.enter()

        try {
          try {
            sink.flush()
          } catch (e: IOException) {
            throw if (timeout.exit()) timeout.newError(e) else e
          }
        } catch (e: Throwable) {
          timeout.exit()
          throw e
        }

        if (timeout.exit()) {
          throw timeout.newError(null)
        }

      }
      else -> (this.target as OutputStream).flush()
    }

  }

  override fun toString(): String {
    return when (this.kind) {
      0 -> {
        "AsyncTimeout.sink($delegate)"
      }
      else -> "sink($target)"
    }
  }
}
