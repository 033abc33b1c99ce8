package clock

/** The time source of TimeText. */
interface Clock {
    fun currentTimeMillis(): Long
}

/** The system clock. */
object DefaultClock : Clock {
    override fun currentTimeMillis() = System.currentTimeMillis()
}
