package result

/** The experience fetched for a legacy execute, or why there is none. */
sealed class ExperienceResult<out T> {
    data class Success<T>(val value: T) : ExperienceResult<T>()

    data class Failure(val error: Throwable) : ExperienceResult<Nothing>()
}
