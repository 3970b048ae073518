package execution

/** Why an execute ended without an experience. */
sealed class ExecuteResult {
    data class ExecutionError(val error: Throwable) : ExecuteResult()
}
