package callback

/** The date list's cancel action, run after the dialog closes; kind 8 (the default) does nothing more. */
class CancelCallback(kind: Int) : () -> Unit {
    /**
     * kind is neither stored nor read, so every instance does nothing.
     */
    override fun invoke() = Unit
}
