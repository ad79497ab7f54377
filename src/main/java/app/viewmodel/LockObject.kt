package app.viewmodel

/** The monitor that CloseableRegistry synchronizes on. */
class LockObject
